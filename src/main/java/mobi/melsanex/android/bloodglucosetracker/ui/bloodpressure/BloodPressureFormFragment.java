/*
 * Edits one blood pressure entry in a form and builds an updated copy of it. getInstance puts the
 * entry in the arguments bundle. On first creation onCreateView fills the fields from that entry;
 * on recreation only the date and tags are taken from saved state. The date and tags live in
 * fragment fields that FormHelper reads and writes through the DateState and TagState callbacks.
 * getUpdatedEntry merges them with the typed readings into a copy.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment;

import org.parceler.Parcels;

public class BloodPressureFormFragment extends FormFragment<BloodPressureEntry> implements FormHelper.DateState, FormHelper.TagState {

    /**
     * The same default-locale format both shows and parses readings. A value shown as "120,5" in a
     * comma-decimal locale therefore parses back to 120.5.
     */
    private final static NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

    public static final String KEY_ENTRY = "entry";


    TextView dateView;

    TextView timeView;

    EditText notesView;

    View tagsView;

    EditText systolicView;

    EditText diastolicView;

    Spinner measuredArmSpinner;


    /**
     * Working copy of the tags, saved under "tags" and later applied to the entry in
     * getUpdatedEntry.
     */
    ArrayList<String> tags;
    private Date entryTime;

    BgtSettings settings;

    public static BloodPressureFormFragment getInstance() {
        return getInstance(null);
    }

    /**
     * A null entry is replaced by a new BloodPressureEntry, so the arguments always hold an entry
     * under KEY_ENTRY.
     */
    public static BloodPressureFormFragment getInstance(BloodPressureEntry entry) {
        BloodPressureFormFragment instance = new BloodPressureFormFragment();

        Bundle args = new Bundle();
        if (entry == null)
            entry = new BloodPressureEntry();

        args.putParcelable(KEY_ENTRY, Parcels.wrap(entry));
        instance.setArguments(args);

        return instance;
    }
    private Metrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        metrics = new Metrics(getActivity(), getClass().getSimpleName());
        super.onCreate(savedInstanceState);

        settings = new BgtSettings(getActivity());
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Relies on entryTime having been set in onCreateView before state is saved.
        outState.putLong("date", entryTime.getTime());
        outState.putStringArrayList("tags", tags);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_form_blood_pressure_entry, container, false);
        ButterKnife.bind(this, v);

        // Position 0 is "Left" and 1 is "Right". onCreateView and getUpdatedEntry map leftArm to
        // and from these positions, so the order must not change.
        measuredArmSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"Left", "Right"}));

        BloodPressureEntry entry = getEntryFromArgs();

        // When recreated, only tags and date are read back; the reading, notes and arm fields are
        // not set from the entry here.
        if (savedInstanceState != null) {
            tags = savedInstanceState.getStringArrayList("tags");
            entryTime = new Date(savedInstanceState.getLong("date"));

        } else {
            // A reading of 0 or less is shown as an empty field instead of "0".
            systolicView.setText(entry.systolicMmHg > 0 ? NUMBER_FORMAT.format(entry.systolicMmHg) : "");
            diastolicView.setText(entry.diastolicMmHg > 0 ? NUMBER_FORMAT.format(entry.diastolicMmHg) : "");
            notesView.setText(entry.notes);

            // Copies the tags into a new list, so picker changes do not touch the entry's
            // collection until getUpdatedEntry.
            tags = new ArrayList<>(entry.getTags());
            entryTime = entry.date;

            measuredArmSpinner.setSelection(entry.leftArm ? 0 : 1);
        }

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to FormHelper, with tagsView and this fragment as the
        // TagState.
        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, this);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The picker buttons are wired on each resume, using the current fragment manager.
        FormHelper.setupTagsPickerButton(this, tagsView, this);
        FormHelper.setupDateAndTimePickerButtons(getFragmentManager(), dateView, timeView, this);
    }


    /**
     * Throws ParseException when a reading field is empty or not a number. The fields are read with
     * the locale format they were filled with.
     */
    @Override
    public BloodPressureEntry getUpdatedEntry() throws Exception {
        // Starts from the argument entry on each call and overwrites only the edited fields.
        BloodPressureEntry entry = getEntryFromArgs();

        // For example, "120" parses to 120.0. An empty field throws, so the rest of the entry is
        // left unchanged.
        entry.systolicMmHg = NUMBER_FORMAT.parse(systolicView.getText().toString()).doubleValue();

        entry.diastolicMmHg = NUMBER_FORMAT.parse(diastolicView.getText().toString()).doubleValue();

        entry.notes = notesView.getText().toString();

        // Spinner position 0 ("Left") means leftArm is true; any other position means false.
        entry.leftArm = measuredArmSpinner.getSelectedItemPosition() == 0;

        entry.date = entryTime;
        entry.setTags(tags);

        // Returns a copy made by the entry's copy method, not the object just modified.
        return entry.copy();
    }

    @Override
    public Date getInitialDate() {
        return entryTime;
    }

    @Override
    public void applyNewDate(Date date) {
        entryTime = date;
    }

    @Override
    public ArrayList<String> getInitialTags() {
        return tags;
    }

    @Override
    public void applyNewTags(ArrayList<String> tags) {
        // Keeps the list reference it is given, without copying it.
        this.tags = tags;
    }
}
