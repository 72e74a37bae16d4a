/*
 * A fragment activity that adds nothing to the base creation, plus a nested fragment whose dismiss
 * only defers to CreateReminderFragment.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SupportLaunchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Being public and static, the framework can recreate it by class.
     */
    public static class DismissingCreateReminderFragment extends CreateReminderFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

    }

}
