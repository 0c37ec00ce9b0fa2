/*
 * setUp creates two empty files in the external RemoveLogo folder and registers three media-store
 * rows with taken times 1, 2 and 3; the middle row lies outside that folder. It then starts the
 * home screen. The tests check that only rows inside the folder are listed, newest taken first.
 * They follow taps, deletes and the popup menu through to the intents the activity starts.
 * startHome is reused by the other test classes as the app's launch.
 */
package com.zalnovex.removelogoblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalnovex.removelogoblue.model.Asha_Marcus_VideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The home screen as the launcher starts it; running this class is also how the app is started. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    File older, newer;
    Asha_Marcus_MainActivity home;
    ListView list;

    /**
     * setup drives the activity through create, start and resume, so the activity is fully shown
     * before it is returned.
     */
    public static Asha_Marcus_MainActivity startHome() {
        Asha_Marcus_MainActivity home = Robolectric.buildActivity(Asha_Marcus_MainActivity.class).setup().get();
        // Idling runs everything posted to the main looper, such as AsyncTask results, so the list
        // is filled when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run on the calling thread, so the loading work needs no other thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreProvider.register();
        File dir = new File(Environment.getExternalStorageDirectory(), "RemoveLogo");
        dir.mkdirs();
        older = new File(dir, "older-0.mp4");
        newer = new File(dir, "newer-0.mp4");
        // The files are real but empty, because the delete test checks whether they exist on disk.
        older.createNewFile();
        newer.createNewFile();
        MediaStoreProvider.addVideo(older.getPath(), 1);
        // This camera row lies outside RemoveLogo, so the list holds 2 rows, not 3.
        MediaStoreProvider.addVideo("/storage/DCIM/camera.mp4", 2);
        MediaStoreProvider.addVideo(newer.getPath(), 3);
        home = startHome();
        list = home.findViewById(R.id.lvMyVideo);
    }

    @Test
    public void showsLoadingDialogThenListsSavedVideosNewestFirst() {
        // The latest dialog being a ProgressDialog shows the loading dialog was opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvVideoName);
        // Row 0 is newer, taken at 3, ahead of older, taken at 1.
        assertEquals("newer-0.mp4", name.getText().toString());
        assertEquals(older.getPath(), ((Asha_Marcus_VideoData) list.getAdapter().getItem(1)).videoPath);
    }

    @Test
    public void tapPlaysTheVideo() {
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Asha_Marcus_VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        Asha_Marcus_VideoViewActivity player = Robolectric.buildActivity(Asha_Marcus_VideoViewActivity.class, intent).setup().get();
        assertEquals(older.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowButKeepsRowOfMissingFile() {
        // older is removed from disk before its row is deleted. Confirming keeps that row, so the
        // count stays at 2.
        older.delete();
        deleteRowAndConfirm(1);
        assertEquals(2, list.getAdapter().getCount());

        // Deleting a file that exists removes both the file and the row, so older moves up to
        // position 0.
        deleteRowAndConfirm(0);
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(older.getPath(), ((Asha_Marcus_VideoData) list.getAdapter().getItem(0)).videoPath);
    }

    @Test
    public void keepsTheScreenAwakeOnlyWhileShown() {
        ActivityController<Asha_Marcus_MainActivity> shown = Robolectric.buildActivity(Asha_Marcus_MainActivity.class).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Pausing, resuming and pausing again checks that the lock taken on resume is released by
        // the second pause.
        shown.pause().resume().pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    void deleteRowAndConfirm(int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.btnDelete).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the confirm button finish before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupMenuSharesRatesAndShowsMoreApps() {
        Intent share = popupEntry(R.id.llSetting);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The share chooser wraps an intent whose text starts with the fixed phrase and ends with
        // the package name.
        assertTrue(text, text.startsWith("Try this awesome application RemoveLogo") && text.endsWith(home.getPackageName()));

        Intent rate = popupEntry(R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is the rate string resource followed by the package name.
        assertEquals(home.getString(R.string.rate) + home.getPackageName(), rate.getDataString());

        assertEquals(home.getString(R.string.more_apps), popupEntry(R.id.llMore).getDataString());
    }

    /**
     * Opens the menu from its button, clicks one entry of the latest popup, checks that the click
     * closed the popup, and returns the intent the entry started.
     */
    Intent popupEntry(int id) {
        home.findViewById(R.id.buttt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }
}
