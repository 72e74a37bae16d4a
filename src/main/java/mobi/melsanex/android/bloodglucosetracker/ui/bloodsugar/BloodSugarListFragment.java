/*
 * Shows blood sugar entries newest first, optionally narrowed to one event and/or one tag. The
 * filters travel in a Bundle under the keys "event" and "tag": getInstance writes them,
 * onCreateView reads them back from saved state or the arguments, and onSaveInstanceState writes
 * the current ones. getEntries turns the active filters into a WHERE clause, and the base class's
 * background loader runs it. The two options-menu dialogs change a filter and call forceLoad to
 * requery. The action bar title names the active filters.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;

public class BloodSugarListFragment extends CommonEntryListFragment<BloodSugarEntry, BloodSugarViewHolder> {

  private String filterByTag;
  private Event filterByEvent;

  public static BloodSugarListFragment getInstance(Event event, String tag) {
    BloodSugarListFragment fragment = new BloodSugarListFragment();
    Bundle args = new Bundle();
    populateFilterBundle(event, tag, args);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A null filter is left out of the bundle rather than stored as null, so parseArguments, which
   * checks containsKey, reads an absent key as "no filter".
   */
  private static void populateFilterBundle(Event event, String tag, Bundle args) {
    if (event != null) {
      args.putSerializable("event", event);
    }
    if (tag != null) {
      args.putString("tag", tag);
    }
  }

  @Override
  public BloodSugarViewHolder createViewHolder(ViewGroup parent, MultiSelector multiSelector) {
    return new BloodSugarViewHolder(parent, multiSelector);
  }

  @Override
  public Class<BloodSugarEntry> getEntryClass() {
    return BloodSugarEntry.class;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitleBasedOnFilters();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View retVal = super.onCreateView(inflater, container, savedInstanceState);
    setHasOptionsMenu(true);
    // Saved state is preferred so a filter picked from the menu after creation survives recreation
    // instead of reverting to the one passed to getInstance. onCreateView runs before
    // onActivityCreated, so the filters are set before the base class starts the loader and before
    // the title is built.
    parseArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
    return retVal;
  }

  private void parseArguments(Bundle args) {
    // A null bundle, as when the fragment was built without getInstance, leaves both filters off.
    filterByEvent = args != null && args.containsKey("event") ? (Event) args.getSerializable("event") : null;
    filterByTag = args != null && args.containsKey("tag") ? args.getString("tag") : null;
  }

  @Override protected Cursor getEntries(EntryRepository entryRepository) {
    List<String> where = new LinkedList<>();
    List<String> whereArgs = new LinkedList<>();

    // Each active filter adds one condition and one bound argument in the same order. With both
    // active the clause is "event = ? AND tags LIKE ?" and the arguments are the event's enum name
    // and the tag pattern.
    if (filterByEvent != null) {
      where.add("event = ?");
      whereArgs.add(filterByEvent.name());
    }
    if (filterByTag != null) {
      where.add("tags LIKE ?");
      // The pipes make the pattern match only a whole pipe-delimited tag. For "gym" the pattern
      // "%|gym|%" matches a tags value of "|run|gym|" but not "|gymnastics|".
      whereArgs.add("%|" + filterByTag + "|%");
    }

    // With no filters, both the clause and the arguments are null, so the query returns every row
    // of the entry table.
    String whereClause = where.size() > 0 ? TextUtils.join(" AND ", where) : null;
    String[] whereArgsArray = whereArgs.size() > 0 ? whereArgs.toArray(new String[0]) : null;

    Class<BloodSugarEntry> entryClass = getEntryClass();
    return entryRepository.getReadableDatabase().query(CupboardRawQueryHelper.getTable(entryClass), CupboardRawQueryHelper.getColumns(entryClass),
        whereClause, whereArgsArray, null, null, "date DESC");
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.action_filter_by_event:
        new AlertDialog.Builder(getActivity())
            .setItems(R.array.events_string, (dialog, which) -> {
              // which is the position in R.array.events_string, so that array must list events in
              // the same order as Event.values().
              filterByEvent = Event.values()[which];
              forceLoad();
            })
            .setNeutralButton("Clear", (dialog, which) -> {
              filterByEvent = null;
              forceLoad();
            })
            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
            .setTitle("Select an Event")
            .create().show();
        return true;
      case R.id.action_filter_by_tag:
        // The tag list is read synchronously when the menu item is tapped. The click handler
        // indexes this same array, so the chosen position always maps to the tag that was shown.
        final String [] tags = BgtApp.get().getComponent().getEntryRepository().allTags().toArray(new String[0]);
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
            .create().show();

        return true;
      default:
        return false;
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    setTitleBasedOnFilters();
    inflater.inflate(R.menu.entry_list_actions, menu);

  }

  /**
   * Called from onActivityCreated and onCreateOptionsMenu. It changes the title only when a filter
   * is set. With an event and the tag "gym" the title reads "Filter: <event string>, gym"; with no
   * filters the existing title is left as it is.
   */
  private void setTitleBasedOnFilters() {
    if (filterByTag != null || filterByEvent != null) {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      StringBuilder filterNameBuilder = new StringBuilder().append("Filter: ");
      List<String> filter = new LinkedList<>();
      if (filterByEvent != null) {
        filter.add(getString(filterByEvent.getStringId()));
      }
      if (filterByTag != null) {
        filter.add(filterByTag);
      }
      String filterName = filterNameBuilder.append(TextUtils.join(", ", filter)).toString();
      actionBar.setTitle(filterName);
    }
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    // The current filters, possibly changed through the menu, are stored under the same keys that
    // parseArguments reads on recreation.
    populateFilterBundle(filterByEvent, filterByTag, bundle);
    super.onSaveInstanceState(bundle);
  }
}
