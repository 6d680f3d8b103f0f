/*
 * Checks the advert pacing. With the server reached, its config is saved to the preferences; with
 * it out of reach, the saved settings alone decide when an interstitial or rewarded video may be
 * shown.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;
import com.ralvazo.android.vf.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    @Test
    public void theAdConfigComesFromTheServer() throws Exception {
        Run.launch();
        SharedPreferences prefs = Run.prefs();
        // The server's config is known to be saved once this value becomes 4.
        Run.until("the server's config saved", () -> prefs.getInt("VF1Lite_maxRewardedVideosPerDay", 0) == 4);
        // The server's gap between interstitials: 240000 ms, four minutes.
        assertEquals(240000L, prefs.getLong("VF1Lite_minTimeBetweenInterstitials", 0));
    }

    @Test
    public void withoutTheServerTheSavedSettingsPaceTheAdverts() throws Exception {
        // At most two videos a session, a first interstitial only after 4 s, 10 minutes between
        // interstitials, and 1 s between an interstitial and a video.
        Run.prefs().edit()
                .putInt("VF1Lite_maxRewardedVideosPerSession", 2)
                .putLong("VF1Lite_minTimeBeforeFirstInterstitial", 4000)
                .putLong("VF1Lite_minTimeBetweenInterstitials", 600000)
                .putLong("VF1Lite_" + 180000L, 1000)
                .putLong("VF1Lite_minTimeBetweenInterstitialsAndRewardedVideos", 1000)
                .commit();
        Run.withoutServer(() -> {
            Run.launch();
            final MunchyBridge bridge = MunchyRenderer.mBridge;
            Run.until("the rewarded video is ready", () -> bridge.isVideoAdReady());
            bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_EXIT, 0, 0);
            Run.frames(25);
            // A shown interstitial would make the video unready, so a ready video here means none
            // was shown within the first 4 s.
            assertTrue("no interstitial in the first seconds", bridge.isVideoAdReady());

            bridge.playRewardedVideo();
            assertEquals(1, Run.prefs().getInt("VF1Lite_rewardedVideosCountToday", 0));
            // Right after a video another is not ready; after sleeping 4 s it is, and the 4 s
            // before a first interstitial have also passed.
            assertFalse(bridge.isVideoAdReady());
            Thread.sleep(4000);
            assertTrue(bridge.isVideoAdReady());

            bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_EXIT, 0, 0);
            Run.frames(25);
            // This time the interstitial is shown, and the video is held back behind it.
            assertFalse("an interstitial was shown", bridge.isVideoAdReady());
            Thread.sleep(1100);
            // After 1.1 s the 1 s gap between an interstitial and a video has passed.
            assertTrue(bridge.isVideoAdReady());
            bridge.playRewardedVideo();
            Thread.sleep(1100);
            // The second video reaches the limit of two a session, so none is ready even after the
            // gap.
            assertFalse("two rewarded videos a session", bridge.isVideoAdReady());
            return null;
        });
    }
}
