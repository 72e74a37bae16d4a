/*
 * A stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves.
 * There is no crash-reporting service here: a logged exception goes to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Exception logged", throwable);
    }
}
