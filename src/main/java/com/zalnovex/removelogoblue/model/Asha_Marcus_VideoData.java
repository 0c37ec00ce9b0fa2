package com.zalnovex.removelogoblue.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * About this File - This class for Video data
 */
public class Asha_Marcus_VideoData {

    /**
     * Plain holder with public fields, no validation.
     */
    public String videoName;
    public String videoPath;
    public long videoId;
    public String thvideoPath;
    public Bitmap bmp;
    public Uri videouri;
    public long duration;

}
