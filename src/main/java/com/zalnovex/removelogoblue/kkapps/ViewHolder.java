package com.zalnovex.removelogoblue.kkapps;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps a row's video name label and thumbnail view.
 */
class ViewHolder {
    TextView tvVideoName;
    ImageView ivVideoThumb;
}
