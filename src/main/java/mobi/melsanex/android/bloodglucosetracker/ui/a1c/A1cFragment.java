/*
 * Edit form for one A1c entry: date, time, notes, a spinner that picks percentage or concentration
 * input, and a concentration input view whose kind comes from the settings. The entry arrives
 * parcelled in the arguments and is unwrapped again whenever it is needed. entryTime and
 * lastInputType carry the edits across recreation through the saved state. Concentration is kept
 * in weight units inside the entry and converted to the user's unit only for input and display.
 * getEntry turns the form back into an entry for the hosting activity.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerNativeDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerNativeDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.input.CommonConcentrationView;
import mobi.melsanex.android.bloodglucosetracker.models.AverageEntry;
import mobi.melsanex.android.bloodglucosetracker.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.prefs.BloodGlucoseTrackerSettings;

import org.parceler.Parcels;

public class A1cFragment extends Fragment {

	private Metrics metrics;
	TextView dateView;
	TextView timeView;
	TextView notesView;
	Spinner averageType;


	/**
	 * Spinner position whose mode the input view currently shows; selecting the same position
	 * again converts nothing.
	 */
	int lastSelected = 0;
	/**
	 * The edited timestamp; the pickers change only this, and it is saved across recreation.
	 */
	Date entryTime;
	final DateFormat dateFormat = DateFormat.getDateInstance();
	final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

	/**
	 * Input type of the current concentration view. Saved view state is only restored into a view of the same
	 * input type; otherwise the view is filled from the entry.
	 */
	String lastInputType;

	private BloodGlucoseTrackerSettings settings;

	public static A1cFragment getInstance(AverageEntry averageEntry) {
		A1cFragment fragment = new A1cFragment();
		Bundle args = new Bundle();
		// A null entry is replaced by a new AverageEntry before wrapping.
		args.putParcelable("entry", Parcels.wrap(averageEntry == null ? new AverageEntry() : averageEntry));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metrics = new Metrics(getActivity(), A1cFragment.class.getSimpleName());
		settings = new BloodGlucoseTrackerSettings(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
													 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_average, container,
				false);

		ButterKnife.inject(this, rootView);
		Parcelable viewState = null;
		AverageEntry entry = getEntryFromArgs();
		// On recreation the date and input state come from the saved bundle instead of the
		// arguments; notes are filled from the entry only on first creation.
		if (savedInstanceState != null) {
			entryTime = new Date(savedInstanceState.getLong("date"));
			viewState = savedInstanceState.getParcelable("inputView");
			lastInputType = savedInstanceState.getString("lastInputType");
		} else {
			entryTime = entry.date;
			notesView.setText(entry.notes);
		}

		setupInputType(rootView, entry, viewState);


		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("date", entryTime.getTime());
		outState.putString("lastInputType", lastInputType);
		// Saves the input view's own state so setupInputType can restore it if the input type is
		// unchanged.
		outState.putParcelable("inputView", findInputView(getView()).saveState());
	}

	private AverageEntry getEntryFromArgs() {
		return Parcels.unwrap(getArguments().getParcelable("entry"));
	}


	public boolean inputPercentage() {
		// Position 0 means the value is entered as an A1c percentage.
		return averageType.getSelectedItemPosition() == 0;
	}

	private void setupInputType(View view, AverageEntry entry, Parcelable savedState) {


		double convertedConcentration;
		// In percentage mode a stored concentration is shown as its A1c. Otherwise, and also for a
		// zero concentration, the weight value is converted to the user's unit.
		if (inputPercentage() && entry.concentration > 0) {
			convertedConcentration = entry.getA1c();
		} else {
			convertedConcentration = ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), entry.concentration);
		}

		ViewGroup container = (ViewGroup) view.findViewById(R.id.concentrationContainer);
		// Removing old views keeps the input view as the container's only child, which
		// findInputView relies on.
		container.removeAllViews();
		ViewGroup inputView = settings.getConcentrationInputFragmentType(getActivity());
		container.addView(inputView);
		if (savedState != null && settings.getConcentrationInputType().equals(lastInputType)) {
			((CommonConcentrationView) inputView).restoreState(savedState);
		} else {
			((CommonConcentrationView) inputView).setData(convertedConcentration);
		}
		// Recorded after the check above, so the check compared against the type from before
		// recreation.
		lastInputType = settings.getConcentrationInputType();
	}

	private CommonConcentrationView findInputView(View view) {
		return (CommonConcentrationView) ((ViewGroup) view.findViewById(R.id.concentrationContainer)).getChildAt(0);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are attached on every resume, and each picker starts from entryTime.
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar calendar = new GregorianCalendar();
				calendar.setTime(entryTime);


				CalendarDatePickerNativeDialog cdp = CalendarDatePickerNativeDialog.newInstance(new CalendarDatePickerNativeDialog.OnDateSetListener() {
					@Override
					public void onDateSet(CalendarDatePickerNativeDialog calendarDatePickerDialog, int year, int month, int day) {
						// Only year, month (zero-based) and day change; the time of day taken from
						// entryTime stays.
						calendar.set(year, month, day);
						entryTime = calendar.getTime();
						formatDate();

					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				cdp.show(getFragmentManager(), "datePicker");


			}
		});

		timeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar calendar = new GregorianCalendar();
				calendar.setTime(entryTime);
				RadialTimePickerNativeDialog trp = RadialTimePickerNativeDialog.newInstance(new RadialTimePickerNativeDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialTimePickerNativeDialog dialog, int hourOfDay, int minute) {
						// Seconds and milliseconds are zeroed; the date part is kept.
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						entryTime = calendar.getTime();
						formatDate();
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

				trp.show(getFragmentManager(), "timePicker");
			}
		});

		averageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Converts into a fresh copy of the arguments and shows the result in the input view.
				AverageEntry entry = getEntryFromArgs();
				CommonConcentrationView fragment = findInputView(getView());
				// Skips conversion when the position is unchanged, which includes the spinner's
				// callback for its initial selection, because onResume sets lastSelected to the
				// current position.
				if (lastSelected != position) {
					try {
						double enteredAmount = fragment.getEnteredAmount();

						// Zero or negative amounts stay unconverted, but lastSelected still moves.
						// For position 1 the entered number was a percentage: setA1c stores it and
						// the view then shows the matching concentration in the user's unit. For
						// position 0 the entered concentration is converted to weight units and
						// its A1c is shown.
						if (enteredAmount > 0) {
							if (position == 1) {
								entry.setA1c(enteredAmount);
							} else {
								entry.concentration = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, enteredAmount);
							}
							fragment.setData(position == 0 ? entry.getA1c() :
									ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), entry.concentration));
						}
					} catch (ParseException e) {
						// unparseable input is left unconverted
					}

					lastSelected = position;

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		formatDate();
		// Set after the listener is attached so the spinner's first selection callback sees no
		// change.
		lastSelected = averageType.getSelectedItemPosition();
	}

	private void formatDate() {
		dateView.setText(dateFormat.format(entryTime));
		timeView.setText(timeFormat.format(entryTime));
	}


	/**
	 * Parse errors from the input view propagate to the caller. The amount is stored in weight
	 * units or as an A1c, notes and entryTime are copied in, and the input type is logged before a
	 * copy is returned.
	 */
	public AverageEntry getEntry() throws Exception {
		AverageEntry originalEntry = getEntryFromArgs();
		CommonConcentrationView fragment = findInputView(getView());
		if (inputPercentage()) {
			originalEntry.setA1c(fragment.getEnteredAmount());
		} else {
			originalEntry.concentration = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, fragment.getEnteredAmount());
		}
		originalEntry.notes = notesView.getText().toString();
		originalEntry.date = entryTime;
		metrics.event("UIEvent", "inputType", lastInputType);
		return originalEntry.copy();
	}
}
