/*
 * Asks the user to update the app in a dialog-styled activity with an update button and a later
 * button. Update tries the store app's market link first and falls back to the store's web page.
 * Each button finishes the activity.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.dialogs.AlertDialogActivity;
import mobi.melsanex.android.dialogs.DialogButton;

/**
 * Shown by SyncService when the sync server refuses this version of the app: an update is needed
 * to keep syncing. Update opens the app's store page.
 */
public class UpdateNeededActivity extends AlertDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_update_needed);
    }

    @Override
    public DialogButton getPositiveButton() {
        return new DialogButton(R.string.update_needed_update, v -> {
            String appPackageName = getPackageName();
            try {
                // If no app handles market links, startActivity throws ActivityNotFoundException
                // and the web link is used instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            // Runs after either link, so the dialog closes while the store page opens.
            finish();
        });
    }

    @Override
    public DialogButton getNegativeButton() {
        return new DialogButton(R.string.update_needed_later, v -> finish());
    }
}
