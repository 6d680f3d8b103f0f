/* Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), adverts that can't be
 * had here: only the members the game calls. See Supersonic for what it does. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.model.Placement;

/**
 * The mediation agent. No advert is available until the app initialises it; after that each kind
 * it was initialised for is always available, and showing one reports it shown (and, for a
 * rewarded video, rewarded) and closed at once. Each init and show call it takes is reported to the
 * log listener, if one is set, under the tag API at level 1.
 */
public class Supersonic {
    public static final int REWARD_AMOUNT = 10;

    private InterstitialListener interstitialListener;
    private RewardedVideoListener rewardedVideoListener;
    private LogListener logListener;
    private boolean interstitialReady = false;
    private boolean rewardedVideoReady = false;

    public boolean isInterstitialAdAvailable() {
        return interstitialReady;
    }

    public boolean isRewardedVideoAvailable() {
        return rewardedVideoReady;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    private void log(String message) {
        if (logListener != null) {
            logListener.onLog(SupersonicTag.API, message, 1);
        }
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        log("initInterstitial(" + userId + ")");
        interstitialReady = true;
        interstitialListener.onInterstitialInitSuccess();
        interstitialListener.onInterstitialAvailability(true);
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        log("initRewardedVideo(" + userId + ")");
        rewardedVideoReady = true;
        rewardedVideoListener.onRewardedVideoInitSuccess();
        rewardedVideoListener.onVideoAvailabilityChanged(true);
    }

    public void showInterstitial() {
        log("showInterstitial()");
        if (interstitialReady) {
            interstitialListener.onInterstitialShowSuccess();
            interstitialListener.onInterstitialAdClosed();
        }
    }

    public void showRewardedVideo(String placementName) {
        log("showRewardedVideo(" + placementName + ")");
        if (rewardedVideoReady) {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onVideoStart();
            rewardedVideoListener.onVideoEnd();
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, REWARD_AMOUNT));
            rewardedVideoListener.onRewardedVideoAdClosed();
        }
    }
}
