/*
 * Plugs food entries into the shared entry-list screen. The base class is told FoodEntry is the
 * entry type, and each row gets a FoodViewHolder that receives the list's selection tracker.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.food;

import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

/**
 * Presents a list of foods
 */
public class FoodListFragment extends CommonEntryListFragment<FoodEntry, FoodViewHolder> {
    @Override
    public Class<FoodEntry> getEntryClass() {
        return FoodEntry.class;
    }

    @Override
    public FoodViewHolder createViewHolder(ViewGroup parent, MultiSelector selector) {
        return new FoodViewHolder(parent, selector);
    }
}
