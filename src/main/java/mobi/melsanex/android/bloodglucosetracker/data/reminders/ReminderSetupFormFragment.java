/*
 * Base fragment for reminder setup forms. setReminder stores the reminder's classification in the
 * fragment arguments, and subclasses read it back through getInitialClassifierString.
 * getClassifierString reports the form's chosen classifier, or fails with FormErrorException.
 */
package mobi.melsanex.android.bloodglucosetracker.data.reminders;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder;

public abstract class ReminderSetupFormFragment extends Fragment {
    /**
     * Bundle key under which the reminder's classification string is kept.
     */
    private static final String ARGUMENT_DATA_CLASSIFICATION = "dataClassification";

    @SuppressWarnings("WeakerAccess")
    public static class FormErrorException extends Exception {};

    /**
     * Old arguments are put in first, so the new reminder's dataClassification replaces an existing
     * one.
     */
    public void setReminder(Reminder reminder) {
        Bundle newArgs = new Bundle();

        Bundle oldArgs = getArguments();
        if (oldArgs != null) {
            newArgs.putAll(oldArgs);
        }
        newArgs.putString(ARGUMENT_DATA_CLASSIFICATION, reminder.dataClassification);

        setArguments(newArgs);
    }

    protected String getInitialClassifierString() {
        Bundle bundle = getArguments();
        // Null when no arguments were set or when setReminder was never called.
        return bundle == null ? null : bundle.getString(ARGUMENT_DATA_CLASSIFICATION);
    }

    /**
     * Subclasses throw FormErrorException when the current form input cannot yield a classifier.
     */
    public abstract String getClassifierString() throws FormErrorException;
}
