/*
 * Lists A1c entries by giving CommonEntryListFragment the entry class to load and a factory that
 * builds an A1cViewHolder for each row.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class A1cListFragment extends CommonEntryListFragment<A1cEntry, A1cViewHolder> {


    @Override
    public Class<A1cEntry> getEntryClass() {
        return A1cEntry.class;
    }

    @Override
    public A1cViewHolder createViewHolder(ViewGroup parent, MultiSelector selector) {
        return new A1cViewHolder(parent, selector);
    }
}
