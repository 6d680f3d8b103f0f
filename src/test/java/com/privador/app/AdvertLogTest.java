/*
 * Checks that the advert SDK's two init lines reach the log under the tag "API", at debug level,
 * the interstitial's before the rewarded video's.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A class of its own: the advert SDK is initialised once a process, by the first game started. */
@RunWith(RobolectricTestRunner.class)
public class AdvertLogTest {
    @Test
    public void theAdvertSdksLinesLandInTheGamesLog() throws Exception {
        Run.launch();
        // Run.until runs frames and sleeps between checks, so lines logged off the test thread
        // have time to arrive; it fails after 5 s.
        Run.until("the SDK logged its init", () -> sdkLines().size() == 2);
        assertTrue(sdkLines().get(0).startsWith("initInterstitial("));
        assertTrue(sdkLines().get(1).startsWith("initRewardedVideo("));
    }

    private static List<String> sdkLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("API")) {
            // Every line under that tag must be a debug line, checked each time the list is
            // polled.
            assertEquals(Log.DEBUG, item.type);
            lines.add(item.msg);
        }
        return lines;
    }
}
