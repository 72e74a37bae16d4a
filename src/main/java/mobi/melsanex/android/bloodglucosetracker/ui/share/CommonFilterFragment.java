/*
 * Provides the dialog form shared by the share screens. It inflates one form layout, binds its
 * views, then wires or hides the date range, event list and notes/tags sections according to the
 * subclass's showViews set. The start and end Calendars are shared state: they default to the last
 * seven days, are reset by the range spinner or the two date pickers, and are read by subclasses
 * and by getBloodSugarEntriesForEvents. The Share button calls the subclass's onShareClick.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.dialogs.AlertDialogFragment;
import mobi.melsanex.android.dialogs.DialogButton;

public abstract class CommonFilterFragment extends AlertDialogFragment {

    /**
     * Sections a subclass can request through showViews. A missing BloodSugarEventList or
     * IncludeNotesAndTags hides its container, while a missing DateRange only leaves the spinner
     * and pickers without an adapter or listeners.
     */
    public enum FilterViews {
        DateRange,
        BloodSugarEventList,
        IncludeNotesAndTags
    }

    /**
     * Short, locale-dependent date style, used for the picker labels and, in subclasses, for dates
     * in shared text.
     */
    protected static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

    protected Spinner dateRangeView;

    TextView startDateView;
    TextView endDateView;

    ListView eventList;

    CheckBox includeNotes;

    CheckBox includeTags;

    protected Metrics metrics;
    protected BgtSettings settings;

    /**
     * Day counts parallel to the spinner entries, indexed by spinner position. A value above zero
     * means a preset range of that many days back from now; otherwise the user picks both dates by
     * hand.
     */
    private int[] dateRangeValues;
    private Calendar startDate;
    private Calendar endDate;


    protected Calendar getEndDate() {
        return endDate;
    }

    protected Calendar getStartDate() {
        return startDate;
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_form, container, false);
        ButterKnife.bind(this, view);

        // Setup must run before formatting, since formatting reads the adapter-backed spinner
        // position and the Calendars that setDateDefaults creates.
        setupCommonViews(view);
        formatCommonViews();

        return view;
    }

    @Override
    public DialogButton getNegativeButton() {
        return new DialogButton("Cancel", invokedOn -> {
            dismiss();
        });
    }

    @Override
    public DialogButton getPositiveButton() {
        return new DialogButton("Share", invokedOn -> {
            onShareClick();
        });
    }

    abstract void onShareClick();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Range values, metrics and settings must be set before createCustomView runs, because its
        // setup steps read all three.
        dateRangeValues = getActivity().getResources().getIntArray(R.array.dateRangeTypes);

        metrics =  Metrics.getMetrics(getActivity(), "HtmlFilterFragment");
        settings = new BgtSettings(getActivity());

        super.onCreate(savedInstanceState);
    }

    private void setupCommonViews(View view) {
        ButterKnife.bind(this, view);

        // Both Calendars must exist before the pickers and the spinner listener can use them;
        // every later read assumes they are non-null.
        setDateDefaults();

        EnumSet<FilterViews> viewsRequired = showViews();
        if(viewsRequired.contains(FilterViews.DateRange) ) {
            setupDateRangeViewAdapter();
            setupStartDateView();
            setupEndDateView();
        }

        if(viewsRequired.contains(FilterViews.BloodSugarEventList)) {
            setupEventListViews();
        } else {
            view.findViewById(R.id.includeEventsContainer).setVisibility(View.GONE);
        }

        if(!viewsRequired.contains(FilterViews.IncludeNotesAndTags) ) {
            view.findViewById(R.id.includeExtraDataContainer).setVisibility(View.GONE);
        }
    }


    private void setupEventListViews() {
        ArrayAdapter<CharSequence> eventListAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.events_string, android.R.layout.simple_list_item_multiple_choice);
        eventList.setAdapter(eventListAdapter);

        eventList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        // Rows are matched to events by ordinal, so each top event checks the row at its ordinal
        // position. Subclasses map checked positions back to events in the same way.
        for (Event event : settings.getTopEvents()) {
            eventList.setItemChecked(event.ordinal(), true);
        }
    }

    private void setDateDefaults() {
        startDate = Calendar.getInstance();
        // Default range runs from seven days ago to now; for example, opening at noon on the 10th
        // gives noon on the 3rd to noon on the 10th.
        startDate.add(Calendar.DATE, -7);
        endDate = Calendar.getInstance();
    }

    private void setupEndDateView() {
        // Preselects the current endDate. The listener changes that same Calendar in place, then
        // refreshes the labels.
        endDateView.setOnClickListener(view -> {
            CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment().setOnDateSetListener((dialog1, year, monthOfYear, dayOfMonth) -> {
                // The picked day is taken to its last millisecond, so the whole day is in range.
                endDate.set(Calendar.YEAR, year);
                endDate.set(Calendar.MONTH, monthOfYear);
                endDate.set(Calendar.DATE, dayOfMonth);
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);
                endDate.set(Calendar.SECOND, 59);
                endDate.set(Calendar.MILLISECOND, 999);
                formatCommonViews();
            }).setPreselectedDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            dialog.show(getFragmentManager(), "startDate");

        });
    }
    private void setupStartDateView() {
        startDateView.setOnClickListener(view -> {
            CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment().setOnDateSetListener((dialog1, year, monthOfYear, dayOfMonth) -> {
                // The picked day is taken from its start, so the whole day is in range.
                startDate.set(Calendar.YEAR, year);
                startDate.set(Calendar.MONTH, monthOfYear);
                startDate.set(Calendar.DATE, dayOfMonth);
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 0);
                startDate.set(Calendar.SECOND, 0);
                startDate.set(Calendar.MILLISECOND, 0);
                formatCommonViews();
            }).setPreselectedDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
            dialog.show(getFragmentManager(), "startDate");

        });

    }

    private void setupDateRangeViewAdapter() {
        ArrayAdapter<CharSequence> dateRangeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.dateRangeTypeStrings, android.R.layout.simple_spinner_item);

        dateRangeView.setAdapter(dateRangeAdapter);
        dateRangeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only preset ranges reset both Calendars. For example, a value of 30 gives now
                // minus 30 days up to now. A value of zero or less keeps the current dates, so a
                // switch to custom starts the pickers from the last preset range.
                if (dateRangeValues[position] > 0) {
                    startDate = Calendar.getInstance();
                    endDate = Calendar.getInstance();
                    startDate.add(Calendar.DATE, -1 * dateRangeValues[position]);
                }
                formatCommonViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    protected void formatCommonViews() {
        int rangePos = dateRangeView.getSelectedItemPosition();
        // A spinner with no adapter or no selection reports a negative position; returning early
        // leaves the labels unchanged.
        if(rangePos < 0) {
            return;
        }

        // With a preset range, the picker rows are hidden because the spinner sets the dates.
        // Otherwise they are shown and relabeled from the current Calendars.
        if (dateRangeValues[dateRangeView.getSelectedItemPosition()] > 0) {
            ((View) startDateView.getParent()).setVisibility(View.GONE);
            ((View) endDateView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) startDateView.getParent()).setVisibility(View.VISIBLE);
            ((View) endDateView.getParent()).setVisibility(View.VISIBLE);
            startDateView.setText(DATE_FORMAT.format(startDate.getTime()));
            endDateView.setText(DATE_FORMAT.format(endDate.getTime()));
        }
    }

    /**
     * Returns blood sugar entries dated strictly after the start and strictly before the end,
     * compared as epoch milliseconds, newest first, whose event is in the given list. The events
     * are joined by their string form into a quoted IN list; for example, [A, B] becomes in ('A',
     * 'B').
     */
    protected Iterable<BloodSugarEntry> getBloodSugarEntriesForEvents(List<Event> eventsToShare) {
        return BgtApp.get().getComponent().getEntryRepository().allWith(BloodSugarEntry.class, query -> {
            query.orderBy("date desc");
            query.withSelection("date > ? and date < ? and event in ('" + TextUtils.join("', '", eventsToShare) + "')", String.valueOf(startDate.getTime().getTime()), String.valueOf(endDate.getTime().getTime()));
            return query;
        });
    }

    /**
     * The set is read once, while the view is being set up.
     */
    abstract EnumSet<FilterViews> showViews();

    @Override
    public boolean isDialog() {
        return true;
    }
}
