/*
 * Edits one weight entry in a form. getInstance puts the entry, or a blank one, into the
 * arguments, and onCreateView fills the fields from that entry or from saved state. onResume sets
 * up the date, time and tag pickers through FormHelper, which works through the DateState and
 * TagState methods. entryTime and tags keep the picked values between callbacks, are saved across
 * recreation, and are read by getUpdatedEntry when it builds the result.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.Weight;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment;

import org.parceler.Parcels;

public class WeightFormFragment extends FormFragment<WeightEntry> implements FormHelper.DateState, FormHelper.TagState {

    public static final String KEY_ENTRY = "entry";
    /**
     * One default-locale format both writes the field and parses it back, so the text round-trips:
     * 72.5 shows as "72,5" in a comma-decimal locale and still parses to 72.5.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

    TextView dateView;

    TextView timeView;

    EditText notesView;

    View tagsView;

    EditText weightView;

    TextView weightLabelView;

    BgtSettings settings;

    ArrayList<String> tags;
    private Date entryTime;

    private Metrics metrics;
    public static WeightFormFragment getInstance() {
        return getInstance(null);
    }

    public static WeightFormFragment getInstance(WeightEntry input) {
        WeightFormFragment fragment = new WeightFormFragment();
        Bundle args = new Bundle();
        // A null input becomes a new WeightEntry, so the arguments never hold null.
        WeightEntry entry = input == null ? new WeightEntry() : input;
        args.putParcelable(KEY_ENTRY, Parcels.wrap(entry));
        fragment.setArguments(args);

        return fragment;
    }

    public WeightFormFragment() {}

    public void onCreate(Bundle savedInstanceState) {
        metrics = new Metrics(getActivity(), getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        settings = new BgtSettings(getActivity());
    }

    public void onSaveInstanceState(Bundle outState) {
        // entryTime must be non-null here; it is stored as epoch milliseconds and rebuilt with new
        // Date in onCreateView.
        outState.putLong("date", entryTime.getTime());
        outState.putStringArrayList("tags", tags);
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  inflater.inflate(R.layout.fragment_form_weight, container, false);
        ButterKnife.bind(this, contentView);

        WeightEntry entry = getEntryFromArgs();


        //Use the saved instance state or the entries information
        if (savedInstanceState != null) {
            // On recreation only tags and date come from the bundle, and the weight and notes
            // fields are not set here.
            tags = savedInstanceState.getStringArrayList("tags");
            entryTime = new Date(savedInstanceState.getLong("date"));
        } else {
            Double storedWeight = entry.getWeight(settings.getWeightUnit()).doubleValue();

            String value = "";
            // A weight of zero or less leaves the field empty rather than showing "0".
            if (storedWeight > 0) {
                value = NUMBER_FORMAT.format(storedWeight);
            }

            weightView.setText(value);

            notesView.setText(entry.notes);
            // Tags are copied into a new list, which this fragment then keeps and later passes to
            // setTags.
            tags = new ArrayList<>(entry.getTags());
            entryTime = entry.date;
        }

        return contentView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing this as the TagState lets the helper read and apply tags through the methods
        // below.
        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        FormHelper.setupTagsPickerButton(this, tagsView, this);
        FormHelper.setupDateAndTimePickerButtons(getFragmentManager(), dateView, timeView, this);
        // The label is refreshed on each resume, so it matches the unit in the settings at that
        // moment, which is the unit getUpdatedEntry parses in.
        weightLabelView.setText(settings.getWeightUnit().getAbbr());
    }

    @Override
    public WeightEntry getUpdatedEntry() throws Exception {
        WeightEntry entry = getEntryFromArgs();

        // Throws ParseException on blank or non-numeric text, which getUpdatedEntry passes on to its
        // caller. The number is read with the locale format the field was filled with, as being in
        // the currently preferred unit.
        entry.setWeight(new Weight(NUMBER_FORMAT.parse(weightView.getText().toString()).doubleValue(), settings.getWeightUnit()));
        entry.notes   = notesView.getText().toString();
        // Date and tags come from the fragment's fields, so any changes made in the pickers since
        // creation are included.
        entry.date    = entryTime;
        entry.setTags(tags);

        // The caller receives the result of copy(), not the argument entry that was just changed.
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
        this.tags = tags;
    }
}
