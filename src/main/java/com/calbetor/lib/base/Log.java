package com.calbetor.lib.base;

/**
 * Logging of the SDK: info lines only when the "calbetor" tag is loggable at DEBUG
 * (adb shell setprop log.tag.calbetor DEBUG), errors always.
 */
public class Log {
    private static final String TAG = "calbetor";

    public static boolean isLoggable() {
        return android.util.Log.isLoggable(TAG, android.util.Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        if (isLoggable()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
