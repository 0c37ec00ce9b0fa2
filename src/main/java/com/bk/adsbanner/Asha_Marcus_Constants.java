package com.bk.adsbanner;

/**
 * About this File - This class for values shared by the ad classes
 */
public class Asha_Marcus_Constants {
    /**
     * The package sent to the ad-management service; set before each request.
     */
    public static String PACKAGE_NAME;
}
