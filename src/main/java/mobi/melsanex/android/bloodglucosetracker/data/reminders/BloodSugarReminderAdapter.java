/*
 * Blood-sugar reminder adapter whose classifier string is the name of an Event constant. It
 * preselects that event on a new entry and labels the reminder with the event's localized name. It
 * also supplies BloodSugarReminderForm as its setup form.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.content.Context;

import java.util.Calendar;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.forms.BloodSugarReminderForm;

public class BloodSugarReminderAdapter implements ReminderAdapter<BloodSugarEntry> {

    @Override
    public BloodSugarEntry getEntryInitializedFromClassifierString(String classifierString) {
        BloodSugarEntry bloodSugarEntry = new BloodSugarEntry();
        try {
            // Enum valueOf throws both on an unknown name and on null, so either case falls
            // through to the event chosen for the current hour of day (0–23).
            bloodSugarEntry.event = Event.valueOf(classifierString);
        } catch (Exception e) {
            //If the classifier wasn't a bloodSugarEvent, default to the next best thing
            bloodSugarEntry.event = Event.getBestEvent(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        }

        return bloodSugarEntry;
    }

    @Override
    public String getDescriptionAddOn(Context context, String dataClassifierString) {
        String description = " (";
        // Unlike the entry method, this has no fallback: the string must be an exact Event name,
        // or valueOf throws. If the event's string resource reads L, the result is " (L)".
        description += context.getString(Event.valueOf(dataClassifierString).getStringId());
        description += ")";
        return description;
    }

    @Override
    public ReminderSetupFormFragment getReminderSetupForm() {
        return new BloodSugarReminderForm();
    }
}
