/*
 * Medication reminder adapter that ignores the classifier string: each reminder gets a default
 * MedicationEntry, and it provides neither a description suffix nor a setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;

public class MedicationReminderAdapter implements ReminderAdapter<MedicationEntry> {

    @Override
    public MedicationEntry getEntryInitializedFromClassifierString(String classifierString) {
        return new MedicationEntry();
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {

        // Null means no suffix is added to the reminder text.
        return null;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        return null;
    }
}
