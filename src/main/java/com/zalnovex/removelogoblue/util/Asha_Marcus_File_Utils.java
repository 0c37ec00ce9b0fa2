package com.zalnovex.removelogoblue.util;

import java.util.ArrayList;
import java.util.List;

/**
 * About this File - This class for shared list and flag variables
 */
public class Asha_Marcus_File_Utils {
	/**
	 * Lists start null and flags start false until assigned.
	 */
	public static boolean tab = false;
	public static List<String> imagelist;
	public static List<String> recipe_desc;
	public static ArrayList<String> packArr = null;
	public static boolean packageisLoad = false;
	public static ArrayList<String> namearr = null;
	public static boolean isload = false;
	public static boolean fav = false;

}
