/*
 * onCreate plays the video and connects the button. removeLogo turns the MarkView's rectangle,
 * which is in screen pixels, into fractions of the VideoView and hands them to RemoveLogoTask. The
 * task runs the static removeLogo off the main thread behind a progress dialog. Only those
 * fractions cross from the screen to the encoder, which works in the video's own pixel size.
 * videoPath is the one piece of activity state the task reads. A null result from the worker
 * becomes a toast and keeps the user on this screen.
 */
package com.zalnovex.removelogoblue.kkapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalnovex.removelogoblue.Asha_Marcus_MainActivity;
import com.zalnovex.removelogoblue.R;
import com.zalnovex.removelogoblue.util.Asha_Marcus_FileUtils;

import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

/**
 * Shows the video named by the extra "videofilename". The user drags a finger across the logo to
 * mark it; "Remove logo" writes a copy with FFmpeg's delogo filter over the marked rectangle to
 * Asha_Marcus_FileUtils.getTargetFileName, then the home screen opens anew and lists it.
 */
public class RemoveVideoLoagoAct extends Activity
{
	String videoPath;
	VideoView videoView;
	MarkView markView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asha_marcus_remove_logo);
		videoPath = getIntent().getStringExtra("videofilename");
		videoView = findViewById(R.id.videoView);
		videoView.setVideoPath(videoPath);
		videoView.start();
		markView = findViewById(R.id.markView);
		findViewById(R.id.btnRemoveLogo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeLogo();
			}
		});
	}

	void removeLogo()
	{
		// The mark, kept to the shown video, as fractions of it, so that it maps onto the video's pixels.
		RectF mark = markView.mark == null ? new RectF() : new RectF(markView.mark);
		RectF area = new RectF(videoView.getLeft(), videoView.getTop(), videoView.getRight(), videoView.getBottom());
		// intersect both tests for overlap and clips the mark to the video. A mark outside the
		// video fails, a tap with no drag has zero width, and an absent mark is an empty
		// rectangle, so each of these gets the toast.
		if (!mark.intersect(area) || mark.width() < 1 || mark.height() < 1)
		{
			Toast.makeText(this, "Mark the logo first: drag a finger across it", Toast.LENGTH_LONG).show();
			return;
		}
		// For example, a video from x 100 to 300 with a mark from 160 to 240 gives left
		// (160-100)/200 = 0.3 and right 0.7.
		new RemoveLogoTask(new RectF((mark.left - area.left) / area.width(), (mark.top - area.top) / area.height(),
				(mark.right - area.left) / area.width(), (mark.bottom - area.top) / area.height())).execute();
	}

	class RemoveLogoTask extends AsyncTask<Void, Void, String>
	{
		final RectF box;
		ProgressDialog pd;

		RemoveLogoTask(RectF box)
		{
			this.box = box;
		}

		@Override
		protected void onPreExecute()
		{
			// Indeterminate and not cancelable, so the user cannot leave while the copy is being
			// written.
			pd = ProgressDialog.show(RemoveVideoLoagoAct.this, null, "Removing the logo...", true, false);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				return removeLogo(videoPath, box);
			}
			catch (Exception e)
			{
				// Any failure, such as an input FFmpeg cannot open, is logged and turned into
				// null, which onPostExecute shows as a toast.
				Log.e("RemoveVideoLoagoAct", "delogo failed for " + videoPath, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String target)
		{
			pd.dismiss();
			if (target == null)
			{
				Toast.makeText(RemoveVideoLoagoAct.this, "Could not remove the logo from this video", Toast.LENGTH_LONG).show();
				return;
			}
			// Scanning adds the copy to the media store, which is where the home list finds saved
			// videos.
			MediaScannerConnection.scanFile(RemoveVideoLoagoAct.this, new String[] { target }, null, null);
			Intent home = new Intent(RemoveVideoLoagoAct.this, Asha_Marcus_MainActivity.class);
			// With CLEAR_TOP, the activities above an existing home screen in the task, this one
			// included, are finished.
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			finish();
		}
	}

	/**
	 * Copies the video at path with every frame through delogo over box (fractions of the frame),
	 * keeping the sound, and returns the copy's path.
	 */
	static String removeLogo(String path, RectF box) throws Exception
	{
		// The name is taken before anything is opened; RemoveLogoTest shows repeated runs on
		// logo.mp4 give logo-0.mp4 and then logo-1.mp4.
		String target = Asha_Marcus_FileUtils.getTargetFileName(path);
		try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path))
		{
			grabber.start();
			int width = grabber.getImageWidth();
			int height = grabber.getImageHeight();
			// delogo wants the box inside the frame with a pixel of border around it.
			int x = Math.max(1, Math.min(Math.round(box.left * width), width - 3));
			int y = Math.max(1, Math.min(Math.round(box.top * height), height - 3));
			int w = Math.max(1, Math.min(Math.round(box.right * width), width - 2) - x);
			int h = Math.max(1, Math.min(Math.round(box.bottom * height), height - 2) - y);
			// The filter works at the source frame size. The recorder takes the source's audio
			// channel count, so a silent input gives 0 channels.
			try (FFmpegFrameFilter filter = new FFmpegFrameFilter(
					String.format("delogo=x=%d:y=%d:w=%d:h=%d", x, y, w, h), width, height);
				FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(target, width, height, grabber.getAudioChannels()))
			{
				// The filter must know the input pixel format and frame rate before start, or it
				// cannot read the grabbed frames.
				filter.setPixelFormat(grabber.getPixelFormat());
				filter.setFrameRate(grabber.getFrameRate());
				filter.start();
				recorder.setFrameRate(grabber.getFrameRate());
				recorder.setSampleRate(grabber.getSampleRate());
				// Frame rate, sample rate and video bitrate are copied from the source so the copy
				// plays like the original.
				recorder.setVideoBitrate(grabber.getVideoBitrate());
				recorder.start();
				Frame frame;
				while ((frame = grabber.grab()) != null)
				{
					if (frame.image != null)
					{
						filter.push(frame);
						Frame filtered;
						// One pushed frame may yield no filtered frame yet, or several, so pull is
						// drained until it returns null.
						while ((filtered = filter.pull()) != null)
						{
							recorder.record(filtered);
						}
					}
					else if (frame.samples != null)
					{
						// Audio frames skip the filter and are recorded as they are. Frames with
						// neither image nor samples are dropped.
						recorder.record(frame);
					}
				}
				// stop finishes the file. The try blocks then close the recorder, then the filter,
				// and the grabber last.
				recorder.stop();
			}
		}
		return target;
	}

	/**
	 * Lies over the video; dragging a finger across it marks the logo as an outlined box.
	 */
	public static class MarkView extends View
	{
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float startX, startY;
		RectF mark;

		public MarkView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.RED);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX(), y = event.getY();
			// Only a new touch moves the anchor; every later event stretches the box from it.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			{
				startX = x;
				startY = y;
			}
			// min and max order the corners, so dragging up or left still gives a rectangle with
			// positive width and height.
			mark = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
			invalidate();
			// Returning true for ACTION_DOWN is what makes Android deliver the following move and
			// up events to this view.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Nothing is drawn until the first touch.
			if (mark != null)
			{
				canvas.drawRect(mark, paint);
			}
		}
	}
}
