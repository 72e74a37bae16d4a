/*
 * Blood-pressure reminder adapter that ignores the classifier: every reminder yields a blank
 * BloodPressureEntry, and both the description suffix and the setup form are null.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;

public class BloodPressureReminderAdapter implements ReminderAdapter<BloodPressureEntry> {

    @Override
    public BloodPressureEntry getEntryInitializedFromClassifierString(String classifierString) {
        return new BloodPressureEntry();
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {

        return null;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        // Callers must treat null as meaning no setup form exists for this type.
        return null;
    }
}
