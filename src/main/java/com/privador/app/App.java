/*
 * Hosts a native game in a GL surface view, drives its update loop, and paces interstitial and
 * rewarded-video adverts for the lite build. onCreate resolves the storage paths, loads the saved
 * user stats, starts the advert-config download and sets up mediation, then startMainGame builds
 * the GL view, the audio object and the Bridge that native code calls back into. startTheTimer
 * posts UpdateTask on mHandler, and each tick runs frame, which acts on static flags set by native
 * events through Bridge.sendDebug and checkDebug, and on flags set by billing and promo code.
 * Advert pacing shares session counters, static timestamps and limits that come from downloaded
 * JSON or from SharedPreferences.
 */
package com.privador.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.ralvazo.android.vf.Consts;
import com.ralvazo.android.vf.PromoDialog;
import com.ralvazo.android.vf.VF2Dialog;
import com.ralvazo.android.vf.VF2Popup;
import com.ralvazo.android.vf.VFErrorReport;
import com.privador.lib.MunchyActivity;
import com.privador.lib.MunchyBridge;
import com.privador.lib.MunchyGLSurfaceView;
import com.privador.lib.MunchyRenderer;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the mediation log, interstitial and rewarded-video listeners and the Google API
 * connection callbacks so the activity itself receives them; onConnected registers it as the
 * interstitial and rewarded-video listener.
 */
