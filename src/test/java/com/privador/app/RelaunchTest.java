/*
 * Checks that a launch less than two seconds after the saved close time finishes the activity at
 * once, before the audio is made.
 */
package com.privador.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {
    @Test
    public void aRelaunchWithinTwoSecondsOfAQuitClosesAtOnce() throws Exception {
        Device.prepare();
        // Closed 3 s ago: the app starts normally and has its audio.
        Run.prefs().edit().putLong("lastClose", System.currentTimeMillis() - 3000).commit();
        App app = Robolectric.buildActivity(App.class).create().get();
        assertFalse(app.isFinishing());
        assertNotNull(app.mAudio);

        // Closed 1 ms ago: the new activity is finishing and has no audio.
        Run.prefs().edit().putLong("lastClose", System.currentTimeMillis() - 1).commit();
        app = Robolectric.buildActivity(App.class).create().get();
        assertTrue(app.isFinishing());
        assertNull(app.mAudio);
    }
}
