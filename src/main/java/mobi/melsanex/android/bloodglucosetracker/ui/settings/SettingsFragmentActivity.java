package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

/**
 * The settings root. Each screen named by a preference's fragment replaces the root on the back
 * stack, so Back returns here and the screen's own saves (onDestroy, focus loss) run.
 */
public class SettingsFragmentActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the shown fragment and the back stack.
        // Adding the root again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RootSettingsFragment())
                    .commit();
        }
        // Only the root's title is restored here. A child screen's title is set when it opens.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setTitle(R.string.settings_title);
            }
        });
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // The preference names the fragment class, and its extras become the fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        setTitle(pref.getTitle());
        // Returning true tells the preference fragment that the screen was opened here.
        return true;
    }

    public static class RootSettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Reading the unit first stores its locale default, so the switch shows the unit in use.
            new BgtSettings(getActivity()).getConcentrationType();
            setPreferencesFromResource(R.xml.pref_settings, rootKey);
        }
    }
}
