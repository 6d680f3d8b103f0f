/* Stand-in for Google Play services (com.google.android.gms), which can't be had here: only the
 * members the game calls. */
package com.google.android.gms.plus;

public class Plus {
    public static final Object API = new Object();
}
