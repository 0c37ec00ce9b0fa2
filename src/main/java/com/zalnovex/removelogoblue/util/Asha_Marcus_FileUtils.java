/*
 * Static helpers and shared state: screen size in pixels taken from the system display metrics,
 * plus a numbered output file name in the RemoveLogo folder on external storage that does not
 * clash with existing files.
 */
package com.zalnovex.removelogoblue.util;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.zalnovex.removelogoblue.model.Asha_Marcus_VideoData;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * About this File - This class for utilities variables
 */
public class Asha_Marcus_FileUtils {
    /**
     * Process-wide list shared through this static field.
     */
    public static ArrayList<Asha_Marcus_VideoData> videoList = new ArrayList<>();
    public static int Title_index = 0;
    public static String appFontTitle="AVENIRLTSTD-MEDIUM.OTF";
    public static int getScreenWidth() {
        // Resources.getSystem gives the system-wide display metrics, not those of a particular
        // activity.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;

        return width;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int height = metrics.heightPixels;
        return height;

    }

    // Returns the first unused numbered output path in RemoveLogo for the given input file
    public static String getTargetFileName(String inputPath) {
        File file = new File(inputPath).getAbsoluteFile();
        final String fileName = file.getName();
        File filetrimmer = new File(Environment.getExternalStorageDirectory()
                + "/RemoveLogo").getAbsoluteFile();
        // Collects names in RemoveLogo that start with the input's base name and end with its
        // extension; the input name must contain a dot and the folder must exist, since list
        // returns null for a missing folder.
        List<String> fileList = Arrays.asList(filetrimmer.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename != null &&
                        filename.startsWith(fileName.substring(0,fileName.lastIndexOf("."))) &&
                        filename.endsWith(fileName.substring(fileName.lastIndexOf(".")));
            }
        }));
        int i = 0;
        String targetFileName;
        // Suffixes -0, -1 and so on are tried in order and the first unused one wins; for
        // /x/video.mp4 with video-0.mp4 and video-1.mp4 present, the result is
        // RemoveLogo/video-2.mp4.
        while(true) {
            targetFileName = fileName.substring(0,fileName.lastIndexOf(".")) + "-"+ String.format("%d",i++) + fileName.substring(fileName.lastIndexOf("."));
            if(!fileList.contains(targetFileName)) break;
        }
        return new File(Environment.getExternalStorageDirectory()
                + "/RemoveLogo", targetFileName).getAbsolutePath();
    }

}
