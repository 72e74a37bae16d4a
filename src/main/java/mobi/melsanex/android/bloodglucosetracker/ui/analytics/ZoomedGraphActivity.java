package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.ui.ActivityHelper;

/**
 * The home graph on a screen of its own, stretched to the full height.
 */
public class ZoomedGraphActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomed_graph);
        ActivityHelper.setupToolbar(this);
        // Not null here because setupToolbar has just made the toolbar the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.graph_container, EntryGraphFragment.createInstance(false))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes instead of opening a parent, so the screen it came from is shown as it was.
        finish();
        return true;
    }
}
