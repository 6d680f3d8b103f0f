/* Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
 * members the game calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

/**
 * Play services are never out of date here, so there is no error dialog to give.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
