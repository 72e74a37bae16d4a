/*
 * Hosts the reminder list screen: it inflates the container layout, places one
 * EventReminderFragment in it on first creation, and sets the action bar title.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.log.LBLog;

public class EventReminderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_event_selector);

        // On recreation the fragment manager restores the fragment already in the container, so
        // adding another here would stack a second list on top of it.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new EventReminderFragment())
                    .commit();
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Important Events");
        } else {
            LBLog.e("supportActionBar was null; couldn't set title!");
        }
    }


}
