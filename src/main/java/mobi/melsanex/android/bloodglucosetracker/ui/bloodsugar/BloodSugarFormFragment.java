/*
 * Edits one blood sugar entry, including a concentration field whose input view depends on the
 * user's settings. onCreateView fills notes, event, tags and date from the argument entry or, when
 * recreated, from saved state. setupInputType then inserts the configured CommonNumberInputView
 * and either restores its saved state or shows the entry's concentration in the chosen unit.
 * getUpdatedEntry reads the input back, converts it to the WEIGHT type the entry stores, and
 * returns a copy. Date and tags are shared with FormHelper through DateState and TagState.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.Notes;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.input.CommonNumberInputView;

import org.parceler.Parcels;

public class BloodSugarFormFragment extends FormFragment<BloodSugarEntry> implements FormHelper.DateState, FormHelper.TagState{


    TextView dateView;

    TextView timeView;

    EditText notesView;

    View tagsView;

    Spinner eventView;


    /**
     * The concentration input type the current input view was built for. It is compared with the
     * settings before saved input state is restored.
     */
    String lastInputType;
    ArrayList<String> tags;
    private Notes mNotes;
    private Date entryTime;

    /**
     * Set when the notes field was prefilled from Notes, so getUpdatedEntry knows to clear them.
     */
    private boolean mUsedNotes = false;

    BgtSettings settings;

    public static BloodSugarFormFragment getInstance() {
        return getInstance(null);
    }

    public static BloodSugarFormFragment getInstance(BloodSugarEntry entry) {
        BloodSugarFormFragment instance = new BloodSugarFormFragment();

        Bundle args = new Bundle();
        if (entry == null)
            entry = new BloodSugarEntry();

        args.putParcelable("entry", Parcels.wrap(entry));
        instance.setArguments(args);

        return instance;
    }
    private Metrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        metrics = new Metrics(getActivity(), getClass().getSimpleName());
        super.onCreate(savedInstanceState);

        mNotes = new Notes(getActivity());
        settings = new BgtSettings(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("date", entryTime.getTime());
        outState.putStringArrayList("tags", tags);
        outState.putString("lastInputType", lastInputType);
        outState.putBoolean("usedNotes", mUsedNotes);
        // Also saves the input view's own state. findInputView needs the view to exist and the
        // input view to be the container's first child.
        outState.putParcelable("inputView", findInputView(getView()).saveState());

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_form_blood_sugar_entry, container, false);
        ButterKnife.bind(this, v);

        eventView.setAdapter(new EventArrayAdapter(getActivity()));

        BloodSugarEntry entry = getEntryFromArgs();

        Parcelable restoreInputView = null;
        if (savedInstanceState != null) {
            tags = savedInstanceState.getStringArrayList("tags");
            entryTime = new Date(savedInstanceState.getLong("date"));
            lastInputType = savedInstanceState.getString("lastInputType");
            restoreInputView = savedInstanceState.getParcelable("inputView");
            mUsedNotes = savedInstanceState.getBoolean("usedNotes");
        } else {
            tags = new ArrayList<>(entry.getTags());
            entryTime = entry.date;

            //for a new entry (no notes, dated within the last 10 seconds), prefill the notes from the Notes instance
            if (TextUtils.isEmpty(entry.notes) && entryTime.getTime() + (10 * 1000) > new Date().getTime()) {
                notesView.setText(mNotes.getNotes());
                mUsedNotes = true;
            } else {
                notesView.setText(entry.notes);
            }

            // Selects the row at the event's ordinal. The adapter's item order must follow the
            // Event enum, which the Event cast in getUpdatedEntry also relies on.
            eventView.setSelection(entry.event.ordinal());
        }

        setupInputType(v, entry, restoreInputView);

        return v;
    }

    private void setupInputType(View v, BloodSugarEntry entry, Parcelable restoreInputView) {
        // The entry stores concentration as WEIGHT. It is converted to the user's chosen type for
        // display.
        double displayedConcentration = ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), entry.concentration);

        ViewGroup container = (ViewGroup) v.findViewById(R.id.concentrationContainer);
        // Clearing first leaves exactly one child, which findInputView and getUpdatedEntry read as
        // child 0.
        container.removeAllViews();
        container.addView(settings.getConcentrationInputFragmentType(getActivity()));

        // Saved input state is restored only if the input type is unchanged. If the setting
        // changed meanwhile, the new view gets the entry's value through setData instead of state
        // saved by a different view type.
        if (restoreInputView != null && TextUtils.equals(lastInputType, settings.getConcentrationInputType())) {
            ((CommonNumberInputView)container.getChildAt(0)).restoreState(restoreInputView);
        } else {
            ((CommonNumberInputView)container.getChildAt(0)).setData(displayedConcentration);
        }

        // Records the type just built, for the next save and restore.
        lastInputType = settings.getConcentrationInputType();
    }

    private CommonNumberInputView findInputView(View v) {
        ViewGroup container = (ViewGroup)v.findViewById(R.id.concentrationContainer);
        return (CommonNumberInputView)container.getChildAt(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FormHelper.setupTagsPickerButton(this, tagsView, this);
        FormHelper.setupDateAndTimePickerButtons(getFragmentManager(), dateView, timeView, this);
    }


    @Override
    public BloodSugarEntry getUpdatedEntry() throws Exception {
        BloodSugarEntry entry = getEntryFromArgs();

        View v = getView();
        ViewGroup container = (ViewGroup) v.findViewById(R.id.concentrationContainer);
        CommonNumberInputView inputView = (CommonNumberInputView)container.getChildAt(0);

        double concentration;
        try {
            // Converts the entered amount from the user's type back to WEIGHT for storage.
            concentration = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, inputView.getEnteredAmount());
        } catch (ParseException e) {
            Toast.makeText(getActivity(), "Concentration was invalid, please enter a number and try again.", Toast.LENGTH_LONG).show();
            concentration = 0;
            inputView.setData(0);
        }
        entry.concentration = concentration;
        entry.notes = notesView.getText().toString();


        entry.date = entryTime;
        entry.setTags(tags);
        entry.event = (Event) eventView.getSelectedItem();

        // Prefilled notes are cleared only once they have been used in an updated entry.
        if (mUsedNotes)
            mNotes.clearNotes();

        // Logs which input type was used for this save.
        metrics.event("UIEvent", "inputType", lastInputType);

        // Returns a copy made by the entry's copy method, not the modified argument entry.
        return entry.copy();
    }

    @Override
    public Date getInitialDate() {
        return entryTime;
    }

    @Override
    public void applyNewDate(Date date) {
        // Read back by getInitialDate, onSaveInstanceState and getUpdatedEntry.
        entryTime = date;
    }

    @Override
    public ArrayList<String> getInitialTags() {
        return tags;
    }

    @Override
    public void applyNewTags(ArrayList<String> tags) {
        // Keeps the given list reference as it is.
        this.tags = tags;
    }
}
