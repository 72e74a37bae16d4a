/*
 * Builds a vertical list with one checkbox per Event value, pre-checked for the events the
 * settings report as top events, and reads the checked boxes back into a
 * BloodSugarShareDescriptor. onCreate must inject settings before onCreateView reads it.
 * getShareDescriptor needs the layout created here, because it walks the layout's children by
 * index and maps each one back to an Event through Event.values().
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.share.BloodSugarShareDescriptor;
import mobi.melsanex.android.bloodglucosetracker.data.share.ShareDescriptorFragment;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public class BloodSugarShareDescriptorFragment extends ShareDescriptorFragment<BloodSugarShareDescriptor> {

    @Inject
    BgtSettings settings;

    /**
     * The fragment reuses one descriptor; getShareDescriptor clears and refills its event list on
     * each call, so a caller holding an earlier result sees it change.
     */
    BloodSugarShareDescriptor shareDescriptor = new BloodSugarShareDescriptor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the settings field, which onCreateView dereferences right away when it builds the
        // checkboxes.
        BgtApp.get().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.removeAllViews();
        List<Event> topEvents = settings.getTopEvents();
        for(Event event :Event.values()) {
            CheckBox checkbox = new CheckBox(inflater.getContext());
            checkbox.setChecked(topEvents.contains(event));
            checkbox.setText(event.getStringId());
            layout.addView(checkbox);
        }
        return layout;


    }

    @Override
    public BloodSugarShareDescriptor getShareDescriptor() {
        ViewGroup view = (ViewGroup) getView();
        // Cleared first so repeated calls don't pile up events from earlier selections.
        shareDescriptor.events.clear();
        // Each checkbox's position matches the ordinal of its Event
        for(int i = 0; i < view.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) view.getChildAt(i);
            if(checkBox.isChecked()) {
                shareDescriptor.events.add(Event.values()[i]);
            }
        }
        return shareDescriptor;
    }
}
