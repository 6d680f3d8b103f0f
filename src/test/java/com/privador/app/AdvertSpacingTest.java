/*
 * Checks that an interstitial waits its gap after a rewarded video, yet a video may still follow
 * an interstitial once its own gap has passed. Every gap is shortened to 1 s so the test can sleep
 * past it.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;

import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyRenderer;
import com.ralvazo.android.vf.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class of its own: the times of the last adverts are kept in statics, as a process keeps them. */
@RunWith(RobolectricTestRunner.class)
public class AdvertSpacingTest {
    @Test
    public void anInterstitialWaitsItsGapAfterARewardedVideoAndNeitherKindIsLockedOut() throws Exception {
        Run.prefs().edit()
                .putLong("VF1Lite_minTimeBeforeFirstInterstitial", 0)
                .putLong("VF1Lite_minTimeBetweenInterstitials", 1000)
                .putLong("VF1Lite_" + 180000L, 1000)
                .putLong("VF1Lite_minTimeBetweenInterstitialsAndRewardedVideos", 1000)
                .commit();
        Run.withoutServer(() -> {
            Run.launch();
            final MunchyBridge bridge = MunchyRenderer.mBridge;
            Run.until("the rewarded video is ready", () -> bridge.isVideoAdReady());
            // Leaving the store is the engine event the test uses to ask for an interstitial.
            bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_EXIT, 0, 0);
            Run.frames(25);
            assertEquals(1, Run.logged("showInterstitial()"));
            // Past the 1 s gap between interstitials, so only the video's gap can hold back the
            // next one.
            Thread.sleep(1100);
            bridge.playRewardedVideo();
            bridge.sendDebug(Consts.SCENE_STORE, Consts.EVENT_EXIT, 0, 0);
            Run.frames(25);
            // The video played a moment ago keeps the count at 1.
            assertEquals("no interstitial right after the video", 1, Run.logged("showInterstitial()"));

            Thread.sleep(1100);
            bridge.playRewardedVideo();
            // Two videos counted today show the interstitials locked out neither.
            assertEquals(2, Run.prefs().getInt("VF1Lite_rewardedVideosCountToday", 0));
            return null;
        });
    }
}
