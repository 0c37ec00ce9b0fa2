/*
 * setUp registers three device videos with taken times 1, 3 and 2; the second one lies in the
 * app's RemoveLogo output folder. It then starts the home screen, presses the add button, and
 * builds the picker activity from the intent that the press started. The tests check the grid's
 * contents and order, the title's custom typeface, the back button and the wake lock. They also
 * cover the adapter's text filter and check that a tap passes the chosen path to the remove-logo
 * screen.
 */
package com.zalnovex.removelogoblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnovex.removelogoblue.adapter.Asha_Marcus_ListViewAdapter;
import com.zalnovex.removelogoblue.kkapps.RemoveVideoLoagoAct;
import com.zalnovex.removelogoblue.model.Asha_Marcus_AllListFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The add button's grid of the device's videos, its filter, and a tap on a cell. */
@RunWith(RobolectricTestRunner.class)
public class PickVideoTest {
    ActivityController<Asha_Marcus_VideoList> shown;
    Asha_Marcus_VideoList picker;
    GridView grid;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreProvider.register();
        MediaStoreProvider.addVideo("/storage/DCIM/Beach.mp4", 1);
        MediaStoreProvider.addVideo("/storage/RemoveLogo/Beach-0.mp4", 3);
        MediaStoreProvider.addVideo("/storage/Movies/party.mp4", 2);

        Asha_Marcus_MainActivity home = HomeScreenTest.startHome();
        home.findViewById(R.id.rplbtnadd).performClick();
        // Moving the main looper's clock forward one second runs the work the click posts,
        // including anything delayed up to that long, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(home).getNextStartedActivity();
        shown = Robolectric.buildActivity(Asha_Marcus_VideoList.class, intent).setup();
        picker = shown.get();
        grid = picker.findViewById(R.id.grid);
    }

    Asha_Marcus_AllListFile cell(int position) {
        return (Asha_Marcus_AllListFile) grid.getAdapter().getItem(position);
    }

    @Test
    public void addButtonListsDeviceVideosNewestTakenFirstWithoutOwnOutputs() {
        // The RemoveLogo output is left out even though it is the newest, so 2 cells remain:
        // party, taken at 2, comes before Beach, taken at 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/storage/Movies/party.mp4", cell(0).getFile_Original_path());
        assertEquals("Beach.mp4", cell(1).getFile_name());
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_movie);
        assertEquals("Beach.mp4", name.getText().toString());
        // assertNotSame only shows that the title's typeface was replaced by another one.
        assertNotSame(Typeface.DEFAULT, ((TextView) picker.findViewById(R.id.textViewTitle)).getTypeface());

        picker.findViewById(R.id.imageViewBack).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void keepsTheScreenAwakeOnlyWhileShown() {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Checks the same wake-lock rule as the home screen, that the lock is released by the
        // second pause.
        shown.pause().resume().pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void filterKeepsNamesContainingTextIgnoringCaseAndEmptyRestoresAll() {
        Asha_Marcus_ListViewAdapter adapter = (Asha_Marcus_ListViewAdapter) grid.getAdapter();
        // "BEA" matches "Beach.mp4" regardless of case and does not match "party.mp4".
        adapter.filter("BEA");
        assertEquals(1, adapter.getCount());
        assertEquals("Beach.mp4", cell(0).getFile_name());
        adapter.filter("");
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void tapOnCellOpensRemoveLogoScreenWithItsPath() {
        // Cell 1 is Beach. Its original path travels in the "videofilename" extra, which
        // RemoveVideoLoagoAct reads.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(RemoveVideoLoagoAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("/storage/DCIM/Beach.mp4", intent.getStringExtra("videofilename"));
    }
}
