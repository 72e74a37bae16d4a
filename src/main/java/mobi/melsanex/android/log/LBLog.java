/*
 * Each method picks the log level by its name and passes the message straight to the matching
 * android.util.Log call. The two-argument e also passes a Throwable.
 */
package mobi.melsanex.android.log;

import android.util.Log;

/**
 * Static logging over android.util.Log, under one tag for the whole app.
 */
public class LBLog {
    /**
     * Every level uses this one tag, so filtering logcat by it shows all messages written through
     * these methods.
     */
    private static final String TAG = "BGT";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void wtf(String msg) {
        Log.wtf(TAG, msg);
    }
}
