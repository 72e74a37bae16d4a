/*
 * Lists medication entries newest first, optionally narrowed by a medication name and a tag. The
 * filters come from the arguments at first creation and from the saved bundle afterwards. The
 * options menu changes them through dialogs, and each change calls forceLoad so that getEntries
 * queries again. getEntries joins whichever filters are set into one SQL WHERE clause over the
 * table that CupboardRawQueryHelper maps to MedicationEntry.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.meds;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardRawQueryHelper;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.KnownMedication;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class MedicationListFragment extends CommonEntryListFragment<MedicationEntry, MedicationViewHolder> {

    /**
     * A null value means that filter is off.
     */
    private String filterByMed;
    private String filterByTag;

    @Override
    public MedicationViewHolder createViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        return new MedicationViewHolder(parent, multiSelector);
    }


    @Override
    public Class<MedicationEntry> getEntryClass() {
        return MedicationEntry.class;
    }

    /**
     * Either filter may be null, and a null filter is simply left out of the bundle.
     */
    public static MedicationListFragment getInstance(String filterByMed, String filterByTag) {
        MedicationListFragment fragment = new MedicationListFragment();
        Bundle arguments = new Bundle();
        populateFilterBundle(filterByMed, filterByTag, arguments);
        fragment.setArguments(arguments);
        return fragment;
    }


    private static void populateFilterBundle(String filterByMed, String filterByTag, Bundle arguments) {
        if (filterByMed != null) {
            arguments.putString("medName", filterByMed);
        }
        if (filterByTag != null) {
            arguments.putString("tag", filterByTag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        // Prefers the saved bundle, so filters picked from the menu survive recreation over the
        // original arguments.
        parseArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
        return view;
    }

    private void parseArguments(Bundle args) {
        // A null bundle or a missing key turns that filter off.
        this.filterByMed = (args == null || !args.containsKey("medName")) ? null : args.getString("medName");
        this.filterByTag = (args == null || !args.containsKey("tag")) ? null : args.getString("tag");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The filters in force, from the arguments or the menu, are what parseArguments reads back.
        populateFilterBundle(filterByMed, filterByTag, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys loader 0 together with the view.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    protected Cursor getEntries(EntryRepository repo) {
        // The two lists stay parallel: each placeholder is added together with its argument, in
        // the same order.
        List<String> wheres = new LinkedList<>();
        List<String> whereArgs = new LinkedList<>();

        if (filterByMed != null) {
            wheres.add("name LIKE ?");
            // No wildcards are added, so the pattern must match the stored name as a whole.
            whereArgs.add(filterByMed);
        }

        if (filterByTag != null) {
            wheres.add("tags LIKE ?");
            // Matches a tag enclosed in pipe characters within the tags column. For example, the
            // tag "fasting" gives the pattern "%|fasting|%".
            whereArgs.add("%|" + filterByTag + "|%");
        }

        // With no filters, both values are null and every row is returned. With both filters, the
        // clause is "name LIKE ? AND tags LIKE ?".
        String whereClause = wheres.size() > 0 ? TextUtils.join(" AND ", wheres) : null;
        String[] whereArgsArray = whereArgs.size() > 0 ? whereArgs.toArray(new String[0]) : null;

        Class<MedicationEntry> entryClass = getEntryClass();
        // Returns a raw cursor over the entry's mapped table and columns, sorted by date
        // descending.
        return repo.getReadableDatabase().query(CupboardRawQueryHelper.getTable(entryClass),
                CupboardRawQueryHelper.getColumns(entryClass),
                whereClause,
                whereArgsArray, null, null, "date DESC");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_filter_by_med: {
                // The dialog lists the known medications' display names, and the chosen name
                // becomes the name filter.
                String[] medications = new String[KnownMedication.values().length];
                for (int i = 0, len = KnownMedication.values().length; i < len; i++) {
                    medications[i] = KnownMedication.values()[i].getName();
                }

                new AlertDialog.Builder(getActivity())
                        .setItems(medications, (dialog, which) -> {
                            filterByMed = medications[which];
                            // Reloads the list with the new filter; Clear does the same after
                            // turning the filter off.
                            forceLoad();
                        })
                        .setNeutralButton("Clear", (dialog, which) -> {
                            filterByMed = null;
                            forceLoad();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .setTitle("Select an Event")
                        .create()
                        .show();

                return true;
            }
            case R.id.action_filter_by_tag: {
                EntryRepository entryRepository = BgtApp.get().getComponent().getEntryRepository();
                // The repository's tags are read each time this menu item is chosen, so the dialog
                // shows the tags present at that moment.
                String[] tags = entryRepository.allTags().toArray(new String[0]);
                new AlertDialog.Builder(getActivity())
                        .setItems(tags, (dialog, which) -> {
                            filterByTag = tags[which];
                            forceLoad();
                        })
                        .setNeutralButton("Clear", (dialog, which) -> {
                            filterByTag = null;
                            forceLoad();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .setTitle("Select a Tag")
                        .create()
                        .show();

                return true;
            }
            default:
                // Any other item is left unhandled for other handlers.
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the filter actions to whatever menu the superclass built.
        inflater.inflate(R.menu.med_list_actions, menu);
    }
}
