/*
 * setUp encodes a five-frame 64×64 video at 10 fps with no audio channels. Each frame is DARK
 * except for a BRIGHT square covering rows and columns 24 to 39. The tests open the editor on that
 * file, drag a mark given in fractions of the VideoView, and press Remove logo with AsyncTasks run
 * inline. They then inspect the written copy with FFmpegFrameGrabber, along with the paths the
 * media scanner was given and the next started activity.
 */
package com.zalnovex.removelogoblue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalnovex.removelogoblue.kkapps.RemoveVideoLoagoAct;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;

/** The remove-logo screen on a small video: a bright square (the logo) on a dark ground. */
@RunWith(RobolectricTestRunner.class)
public class RemoveLogoTest {
    /**
     * LOGO_TO is exclusive, so the square spans pixels 24 to 39 in both directions.
     */
    static final int SIZE = 64, LOGO_FROM = 24, LOGO_TO = 40, FRAMES = 5, DARK = 30, BRIGHT = 230;
    File outputs, video;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        outputs = new File(Environment.getExternalStorageDirectory(), "RemoveLogo");
        outputs.mkdirs();
        video = new File(Environment.getExternalStorageDirectory(), "logo.mp4");
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(video, SIZE, SIZE, 0)) {
            recorder.setFrameRate(10);
            recorder.start();
            for (int i = 0; i < FRAMES; i++) {
                // The frames are three channels of unsigned bytes. All three channels get the same
                // value, so every pixel is grey.
                Frame frame = new Frame(SIZE, SIZE, Frame.DEPTH_UBYTE, 3);
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                for (int y = 0; y < SIZE; y++) {
                    for (int x = 0; x < SIZE * 3; x++) {
                        // x walks over bytes, so x / 3 is the pixel column; byte 75 is column 25,
                        // inside the square.
                        boolean logo = y >= LOGO_FROM && y < LOGO_TO && x / 3 >= LOGO_FROM && x / 3 < LOGO_TO;
                        // Rows start at multiples of imageStride, not of SIZE * 3, so any row
                        // padding is skipped.
                        pixels.put(y * frame.imageStride + x, (byte) (logo ? BRIGHT : DARK));
                    }
                }
                recorder.record(frame);
            }
            recorder.stop();
        }
    }

    RemoveVideoLoagoAct openEditor() {
        Intent intent = new Intent().putExtra("videofilename", video.getPath());
        return Robolectric.buildActivity(RemoveVideoLoagoAct.class, intent).setup().get();
    }

    /** Drags a finger across the video from one corner of the box to the other, in fractions of the video. */
    static void markLogo(RemoveVideoLoagoAct editor, float from, float to) {
        View video = editor.findViewById(R.id.videoView);
        View mark = editor.findViewById(R.id.markView);
        // Positions are offset by the VideoView's left and top, the same origin that removeLogo
        // subtracts. So from 0.3 and to 0.7 become box fractions of 0.3 and 0.7 again.
        float x1 = video.getLeft() + from * video.getWidth(), y1 = video.getTop() + from * video.getHeight();
        float x2 = video.getLeft() + to * video.getWidth(), y2 = video.getTop() + to * video.getHeight();
        long now = SystemClock.uptimeMillis();
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The move goes only sideways, and the up event supplies the final corner. The mark ends
        // as the box from the down point to the up point.
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y1, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static RemoveVideoLoagoAct removeLogo(RemoveVideoLoagoAct editor) {
        editor.findViewById(R.id.btnRemoveLogo).performClick();
        // Idling delivers the task's onPostExecute, which shows the toast or starts the home
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static int brightness(Frame frame, int x, int y) {
        // Reads the first channel of pixel (x, y); & 0xFF turns the signed byte into 0 to 255.
        return ((ByteBuffer) frame.image[0]).get(y * frame.imageStride + x * 3) & 0xFF;
    }

    @Test
    public void markedLogoIsRemovedIntoNumberedCopyThatIsScannedAndListed() throws Exception {
        RemoveVideoLoagoAct editor = openEditor();
        // On 64 pixels this box becomes x and y from 19 with width 26, which covers the square
        // from 24 to 39.
        markLogo(editor, 0.3f, 0.7f);
        removeLogo(editor);

        File copy = new File(outputs, "logo-0.mp4");
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(copy)) {
            grabber.start();
            int frames = 0;
            for (Frame frame; (frame = grabber.grabImage()) != null; frames++) {
                // The centre pixel (32, 32) starts at BRIGHT, 230. Pixels (5, 5) and (60, 32) lie
                // outside the box and must stay within 15 of DARK, which allows for encoding loss.
                assertTrue(brightness(frame, 32, 32) < 100);
                assertTrue(Math.abs(brightness(frame, 5, 5) - DARK) < 15);
                assertTrue(Math.abs(brightness(frame, 60, 32) - DARK) < 15);
            }
            // The filter loop must keep all five frames.
            assertEquals(FRAMES, frames);
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(Asha_Marcus_MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry CLEAR_TOP so that the screens above the home screen are
        // finished.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        RemoveVideoLoagoAct again = openEditor();
        markLogo(again, 0.3f, 0.7f);
        removeLogo(again);
        // A second removal on the same source gets the next number rather than overwriting
        // logo-0.mp4.
        assertTrue(new File(outputs, "logo-1.mp4").exists());
    }

    @Test
    public void removeWithoutMarkWritesNothing() {
        // Without a mark, removal shows the toast, writes no file and starts nothing.
        RemoveVideoLoagoAct editor = removeLogo(openEditor());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mark the logo first"));
        assertArrayEquals(new String[0], outputs.list());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void unreadableVideoShowsMessageAndStays() throws Exception {
        // An empty file with a video name cannot be decoded, so the worker returns null and the
        // editor stays open.
        video = new File(outputs.getParentFile(), "notes.mp4");
        video.createNewFile();
        RemoveVideoLoagoAct editor = openEditor();
        markLogo(editor, 0.3f, 0.7f);
        removeLogo(editor);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not remove the logo"));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
