package com.privador.app;

import android.content.Context;

/**
 * The game's logging, on top of android.util.Log. Lines without a tag of their own are logged
 * under the package name given to init. A null message is logged as "null".
 */
public class Log {
    private static String tag = "Log";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void d(Object o) {
        android.util.Log.d(tag, String.valueOf(o));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
