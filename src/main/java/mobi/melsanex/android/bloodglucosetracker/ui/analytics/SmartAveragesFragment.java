/*
 * Shows blood glucose averages for the user's top events, with up to three columns per page in a
 * ViewPager. onCreateView inflates and binds the views. onStart refreshes at once and registers a
 * repository listener that refreshes again whenever entries change, and onStop unregisters that
 * same listener. refreshData queries average concentration over the last 7, 30 and 90 days on the
 * database executor, once per event and once more across all events. It then converts the averages
 * to the user's unit and splits them into pages of three for the pager and its circle indicator.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.DbEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;

/**
 * View object analytics.
 */
public class SmartAveragesFragment extends Fragment {

    /**
     * Despite its name, this is a ViewPager that holds one SmartAveragesColumnsView page per group
     * of three columns.
     */
    ViewPager averagesViewFlipper;

    CirclePageIndicator indicator;

    /**
     * Recreated on each refresh and read again in onPostExecute to find the display unit.
     */
    BgtSettings settings;

    /**
     * Holds the lambda registered in onStart so onStop can unregister the same reference.
     */
    private EntryRepository.Listener listener;

    public SmartAveragesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smart_averages, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A detached fragment neither refreshes nor registers a listener.
        if (isDetached()) {
            return;
        }
        refreshData();

        // A new listener is created on each start and reruns the whole query and page build on
        // every repository change.
        listener = () -> {
            refreshData();
        };
        DbEntryRepository.getInstance().register(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        DbEntryRepository.getInstance().unregister(listener);
    }

