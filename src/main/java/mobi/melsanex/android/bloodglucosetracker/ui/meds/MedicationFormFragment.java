/*
 * Provides a form fragment that creates or edits one MedicationEntry, which travels in the
 * arguments as a parceled object. onCreateView fills the fields either from that entry or, after
 * recreation, from the saved bundle. It builds the unit spinner and starts a background load of
 * past medications, which become autocomplete suggestions together with the known medications. It
 * then places in dosageContainer a dosage input view of the type chosen in settings. Date and tags
 * live in entryTime and tags, which FormHelper changes through the DateState and TagState
 * callbacks. getUpdatedEntry writes the views back into the argument entry and returns a copy, and
 * findInputView relies on setupInputType having already added that input view.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.meds;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.KnownMedication;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedUnitOfMeasure;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationClass;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper;
import mobi.melsanex.android.bloodglucosetracker.ui.common.AutoCompleteTextViewWithZeroThreshold;
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.input.CommonNumberInputView;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;

import org.parceler.Parcels;

public class MedicationFormFragment extends FormFragment<MedicationEntry> implements FormHelper.DateState, FormHelper.TagState {
    /**
     * The argument key under which getInstance stores the parceled entry.
     */
    public static final String KEY_ENTRY = "entry";
    private Metrics metrics;
    private Date entryTime;
    /**
     * Taken from the app component when the fragment object is constructed, before any lifecycle
     * call.
     */
    private EntryRepository repo = BgtApp.get().getComponent().getEntryRepository();
    AutoCompleteTextViewWithZeroThreshold medicationView;
    Spinner unitOfMeasureSpinner;
    TextView dateView;
    TextView timeView;
    EditText notesView;
    View tagsView;
    BgtSettings settings;
    ArrayList<String> tags;
    /**
     * Records the settings input type that the current dosage view was built for. A restore
     * compares it with the current setting to decide whether the saved view state still fits.
     */
    String lastInputType;
    ViewGroup dosageContainer;


    public static MedicationFormFragment getInstance() {
        return getInstance(null);
    }

    /**
     * A null entry is replaced by a fresh MedicationEntry, so the arguments always hold an entry
     * to edit.
     */
    public static MedicationFormFragment getInstance(MedicationEntry entry) {
        MedicationFormFragment fragment = new MedicationFormFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENTRY, Parcels.wrap(entry == null ? new MedicationEntry() : entry));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        metrics = new Metrics(getActivity(), getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        settings = new BgtSettings(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the date as epoch milliseconds, then the tags, the input type and the input view's
        // own state. This needs the dosage view to be present in dosageContainer.
        outState.putLong("date", entryTime.getTime());
        outState.putStringArrayList("tags", tags);
        outState.putString("lastInputType", lastInputType);
        outState.putParcelable("inputView", findInputView().saveState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_med, container, false);
        ButterKnife.bind(this, root);

        // The spinner holds MedUnitOfMeasure.values() in order, so a position equals an enum
        // ordinal. Both the closed view and the dropdown rows show the unit's abbreviation string
        // instead of the enum's toString.
        unitOfMeasureSpinner.setAdapter(new ArrayAdapter<MedUnitOfMeasure>(getActivity(), android.R.layout.simple_list_item_1, MedUnitOfMeasure.values()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                updateText(position, view);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                updateText(position, view);
                return view;
            }

            private void updateText(int position, View view) {
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setText(getString(getItem(position).getAbbreviationStringResource()));
            }
        });
        unitOfMeasureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a unit relabels the dosage input with that unit's abbreviation.
                MedUnitOfMeasure uom = (MedUnitOfMeasure) parent.getAdapter().getItem(position);
                updateUnitOfMeasureLabel(uom);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs on the database executor. It groups rows by name, orders them newest first and
        // keeps at most 100, then wraps each row as a Medication that carries its name, unit and
        // dosage.
        new AsyncTask<Void, Void, List<Medication>>() {

            @Override
            protected List<Medication> doInBackground(Void... params) {
                Iterable<MedicationEntry> all = repo.allWith(MedicationEntry.class, ql -> ql.groupBy("name").distinct().orderBy("date DESC").limit(100));
                List<Medication> medications = new ArrayList<>();

                for (MedicationEntry entry : all) {
                    medications.add(new Medication(entry));
                }

                return medications;
            }

            @Override
            protected void onPostExecute(List<Medication> pastMedications) {
                // A form left meanwhile has no activity to build the suggestions with.
                if (getActivity() == null) {
                    return;
                }
                // Past medications come first and known medications follow them, minus any with
                // the same name and unit as a past one.
                medicationView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, Medication.newKnownMedicationsAppendedArray(pastMedications)));
            }
        }.executeOnExecutor(Concurrency.Database.executor);

        // Both selection and click send the chosen suggestion to onMedicationSelected. The cast
        // holds because the adapter holds only Medication objects.
        medicationView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onMedicationSelected((Medication) parent.getAdapter().getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        medicationView.setOnItemClickListener((parent, view, position, id) -> onMedicationSelected((Medication) parent.getAdapter().getItem(position)));
        Parcelable inputViewState = null;
        MedicationEntry entry = getEntryFromArgs();

        // After recreation, the saved tags, date and input type take precedence. The entry's own
        // values fill the views only on first creation.
        if (savedInstanceState != null) {
            tags = savedInstanceState.getStringArrayList("tags");
            entryTime = new Date(savedInstanceState.getLong("date"));
            lastInputType = savedInstanceState.getString("lastInputType");
            inputViewState = savedInstanceState.getParcelable("inputView");

        } else {
            tags = new ArrayList<>(entry.getTags());
            entryTime = entry.date;
            notesView.setText(entry.notes);
            // Selecting by ordinal depends on the adapter's order matching
            // MedUnitOfMeasure.values().
            unitOfMeasureSpinner.setSelection(entry.unitOfMeasure.ordinal());
            medicationView.setText(entry.name);
        }

        // This runs after the spinner selection is set, so a fresh dosage view is labelled with
        // the selected unit.
        setupInputType(entry, inputViewState);
        return root;
    }

    private void updateUnitOfMeasureLabel(MedUnitOfMeasure uom) {
        CommonNumberInputView inputView = findInputView();
        inputView.setLabel(getResources().getString(uom.getAbbreviationStringResource()));
    }

    private void onMedicationSelected(Medication med) {
        // The unit is always applied. The amount is overwritten only when the suggestion carries a
        // dosage; known medications carry none, so picking one keeps the typed amount.
        unitOfMeasureSpinner.setSelection(med.getUnitOfMeasure().ordinal());
        if (med.hasDosage()) {
            CommonNumberInputView inputView = findInputView();
            inputView.setData(med.getDosage());
        }
        medicationView.clearFocus();
    }

    private void setupInputType(MedicationEntry entry, Parcelable inputState) {
        Double dosageAmount = entry.dosage;

        // Clearing first leaves exactly one child, which is the one findInputView and
        // getUpdatedEntry read at index 0.
        dosageContainer.removeAllViews();

        // add the input view for the configured input type
        ViewGroup inputView = settings.getConcentrationInputFragmentType(getActivity());
        dosageContainer.addView(inputView);


        // Saved view state is reused only when the input type is unchanged. For example, if the
        // state was saved under type A and the setting is now B, that state is dropped and the
        // entry's dosage is shown with the spinner's current unit.
        if (inputState != null && (lastInputType.equals(settings.getConcentrationInputType()))) {
            ((CommonNumberInputView) inputView).restoreState(inputState);
        } else {
            ((CommonNumberInputView) inputView).setData(dosageAmount,
                    getResources().getString(MedUnitOfMeasure.values()[unitOfMeasureSpinner.getSelectedItemPosition()].getAbbreviationStringResource()));
        }

        // Remembered so that the next save and restore can detect a change of input type.
        lastInputType = settings.getConcentrationInputType();
    }

    private CommonNumberInputView findInputView() {
        return (CommonNumberInputView) dosageContainer.getChildAt(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FormHelper handles the tag picker's result and passes the new tags back through
        // applyNewTags.
        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pickers are wired on each resume and read or update entryTime and tags through this
        // fragment's callbacks.
        FormHelper.setupTagsPickerButton(this, tagsView, this);
        FormHelper.setupDateAndTimePickerButtons(getFragmentManager(), dateView, timeView, this);
    }

    @Override
    public MedicationEntry getUpdatedEntry() throws Exception {
        // Edits the argument entry in place and returns a copy of it.
        MedicationEntry entry = getEntryFromArgs();
        // Reads the same child at index 0 that findInputView returns, reached here through the
        // fragment's root view.
        entry.dosage = ((CommonNumberInputView) ((ViewGroup) getView().findViewById(R.id.dosageContainer)).getChildAt(0)).getEnteredAmount();
        entry.unitOfMeasure = MedUnitOfMeasure.values()[unitOfMeasureSpinner.getSelectedItemPosition()];
        entry.name = medicationView.getText().toString();
        entry.notes = notesView.getText().toString();
        entry.date = entryTime;
        entry.setTags(tags);

        // Logs the input type in use each time the entry is read back.
        metrics.event("UIEvent", "inputType", lastInputType);
        return entry.copy();
    }


    @Override
    public Date getInitialDate() {
        return entryTime;
    }

    @Override
    public void applyNewDate(Date newDate) {
        this.entryTime = newDate;
    }

    @Override
    public ArrayList<String> getInitialTags() {
        return tags;
    }

    @Override
    public void applyNewTags(ArrayList<String> newTags) {
        this.tags = newTags;
    }


    /**
     * An autocomplete suggestion. ArrayAdapter shows toString, which is the name. Equality uses
     * only name and unit, ignoring dosage and class, so a past entry hides the known medication
     * with the same name and unit.
     */
    private static class Medication {

        private final String name;
        private final MedUnitOfMeasure unitOfMeasure;
        private Double dosage;
        private final MedicationClass medicationClass;

        static List<Medication> newKnownMedicationsAppendedArray(List<Medication> list) {
            // Sized for the past list plus every known medication.
            List<Medication> listOfMeds = new ArrayList<Medication>(list.size() + KnownMedication.values().length);
            listOfMeds.addAll(list);

            for (KnownMedication knownMedication : KnownMedication.values()) {
                Medication medication = new Medication(knownMedication);

                // contains uses equals, so the check is by name and unit.
                if (!listOfMeds.contains(medication)) {
                    listOfMeds.add(medication);
                }
            }
            return listOfMeds;
        }

        Medication(MedicationEntry entry) {
            this(entry.name, entry.unitOfMeasure, entry.dosage);
        }

        Medication(KnownMedication knownMedication) {
            // Falls back to the enum constant's name when the known medication has no display
            // name.
            this(knownMedication.getName() == null ? knownMedication.name() : knownMedication.getName(),
                    knownMedication.getUnitOfMeasure(),
                    null,
                    knownMedication.getMedClass());
        }

        /**
         * Used for past entries, which get MedicationClass.Undefined.
         */
        Medication(String name, MedUnitOfMeasure uom, double dose) {
            this(name, uom, dose, MedicationClass.Undefined);
        }

        Medication(String name, MedUnitOfMeasure uom, Double dose, MedicationClass medicationClass) {
            this.name = name;
            this.unitOfMeasure = uom;
            this.dosage = dose;
            this.medicationClass = medicationClass;
        }

        boolean hasDosage() {
            return this.dosage != null;
        }

        double getDosage() {
            // Returns 0 when absent; onMedicationSelected checks hasDosage before using this.
            return dosage != null ? dosage : 0;
        }

        String getName() {
            return name;
        }

        MedUnitOfMeasure getUnitOfMeasure() {
            return unitOfMeasure;
        }

        MedicationClass getMedicationClass() {
            return medicationClass;
        }

        @Override
        public String toString() {
            return getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Medication)) return false;

            Medication that = (Medication) o;

            if (!name.equals(that.name)) return false;
            return unitOfMeasure == that.unitOfMeasure;

        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps the two consistent.
            int result = name.hashCode();
            result = 31 * result + unitOfMeasure.hashCode();
            return result;
        }
    }
}