public class App extends MunchyActivity implements Consts, LogListener, InterstitialListener, RewardedVideoListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * When true, startMainGame skips the launch-milestone analytics events.
     */
    public static final boolean NO_NEW_FEATURES = false;

    /**
     * When false, no analytics session is started or ended, no events are queued from the bridge
     * and no batches are sent from frame.
     */
    private static final boolean ENABLE_FLURRY = true;
    /**
     * One of these two keys is picked into FLURRY_KEY by isLiteVersion.
     */
    private static final String FLURRY_KEY_VF1_FULL = "YOUR_FLURRY_FULL_KEY";
    private static final String FLURRY_KEY_VF1_LITE = "YOUR_FLURRY_LITE_KEY";

    /**
     * When false, no mediation agent is created, so mMediationAgent stays null and both advert
     * show methods do nothing.
     */
    private static final boolean ENABLE_SUPERSONIC = true;
    private static final String SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";
    private static final String SUPERSONIC_LOG = "Supersonic";

    private static final String GOOGLE_PLAY_LOG = "Google Play Services";
    /**
     * Request code passed to getErrorDialog when the advertising-ID lookup reports a repairable
     * Play Services error.
     */
    private static final int GOOGLE_PLAY_ERROR_REQUEST_CODE = 12345;

    /**
     * JSON fetched by UpdateAdConfig; its keys must match the bare PREF_ names read in
     * onPostExecute, without PREF_PREFIX.
     */
    private static final String ADVERT_CONFIG_URL = "http://cdn.ad-config.example/virtual_families_lite/advert_config.json";

    /**
     * Fallback limits used by readFromPrefs when no stored value exists; the times are in
     * milliseconds, so 120000 is 2 minutes, 300000 is 5, 180000 is 3 and 900000 is 15.
     */
    private static final int DEFAULT_MAX_REWARDED_VIDEOS_PER_DAY = 5;
    private static final int DEFAULT_MAX_REWARDED_VIDEOS_PER_SESSION = 2;
    private static final int DEFAULT_MAX_INTERSTITIALS_PER_SESSION = 2;
    private static final long DEFAULT_MIN_TIME_BEFORE_FIRST_INTERSTITIAL = 120000L;
    private static final long DEFAULT_MIN_TIME_BETWEEN_INTERSTITIALS = 300000L;
    private static final long DEFAULT_MIN_TIME_BETWEEN_REWARDED_VIDEOS = 180000L;
    private static final long DEFAULT_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS = 900000L;

    /**
     * Prepended to every advert key stored in SharedPreferences, while the downloaded JSON uses
     * the names without it.
     */
    private static final String PREF_PREFIX = "VF1Lite_";
    private static final String PREF_REWARDED_VIDEOS_COUNT_TODAY = "rewardedVideosCountToday";
    private static final String PREF_REWARDED_VIDEOS_COUNT_START = "rewardedVideosCountStart";
    private static final String PREF_MAX_REWARDED_VIDEOS_PER_DAY = "maxRewardedVideosPerDay";
    private static final String PREF_MAX_REWARDED_VIDEOS_PER_SESSION = "maxRewardedVideosPerSession";
    private static final String PREF_MAX_INTERSTITIALS_PER_SESSION = "maxInterstitialsPerSession";
    private static final String PREF_MIN_TIME_BEFORE_FIRST_INTERSTITIAL = "minTimeBeforeFirstInterstitial";
    private static final String PREF_MIN_TIME_BETWEEN_INTERSTITIALS = "minTimeBetweenInterstitials";
    private static final String PREF_MIN_TIME_BETWEEN_REWARDED_VIDEOS = "minTimeBetweenRewardedVideos";
    private static final String PREF_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS = "minTimeBetweenInterstitialsAndRewardedVideos";

    /**
     * Placement name passed on each showRewardedVideo call to the mediation agent.
     */
    private static final String REWARDED_VIDEO_PLACEMENT = "DefaultRewardedVideo";

    private static final boolean USE_UPDATE_TIMER = false;
    /**
     * Mutable: loadUserInfo may overwrite it from the stats file and setUpgraded clears it; it
     * gates adverts, billing set-up and upgrade prompts. FLURRY_KEY is computed from its initial
     * value at class load, so later changes here do not alter that key.
     */
    public static boolean isLiteVersion = true;

    static {
        // Runs at class initialisation, so the library is loaded before any native method of this
        // class can be called.
        System.loadLibrary("vf");
    }

    /**
     * Set in onCreate and cleared in onDestroy, giving static code a handle on the live activity.
     */
    public static App iApp;
    public static String packageName = "";

    private static int mShowUpgrade = -1;

    /**
     * Filled in onCreate; backupPath stays empty when external storage is not mounted, and the
     * Bridge backup methods then do nothing.
     */
    static String storagePath = "";
    static String backupPath = "";

    // Flurry
    private static final String FLURRY_KEY =
            isLiteVersion ? FLURRY_KEY_VF1_LITE : FLURRY_KEY_VF1_FULL;

    /**
     * Static, so this state lasts for the whole process rather than one activity instance; the
     * first onResume only sets this flag and skips the interstitial.
     */
    private static boolean ignoredOnCreateInterstitial = false;
    private static boolean shownFirstInterstitial = false;
    /**
     * Captured at class load; the first interstitial waits until minTimeBeforeFirstInterstitial
     * has passed since this moment.
     */
    private static long startTime = System.currentTimeMillis();
    /**
     * Zero means no advert of that kind has been seen yet, which the pacing methods treat as a
     * satisfied gap.
     */
    private static long timeOfLastInterstitial = 0L;
    private static long timeOfLastRewardedVideo = 0L;

    /**
     * Queue of analytics event names filled by startMainGame and Bridge.flurryEvent;
     * flurryAgentlogEvents swaps in a fresh list each frame and sends the old one.
     */
    public static ArrayList<String> flurryEvents = new ArrayList<String>();

    /**
     * Holds at most the 16 most recent native events, trimmed from the front in
     * Bridge.flurryEvent.
     */
    public static ArrayList<String> recentEventsList = new ArrayList<String>();
    /**
     * Ring buffer of type, code, x, y quadruples written by Bridge.sendDebug; 2048 ints hold 512
     * records.
     */
    public static int sentDebugCounter = 0;
    public static int[] sentDebugArray = new int[2048];
    static int lastPopupDialog = 0;
    /**
     * Set by checkDebug after a long corner press in the store scene and consumed by
     * checkPopupDialogs.
     */
    static boolean triggerPromoDialog = false;

    public static ArrayList<String> storeSceneEventsList = new ArrayList<String>();

    static void storeSceneEventsListAdd(String s) {
    }

    /**
     * Replaces the list instead of clearing it.
     */
    static void storeSceneEventsListClear() {
        storeSceneEventsList = new ArrayList<String>();
    }

    /**
     * When non-null, frame shows it in an alert once no dialog or popup is up, then sets it back
     * to null so it appears once.
     */
    public static String alertText = null;

    /**
     * Upgrade prompt state: checkDebug requests the dialog and picks the message variant, the
     * Upgrade button sets wantToPurchase, and frame starts the purchase on a later tick.
     */
    static boolean showUpgradeDialog = false;
    static boolean showUpgradeDialogFromInGame = false;
    static boolean wantToPurchase = false;
    /**
     * Set whenever frame shows a dialog and cleared by the button listeners; while true, frame
     * shows no further dialogs.
     */
    static boolean showingDialog = false;

    /**
     * Milliseconds in a minute; 24 * 60 * MINUTE gives the 86,400,000 ms day used for the daily
     * video window.
     */
    private static final long MINUTE = 60000L;

    /**
     * Process-wide set of event names already sent, so each distinct name goes out at most once;
     * shared by all FlurryCaller threads and guarded by locking on itself.
     */
    private static HashSet<String> sentToFlurry = new HashSet<String>();
    /**
     * Sends one batch of queued event names on its own thread, skipping names already in
     * sentToFlurry.
     */
    private class FlurryCaller implements Runnable {
        Object[] strings;

        FlurryCaller(Object[] events) {
            strings = events;
        }

        public void run() {
            // Several batches may run on separate threads at once, so the check and add must
            // happen under the same lock.
            synchronized (sentToFlurry) {
                for (int index = 0; index < strings.length; index++) {
                    String forFlurry = strings[index].toString();
                    if (sentToFlurry.contains(forFlurry)) {
                        Log.d("NOT SENDING TO FLURRY (already sent this session) : " + forFlurry);
                    }
                    else {
                        Log.d("SENDING TO FLURRY : " + forFlurry);
                        FlurryAgent.logEvent(forFlurry);
                        sentToFlurry.add(forFlurry);
                    }
                }
            }
            // Drops the batch once it has been sent.
            strings = null;
        }
    }

    /**
     * Polled by interstitialChecker to detect entering and staying in the game.
     */
    public static native boolean nativeIsInGame();
    /**
     * Final veto checked last in showInterstitial, after all Java-side limits pass.
     */
    public static native boolean nativeCanShowInterstitial();
    /**
     * Called from onRewardedVideoAdRewarded with the placement's reward amount.
     */
    public static native void nativeRewardWithCoins(int rewardAmount);

    /**
     * True in the top-right corner: x beyond 15/16 of the game width and y in the top 1/8 of the
     * height. With a 640-wide, 480-high game that is x > 600 and y < 60.
     */
    private static boolean promoTrigger(int x, int y) {
        return x > ((getGameWidth() * 15) >> 4) && y < ( getGameHeight() >> 3);
    }

    /**
     * Turns native scene events, forwarded by Bridge.sendDebug, into static flags that frame and
     * checkPopupDialogs act on later. In the store scene, pressing in the top-right corner,
     * staying there and releasing after more than 5 seconds raises triggerPromoDialog; leaving the
     * store requests an interstitial.
     */
    private static void checkDebug(int type, int code, int x, int y) {
        switch(type) {
            case SCENE_STORE:
                switch(code) {
                    case EVENT_MOUSEDOWN:
                        // A press in the corner starts timing; a press anywhere else cancels any
                        // hold.
                        if (promoTrigger(x, y)) {
                            storeSceneHeldDownSince = System.currentTimeMillis();
                            storeSceneEventsListAdd("EVENT_MOUSEDOWN, RIGHT , storeSceneHeldDownSince = " + storeSceneHeldDownSince);
                        } else {
                            storeSceneHeldDownSince = -1;
                            storeSceneEventsListAdd("EVENT_MOUSEDOWN, LEFT , storeSceneHeldDownSince = -1;");
                        }
                        break;
                    case EVENT_MOUSEUP:
                        storeSceneEventsListAdd("EVENT_MOUSEUP, , storeSceneHeldDownSince = -1;");
                        if (storeSceneHeldDownSince != -1) {
                            long timeDown = System.currentTimeMillis() - storeSceneHeldDownSince;
                            storeSceneEventsListAdd("EVENT_MOUSEUP : timeDown=" + timeDown);

                            // Example: pressed at 10,000 ms and released at 15,500 ms gives 5,500
                            // > 5,000, so the promo dialog is requested.
                            if (timeDown > 5000) {
                                triggerPromoDialog = true;
                                storeSceneEventsListAdd("triggerPromoDialog = true;");
                                storeSceneEventsListClear();
                            }
                        }
                        // Reset after every release so the next hold is timed from its own press.
                        storeSceneHeldDownSince = -1;
                        break;
                    case EVENT_MOUSEMOVE:
                        if (promoTrigger(x, y)) {
                            storeSceneEventsListAdd("EVENT_MOUSEMOVE, RIGHT");
                        } else {
                            // Dragging out of the corner cancels the hold, so a release there
                            // cannot trigger the dialog.
                            storeSceneHeldDownSince = -1;
                            storeSceneEventsListAdd("EVENT_MOUSEMOVE, LEFT , storeSceneHeldDownSince = -1;");
                        }
                        break;
                    case EVENT_EXIT:
                        // Picked up by checkPopupDialogs on the next frame, which calls
                        // showInterstitial with its usual limits.
                        showAnAdvert = true;
                        storeSceneHeldDownSince = -1;
                        storeSceneEventsListAdd("EVENT_EXIT , storeSceneHeldDownSince = -1;");
                        break;
                }
                break;
            case SCENE_MESSAGEBOX:
                // An upgrade accepted from an in-game message box uses the in-game message text in
                // frame.
                if (code == EVENT_SHOW_UPGRADE_YES) {
                    showUpgradeDialog = true;
                    showUpgradeDialogFromInGame = true;
                }
                break;
            case SCENE_MAIN_MENU:
                // The main-menu full-version button uses the general upgrade message.
                if (code == EVENT_FULL_VERSION) {
                    showUpgradeDialog = true;
                    showUpgradeDialogFromInGame = false;
                }
                break;
        }
    }

    /**
     * When set, the next frame opens this URL and finishes the activity.
     */
    public static String browserTarget;

    public static boolean showAnAdvert = false;

    /**
     * Hold start time in ms, or -1 when no corner hold is in progress.
     */
    public static long storeSceneHeldDownSince = -1;
    /**
     * Launch and usage stats; timesAppStarted, alreadyHadSaveDataAtFirstRun, alreadyClickedVF2 and
     * secondsOfAppUse are written to the stats file by saveUserInfo.
     */
    public static int timesAppStarted = 0;
    /**
     * True when the storage folder already existed before onCreate created it.
     */
    public static boolean alreadyHadSaveData = false;
    public static boolean alreadyHadSaveDataAtFirstRun = false;
    public static boolean alreadyClickedVF2 = false;
    public static long timeOfResume = System.currentTimeMillis();
    public static long timeOfPause = System.currentTimeMillis();
    public static int secondsOfAppUse = 0;
    /**
     * saveUserInfo writes nothing until loadUserInfo has run, so the default values cannot
     * overwrite a saved file.
     */
    private static boolean doneLoadUserInfo = false;

    /**
     * Device details read from Build in onCreate; a failed read stores the exception text instead.
     */
    public static String MODEL = "";
    public static String MANUFACTURER = "";
    public static String PRODUCT = "";
    public static String DROIDVERSION = "";

    /**
     * Replaced on every startMainGame; each Bridge sound call goes through it.
     */
    AppAudio mAudio;

    /**
     * Created in onCreate on the main thread, so every update tick and posted dialog starter runs
     * there.
     */
    Handler mHandler;
    /**
     * Target period of the update loop in ms.
     */
    private int mUpdateLoopTime = 25;
    /**
     * Null until startMainGame and cleared by restartClickListener; lifecycle methods check it
     * before use.
     */
    private GLSurfaceView mGLView;
    private Supersonic mMediationAgent;

    private final boolean mFinished = false;
    /**
     * Once true, UpdateTask stops running frame and stops rescheduling itself.
     */
    private boolean isFinished = false;
    private String advertisingUID = null;
    /**
     * Both flags are first read from the agent in onCreate, then kept current by the availability
     * callbacks.
     */
    private boolean interstitialsAvailable = false;
    private boolean rewardedVideosAvailable = false;

    private boolean inGame = false;
    private long inGameStartTime = System.currentTimeMillis();
    private Handler interstitialHandler;
    /**
     * Polls every 2000 ms. On entering the game it records the entry time and tries an
     * interstitial; while still in the game it tries again once the time since entry reaches
     * minTimeBetweenInterstitials. showInterstitial still applies all its own limits, so a try
     * does not mean an advert is shown.
     */
    private Runnable interstitialChecker = new Runnable() {
        public void run() {
            boolean inGameCache = inGame;
            inGame = nativeIsInGame();
            if (inGame && !inGameCache) {
                inGameStartTime = System.currentTimeMillis();
                showInterstitial();
            } else if (inGame && inGameCache) {
                if ((System.currentTimeMillis() - inGameStartTime) >= minTimeBetweenInterstitials) {
                    showInterstitial();
                }
            }
            // Re-posting keeps the poll alive; onPause removes it and onResume restarts it by
            // calling run directly.
            interstitialHandler.postDelayed(interstitialChecker, CHECK_FOR_NEXT_INTERSTITIAL_INTERVAL);
        }
    };

    /**
     * Long.MAX_VALUE means the main game has not started, and checkPopupDialogs does nothing until
     * startMainGame sets it.
     */
    static long timeStart = Long.MAX_VALUE;

    /**
     * Only records the choice; frame calls vf1iab.purchase on a later tick.
     */
    DialogInterface.OnClickListener purchaseClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            wantToPurchase = true;
            showingDialog = false;
        }
    };

    DialogInterface.OnClickListener noPurchaseClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            showingDialog = false;
        }
    };

    DialogInterface.OnClickListener needToShowErrorClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            showingDialog = false;
        }
    };

    /**
     * Used by showUpgraded. isFinished stops the update loop before finish, and a failing native
     * pause is only printed so the activity still closes; the GL view and bridge references are
     * dropped first.
     */
    DialogInterface.OnClickListener restartClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            isFinished = true;
            try {
                MunchyRenderer.nativeOnPause();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mGLView = null;
            MunchyRenderer.mBridge = null;

            finish();
        }
    };

    /**
     * One tick of the main loop: runs frame, then re-posts itself so ticks start about
     * mUpdateLoopTime apart. A frame of 18 ms gives a delay of 25 - 18 = 7 ms; a frame of 30 ms
     * gives -5, which is raised to 5. Any error is reported and rethrown, ending the app on the
     * main thread.
     */
    private class UpdateTask implements Runnable {
        public void run() {
            if (!isFinished) {
                try {
                    long millisAtUpdateStart = System.currentTimeMillis();
                    frame();
                    long millisSinceUpdateStart = System.currentTimeMillis() - millisAtUpdateStart;
                    long delay = mUpdateLoopTime - millisSinceUpdateStart;
                    if (delay < 5) {
                        delay = 5;
                    }
                    // Checked again because frame itself may finish the activity, for example when
                    // opening browserTarget.
                    if (!isFinished) {
                        mHandler.postDelayed(timerRunnable, delay);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    VFErrorReport.report(e);
                    throw new RuntimeException(e.toString());
                }
            }
        }
    }

    private class UpdateTimerTask extends TimerTask {
        public void run() {
        }
    }

    private UpdateTask timerRunnable = new UpdateTask();
    private Timer mUpdateTimer;

    /**
     * Acts only after startMainGame has set timeStart, so triggers raised earlier wait until the
     * game is running.
     */
    public void checkPopupDialogs() {
        if (timeStart != Long.MAX_VALUE) {
            if (triggerPromoDialog) {
                storeSceneEventsListAdd("triggerPromoDialog PromoDialogStarter");
                triggerPromoDialog = false;
                PromoDialogStarter iPromoDialogStarter = new PromoDialogStarter(this);
                // Posted rather than run inline, so the dialog opens after the current tick
                // returns.
                mHandler.post(iPromoDialogStarter);

                // Clears any hold still in progress so the same press cannot raise the dialog
                // again.
                storeSceneHeldDownSince = -1;
            }

            if (showAnAdvert) {
                showAnAdvert = false;
                showInterstitial();
            }
        }
    }

    /**
     * Removing any pending tick first keeps repeated calls, such as onResume after onCreate, from
     * running two loops side by side.
     */
    public void startTheTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler.postDelayed(timerRunnable, mUpdateLoopTime);
        }
    }

    public void stopTheTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Its OK button closes the activity through restartClickListener.
     */
    private void showUpgraded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You now have the full version on the game!  The application will now close, start the game again to continue with the full version.");
        builder.setPositiveButton("OK", restartClickListener);
        builder.setTitle("Upgrade successful");
        builder.show();
    }

    /**
     * The lite flag is saved to the stats file before the native side is told, so a later launch
     * loads the full mode.
     */
    private void setUpgraded() {
        isLiteVersion = false;
        saveUserInfo();
        MunchyRenderer.nativeSetPaths(apkFilePath, storagePath, isLiteVersion);
    }

    /**
     * Per-tick work. A pending browserTarget wins and ends the activity. Otherwise popup triggers
     * and the analytics flush run, then, when no dialog or popup is showing, pending alerts,
     * billing results, promo upgrade, upgrade prompt and purchase are handled in that order, and
     * most of those branches return after acting. Last, the VF2 popup is advanced, or audio is
     * updated.
     */
    void frame() {
        VF2Dialog.tick();

        if (browserTarget != null) {
            // Cleared before opening so a later tick cannot open the same URL again.
            String bt = browserTarget;
            browserTarget = null;
            openBrowser(bt, false);
            isFinished = true;
            finish();
        } else {
            checkPopupDialogs();

            if (ENABLE_FLURRY) {
                flurryAgentlogEvents();
            }

            // Dialog work waits while a dialog or popup is on screen; the dialog button listeners
            // clear showingDialog.
            if (!(showingDialog || showingPopup)) {
                if (alertText != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(alertText);
                    builder.setNegativeButton("Close", needToShowErrorClickListener);
                    builder.setTitle("");
                    showingDialog = true;
                    builder.show();
                    alertText = null;
                }
                if (vf1iab != null) {
                    // The upgrade is saved before the success message, whose OK button closes the
                    // activity.
                    if (vf1iab.needToSetUpgraded) {
                        setUpgraded();
                        vf1iab.needToSetUpgraded = false;
                    }

                    if (vf1iab.needToShowUpgradedMessage) {
                        showUpgraded();
                        vf1iab.needToShowUpgradedMessage = false;
                        // Returning ends this tick after the message, leaving later checks for the
                        // next tick.
                        return;
                    }

                    if (vf1iab.needToShowError) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("There's a problem with Google Play Billing right now, please try later.");
                        builder.setNegativeButton("Close", needToShowErrorClickListener);
                        builder.setTitle("Error");
                        showingDialog = true;
                        builder.show();
                        vf1iab.needToShowError = false;
                        return;
                    }
                }

                // The promo path saves the upgrade and shows the success message in one step.
                if (PromoDialog.needToSetUpgraded) {
                    setUpgraded();
                    showUpgraded();
                    PromoDialog.needToSetUpgraded = false;
                    return;
                }

                if (isLiteVersion) {
                    if (showUpgradeDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Picks the in-game text when the request came from a message box,
                        // otherwise the main-menu text.
                        if (showUpgradeDialogFromInGame) {
                            builder.setMessage("The LITE version of Virtual Families is limited to 1 child. Consider supporting a small developer and upgrading! Experience a house filled with noisy children, in the complete Full Version!");
                        } else {
                            builder.setMessage("Consider supporting a small developer and upgrade to the Full Version! Experience a house filled with noisy children, in the complete unlimited game!");
                        }
                        builder.setPositiveButton("Upgrade", purchaseClickListener);
                        builder.setNegativeButton("Not now", noPurchaseClickListener);
                        builder.setTitle("Enjoying Virtual Families?");
                        showingDialog = true;
                        builder.show();
                        showUpgradeDialog = false;
                        return;
                    }
                }

                // wantToPurchase stays set until vf1iab exists, so the purchase starts on the
                // first tick where it does.
                if (wantToPurchase) {
                    if (vf1iab != null) {
                        wantToPurchase = false;
                        vf1iab.purchase(this);
                        return;
                    }
                }
            }

            // On the first tick after the popup becomes ready it replaces the content view; on
            // later ticks the popup is advanced until it reports finished and is dropped.
            if (showingPopup) {
                if (theVF2Popup.readyToShow) {
                    theVF2Popup.readyToShow = false;
                    setContentView(theVF2Popup);
                }
                else if (theVF2Popup != null) {
                    theVF2Popup.tick();

                    if (theVF2Popup.finished) {
                        showingPopup = false;
                        theVF2Popup = null;
                    }
                }
            } else {
                // Audio runs only after startMainGame has made both objects and before
                // restartClickListener clears the bridge.
                if (MunchyRenderer.mBridge != null && mAudio != null) {
                    mAudio.update();
                }
            }
        }
    }

    /**
     * Swaps in a new list so events queued during the send go into the next batch, then sends the
     * snapshot on a new thread to keep network work off the main thread.
     */
    public void flurryAgentlogEvents() {
        if (!flurryEvents.isEmpty()) {
            ArrayList<String> fe = flurryEvents;
            flurryEvents = new ArrayList<String>();

            FlurryCaller fc = new FlurryCaller(fe.toArray());
            Thread t = new Thread(fc);
            t.start();
        }
    }

    /**
     * Starts an analytics session each time the activity becomes visible; onStop ends it.
     */
    public void onStart() {
        super.onStart();

        if (ENABLE_FLURRY) {
            FlurryAgent.onStartSession(this);
        }
    }

    public void onStop() {
        super.onStop();

        if (ENABLE_FLURRY) {
            FlurryAgent.onEndSession(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.init(this);

        boolean pt = false;
        try {
            // Started in portrait, the activity asks for landscape and returns before any set-up;
            // only an onCreate not in portrait reaches the initialisation below.
            pt = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            if (pt) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Log.d("onCreate " + pt + " setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);        ");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            System.out.println("onCreate " + pt);

            // Set before anything else so static code can reach this activity during start-up.
            App.iApp = this;
            mGLView = null;
            try {
                MODEL = Build.MODEL;
            } catch (Exception e) {
                MODEL = e.toString();
            }

            try {
                MANUFACTURER = Build.MANUFACTURER;
            } catch (Exception e) {
                MANUFACTURER = e.toString();
            }
            PRODUCT = Build.PRODUCT;

            try {
                DROIDVERSION = "" + Build.VERSION.SDK_INT;
            } catch (Exception e) {
                DROIDVERSION = e.toString();
            }

            packageName = getApplication().getPackageName();
            // Preferences file named after the package, shared with UpdateAdConfig,
            // updateAdvertData and Bridge.quit.
            SharedPreferences pref = getSharedPreferences(packageName, Context.MODE_PRIVATE);

            // AsyncTask runs onPreExecute synchronously in execute, so the session counters are
            // reset and limits read from preferences before continuing; the download and its
            // result come later.
            new UpdateAdConfig().execute();

            long lastClose = pref.getLong("lastClose", 0);
            long currTime = System.currentTimeMillis();

            // Finishes at once when the last quit, stamped by Bridge.quit, was under 2000 ms ago.
            // Example: lastClose 1,000 and now 2,500 give 1,500 < 2,000, so this launch closes; a
            // lastClose of 0 or one in the future is ignored.
            if ((lastClose < currTime) && (lastClose > 0) && (currTime - lastClose) < 2000) {
                Log.i(">>>", String.format("%d -- %d", lastClose, currTime));
                isFinished = true;
                finish();
            } else {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Keeps the screen on, dimmed, while the game runs; released in onDestroy.
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
                mWakeLock.acquire();

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFormat(PixelFormat.RGBA_8888);

                // Window features must be requested before any content view is set, which happens
                // later in startMainGame.
                requestWindowFeature(Window.FEATURE_NO_TITLE);

                PackageManager packMgmr = getApplication().getPackageManager();
                ApplicationInfo applicationInfo = null;

                try {
                    // The APK's sourceDir is passed to native code as the asset source; if it is
                    // missing, the exception reaches the outer catch, is reported and rethrown.
                    applicationInfo = packMgmr.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    throw new RuntimeException("Unable to locate assets, aborting...");
                }

                apkFilePath = applicationInfo.sourceDir;
                Log.w("apk path", apkFilePath);

                String state = Environment.getExternalStorageState();

                // The backup folder is created only with mounted external storage, at the package
                // name under the storage root, plus "backup".
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    backupPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                    backupPath = backupPath.concat(String.format("/%s/backup", packageName));

                    File f = new File(backupPath);

                    f.mkdirs();
                }

                Log.w("backup path", backupPath);

                storagePath = getFilesDir().getAbsolutePath();

                storagePath = storagePath.concat(String.format("/%s", packageName));

                File f = new File(storagePath);

                // Existence is checked before mkdirs, so this tells whether save data predated
                // this run.
                alreadyHadSaveData = f.exists();
                Log.d("alreadyHadSaveData");

                f.mkdirs();


                Log.w("storage path", storagePath);

                mHandler = new Handler();

                // Must run before the isLiteVersion checks below, since it may change that flag,
                // and before startMainGame increments timesAppStarted.
                loadUserInfo();

                // The billing helper exists only in the lite build; frame polls its flags.
                if (isLiteVersion && vf1iab == null) {
                    vf1iab = new VF1IAB(this);
                }

                if (ENABLE_SUPERSONIC) {
                    mMediationAgent = SupersonicFactory.getInstance();
                    mMediationAgent.setLogListener(this);
                    interstitialsAvailable = mMediationAgent.isInterstitialAdAvailable();
                    rewardedVideosAvailable = mMediationAgent.isRewardedVideoAvailable();
                    // When either advert type is not yet available, a Google API client connects,
                    // and onConnected then fetches the advertising ID and initialises both advert
                    // types.
                    if (!interstitialsAvailable || !rewardedVideosAvailable) {
                        GoogleApiClient gClient = new GoogleApiClient.Builder(this)
                                .addApi(Plus.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .build();
                        gClient.connect();
                    }
                    // Created here only when mediation is enabled; onResume and onPause check it
                    // before using interstitialChecker.
                    interstitialHandler = new Handler();
                }

                FlurryAgent.setLogEnabled(false);

                if (ENABLE_FLURRY) {
                    FlurryAgent.init(this, FLURRY_KEY);
                }

                // Native code receives the paths and lite flag before the game view exists.
                MunchyRenderer.nativeSetPaths(apkFilePath, storagePath, isLiteVersion);

                if (isLiteVersion) {
                    // Every branch starts the game; in the lite build the VF2 dialog is also
                    // posted when it was never clicked and fewer than 3 starts were loaded.
                    // Example: 2 loaded starts still show it, 3 do not.
                    if (alreadyClickedVF2 || timesAppStarted >= 3) {
                        startMainGame();
                    } else {
                        startMainGame();
                        VF2DialogStarter iVFDialogStarter = new VF2DialogStarter(this);
                        mHandler.post(iVFDialogStarter);
                    }
                } else {
                    startMainGame();
                }

                // Begins the update loop once the game view is in place.
                startTheTimer();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * True while a VF2 popup is active; frame then skips dialogs and audio updates and advances
     * the popup instead.
     */
    public boolean showingPopup;

    /**
     * Copies the screen size into VF2Popup's static fields before building it; frame swaps the
     * popup in once it reports readyToShow.
     */
    void showVF2Popup() {
        showingPopup = true;
        VF2Popup.screenHeight = screenHeight;
        VF2Popup.screenWidth = screenWidth;
        theVF2Popup = new VF2Popup(this);
    }

    /**
     * Counts the launch, queues milestone events only for users who had no save data at their
     * first run, saves the stats, then builds the GL view, audio and bridge and shows the view.
     * Example: 3 loaded starts become 4 and queue the "4th time" event.
     */
    void startMainGame() {
        flurryEvents.add("Application start");
        timesAppStarted++;

        if (!NO_NEW_FEATURES) {
            if (!alreadyHadSaveDataAtFirstRun) {
                if (timesAppStarted == 1)
                    flurryEvents.add("Application started 1st time");
                else
                if (timesAppStarted == 2)
                    flurryEvents.add("Application started 2nd time");
                else
                if (timesAppStarted == 4)
                    flurryEvents.add("Application started 4th time");
                else
                if (timesAppStarted == 10)
                    flurryEvents.add("Application started 10th time");
                else
                if (timesAppStarted == 30)
                    flurryEvents.add("Application started 30th time");
                else
                if (timesAppStarted == 100)
                    flurryEvents.add("Application started 100th time");
            }
        }
        saveUserInfo();

        // Setting timeStart lets checkPopupDialogs start acting.
        timeStart = System.currentTimeMillis();
        mGLView = new MunchyGLSurfaceView(this);

        // Releases the previous sound pool before it is replaced.
        if (mAudio != null)
            mAudio.releaseSoundPool();
        mAudio = new AppAudio(this);

        // The bridge is installed before the view is attached, so native callbacks have a target.
        MunchyRenderer.mBridge = new Bridge(this);

        setContentView(mGLView);
    }

    /**
     * Saves advert counters, pauses mediation, the GL view, sounds and the update loop, adds usage
     * time, and stops the interstitial poll.
     */
    protected void onPause() {
        super.onPause();

        if (ENABLE_SUPERSONIC && mMediationAgent != null) {
            updateAdvertData(false);
        }

        if (mMediationAgent != null) {
            mMediationAgent.onPause(this);
        }

        try {
            Log.d("onPause");
            // mGLView is null when onCreate finished early, so pausing is skipped then.
            if (mGLView != null) {
                mGLView.onPause();
                mAudio.stopAllSounds();
                stopTheTimer();
            }
            setSecondsOfAppUsePausing();
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
        }
        if (interstitialHandler != null) interstitialHandler.removeCallbacks(interstitialChecker);
    }

    /**
     * Adds whole seconds since timeOfResume to secondsOfAppUse and moves the mark forward, so a
     * second call counts only new time. Example: 125,400 ms elapsed adds 125 s and drops the 400
     * ms. Zero, negative or int-overflowing spans are ignored.
     */
    void setSecondsOfAppUsePausing() {
        timeOfPause = System.currentTimeMillis();
        long timeUntilPause = timeOfPause - timeOfResume;
        if (timeUntilPause > 0 && timeUntilPause < Integer.MAX_VALUE) {
            timeUntilPause /= 1000;
            secondsOfAppUse += (int) timeUntilPause;
            timeOfResume = timeOfPause;
            saveUserInfo();
        }
    }

    /**
     * Destroys the billing helper, clears the static activity handle, releases the wake lock and
     * frees the sound pool.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (vf1iab != null)
            vf1iab.destroy();
        vf1iab = null;

        try {
            Log.d("onDestroy");

            App.iApp = null;
            if (mWakeLock != null)
                mWakeLock.release();
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
            throw new RuntimeException(e.toString());
        }
        if (mAudio != null) mAudio.releaseSoundPool();
    }

    protected void onResume() {
        super.onResume();

        Log.d("Interstitials this session: " + interstitialCountThisSession);
        Log.d("Videos this session: " + rewardedVideosCountThisSession);

        if (mMediationAgent != null) {
            mMediationAgent.onResume(this);
        }

        // The first resume in a process only sets the flag; later resumes try an interstitial.
        if (!ignoredOnCreateInterstitial) {
            ignoredOnCreateInterstitial = true;
        } else {
            showInterstitial();
        }
        // Calling run directly both checks now and schedules the next poll.
        if (interstitialHandler != null) interstitialChecker.run();

        try {
            Log.d("onResume");
            if (mGLView != null) {
                mGLView.onResume();
                startTheTimer();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
            throw new RuntimeException(e.toString());
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            boolean handled = false;
            // On API levels up to DONUT the back key is routed to onBackPressed by hand, since the
            // framework dispatches it there only from later levels.
            if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
                onBackPressed();
            else {
                // Menu goes to the game; D-pad keys return false without calling super; everything
                // else, including back on later API levels, goes to super.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
                    onMenuPressed();
                else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
                    handled = false;
                else
                    handled = super.onKeyDown(keyCode, event);
            }
            return handled;
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Back closes an open VF2 popup; otherwise key code 1 goes to the game view.
     */
    public void onBackPressed() {
        try {
            if (showingPopup && theVF2Popup != null) {
                theVF2Popup.finished = true;
            } else if (mGLView != null) {
                // back key
                ((MunchyGLSurfaceView) mGLView).onKeyPress(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            VFErrorReport.report(e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Sends key code 2 to the game view.
     */
    public void onMenuPressed() {
        // menu key
        ((MunchyGLSurfaceView) mGLView).onKeyPress(2);
    }

    /**
     * Store links get FLAG_ACTIVITY_NEW_DOCUMENT so they open as a separate document task;
     * closeapp also ends this activity.
     */
    public void openBrowser(String url, boolean closeapp) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (url.startsWith("market"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        startActivity(intent);

        if (closeapp) {
            isFinished = true;
            finish();
        }
    }

    /**
     * Keeps the game height at 480 and scales the width by the screen's aspect ratio; a 1280 x 720
     * screen gives 1.777 * 480, truncated to 853. An exception leaves the 640 default.
     */
    public static int getGameWidth() {
        int gameWidth = 640;
        try {
            float realWidth = screenWidth;
            float realHeight = screenHeight;
            float ar = realWidth / realHeight;
            float gw = ar * getGameHeight();
            gameWidth = (int) gw;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gameWidth;
    }

    public static int getGameHeight() {
        return 480;
    }

    /**
     * Callbacks from native code into the activity; every method except the two advert ones
     * reports and rethrows any non-IO error as a RuntimeException.
     */
    private class Bridge extends MunchyBridge {
        App mApp;

        public Bridge(App app) {
            mApp = app;
        }

        /**
         * Streams src to dst in 1 KB chunks and closes both streams; an IO error such as a missing
         * source returns false instead of throwing.
         */
        public boolean copyFile(String src, String dst) {
            boolean copied = false;

            try (FileInputStream in = new FileInputStream(src);
                 FileOutputStream out = new FileOutputStream(dst)) {

                byte[] buf = new byte[1024];
                int count;

                while ((count = in.read(buf)) != -1) {
                    out.write(buf, 0, count);
                }

                copied = true;
            } catch (IOException e) {
                Log.i("IO", "Error copying file");
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
            return copied;
        }

        /**
         * Copies the three save files from storage to backup, ignoring each result so a missing
         * file does not stop the others; nothing happens without a backup path.
         */
        public void saveBackup() {
            try {
                if (!backupPath.equals("")) {
                    copyFile(String.format("%s/save0.dat", storagePath), String.format("%s/save0.dat", backupPath));
                    copyFile(String.format("%s/save1.dat", storagePath), String.format("%s/save1.dat", backupPath));
                    copyFile(String.format("%s/save21.dat", storagePath), String.format("%s/save21.dat", backupPath));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        /**
         * Copies the three save files from the backup folder back into storage.
         */
        public void restoreBackup() {
            try {
                if (!backupPath.equals("")) {
                    copyFile(String.format("%s/save0.dat", backupPath), String.format("%s/save0.dat", storagePath));
                    copyFile(String.format("%s/save1.dat", backupPath), String.format("%s/save1.dat", storagePath));
                    copyFile(String.format("%s/save21.dat", backupPath), String.format("%s/save21.dat", storagePath));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        /**
         * Adds usage time, stores the quit time, then ends the process; commit writes
         * synchronously so the value is saved before System.exit. onCreate uses this stamp to
         * close a relaunch within 2 s.
         */
        public void quit() {
            try {
                setSecondsOfAppUsePausing();
                SharedPreferences pref = App.this.getSharedPreferences(packageName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                long currTime = System.currentTimeMillis();
                editor.putLong("lastClose", currTime);
                editor.commit();
                System.exit(0);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        /**
         * Opens a store search instead of a purchase flow.
         */
        public void buy() {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Virtual+Families"));
                App.this.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void playSound(int sound, int loop) {
            try {
                mApp.mAudio.playSound(sound, loop);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void stopSound(int sound) {
            try {
                mApp.mAudio.stopSound(sound);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public int isSoundPlaying(int sound) {
            try {
                return mApp.mAudio.isPlaying(sound);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void setSoundVolume(int sound, int volume) {
            try {
                mApp.mAudio.setVolume(sound, volume);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        /**
         * Writes type, code, x and y into the ring buffer, resetting to 0 when fewer than four
         * slots remain so a record never runs past the end, then hands the event to checkDebug.
         * With 2048 slots, the last record fills 2044 to 2047 and the next starts at 0.
         */
        public void sendDebug(int type, int code, int x, int y) {
            try {
                // Store the last values in a circular buffer.
                if (sentDebugCounter > (sentDebugArray.length - 4)) {
                    sentDebugCounter = 0;
                }
                sentDebugArray[sentDebugCounter++] = type;
                sentDebugArray[sentDebugCounter++] = code;
                sentDebugArray[sentDebugCounter++] = x;
                sentDebugArray[sentDebugCounter++] = y;
                checkDebug(type, code, x, y);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public int loadSound(String filename) {
            try {
                return mApp.mAudio.loadSound(filename);
            } catch (Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void flurryEvent(String event) {
            try {
                // Makes a separate copy of the string, using the platform's default charset.
                String ev = new String(event.getBytes());
                recentEventsList.add(ev);
                while (recentEventsList.size() > 16) {
                    recentEventsList.remove(0);
                }
                if (ENABLE_FLURRY) {
                    // Queued with a "VF1 : " prefix; flurryAgentlogEvents sends it on a later
                    // frame.
                    flurryEvents.add("VF1 : " + ev);
                }
            } catch(Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void stopAllSounds() {
            try {
                mApp.mAudio.stopAllSounds();
            } catch(Throwable e) {
                e.printStackTrace();
                VFErrorReport.report(e);
                throw new RuntimeException(e.toString());
            }
        }

        public void playRewardedVideo() {
            // The request goes through showRewardedVideo's limits, so it may show nothing.
            mApp.showRewardedVideo();
        }

        public boolean isVideoAdReady() {
            return mApp.isVideoAdReady();
        }
    }

    /**
     * Poll interval of interstitialChecker in ms.
     */
    private static final long CHECK_FOR_NEXT_INTERSTITIAL_INTERVAL = 2000L;

    /**
     * Advert limits and counters: limits come from the JSON or preferences, session counters are
     * reset in onPreExecute, and the daily count is saved with updateAdvertData.
     */
    private int maxInterstitialsPerSession;
    private long minTimeBeforeFirstInterstitial;
    private long minTimeBetweenInterstitialsAndRewardedVideos;
    private int rewardedVideosCountThisSession;
    private int interstitialCountThisSession;
    private int rewardedVideosCountToday;
    private int maxRewardedVideosPerSession;
    private int maxRewardedVideosPerDay;
    private long minTimeBetweenInterstitials;
    private long minTimeBetweenRewardedVideos;

    protected PowerManager.WakeLock mWakeLock;
    /**
     * Created in onCreate only for the lite build and destroyed in onDestroy.
     */
    VF1IAB vf1iab;

    public VF2Popup theVF2Popup;

    /**
     * Wraps PromoDialog.showPromoDialog so it can be posted to mHandler.
     */
    private class PromoDialogStarter implements Runnable {
        App theApp;

        PromoDialogStarter(App app) {
            theApp = app;
        }

        public void run() {
            PromoDialog.showPromoDialog(theApp);
        }
    }

    /**
     * Wraps VF2Dialog.showVFDialog so onCreate can post it to run after start-up.
     */
    private class VF2DialogStarter implements Runnable {
        App theApp;

        VF2DialogStarter(App app) {
            theApp = app;
        }

        public void run() {
            VF2Dialog.showVFDialog(theApp);
        }
    }

    /**
     * Refreshes advert limits: onPreExecute resets session counters and loads stored limits,
     * doInBackground downloads the JSON, and onPostExecute applies it or falls back to
     * preferences, then saves and may start a new daily video window.
     */
    class UpdateAdConfig extends AsyncTask<Void, Void, String> {
        static final String LOG_TAG = "AD_CONFIG";

        @Override
        protected void onPreExecute() {
            Log.d(LOG_TAG, "Updating Ad Config...");
            rewardedVideosCountThisSession = 0;
            interstitialCountThisSession = 0;
            readFromPrefs();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            HttpURLConnection urlConnection = null;

            try {
                Log.d(LOG_TAG, "Starting ad config download...");
                URL adConfigURL = new URL(ADVERT_CONFIG_URL);
                urlConnection = (HttpURLConnection) adConfigURL.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;

                // Lines are joined without separators, which still parses as JSON.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                in.close();
                result = builder.toString();

                Log.d(LOG_TAG, "Download ad config successful..");
            } catch (Exception e) {
                // Any failure leaves result null, which onPostExecute treats as a failed download.
                Log.e(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(LOG_TAG, "Reading ad config JSON: " + result);

            try {
                // A null result or a missing key throws into the catch; readFromPrefs then
                // overwrites every field, including any values already taken from the JSON.
                JSONObject jObj = new JSONObject(result);

                maxRewardedVideosPerDay = jObj.getInt(PREF_MAX_REWARDED_VIDEOS_PER_DAY);
                maxRewardedVideosPerSession = jObj.getInt(PREF_MAX_REWARDED_VIDEOS_PER_SESSION);
                maxInterstitialsPerSession = jObj.getInt(PREF_MAX_INTERSTITIALS_PER_SESSION);
                minTimeBeforeFirstInterstitial = jObj.getLong(PREF_MIN_TIME_BEFORE_FIRST_INTERSTITIAL);
                minTimeBetweenInterstitials = jObj.getLong(PREF_MIN_TIME_BETWEEN_INTERSTITIALS);
                minTimeBetweenRewardedVideos = jObj.getLong(PREF_MIN_TIME_BETWEEN_REWARDED_VIDEOS);
                minTimeBetweenInterstitialsAndRewardedVideos = jObj.getLong(PREF_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS);
            } catch (Exception e) {
                readFromPrefs();
            } finally {
                // Runs whether the JSON applied or not. More than 86,400,000 ms since the stored
                // window start resets the daily count and stamps a new start; with no stored
                // start, 0 is used, so the first run always resets.
                SharedPreferences pref = getSharedPreferences(packageName, Context.MODE_PRIVATE);
                long videoAdsCountStart = pref.getLong(PREF_PREFIX + PREF_REWARDED_VIDEOS_COUNT_START, 0);
                long now = System.currentTimeMillis();
                updateAdvertData(now - videoAdsCountStart > 24 * 60 * MINUTE);
            }
        }

        /**
         * Loads all limits and the daily count from preferences, using the DEFAULT_ constants for
         * any missing key.
         */
        private void readFromPrefs() {
            SharedPreferences pref = getSharedPreferences(packageName, Context.MODE_PRIVATE);
            maxRewardedVideosPerDay = pref.getInt(PREF_PREFIX + PREF_MAX_REWARDED_VIDEOS_PER_DAY, DEFAULT_MAX_REWARDED_VIDEOS_PER_DAY);
            maxRewardedVideosPerSession = pref.getInt(PREF_PREFIX + PREF_MAX_REWARDED_VIDEOS_PER_SESSION, DEFAULT_MAX_REWARDED_VIDEOS_PER_SESSION);
            maxInterstitialsPerSession = pref.getInt(PREF_PREFIX + PREF_MAX_INTERSTITIALS_PER_SESSION, DEFAULT_MAX_INTERSTITIALS_PER_SESSION);
            rewardedVideosCountToday = pref.getInt(PREF_PREFIX + PREF_REWARDED_VIDEOS_COUNT_TODAY, 0);
            minTimeBeforeFirstInterstitial = pref.getLong(PREF_PREFIX + PREF_MIN_TIME_BEFORE_FIRST_INTERSTITIAL, DEFAULT_MIN_TIME_BEFORE_FIRST_INTERSTITIAL);
            minTimeBetweenInterstitials = pref.getLong(PREF_PREFIX + PREF_MIN_TIME_BETWEEN_INTERSTITIALS, DEFAULT_MIN_TIME_BETWEEN_INTERSTITIALS);
            minTimeBetweenRewardedVideos = pref.getLong(PREF_PREFIX + DEFAULT_MIN_TIME_BETWEEN_REWARDED_VIDEOS, DEFAULT_MIN_TIME_BETWEEN_REWARDED_VIDEOS);
            minTimeBetweenInterstitialsAndRewardedVideos = pref.getLong(PREF_PREFIX + PREF_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS, DEFAULT_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS);

            Log.d(LOG_TAG, "Reading from preferences...");
            Log.d(LOG_TAG, "maxRewardedVideosPerDay = " + maxRewardedVideosPerDay);
            Log.d(LOG_TAG, "maxRewardedVideosPerSession = " + maxRewardedVideosPerSession);
            Log.d(LOG_TAG, "maxInterstitialsPerSession = " + maxInterstitialsPerSession);
            Log.d(LOG_TAG, "rewardedVideosCountToday = " + rewardedVideosCountToday);
        }
    }

    /**
     * Writes the stats as int, boolean, boolean, int, boolean; loadUserInfo must read them in this
     * same order. Does nothing before loadUserInfo has run.
     */
    void saveUserInfo() {
        try {
            if (doneLoadUserInfo) {
                FileOutputStream fos = new FileOutputStream(getFilesDir() + "/ldw_vf1_userstats");
                DataOutputStream fods = new DataOutputStream(fos);
                try {
                    fods.writeInt(App.timesAppStarted);
                    fods.writeBoolean(App.alreadyHadSaveDataAtFirstRun);
                    fods.writeBoolean(App.alreadyClickedVF2);
                    fods.writeInt(App.secondsOfAppUse);
                    fods.writeBoolean(isLiteVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fods.close();

                System.out.println("timesAppStarted " + App.timesAppStarted);
            }
        } catch (Exception e) {
            Log.e("unable to save user info " + e.toString());
        }
    }

    /**
     * Reads the stats in saveUserInfo's order. A missing file sets timesAppStarted to 0; a short
     * file keeps the fields read before the end. On a first run, alreadyHadSaveData is copied into
     * alreadyHadSaveDataAtFirstRun, and saving is then enabled.
     */
    void loadUserInfo() {
        try {
            FileInputStream fis = new FileInputStream(getFilesDir() + "/ldw_vf1_userstats");
            DataInputStream fids = new DataInputStream(fis);
            try {
                App.timesAppStarted = fids.readInt();
                App.alreadyHadSaveDataAtFirstRun = fids.readBoolean();
                App.alreadyClickedVF2 = fids.readBoolean();
                App.secondsOfAppUse = fids.readInt();
                isLiteVersion = fids.readBoolean();
            } catch (Exception e) {
                // continue without
            }
            fids.close();
        } catch (Exception e) {
            App.timesAppStarted = 0;
        }

        if (App.timesAppStarted == 0)
            App.alreadyHadSaveDataAtFirstRun = App.alreadyHadSaveData;

        App.doneLoadUserInfo = true;
    }

    private String apkFilePath = "";

    /**
     * Saves the daily count and every limit to preferences; when asked, it first zeroes the daily
     * count and stamps now as the new window start. Called from onPause, after the config download
     * and after each reward.
     */
    private void updateAdvertData(boolean updateVideoAdStartTime) {
        Log.d("AD_CONFIG", "Saving ad config...");
        Log.d("AD_CONFIG", "maxRewardedVideosPerDay = " + maxRewardedVideosPerDay);
        Log.d("AD_CONFIG", "maxRewardedVideosPerSession = " + maxRewardedVideosPerSession);
        Log.d("AD_CONFIG", "maxInterstitialsPerSession = " + maxInterstitialsPerSession);

        packageName = getApplication().getPackageName();
        SharedPreferences pref = getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (updateVideoAdStartTime) {
            rewardedVideosCountToday = 0;
            editor.putLong(PREF_PREFIX + PREF_REWARDED_VIDEOS_COUNT_START, System.currentTimeMillis());
        }
        Log.d("AD_CONFIG", "rewardedVideosCountToday = " + rewardedVideosCountToday);
        Log.d("AD_CONFIG", "rewardedVideosCountThisSession = " + rewardedVideosCountThisSession);

        editor.putInt(PREF_PREFIX + PREF_REWARDED_VIDEOS_COUNT_TODAY, rewardedVideosCountToday);
        editor.putInt(PREF_PREFIX + PREF_MAX_REWARDED_VIDEOS_PER_DAY, maxRewardedVideosPerDay);
        editor.putInt(PREF_PREFIX + PREF_MAX_REWARDED_VIDEOS_PER_SESSION, maxRewardedVideosPerSession);
        editor.putInt(PREF_PREFIX + PREF_MAX_INTERSTITIALS_PER_SESSION, maxInterstitialsPerSession);
        editor.putLong(PREF_PREFIX + PREF_MIN_TIME_BEFORE_FIRST_INTERSTITIAL, minTimeBeforeFirstInterstitial);
        editor.putLong(PREF_PREFIX + PREF_MIN_TIME_BETWEEN_INTERSTITIALS, minTimeBetweenInterstitials);
        editor.putLong(PREF_PREFIX + DEFAULT_MIN_TIME_BETWEEN_REWARDED_VIDEOS, minTimeBetweenRewardedVideos);
        editor.putLong(PREF_PREFIX + PREF_MIN_TIME_BETWEEN_INTERSTITIALS_AND_REWARDED_VIDEOS, minTimeBetweenInterstitialsAndRewardedVideos);
        editor.commit();
    }

    /**
     * Lite only, with an agent, an advert available, under the session cap and allowed by native
     * code. The first interstitial needs minTimeBeforeFirstInterstitial since process start and
     * the interstitial-to-video gap since the last video; later ones need
     * minTimeBetweenInterstitials since the last one and the same gap. Example with defaults: last
     * interstitial 4 min ago gives 240,000 < 300,000, so none is shown.
     */
    private void showInterstitial() {
        if (isLiteVersion
                && (mMediationAgent != null)
                && interstitialsAvailable
                && (interstitialCountThisSession < maxInterstitialsPerSession)
                && nativeCanShowInterstitial()) {
            long now = System.currentTimeMillis();
            if (!shownFirstInterstitial) {
                // With no video yet, timeOfLastRewardedVideo is 0, so this span is the whole epoch
                // time and the gap check passes.
                long timeSinceLastRewardedVideo = now - timeOfLastRewardedVideo;
                if (((now - startTime) >= minTimeBeforeFirstInterstitial)
                        && timeSinceLastRewardedVideo >= minTimeBetweenInterstitialsAndRewardedVideos) {
                    shownFirstInterstitial = true;
                    // The first interstitial stamps its time at request; later ones are stamped in
                    // onInterstitialShowSuccess.
                    timeOfLastInterstitial = now;
                    mMediationAgent.showInterstitial();
                }
            } else {
                long timeSinceLastInterstitial = now - timeOfLastInterstitial;
                long timeBetweenAdverts = now - timeOfLastRewardedVideo;
                // No video yet counts as exactly meeting the gap.
                if (timeOfLastRewardedVideo == 0) {
                    timeBetweenAdverts = minTimeBetweenInterstitialsAndRewardedVideos;
                }
                if (timeSinceLastInterstitial >= minTimeBetweenInterstitials
                        && timeBetweenAdverts >= minTimeBetweenInterstitialsAndRewardedVideos) {
                    mMediationAgent.showInterstitial();
                }
            }
        }
    }

    /**
     * Lite only, with an agent and a video available, under both the daily and session caps. The
     * first video skips timing; later ones need minTimeBetweenRewardedVideos since the last video
     * and the interstitial-to-video gap since the last interstitial, with no interstitial counting
     * as met.
     */
    private void showRewardedVideo() {
        if (isLiteVersion
                && (mMediationAgent != null)
                && rewardedVideosAvailable
                && (rewardedVideosCountToday < maxRewardedVideosPerDay)
                && (rewardedVideosCountThisSession < maxRewardedVideosPerSession)
                ) {
            if (timeOfLastRewardedVideo == 0) {
                mMediationAgent.showRewardedVideo(REWARDED_VIDEO_PLACEMENT);
            } else {
                long now = System.currentTimeMillis();
                long timeSinceLastRewardedVideo = now - timeOfLastRewardedVideo;
                long timeBetweenAdverts = now - timeOfLastInterstitial;
                if (timeOfLastInterstitial == 0) {
                    timeBetweenAdverts = minTimeBetweenInterstitialsAndRewardedVideos;
                }
                if (timeSinceLastRewardedVideo >= minTimeBetweenRewardedVideos
                        && timeBetweenAdverts >= minTimeBetweenInterstitialsAndRewardedVideos) {
                    mMediationAgent.showRewardedVideo(REWARDED_VIDEO_PLACEMENT);
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Opening, closing and rewarding all restamp the time, so gaps count from the latest of
        // these.
        timeOfLastRewardedVideo = System.currentTimeMillis();
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {
        // make sure this error doesn't happen
    }

    @Override
    public void onRewardedVideoAdOpened() {
        timeOfLastRewardedVideo = System.currentTimeMillis();
    }

    /**
     * Credits coins in native code, counts the video against both caps and saves the daily count
     * right away.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        nativeRewardWithCoins(placement.getRewardAmount());
        timeOfLastRewardedVideo = System.currentTimeMillis();
        rewardedVideosCountThisSession++;
        rewardedVideosCountToday++;
        updateAdvertData(false);
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError supersonicError) {
        // make sure this error doesn't happen
    }

    @Override
    public void onRewardedVideoInitSuccess() {
    }

    /**
     * Kept current so the show and readiness checks see availability changes.
     */
    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        Log.d("Rewarded video available? " + available);
        rewardedVideosAvailable = available;
    }

    /**
     * Same daily and session caps as showRewardedVideo, but the interstitial gap is checked first
     * in every case; with no video yet, readiness is just availability, otherwise the video gap
     * must also pass. Example: last interstitial 10 min ago with the 15 min default gives false.
     */
    public boolean isVideoAdReady() {
        boolean ready = false;
        if (rewardedVideosCountToday < maxRewardedVideosPerDay
                && rewardedVideosCountThisSession < maxRewardedVideosPerSession) {
            long now = System.currentTimeMillis();
            long timeBetweenAdverts = now - timeOfLastInterstitial;
            if (timeOfLastInterstitial == 0) {
                timeBetweenAdverts = minTimeBetweenInterstitialsAndRewardedVideos;
            }
            if (timeBetweenAdverts >= minTimeBetweenInterstitialsAndRewardedVideos) {
                if (timeOfLastRewardedVideo == 0) {
                    ready = rewardedVideosAvailable;
                } else {
                    long timeSinceLastRewardedVideo = now - timeOfLastRewardedVideo;
                    if (rewardedVideosAvailable && timeSinceLastRewardedVideo >= minTimeBetweenRewardedVideos) {
                        ready = true;
                    }
                }
            }
        }
        return ready;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logged; mediation is not initialised when the connection fails.
        Log.e(GOOGLE_PLAY_LOG, "onConnectionFailed: " + result.getErrorMessage());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(GOOGLE_PLAY_LOG, "onConnected");
        // Fetches the advertising ID on a background thread, then on the main thread registers
        // this activity as listener and initialises both advert types with it; a failed lookup
        // passes a null ID.
        AsyncTask<App, Void, String> task = new AsyncTask<App, Void, String>() {
            private App app;

            @Override
            protected String doInBackground(App... apps) {
                String s = null;
                app = apps[0];
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
                    s = advertisingIdInfo.getId();
                } catch (IllegalStateException e) {
                    Log.e(GOOGLE_PLAY_LOG, e.getMessage());
                } catch (GooglePlayServicesRepairableException e) {
                    GoogleApiAvailability.getInstance().getErrorDialog(app, e.getConnectionStatusCode(), GOOGLE_PLAY_ERROR_REQUEST_CODE);
                    Log.e(GOOGLE_PLAY_LOG, e.getMessage());
                } catch (IOException e) {
                    Log.e(GOOGLE_PLAY_LOG, e.getMessage());
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e(GOOGLE_PLAY_LOG, e.getMessage());
                }
                return s;
            }

            @Override
            protected void onPostExecute(String advertId) {
                Log.d(GOOGLE_PLAY_LOG, "got advertising ID");
                advertisingUID = advertId;
                mMediationAgent.setInterstitialListener(app);
                mMediationAgent.initInterstitial(app, SUPERSONIC_APP_KEY, advertisingUID);
                mMediationAgent.setRewardedVideoListener(app);
                mMediationAgent.initRewardedVideo(app, SUPERSONIC_APP_KEY, advertisingUID);
            }
        };
        task.execute(this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(GOOGLE_PLAY_LOG, "onConnectionSuspended");
    }

    @Override
    public void onInterstitialAdClicked() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAvailability(boolean available) {
        Log.d("Interstitial available? " + available);
        // Read by showInterstitial on every attempt.
        interstitialsAvailable = available;
    }

    @Override
    public void onInterstitialInitFail(SupersonicError sError) {
        Log.e(SUPERSONIC_LOG, "onInterstitialInitFail: " + sError.getErrorMessage());
        //make sure this error will never happen
    }

    @Override
    public void onInterstitialInitSuccess() {
        // Re-reads availability from the agent once initialisation succeeds.
        interstitialsAvailable = mMediationAgent.isInterstitialAdAvailable();
    }

    @Override
    public void onInterstitialShowFail(SupersonicError sError) {
        //make sure this error will never happen
        Log.e(SUPERSONIC_LOG, "onInterstitialShowFail: " + sError.getErrorMessage());
    }

    @Override
    public void onInterstitialShowSuccess() {
        // Stamps the time for pacing and counts toward maxInterstitialsPerSession.
        timeOfLastInterstitial = System.currentTimeMillis();
        interstitialCountThisSession++;
    }

    /**
     * Maps the agent's log levels onto the app log: 3 as error, 2 as warning, any other level as
     * debug.
     */
    @Override
    public void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel) {
        switch (logLevel) {
            case 3: // error
                Log.e(tag.name(), message);
                break;
            case 2: // warning
                Log.w(tag.name(), message);
                break;
            default:
                Log.d(tag.name(), message);
        }
    }
}
