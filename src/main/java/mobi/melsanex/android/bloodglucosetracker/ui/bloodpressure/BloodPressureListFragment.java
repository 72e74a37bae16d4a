/*
 * Plugs blood pressure entries into the shared entry list fragment. getEntryClass names the entry
 * type, and createViewHolder builds one BloodPressureViewHolder per row, passing on the list's
 * MultiSelector.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure;

import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class BloodPressureListFragment extends CommonEntryListFragment<BloodPressureEntry, BloodPressureViewHolder> {

    @Override
    public Class<BloodPressureEntry> getEntryClass() {
        return BloodPressureEntry.class;
    }

    @Override
    public BloodPressureViewHolder createViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        return new BloodPressureViewHolder(parent, multiSelector);
    }
}