    public void refreshData() {
        // getActivity() must be non-null here, so this should only be called while the fragment is
        // attached.
        settings = new BgtSettings(getActivity());

        List<Event> events = settings.getTopEvents();

        // The top events are passed as params, and the task runs on Concurrency.Database.executor.
        // Only onPostExecute touches the views.
        new AsyncTask<Event, Void, List<Columns>>() {
            @Override
            protected List<Columns> doInBackground(Event... params) {
                SQLiteDatabase db = DbEntryRepository.getInstance().getHelper().getReadableDatabase();
                // One timestamp feeds all three cutoffs, so the windows share the same end point.
                long now = System.currentTimeMillis();

                // The cutoffs are 7, 30 and 90 days before now. Only entries strictly newer than
                // each cutoff count.
                Long weekAgo = now - DateUtils.WEEK_IN_MILLIS; // week in millis
                Long monthAgo = now - (30 * DateUtils.DAY_IN_MILLIS); // 30 days in millis
                Long threeMonthAgo = now - (90 * DateUtils.DAY_IN_MILLIS); // 90 days in millis

                List<Columns> cacheColumns = new ArrayList<Columns>();
                // The table name is the entity's simple class name, BloodSugarEntry.
                String table = BloodSugarEntry.class.getSimpleName();
                for (Event event : params) {
                    Columns columns = new Columns();

                    // Calculate the average blood glucose levels across the
                    // selected time frame and event type
                    String query = "SELECT AVG(concentration) FROM " + table
                            + " WHERE date > ? AND event LIKE ?";
                    // Both values are bound as arguments. Because the event name contains no
                    // wildcards, LIKE matches it as whole text, ignoring ASCII case in SQLite.
                    String[] args = {weekAgo.toString(), event.name()};
                    Cursor weekCursor = db.rawQuery(query, args);
                    // -1 is kept only when the cursor returns no row.
                    columns.weekAvg = -1;
                    if (weekCursor.moveToFirst()) {
                        columns.weekAvg = weekCursor.getDouble(0);
                    }
                    weekCursor.close();

                    // The three-month window is queried before the month window. Each result goes
                    // to its own field, so the order does not matter.
                    args = new String[]{threeMonthAgo.toString(), event.name()};
                    Cursor threeMonthCursor = db.rawQuery(query, args);
                    columns.threeMonthAvg = -1;
                    if (threeMonthCursor.moveToFirst()) {
                        columns.threeMonthAvg = threeMonthCursor.getDouble(0);
                    }
                    threeMonthCursor.close();

                    args = new String[]{monthAgo.toString(), event.name()};
                    Cursor monthCursor = db.rawQuery(query, args);
                    columns.monthAvg = -1;
                    if (monthCursor.moveToFirst()) {
                        columns.monthAvg = monthCursor.getDouble(0);
                    }
                    monthCursor.close();
                    Activity activity = getActivity();
                    // If the fragment has lost its activity, no list is built. onPostExecute also
                    // bails out when it finds no activity.
                    if (activity== null) return Collections.emptyList();
                    // Each title is resolved from the event's string resource, so it follows the
                    // app's locale.
                    columns.eventString = activity.getResources().getString(event.getStringId());
                    cacheColumns.add(columns);
                }

                // The same three windows are computed with no event filter, averaging every entry.
                Columns all = new Columns();

                String query = "SELECT AVG(concentration) FROM " + table
                        + " WHERE date > ?";
                String[] args = new String[]{weekAgo.toString()};
                Cursor weekCursor = db.rawQuery(query, args);
                all.weekAvg = -1;
                if (weekCursor.moveToFirst()) {
                    all.weekAvg = weekCursor.getDouble(0);
                }
                weekCursor.close();

                args = new String[]{threeMonthAgo.toString()};
                Cursor threeMonthCursor = db.rawQuery(query, args);
                all.threeMonthAvg = -1;
                if (threeMonthCursor.moveToFirst()) {
                    all.threeMonthAvg = threeMonthCursor.getDouble(0);
                }
                threeMonthCursor.close();

                args = new String[]{monthAgo.toString()};
                Cursor monthCursor = db.rawQuery(query, args);
                all.monthAvg = -1;
                if (monthCursor.moveToFirst()) {
                    all.monthAvg = monthCursor.getDouble(0);
                }
                monthCursor.close();
                if (getActivity() == null) return Collections.emptyList();
                // This title is a fixed literal rather than a resource.
                all.eventString = "All Events";
                // Appended after the per-event columns, so it is always the last column of the
                // last page.
                cacheColumns.add(all);
                return cacheColumns;
            }


            @Override
            protected void onPostExecute(List<Columns> cache) {
                if (getActivity() == null) return;
                // The unit the user chose, into which every stored average is converted below.
                ConcentrationType targetUnitType = settings.getConcentrationType();

                List<SmartAveragesColumnsView.Container> columns = new ArrayList<SmartAveragesColumnsView.Container>();

                // Groups the results three per page. For example, four events plus All Events give
                // five results, which become pages of 3 and 2. The second page's third slot stays
                // null, so the view hides it.
                int eventIndex = 0;
                while (eventIndex < cache.size()) {
                    SmartAveragesColumnsView.Container page = new SmartAveragesColumnsView.Container();
                    for (int i = 0; i < 3 && eventIndex < cache.size(); i++, eventIndex++) {
                        Columns event = cache.get(eventIndex);

                        page.columns[i] = new SmartAveragesColumnsView.Container.Column();
                        page.columns[i].title = event.eventString;
                        // The stored averages are treated as the WEIGHT unit and converted to the
                        // chosen type.
                        page.columns[i].week = ConcentrationType.WEIGHT.convertTo(targetUnitType, event.weekAvg);
                        page.columns[i].threeMonths = ConcentrationType.WEIGHT.convertTo(targetUnitType, event.threeMonthAvg);
                        page.columns[i].month = ConcentrationType.WEIGHT.convertTo(targetUnitType, event.monthAvg);
                    }

                    columns.add(page);

                }
                // Replaces the adapter on every refresh and returns to the first page.
                averagesViewFlipper.setAdapter(new SmartAveragesColumnsAdapter(getActivity(), columns));
                averagesViewFlipper.setCurrentItem(0);
                indicator.setViewPager(averagesViewFlipper);
                indicator.setFillColor(getResources().getColor(R.color.emphasis));
                indicator.setRadius(10);

                // With one page, or none when the task returned an empty list, the indicator is
                // hidden.
                if (columns.size() <= 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(Concurrency.Database.executor, events.toArray(new Event[events.size()]));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    /**
     * Per-column results from the background task. An average is -1 when its query returned no
     * row.
     */
    private static class Columns {
        String eventString;
        double weekAvg;
        double threeMonthAvg;
        double monthAvg;
    }


}
