/*
 * Hooks for each entry type around reminders: building a prefilled entry from a classifier string,
 * an optional description suffix, and an optional setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

public interface ReminderAdapter<T extends BaseEntry<T>> {

    T getEntryInitializedFromClassifierString(String classifierString);
    String getDescriptionAddOn(Context context, String dataClassifierString);
    ReminderSetupFormFragment getReminderSetupForm();
}
