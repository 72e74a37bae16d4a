/*
 * Shows a share dialog where the user picks a date range, event types, and whether to add tags and
 * notes, then exports the matching entries as an HTML attachment. createCustomView binds the
 * widgets and seeds a one-week range. The spinner and the two date pickers update the shared
 * startDate and endDate, and formatDateViews refreshes the form. The Share button validates the
 * choices, queries entries in a background task, writes the HTML into the cache directory and
 * hands a send intent to a chooser.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.models.Entry;
import mobi.melsanex.android.bloodglucosetracker.models.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings;
import mobi.melsanex.android.dialogs.AlertDialogFragment;
import mobi.melsanex.android.dialogs.DialogButton;
import mobi.melsanex.android.inject.Stab;

import nl.qbusict.cupboard.DatabaseCompartment;

public class EmailFilterFragment extends AlertDialogFragment {
	private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * Day counts parallel to the spinner's labels by position. A positive count is a preset range;
	 * zero or less means custom dates set with the pickers.
	 */
	private int[] dateRangeValues;
    Spinner dateRangeView;
    TextView startDateView;
    TextView endDateView;
    ListView eventList;
    CheckBox includeNotes;
    CheckBox includeTags;
	Metrics metrics;
    BloodGlucoseTrackerSettings settings;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static EmailFilterFragment getInstance() {
        EmailFilterFragment fragment = new EmailFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * Range bounds shared by the spinner, pickers, validation and query. Both keep the time of day
	 * they were created with, because the pickers change only the date fields.
	 */
	Calendar startDate;
	Calendar endDate;

    @Override
    public boolean isDialog() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// These fields are set before calling super.onCreate, so they exist before anything the
		// base class does during creation.
		dateRangeValues = getActivity().getResources().getIntArray(R.array.dateRangeTypes);
		metrics = Metrics.getMetrics(getActivity(), "EmailFilterFragment");
        settings = new BloodGlucoseTrackerSettings(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_email_form, container, false);
        // Binds the widget fields; every use of them below depends on this running first.
        ButterKnife.inject(this, view);
		// The default range is the last seven days up to now: on the 10th, for example, start is
		// the 3rd at the same clock time.
		startDate = Calendar.getInstance();
		startDate.add(Calendar.DATE, -7);
		endDate = Calendar.getInstance();

		dateRangeView.setAdapter(ArrayAdapter.createFromResource(getActivity(),
		                                                        R.array.dateRangeTypeStrings, android.R.layout.simple_spinner_item));
		dateRangeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For a preset value of 30, both bounds reset to now and start moves back 30 days.
				// A custom choice keeps whatever dates were last picked.
				if(dateRangeValues[position] > 0) {
					startDate = Calendar.getInstance();
					endDate = Calendar.getInstance();
					startDate.add(Calendar.DATE, dateRangeValues[position] * -1);
				}
				formatDateViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		startDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current start date. Its callback overwrites year, month
				// and day but keeps the time of day, then refreshes the labels.
				com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog
					.newInstance(new com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog.OnDateSetListener() {
						@Override
						public void onDateSet(com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog calendarDatePickerDialog, int year, int month, int day) {
							startDate.set(Calendar.YEAR, year);
							startDate.set(Calendar.MONTH, month);
							startDate.set(Calendar.DAY_OF_MONTH, day);
							formatDateViews();
						}
					}, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "startDate");

			}
		});

		endDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the start picker, but reads and edits endDate.
				com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog
					.newInstance(new com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog.OnDateSetListener() {
						@Override
						public void onDateSet(com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog calendarDatePickerDialog, int year, int month, int day) {
							endDate.set(Calendar.YEAR, year);
							endDate.set(Calendar.MONTH, month);
							endDate.set(Calendar.DAY_OF_MONTH, day);
							formatDateViews();
						}
        }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "startDate");

			}
		});

		// List positions must follow Event ordinal order. Events from settings.getTopEvents() are
		// pre-checked by ordinal, and the Share handler maps checked positions back through
		// Event.values().
		eventList.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.events_string, android.R.layout.simple_list_item_multiple_choice));
        eventList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for(Event event : settings.getTopEvents()) {
            eventList.setItemChecked(event.ordinal(), true);
        }

        // Sets the initial label text and visibility for the spinner's starting position.
        formatDateViews();

        return view;
    }

    @Override
    public Dialog setupDialog(Dialog dialog) {
        dialog.setTitle("Share");
        return dialog;
    }

	/**
	 * With no selection (position -1) nothing changes. A preset hides the rows holding both date
	 * labels, and a custom range shows them in the short date format.
	 */
	private void formatDateViews() {
		int position = dateRangeView.getSelectedItemPosition();
		if(position >= 0) {
			if (dateRangeValues[position] > 0) {
				((View) startDateView.getParent()).setVisibility(View.GONE);
				((View) endDateView.getParent()).setVisibility(View.GONE);
			} else {
				((View) startDateView.getParent()).setVisibility(View.VISIBLE);
				((View) endDateView.getParent()).setVisibility(View.VISIBLE);
				startDateView.setText(dateFormat.format(startDate.getTime()));
				endDateView.setText(dateFormat.format(endDate.getTime()));
			}
		}
	}

	@Override
    public DialogButton getNegativeButton() {
        return new DialogButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailFilterFragment.this.dismiss();
            }
        });
    }

    @Override
    public DialogButton getPositiveButton() {
	    return new DialogButton("Share", new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

			    // Shown before validation, so each early return below must dismiss it. The user
			    // cannot cancel it, which leaves onPostExecute to close it.
			    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
			    progressDialog.setTitle("Gathering data");
			    progressDialog.setCancelable(false);
			    progressDialog.setIndeterminate(true);
			    progressDialog.show();

			    SparseBooleanArray checkedEvents = eventList.getCheckedItemPositions();

			    Event[] events = Event.values();
			    final LinkedList<Event> selectedEvents = new LinkedList<Event>();
			    // If positions 0 and 2 are checked, selectedEvents holds the first and third enum
			    // constants in that order.
			    for (int i = 0; i < events.length; i++) {
				    if (checkedEvents.get(i)) {
					    selectedEvents.add(events[i]);
				    }
			    }

			    if (selectedEvents.size() < 1) {
				    progressDialog.dismiss();
				    Toast.makeText(getActivity(), "Please select at least one event to share.", Toast.LENGTH_LONG).show();
				    return;
			    }

			    // before is strict, so identical instants are rejected as well as reversed ones.
			    if(!startDate.before(endDate)) {
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "Your from date must be before your to date.", Toast.LENGTH_LONG).show();
				    return;
			    }


			    new AsyncTask<Void, Void, Intent>() {
				    @Override
				    protected Intent doInBackground(Void... params) {
					    // Runs off the UI thread, and the entries come back newest first.
					    Iterable<Entry> entries = Stab.get(EntryRepository.class).allWith(Entry.class, new EntryRepository.WithQueryBuilder() {
						    @Override
						    public DatabaseCompartment.QueryBuilder buildQuery(DatabaseCompartment.QueryBuilder queryBuilder) {
                                queryBuilder.orderBy("date desc");
							    // Bounds are exclusive epoch milliseconds. Events are joined into
							    // a literal list, so two events give event in ('A', 'B'), using
							    // each constant's string form.
							    queryBuilder.withSelection("date > ? and date < ? and event in ('" + TextUtils.join("', '", selectedEvents) + "')", String.valueOf(startDate.getTime().getTime()), String.valueOf(endDate.getTime().getTime()));
							    return queryBuilder;
						    }
					    });
					    // A timestamp in the name gives each export its own file in the app cache.
					    File attachment = new File(getActivity().getCacheDir(), "readings-" + System.currentTimeMillis() + ".html");

					    try {
                            HtmlEmailGenerator emailGenerator = new HtmlEmailGenerator(getActivity(), entries);
						    String html = emailGenerator.produceHtmlTable(includeTags.isChecked(), includeNotes.isChecked());
						    try (FileWriter writer = new FileWriter(attachment)) {
							    writer.write(html);
						    }

					    } catch (IOException e) {
						    // A null result tells onPostExecute that the export failed.
						    metrics.exception("Couldn't create file", e);
						    return null;
					    }

					    // Made readable by all, so the app receiving the file URI can open it.
					    attachment.setReadable(true, false);

					    Intent send = new Intent(Intent.ACTION_SEND);
					    send.setType("text/html");
					    send.putExtra(Intent.EXTRA_SUBJECT, "Blood sugar readings.");
					    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
					    send.putExtra(Intent.EXTRA_TEXT, "My blood sugar readings for " + dateFormat.format(startDate.getTime()) + " to " + dateFormat.format(endDate.getTime()) + " are attached.");
					    return send;
				    }

				    @Override
				    protected void onPostExecute(Intent send) {

					    // Runs on the UI thread. The progress dialog closes on both outcomes, and
					    // the filter dialog stays open only on failure.
					    progressDialog.dismiss();
					    if(send == null) {
						    metrics.event("UIEvent", "Share", "Share failed");
						    Toast.makeText(getActivity(), "Sorry, there was a problem.", Toast.LENGTH_LONG).show();
					    } else {
							startActivity(Intent.createChooser(send, "Share your readings with:"));
						    metrics.event("UIEvent", "Share", "Share successful");
						    dismiss();
					    }
				    }
			    }.execute();


		    }
	    });
    }

    @Override
	public void onResume() {
		super.onResume();
		// Records a screen view each time the dialog resumes.
		metrics.screenShown();
	}
}
