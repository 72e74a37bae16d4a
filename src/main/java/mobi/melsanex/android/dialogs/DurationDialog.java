/*
 * Dialog that picks a duration with three spinners for hours, minutes and seconds. Limits and
 * starting values come from fragment arguments, usually filled by Builder, and are read in
 * onCreate; onCreateDialog then builds the spinners. Each selection reports all three current
 * values to the listener, so "Done" only dismisses.
 */
package mobi.melsanex.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DurationDialog extends DialogFragment{

    private static final String ARG_INT_MAX_SECS = "maxSeconds";
    private static final String ARG_INT_MAX_MINS = "maxMinutes";
    private static final String ARG_INT_MAX_HOURS = "maxHours";
    private static final String ARG_INT_SECS = "seconds";
    private static final String ARG_INT_MINS = "minutes";
    private static final String ARG_INT_HOURS = "hours";

    /**
     * Formats spinner labels with at least two digits once onCreate sets the minimum, so 5 shows
     * as "05".
     */
    private NumberFormat doubleDigit = NumberFormat.getIntegerInstance();

    /**
     * Defaults for when no argument overrides them; the setters below change these before onCreate
     * reads the arguments.
     */
    private int maxHours = 24;
    private int maxMinutes = 59;
    private int maxSeconds = 59;

    private int initHours = 0;
    private int initMinutes = 0;
    private int initSeconds = 0;

    /**
     * A plain field, so it is not restored when the fragment is recreated and must be set again.
     */
    private OnDurationChangeListener listener = null;

    private View view;
    View hoursField, minutesField, secondsField;

    public interface OnDurationChangeListener{
        public void onDurationChange(int hours, int minutes, int seconds);
    }

    /**
     * The framework needs a public no-argument constructor to recreate fragments, so settings
     * travel in the arguments bundle instead.
     */
    public DurationDialog(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doubleDigit.setMinimumIntegerDigits(2);

        Bundle arguments = getArguments();
        if(arguments != null){
            // Each getInt falls back to the current field, so a value set with setMaxHours or
            // setMaxMinutes is kept when the bundle lacks that key.
            maxHours = arguments.getInt(ARG_INT_MAX_HOURS,maxHours);
            maxMinutes = arguments.getInt(ARG_INT_MAX_MINS,maxMinutes);
            maxSeconds = arguments.getInt(ARG_INT_MAX_SECS,maxSeconds);

            initHours = arguments.getInt(ARG_INT_HOURS, initHours);
            initMinutes = arguments.getInt(ARG_INT_MINS, initMinutes);
            initSeconds = arguments.getInt(ARG_INT_SECS, initSeconds);
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.duration_dialog, container, false);
        hoursField = root.findViewById(R.id.hoursSpinner);
        minutesField = root.findViewById(R.id.minutesSpinner);
        secondsField = root.findViewById(R.id.secondsSpinner);
        // Spinners are set up only after all three fields are found, since the selection listener
        // reads all of them.
        setupSpinner((Spinner)hoursField, maxHours, initHours);
        setupSpinner((Spinner)minutesField, maxMinutes, initMinutes);
        setupSpinner((Spinner)secondsField, maxSeconds, initSeconds);
        return root;
    }

    private void updateListener(){
        if(listener == null){
            return;
        }

        // The items are the boxed ints added in setupSpinner, so the cast yields the selected
        // value.
        int hours = (Integer) ((Spinner)hoursField).getSelectedItem();
        int minutes = (Integer) ((Spinner)minutesField).getSelectedItem();
        int seconds = (Integer) ((Spinner)secondsField).getSelectedItem();
        listener.onDurationChange(hours, minutes, seconds);
    }

    private void setupSpinner(Spinner spinner, int limit, int init){
        // Values run from 0 to limit inclusive, so each position equals its value; a limit of 59
        // gives 60 entries.
        List<Integer> spinnerContents = new ArrayList<Integer>(limit + 1);
        for(int i = 0; i <= limit; i++){
            spinnerContents.add(i);
        }

        spinner.setAdapter(new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, spinnerContents){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                // Only the closed spinner is formatted here; drop-down rows use ArrayAdapter's
                // default getDropDownView and show the plain number.
                textView.setText(doubleDigit.format(getItem(position)));
                return view;
            }
        });
        // Clamps a starting value above the limit: init 90 with limit 59 selects 59.
        spinner.setSelection(Math.min(limit, init));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateListener();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is built here so the AlertDialog can host it; limits changed after this point
        // no longer affect the spinners.
        view = createView(getActivity().getLayoutInflater(), null, savedInstanceState);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle("Duration")
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DurationDialog.this.dismiss();
                    }
                })
                .create();
    }

    public void setMaxHours(int limit) {
        this.maxHours = limit;
    }

    public void setMaxMinutes(int limit) {
        this.maxMinutes = limit;
    }

    public void setOnDurationChangeListener(OnDurationChangeListener listener){
        this.listener = listener;
    }

    public static class Builder{
        /**
         * 3,600,000 ms per hour still fits in an int.
         */
        private static final int HOUR_MS = 1000 * 60 * 60;
        private static final int MINUTE_MS = 1000 * 60;
        private static final int SECOND_MS = 1000;

        Bundle args = new Bundle();

        /**
         * Splits milliseconds into whole hours, minutes and seconds and drops leftover
         * milliseconds. For 3,723,500 ms this gives 1 hour; the remainder of 123,500 gives 2
         * minutes, and the remaining 3,500 gives 3 seconds.
         */
        public Builder withDuration(long ms){
            int hours = (int) (ms / HOUR_MS);
            args.putInt(ARG_INT_HOURS, hours);
            ms = ms % HOUR_MS;
            int minutes = (int)(ms / MINUTE_MS);
            args.putInt(ARG_INT_MINS, minutes);

            ms = ms % MINUTE_MS;
            int seconds = (int)(ms / SECOND_MS);
            args.putInt(ARG_INT_SECS, seconds);

            return this;
        }

        public Builder withMaxHours(int hours){
            args.putInt(ARG_INT_MAX_HOURS, hours);
            return this;
        }

        public Builder withMaxMinutes(int minutes){
            args.putInt(ARG_INT_MAX_MINS, minutes);
            return this;
        }

        public Builder withMaxSecs(int seconds){
            args.putInt(ARG_INT_MAX_SECS, seconds);
            return this;
        }

        /**
         * Creates the dialog with the collected arguments, which onCreate reads.
         */
        public DurationDialog build(){
            DurationDialog durationDialog = new DurationDialog();
            durationDialog.setArguments(args);
            return durationDialog;
        }
    }

}
