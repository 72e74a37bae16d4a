/*
 * Reminder adapter for A1c entries that has no per-reminder classification: it ignores the
 * classifier string and offers neither a description suffix nor a setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;

public class A1cReminderAdapter implements ReminderAdapter<A1cEntry> {

    @Override
    public A1cEntry getEntryInitializedFromClassifierString(String classifierString) {
        return new A1cEntry();
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {

        // Null means nothing is appended to the reminder description.
        return null;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        return null;
    }
}
