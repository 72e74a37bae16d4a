/*
 * Lists weight entries by giving the shared entry list fragment a WeightViewHolder for each row
 * and WeightEntry as the entry class.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.weight;

import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class WeightListFragment extends CommonEntryListFragment<WeightEntry, WeightViewHolder> {

    @Override
    public WeightViewHolder createViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        // Each holder gets the parent for inflation and the shared MultiSelector for selection.
        return new WeightViewHolder(parent, multiSelector);
    }

    @Override
    public Class<WeightEntry> getEntryClass() {
        return WeightEntry.class;
    }
}
