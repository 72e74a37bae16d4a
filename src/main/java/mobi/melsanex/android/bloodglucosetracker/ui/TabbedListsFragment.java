/*
 * Shows one list tab for each data type enabled in settings, using a ViewPager whose pages are
 * created from each type's list fragment class. The enabled list is read in onCreate and again in
 * onStart. If it has changed, the adapter is notified and the tabs are set up again, so coming
 * back from settings adds, removes or reorders tabs. Tab icons are applied again on every start,
 * because setting up the tabs again rebuilds them.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class TabbedListsFragment extends Fragment {

    @Inject
    BgtSettings settings;

    @Bind(R.id.pager)
    ViewPager viewPager;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    private List<DataType> enabledDataTypes;

    /**
     * Keyed by data type, not position, so reordered tabs reuse existing fragments. Entries for
     * types that have been disabled stay in the map.
     */
    HashMap<DataType, Fragment> fragmentCache = new HashMap<>();
    private FragmentStatePagerAdapter adapter;

    public TabbedListsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the next line reads settings.
        BgtApp.get().getComponent().inject(this);
        enabledDataTypes = settings.getEnabledDataTypeList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_tabbed_lists, container, false);
        ButterKnife.bind(this, view);

        adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                DataType key = enabledDataTypes.get(position);
                if(!fragmentCache.containsKey(key)){
                    try {
                        // Uses the no-argument constructor of the type's list class. Any failure
                        // becomes an IllegalStateException, so the pager throws instead of showing
                        // an empty tab.
                        fragmentCache.put(key, key.getListClass().newInstance());
                    } catch (Exception e) {
                        throw new IllegalStateException("Couldn't instantiate list fragment", e);
                    }
                }
                return fragmentCache.get(key);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Maps a page fragment back to its type's index in the current list, so after a
                // change, kept pages move and pages of removed types get POSITION_NONE. The cast
                // needs every page to be a CommonEntryListFragment.
                int index = enabledDataTypes.lastIndexOf(DataType.Companion.dataTypeForEntryClass(((CommonEntryListFragment) object).getEntryClass()));
                if (index < 0) {
                    return POSITION_NONE;
                } else  {
                    return index;
                }
            }

            @Override
            public int getCount() {
                return enabledDataTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(enabledDataTypes.get(position).getTitle());
            }
        };

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        List<DataType> newDataTypes = settings.getEnabledDataTypeList();
        // List equality includes order, so a reorder alone also triggers the rebuild.
        if (!newDataTypes.equals(enabledDataTypes)) {
            enabledDataTypes = newDataTypes;
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The size check covers a tab count that differs from the number of enabled types.
            if (tab != null && enabledDataTypes.size() > i) {
                tab.setIcon(enabledDataTypes.get(i).getDrawable());
            }
        }
    }
}
