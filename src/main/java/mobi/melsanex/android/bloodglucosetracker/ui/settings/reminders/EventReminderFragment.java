/*
 * Lists the user's saved reminders and lets them add one of an enabled data type or delete several
 * at once. The in-memory reminders list is shared by the adapter and the listeners: every add or
 * delete changes it, refreshes the adapter, writes the whole list to settings and restarts
 * ReminderService for a reset. Lifecycle order matters: onCreate may restore the list from saved
 * state, onStart otherwise loads it from settings and builds the adapter and the creation
 * listener, and onStop unregisters that listener.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.bloodglucosetracker.ui.ListSelectionHelper;

import org.parceler.Parcels;

/**
 * Acts as its own action-mode callback, so a long press turns on multi-select with a single delete
 * action.
 */
public class EventReminderFragment extends ListFragment implements ActionMode.Callback {

    ListView listView;

    Button addButton;
    BgtSettings settings;
    private CreateReminderFragment.ReminderCreatedListener reminderCreatedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new BgtSettings(getActivity());
        // A restored list takes precedence, because onStart only reads settings while reminders is
        // still null.
        if (savedInstanceState != null && savedInstanceState.containsKey("reminders")) {
            reminders = new LinkedList<>();
            List<Parcelable> saved = savedInstanceState.getParcelableArrayList("reminders");
            for (Parcelable parcelable : saved) {
                // Each entry was wrapped with Parcels.wrap in onSaveInstanceState, so unwrap
                // returns the Reminder itself.
                reminders.add(Parcels.unwrap(parcelable));
            }
        }
        metrics = new Metrics(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ArrayList<Parcelable> reminderParcels = new ArrayList<>(reminders.size());
        for (Reminder reminder : reminders) {
            reminderParcels.add(Parcels.wrap(reminder));
        }
        outState.putParcelableArrayList("reminders", reminderParcels);
        super.onSaveInstanceState(outState);
    }

    ArrayAdapter<Reminder> adapter;
    /**
     * Null until it is restored in onCreate or loaded in onStart. The adapter is backed by this
     * same list, so each edit must be followed by notifyDataSetChanged.
     */
    private List<Reminder> reminders = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reminders, container, false);
        ButterKnife.bind(this, v);

        addButton.setOnClickListener(view -> {
            List<DataType> dataTypesToShow = settings.getEnabledDataTypeList();
            String[] enabledStrings = new String[dataTypesToShow.size()];
            // Titles are built in the order of dataTypesToShow, so the dialog's index which
            // selects the matching type below; with two enabled types, tapping the second item
            // gives which = 1.
            for (int i = 0; i < dataTypesToShow.size(); i++) {
                DataType type = dataTypesToShow.get(i);
                enabledStrings[i] = getString(type.getTitle());
            }

            new AlertDialog.Builder(getActivity())
                    .setTitle("Select Reminder Type")
                    .setItems(enabledStrings, (dialog, which) -> {
                        // The new reminder comes back through reminderCreatedListener, registered
                        // in onStart, not as a return value here.
                        CreateReminderFragment createReminderFragment = CreateReminderFragment.Companion.getInstance(dataTypesToShow.get(which));
                        createReminderFragment.show(getFragmentManager(), "dialog");
                        dialog.dismiss();
                    })
                    .show();
        });


        // A long press starts action mode and checks the pressed row; onCreateActionMode switches
        // the list to multiple choice so later taps add to the selection.
        listView.setOnItemLongClickListener((adapterView, view, position, l) -> {
            getActivity().startActionMode(EventReminderFragment.this);
            listView.setItemChecked(position, true);
            return true;
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads once per fragment instance, so a list restored in onCreate is kept.
        if (reminders == null) {
            reminders = new LinkedList<>();
            reminders.addAll(settings.getReminders());
        }

        adapter = new ArrayAdapter<Reminder>(getActivity(), R.layout.reminder_item, android.R.id.text1, reminders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Reminder reminder = adapter.getItem(position);
                // getEntryClass throws IllegalArgumentException if the stored class name cannot be
                // loaded.
                DataType type = DataType.Companion.dataTypeForEntryClass(reminder.getEntryClass());

                // The row label is the type's title, with the reminder adapter's add-on for this
                // classification appended when it returns non-null.
                String name = getString(type.getTitle());
                String addOn = type.getReminderAdapter().getDescriptionAddOn(getActivity(), reminder.dataClassification);
                if (addOn != null) {
                    name += addOn;
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(timeFormat.format(new Date(reminder.reminderTime)));
                return row;
            }
        };
        setListAdapter(adapter);
        // Creation events arrive here: the reminder is appended, the list is refreshed and the
        // whole list is persisted before ReminderService is restarted for a reset.
        reminderCreatedListener = new CreateReminderFragment.ReminderCreatedListener() {
            @Override
            public void onCreated(Reminder reminder) {
                EventReminderFragment.this.reminders.add(reminder);
                adapter.notifyDataSetChanged();
                settings.setReminders(reminders);
                ReminderService.startForReset(getActivity());
            }
        };
        // Paired with unregister in onStop, so the listener only receives events while the
        // fragment is started.
        reminderCreatedListener.register(getActivity());
    }

    @Override
    public void onStop() {
        reminderCreatedListener.unregister(getActivity());
        super.onStop();
    }

    Metrics metrics;

    /**
     * Shared by all instances. Times are formatted in UTC so the stored millisecond value reads as
     * a clock time without the device's offset; for example, 30600000 ms shows as 8:30 in the
     * short time style.
     */
    static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    @Override
    public void onDestroy() {
        // Reports how many reminders are left when the fragment is destroyed.
        metrics.event("prefs", "reminders", "count", (long) reminders.size());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        metrics.screenShown();
    }

    ActionMode mode = null;

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so that the delete confirmation can finish the action mode after removing items.
        this.mode = mode;
        MenuItem delete = menu.add(Menu.NONE, R.id.action_delete, Menu.NONE, "Delete");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        delete.setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        this.mode = mode;
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (R.id.action_delete == menuItem.getItemId()) {
            // The selection is taken before the dialog opens, and the confirm lambda works on this
            // snapshot.
            List<Reminder> selected = ListSelectionHelper.getSelectedItems(getListView());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Remove " + selected.size() + " reminders?");
            builder.setMessage("Are you sure you want to delete the "+ selected.size() + " reminders?");
            builder.setPositiveButton("Yes, delete.", (dialogInterface, which) -> {
                for (Reminder reminder : selected) {
                    // Removal goes by Reminder.equals (class name, classification and time), so it
                    // deletes the first equal entry in the list rather than a particular row.
                    reminders.remove(reminder);
                }
                adapter.notifyDataSetChanged();
                settings.setReminders(reminders);
                // Finishing the mode leads to onDestroyActionMode, which resets the list's
                // selection state.
                mode.finish();
                ReminderService.startForReset(getContext());
                dialogInterface.dismiss();
            });
            builder.setNegativeButton("No, cancel.", (dialogInterface, i) -> {
                dialogInterface.cancel();
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Selection cleanup runs here whether the mode ends through a confirmed delete or is
        // dismissed.
        ListSelectionHelper.resetMode(getListView());
    }
}
