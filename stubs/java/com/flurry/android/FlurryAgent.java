/* Stand-in for the Flurry analytics SDK (com.flurry.android), which can't be had here: only the
 * members the game calls. Each event it is given is written to android.util.Log; nothing is sent. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init");
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end");
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "event: " + eventId);
    }
}
