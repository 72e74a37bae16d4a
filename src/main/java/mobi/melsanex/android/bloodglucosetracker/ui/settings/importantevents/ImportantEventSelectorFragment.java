/*
 * Shows every Event as a checkable row so the user can pick the important ones, then saves the
 * choice as an event priority order. Checked state comes from saved instance state if present, and
 * otherwise from the settings in onStart; onSaveInstanceState captures the current checks for
 * recreation. onDestroy writes the checked events first, followed by the rest, along with the
 * count of checked ones, and reports each choice to metrics. Rows are matched to events by
 * position, which equals each Event's ordinal because the adapter is built from Event.values().
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.importantevents;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public class ImportantEventSelectorFragment extends ListFragment {

    ListView listView;
    ArrayAdapter<Event> adapter;
    BgtSettings settings;
    private List<Event> topEvents = null;
    Metrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new BgtSettings(getActivity());
        // topEvents stays null unless state is being restored, which tells onStart to read the
        // saved choice from settings.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("topEvents")) {
            String[] eventNames = savedInstanceState.getStringArray("topEvents");
            topEvents = new ArrayList<>();
            for (String name : eventNames) {
                // Names are written with toString and read back with valueOf, so this depends on
                // toString giving the constant's name.
                topEvents.add(Event.valueOf(name));
            }
        }
        metrics = new Metrics(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the rows checked now, so unchecks made since onStart are not undone on restore.
        topEvents = new ArrayList<>();
        for (Event event : Event.values()) {
            if (listView.isItemChecked(event.ordinal())) {
                topEvents.add(event);
            }
        }
        String[] eventNames = new String[topEvents.size()];
        for (int i = 0, size = topEvents.size(); i < size; i++) {
            eventNames[i] = topEvents.get(i).toString();
        }
        outState.putStringArray("topEvents", eventNames);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_event_selector, container, false);
        ButterKnife.bind(this, view);

        adapter = new ArrayAdapter<Event>(getActivity(), android.R.layout.simple_list_item_multiple_choice, Event.values()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView textView = ((TextView) v.findViewById(android.R.id.text1));
                // Replaces the adapter's default row text with the event's string resource.
                textView.setText(
                        getResources().getString(adapter.getItem(position).getStringId()));
                return v;
            }
        };
        setListAdapter(adapter);
        // Multiple choice mode lets isItemChecked and setItemChecked track several rows at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Settings are read only when no restored or previously captured list exists; otherwise
        // the rows in topEvents are checked again.
        if (topEvents == null) {
            topEvents = settings.getTopEvents();
        }
        for (Event topEvent : topEvents) {
            listView.setItemChecked(topEvent.ordinal(), true);
        }
    }

    @Override
    public void onDestroy() {
        List<Event> eventList = new LinkedList<>();
        for (Event event : Event.values()) {
            if (listView.isItemChecked(event.ordinal())) {
                eventList.add(event);
                metrics.event("prefs", "importantEventSelected", event.name());
            }
        }

        // Example: with six events and ordinals 2 and 5 checked, the list becomes 2, 5, 0, 1, 3, 4
        // and the count is 2, marking where the important events end in the priority order.
        int topEventCount = eventList.size();
        for (Event event : Event.values()) {
            if (!eventList.contains(event)) {
                eventList.add(event);
            }
        }
        settings.setEventsPriority(eventList);
        settings.setTopEventCount(topEventCount);
        metrics.event("prefs", "importantEvent", "count", (long) topEventCount);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view each time the fragment resumes.
        metrics.screenShown();
    }
}
