/*
 * All of the work happens once in onCreate. The path comes from the launching intent, which the
 * home list's tap starts, and playback begins without waiting for the user.
 */
package com.zalnovex.removelogoblue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file named by the extra "videourl" with media controls.
 */
public class Asha_Marcus_VideoViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asha_marcus_video_view);
		VideoView videoView = findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
	}
}
