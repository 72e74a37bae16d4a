/*
 * Static helpers that connect form widgets to state held by the caller. Date and time buttons open
 * picker dialogs and pass each choice back through DateState. A tag area shows chips and an
 * autocomplete input bound to the list from TagState. Both pickers start from getInitialDate and
 * each writes a full Date, so a time pick keeps the date part and a date pick keeps the time. Tag
 * edits change the list returned by getInitialTags in place. The separate tag selection screen is
 * opened with TAG_REQUEST, so the caller must pass its onActivityResult on to
 * onActivityResultForTags.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.ui.common.TagSelectDialogActivity;

public class FormHelper {
    /**
     * Both formats are created once, at class load, from the default locale, so a later locale
     * change is not picked up. DateFormat instances are not thread-safe, so these shared statics
     * need their own copies if used off the UI thread.
     */
    public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance();
    public static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);

    private FormHelper() {
    }

    public static void setupDateAndTimePickerButtons(FragmentManager fragmentManager, TextView dateButton, TextView timeButton, DateState state) {
        setupDatePickerButton(fragmentManager, dateButton, state);
        setupTimePickerButton(fragmentManager, timeButton, state);
    }

    public static void setupDatePickerButton(FragmentManager fragmentManager, TextView dateButton, DateState state) {
        dateButton.setOnClickListener(v -> {
            // A new calendar on each click, seeded from the state's current date, so the picker
            // reopens at the last applied value whenever applyNewDate updates what getInitialDate
            // returns.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(state.getInitialDate());
            CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment().setOnDateSetListener((dialogFragment, year, monthOfYear, dayOfMonth) -> {
                // set(year, month, day) changes only the date fields, so the hour and minute of
                // the seeded date remain. monthOfYear goes straight into Calendar, which counts
                // months from 0, matching the value given to setPreselectedDate.
                calendar.set(year, monthOfYear, dayOfMonth);
                Date date = calendar.getTime();
                state.applyNewDate(date);
                dateButton.setText(DATE_FORMAT.format(date));
            }).setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            calendarDatePickerDialogFragment.show(fragmentManager, "datePicker");
        });

        // The label shows the initial date at once; the click listener changes it only after a
        // pick.
        dateButton.setText(DATE_FORMAT.format(state.getInitialDate()));
    }

    public static void setupTimePickerButton(FragmentManager fragmentManager, TextView timeButton, DateState state) {
        timeButton.setOnClickListener(v -> {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(state.getInitialDate());

            // The dialog is forced to a 12-hour face, while the button label uses the locale's
            // short time format.
            RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment().setOnTimeSetListener((dialogFragment, hourOfDay, minute) -> {
                // Seconds and milliseconds are zeroed so the stored time is exactly hour:minute.
                // For example, a seeded 08:15:42.300 picked as 9:30 becomes 09:30:00.000 on the
                // same day.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                Date date = calendar.getTime();
                state.applyNewDate(date);
                timeButton.setText(TIME_FORMAT.format(date));
            }).setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)).setForced12hFormat();

            timePickerDialog.show(fragmentManager, "timePicker");

        });

        timeButton.setText(TIME_FORMAT.format(state.getInitialDate()));
    }

    /**
     * Fragment overload: the selection result returns to the fragment's onActivityResult.
     * tagsFragmentView must be a ViewGroup whose first child is the button that opens the
     * selection screen.
     */
    public static void setupTagsPickerButton(Fragment fragment, View tagsFragmentView, TagState state) {
        ((ViewGroup) tagsFragmentView).getChildAt(0).setOnClickListener(v -> fragment.startActivityForResult(TagSelectDialogActivity.getIntent(fragment.getActivity(), state.getInitialTags()), TAG_REQUEST));


        formatTagsView(tagsFragmentView, state.getInitialTags());
    }

    /**
     * Same as the fragment overload, except the result returns to the activity's onActivityResult.
     */
    public static void setupTagsPickerButton(Activity activity, View tagsFragmentView, TagState state) {
        ((ViewGroup) tagsFragmentView).getChildAt(0).setOnClickListener(v -> activity.startActivityForResult(TagSelectDialogActivity.getIntent(activity, state.getInitialTags()), TAG_REQUEST));


        formatTagsView(tagsFragmentView, state.getInitialTags());
    }

    /**
     * Each call installs a new chip adapter, a new suggestions adapter and new listeners,
     * replacing the old ones. That is why onActivityResultForTags can rebind the view to a new tag
     * list by calling it again.
     */
    private static void formatTagsView(View parentView, ArrayList<String> tags) {
        final RecyclerView container = (RecyclerView) parentView.findViewById(R.id.tagChipContainer);
        AutoCompleteTextView tagChipInputView = (AutoCompleteTextView) parentView.findViewById(R.id.tagChipInputView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        container.setLayoutManager(layoutManager);
        // Holds every known tag except those already on the form; tags move between this adapter
        // and the chip list as the user adds or removes them.
        final ArrayAdapter<String> availableStringsAdapter = new ArrayAdapter<String>(parentView.getContext(), android.R.layout.simple_list_item_1);

        container.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TagChipViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((TextView) holder.itemView).setText(tags.get(position));
                // Tapping a chip removes it and puts it back into the suggestions. position is
                // captured when the chip is bound, and notifyDataSetChanged rebinds every chip, so
                // the captured positions are correct again after each removal.
                holder.itemView.setOnClickListener(v -> {
                    String tag = tags.get(position);
                    tags.remove(tag);
                    availableStringsAdapter.add(tag);
                    availableStringsAdapter.notifyDataSetChanged();
                    container.getAdapter().notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        });

        tagChipInputView.setAdapter(availableStringsAdapter);

        (new AsyncTask<Void, Void, Set<String>>() {
            @Override
            protected Set<String> doInBackground(Void... params) {
                // Runs off the UI thread; the adapter is changed only in onPostExecute, which runs
                // on the UI thread.
                return BgtApp.get().getComponent().getEntryRepository().allTags();
            }

            @Override
            protected void onPostExecute(Set<String> tagListSet) {
                availableStringsAdapter.addAll(tagListSet);
                // Tags already on the form are taken out of the suggestions. ArrayAdapter.remove
                // drops the first equal entry.
                for (String tag : tags) { //TODO: What about case sensitivity
                    availableStringsAdapter.remove(tag);
                }
                availableStringsAdapter.notifyDataSetChanged();
            }
        }).execute();

        // Picking a suggestion moves it to the chips. Removing before adding keeps the list free
        // of duplicates and puts the tag last.
        tagChipInputView.setOnItemClickListener((parent, clickedInputView, position, id) -> {
            String tag = availableStringsAdapter.getItem(position);
            //TODO: What about case sensitivity
            tags.remove(tag);
            tags.add(tag);
            container.getAdapter().notifyDataSetChanged();
            availableStringsAdapter.remove(tag);
            availableStringsAdapter.notifyDataSetChanged();
            tagChipInputView.getText().clear();
        });

        tagChipInputView.setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence text) {
                // A tag needs at least 3 characters after trimming: " ab " fails and " abc "
                // passes.
                return text.toString().trim().length() > 2;
            }

            @Override
            public CharSequence fixText(CharSequence invalidText) {
                return invalidText.toString().trim();
            }
        });


        // The Done key is labelled "Add", and single-line mode keeps Enter from adding a newline,
        // so Done submits the tag.
        tagChipInputView.setImeActionLabel("Add", EditorInfo.IME_ACTION_DONE);
        tagChipInputView.setSingleLine(true);

        tagChipInputView.setOnEditorActionListener((textView, actionId, event)->{

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                tagChipInputView.performValidation();
                // performValidation calls fixText, which trims, only for invalid text; a short tag
                // still fails this check, and returning false leaves the text in the field.
                if(!tagChipInputView.getValidator().isValid(tagChipInputView.getText())){
                    Toast.makeText(tagChipInputView.getContext(), "Please fix tag", Toast.LENGTH_SHORT).show();
                    // Returning false lets the default Done handling run, which hides the
                    // keyboard.
                    return false;
                }
                // Trimmed here too, since performValidation calls fixText only for invalid text.
                String tag = textView.getText().toString().trim();
                //TODO: What about case sensitivity
                tags.remove(tag);
                // Same move as picking a suggestion: remove then add avoids duplicates, and the
                // tag leaves the suggestion list.
                tags.add(tag);
                container.getAdapter().notifyDataSetChanged();
                availableStringsAdapter.remove(tag);
                availableStringsAdapter.notifyDataSetChanged();
                textView.getEditableText().clear();
                // Returning true consumes the action, which skips the default Done handling, so
                // the keyboard stays open for the next tag.
                return true;
            }
            // Other editor actions get the default handling.
            return false;
        });
    }


    /**
     * Acts only for TAG_REQUEST with RESULT_OK and non-null data; a cancelled selection leaves
     * state and view as they were. The returned list is stored through applyNewTags, and the view
     * is rebound to whatever getInitialTags then returns.
     */
    public static void onActivityResultForTags(int requestCode, int resultCode, Intent data, View view, TagState state) {
        if (requestCode == TAG_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            state.applyNewTags(tags);
            formatTagsView(view, state.getInitialTags());
        }
    }

    /**
     * Used by both setup overloads and by the result check, so results with any other request code
     * are ignored here.
     */
    private static final int TAG_REQUEST = 725;

    /**
     * getInitialDate seeds both pickers and both labels; applyNewDate receives each full Date the
     * user picks.
     */
    public interface DateState {
        Date getInitialDate();
        void applyNewDate(Date newDate);
    }

    /**
     * getInitialTags must return a mutable list, because chip taps and the input edit it directly.
     */
    public interface TagState {
        ArrayList<String> getInitialTags();
        void applyNewTags(ArrayList<String> newTags);
    }

    /**
     * Each chip is inflated from item_chip with attachToRoot false, because the RecyclerView
     * attaches the view itself.
     */
    private static class TagChipViewHolder extends RecyclerView.ViewHolder {
        public TagChipViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chip, parent, false));
        }
    }

}
