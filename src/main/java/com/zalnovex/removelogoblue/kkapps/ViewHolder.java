/*
 * Holds a row's video name and thumbnail views for reuse.
 */
package com.zalnovex.removelogoblue.kkapps;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView tvVideoName;
    public ImageView ivVideoThumb;
}
