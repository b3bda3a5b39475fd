/*
 * Thin wrappers over android.util.Log for debug, error and info lines; each passes its message
 * through String.valueOf, so a null message is logged as the text "null".
 */
package com.pelverel.deliveryintimakan.helper;

/**
 * The app's logger, handing on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
