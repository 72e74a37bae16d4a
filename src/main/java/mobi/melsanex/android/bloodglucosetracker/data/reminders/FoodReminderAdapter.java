/*
 * Food reminder adapter that ignores the classifier string: each reminder gets a fresh FoodEntry,
 * with no description suffix and no setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;

public class FoodReminderAdapter implements ReminderAdapter<FoodEntry> {

    @Override
    public FoodEntry getEntryInitializedFromClassifierString(String classifierString) {
        return new FoodEntry();
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {

        return null;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        // Null tells callers this type has no setup form.
        return null;
    }
}
