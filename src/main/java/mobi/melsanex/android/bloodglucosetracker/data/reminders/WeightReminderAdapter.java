/*
 * Weight reminder adapter that ignores the classifier string: each reminder gets a fresh
 * WeightEntry, and there is no description suffix or setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;

public class WeightReminderAdapter implements ReminderAdapter<WeightEntry> {

    @Override
    public WeightEntry getEntryInitializedFromClassifierString(String classifierString) {
        return new WeightEntry();
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {

        return null;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        // Null signals that weight reminders need no setup form.
        return null;
    }
}
