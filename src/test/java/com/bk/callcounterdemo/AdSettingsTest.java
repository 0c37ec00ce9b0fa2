/*
 * Each test starts an AdManagementServer on a free loopback port with the numbers the app should
 * receive. It sets the http.proxyPort system property to that port, launches the home screen
 * through HomeScreenTest.startHome, and reads the preference file directly by PREFS_NAME.
 * AsyncTasks run on the calling thread, so the home screen's background work has finished before
 * the assertions run.
 */
package com.bk.callcounterdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovex.removelogoblue.HomeScreenTest;
import com.zalnovex.removelogoblue.MediaStoreProvider;

import advmanagement.AdManagementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's start asks the ad-management stand-in, reached through the proxy setting, and stores its numbers. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    AdManagementServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    SharedPreferences startAppAgainst(String... numbers) throws Exception {
        // Stops the previous server so that a second start in the same test does not leave it
        // running.
        if (server != null) {
            server.stop();
        }
        server = new AdManagementServer(0, numbers);
        // Only the port is set here; the host setting is not touched.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        HomeScreenTest.startHome();
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Asha_Marcus_PreferenceManager.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void storesTheNumbersAndKeepsTheVariantWhileParamsStay() throws Exception {
        SharedPreferences stored = startAppAgainst("3", "5", "1");
        assertEquals(3, stored.getInt("FixParam1", 0));
        assertEquals(5, stored.getInt("FixParam2", 0));
        assertEquals(1, stored.getInt("FixVariant", 0));
        assertTrue(stored.getBoolean("VReset", false));

        // The server now answers variant 2, but with params 3 and 5 unchanged the stored variant
        // stays 1. stored still shows this because it is the same preferences file.
        startAppAgainst("3", "5", "2");
        assertEquals(1, stored.getInt("FixVariant", 0));
    }

    @Test
    public void soapFaultStoresNothing() throws Exception {
        // With no numbers the server answers a SOAP fault with status 500, and nothing is written,
        // not even VReset.
        assertTrue(startAppAgainst().getAll().isEmpty());
    }

    @Test
    public void shortOrNonNumericAnswerStoresNothing() throws Exception {
        // A two-value answer or a non-numeric value stores nothing, so the app writes either all
        // the numbers or none of them.
        assertTrue(startAppAgainst("3", "5").getAll().isEmpty());
        assertTrue(startAppAgainst("3", "five", "1").getAll().isEmpty());
    }
}
