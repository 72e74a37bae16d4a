package mobi.melsanex.android.bloodglucosetracker.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import mobi.melsanex.android.bloodglucosetracker.R;

/**
 * Shared set-up for activities whose layout carries its own toolbar.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Makes the layout's R.id.toolbar the action bar; the activity's theme must have no action bar
     * of its own.
     */
    public static void setupToolbar(AppCompatActivity activity) {
        // Call after setContentView, because the toolbar is looked up in the current layout.
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
    }
}
