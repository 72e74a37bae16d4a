/*
 * Edits one A1c entry, taking the value either as an A1c percentage or as a concentration in the
 * unit chosen in settings. The entry arrives wrapped in the fragment arguments. onCreateView fills
 * the form from it or from saved state and installs the number input view chosen in settings.
 * onResume wires the date pickers and the mode spinner, whose listener converts the typed number
 * when the mode changes. getUpdatedEntry reads the form back into the entry, storing concentration
 * in WEIGHT units.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.util.Date;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.input.CommonNumberInputView;

import org.parceler.Parcels;

public class A1cFormFragment extends FormFragment<A1cEntry> implements FormHelper.DateState {
    private static final String FRAGMENT_TAG_CONCENTRATION = "concentration";
    /**
     * Spinner position last handled by the listener; a conversion runs only when a new position
     * differs from it.
     */
    int lastSelected = 0;
    /**
     * Date and time shown in the form; kept across recreation as milliseconds under "date".
     */
    Date entryTime;
    /**
     * Input type key of the view currently in the container, compared after recreation to decide
     * whether saved view state still fits.
     */
    String lastInputType;
    @Bind(R.id.date)
    TextView dateView;
    @Bind(R.id.time)
    TextView timeView;
    @Bind(R.id.notes)
    TextView notesView;
    @Bind(R.id.spinner)
    Spinner averageType;
    private BgtSettings settings;
    private Metrics metrics;

    /**
     * A null item becomes a new A1cEntry, so the form always has an entry to read back through
     * getEntryFromArgs.
     */
    public static A1cFormFragment getInstance(A1cEntry item) {
        A1cFormFragment fragment = new A1cFormFragment();

        Bundle args = new Bundle();
        if (item == null) {
            item = new A1cEntry();
        }
        args.putParcelable("entry", Parcels.wrap(item));
        fragment.setArguments(args);
        return fragment;
    }

    public static A1cFormFragment getInstance() {
        return getInstance(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new Metrics(getActivity(), A1cFormFragment.class.getSimpleName());
        settings = new BgtSettings(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_form_a1c, container, false);
        ButterKnife.bind(this, rootView);
        A1cEntry entry = getEntryFromArgs();

        Parcelable inputViewState = null;
        // On a fresh start the date and notes come from the entry; after recreation the date,
        // input view state and last input type come from the bundle, and the notes view is not set
        // here.
        if (savedInstanceState == null) {
            entryTime = entry.date;
            notesView.setText(entry.notes);
        } else {
            entryTime = new Date(savedInstanceState.getLong("date"));
            inputViewState = savedInstanceState.getParcelable("inputView");
            lastInputType = savedInstanceState.getString("lastInputType");
        }

        setupInputType(rootView, entry, inputViewState);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("date", entryTime.getTime());
        outState.putString("lastInputType", lastInputType);
        // Saves the state of the number input view; this needs the fragment's view to exist.
        outState.putParcelable("inputView", findInputView(getView()).saveState());
    }

    /**
     * Spinner position 0 is percentage mode; any other position means concentration mode.
     */
    public boolean inputPercentage() {
        return averageType.getSelectedItemPosition() == 0;
    }

    private void setupInputType(View fragmentView, A1cEntry entry, Parcelable inputViewState) {
        // In percentage mode with a positive concentration the A1c value is shown; in every other
        // case, including a new entry whose concentration is zero, the stored WEIGHT concentration
        // is converted to the unit in settings.
        double value = inputPercentage() && entry.concentration > 0 ? entry.getA1c() :
                ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), entry.concentration);
        ViewGroup container = (ViewGroup) fragmentView.findViewById(R.id.concentrationContainer);
        // Cleared first so the container holds just one input view, which findInputView expects at
        // index 0.
        container.removeAllViews();
        ViewGroup inputTypeView = settings.getConcentrationInputFragmentType(getActivity());
        container.addView(inputTypeView);
        CommonNumberInputView inputView = (CommonNumberInputView) inputTypeView;

        // The saved state is restored only into a view of the input type it was saved from.
        if (inputViewState == null || !settings.getConcentrationInputType().equals(lastInputType)) {
            inputView.setData(value, getLabelString());
        } else {
            inputView.restoreState(inputViewState);
        }

        // Recorded after setup so the next save and restore compare against the type now shown.
        lastInputType = settings.getConcentrationInputType();
    }

    private String getLabelString() {
        // Percentage mode gets the A1c label; concentration mode passes null as the label.
        return inputPercentage() ? getResources().getString(R.string.a1c_label) : null;
    }

    private CommonNumberInputView findInputView(View rootView) {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.concentrationContainer);
        return (CommonNumberInputView) container.getChildAt(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        FormHelper.setupDateAndTimePickerButtons(getFragmentManager(), dateView, timeView, this);

        averageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                A1cEntry entry = getEntryFromArgs();
                CommonNumberInputView inputView = findInputView(getView());
                inputView.setLabel(getLabelString());
                // Converts the typed value when the mode changes and shows it in the new mode, so
                // switching modes keeps the same reading; zero, negative or unparsable input is
                // left as it was.
                if (lastSelected != position) {
                    try {
                        double value = inputView.getEnteredAmount();
                        if (value > 0) {
                            // Position 1 means the user just left percentage mode, so the typed
                            // value is an A1c percent stored with setA1c; otherwise it is a
                            // concentration in the settings unit converted to WEIGHT. The entry is
                            // then shown in the new mode.
                            if (position == 1) {
                                entry.setA1c(value);
                            } else {
                                entry.concentration = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, value);
                            }
                            inputView.setData(position == 0 ? entry.getA1c() :
                                    ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), entry.concentration), getLabelString());

                        }
                    } catch (ParseException e) {
                    }
                    lastSelected = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Synced to the current selection so any callback the spinner delivers for that same
        // position is not treated as a mode change.
        lastSelected = averageType.getSelectedItemPosition();
    }

    @Override
    public A1cEntry getUpdatedEntry() throws Exception {
        A1cEntry entry = getEntryFromArgs();

        CommonNumberInputView inputView = findInputView(getView());

        if (inputPercentage()) {
            entry.setA1c(inputView.getEnteredAmount());
        } else {
            entry.concentration = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, inputView.getEnteredAmount());
        }

        entry.notes = notesView.getText().toString();
        entry.date = entryTime;

        // Logs which input type was used for this save.
        metrics.event("UIEvent", "inputType", lastInputType);

        // Returns entry.copy() rather than the argument entry itself.
        return entry.copy();
    }

    @Override
    public Date getInitialDate() {
        // FormHelper's pickers read the starting date here.
        return entryTime;
    }

    @Override
    public void applyNewDate(Date newDate) {
        // Picked dates replace entryTime, which onSaveInstanceState then persists.
        entryTime = newDate;
    }

}
