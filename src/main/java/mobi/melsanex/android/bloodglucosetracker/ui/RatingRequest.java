/*
 * Decides at each launch whether to ask the user to rate the app, using a launch counter and two
 * markers in a private preferences file. checkAndShow adds one to the counter on every call, so it
 * must run once per launch. It shows the dialog once more than LAUNCHES_BETWEEN_REMINDER launches
 * have passed since the last snooze, unless the user has chosen Rate or Never. Rate and Never stop
 * reminders for good; Later and cancel store the current count, so the next prompt waits another
 * full interval.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import javax.inject.Inject;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.log.LBLog;

public class RatingRequest {
    public static final String KEY_TIMES_LAUNCHED = "timesLaunched";
    private static final String KEY_DISMISSED = "dismissedForGood";
    private static final String KEY_LAUNCH_LAST_SLEPT = "launchLastSlept";

    private static final int LAUNCHES_BETWEEN_REMINDER = 10;

    private final SharedPreferences prefs;
    private final Metrics metrics;

    @Inject
    public RatingRequest(Context appContext) {
        // The preferences file is named after the class, so these keys stay apart from other
        // settings.
        prefs = appContext.getSharedPreferences(RatingRequest.class.getSimpleName(), Context.MODE_PRIVATE);
        metrics = new Metrics(appContext, RatingRequest.class.getSimpleName());
    }

    public boolean checkAndShow(Activity activity) {
        // An unset counter counts as -5, so the first launch stores -4. With the snooze marker at
        // 0, the first prompt comes when the count reaches 11, on the 16th launch.
        int timesLaunched = prefs.getInt(KEY_TIMES_LAUNCHED, -5) + 1;
        // The count is saved before the opt-out check, so launches keep counting after the user
        // opts out.
        prefs.edit().putInt(KEY_TIMES_LAUNCHED, timesLaunched).apply();

        boolean optedOutOfReminder = prefs.getBoolean(KEY_DISMISSED, false);
        if (optedOutOfReminder) {
            LBLog.v("Already rated or dismissed, not showing rating.");
            return false;
        }

        int launchLastSleep = prefs.getInt(KEY_LAUNCH_LAST_SLEPT, 0);

        // The test is strictly greater: after a snooze at count 20, the dialog returns at 31.
        if (timesLaunched - launchLastSleep > LAUNCHES_BETWEEN_REMINDER) {
            showDialog(timesLaunched, activity);
            return true;
        } else {
            LBLog.v("Showing rating request in " + (LAUNCHES_BETWEEN_REMINDER - (timesLaunched - launchLastSleep)));
            return false;
        }
    }

    /**
     * timesLaunched is captured so that Later and cancel snooze from the launch that showed this
     * dialog.
     */
    private void showDialog(int timesLaunched, final Activity activity) {
        metrics.screenShown();
        new AlertDialog.Builder(activity)
                .setTitle("Rate us on Play Store?")
                .setMessage("We hope you're enjoying " + activity.getString(R.string.app_name) + "!\n\n" +
                        "We'd greatly appreciate your support and feedback and hope that you have a quick moment to rate us on the Google Play Store." +
                        "\n\nWill you rate us?")
                .setPositiveButton("Rate", (dialog, which) -> {
                    String appPackageName = activity.getPackageName();//package name
                    try {
                        // Tries the market: URI first and falls back to the web listing when no
                        // activity can handle it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Stored once the store page is started, so the prompt never returns, whether
                    // or not the user actually rates.
                    prefs.edit().putBoolean(KEY_DISMISSED, true).apply();
                    dialog.dismiss();
                    metrics.event("UIEvent", "RatingsRequest", "rating");
                    metrics.screenHidden();
                })
                .setNegativeButton("Later", (dialog, which) -> {
                    prefs.edit().putInt(KEY_LAUNCH_LAST_SLEPT, timesLaunched).apply();
                    dialog.dismiss();
                    metrics.event("UIEvent", "RatingsRequest", "later");
                    metrics.screenHidden();
                })
                .setNeutralButton("Never", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DISMISSED, true).apply();
                    dialog.dismiss();
                    metrics.event("UIEvent", "RatingsRequest", "never");
                    metrics.screenHidden();
                })
                .setOnCancelListener((dialog) -> {
                    // Closing the dialog with back or a tap outside counts as a snooze, the same
                    // as Later.
                    prefs.edit().putInt(KEY_LAUNCH_LAST_SLEPT, timesLaunched).apply();
                    metrics.event("UIEvent", "RatingsRequest", "cancel");
                    metrics.screenHidden();
                })
                .create()
                .show();
    }
}
