/*
 * Holds one reminder: the entry class name, an optional sound, a classification within that type
 * and a time in milliseconds. Equality and hashing use the class name, classification and time, so
 * two reminders that differ only in soundUri are equal. List removal in the fragment relies on
 * this.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.support.annotation.Nullable;

import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

public class Reminder {

    @Nullable
    public String dataTypeClassName;

    @Nullable
    public String soundUri;

    @Nullable
    public String dataClassification;


    public Long reminderTime;

    public Class<? extends BaseEntry<?>> getEntryClass() {
        try {
            return (Class<? extends BaseEntry<?>>) Class.forName(dataTypeClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // A class that cannot be loaded is reported as IllegalArgumentException after its
            // stack trace is printed.
            throw new IllegalArgumentException("class unknown", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reminder reminder = (Reminder) o;

        if (dataTypeClassName != null ? !dataTypeClassName.equals(reminder.dataTypeClassName) : reminder.dataTypeClassName != null)
            return false;
        if (dataClassification != null ? !dataClassification.equals(reminder.dataClassification) : reminder.dataClassification != null)
            return false;
        return reminderTime != null ? reminderTime.equals(reminder.reminderTime) : reminder.reminderTime == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null counted as 0, so equal reminders have
        // equal hashes.
        int result = dataTypeClassName != null ? dataTypeClassName.hashCode() : 0;
        result = 31 * result + (dataClassification != null ? dataClassification.hashCode() : 0);
        result = 31 * result + (reminderTime != null ? reminderTime.hashCode() : 0);
        return result;
    }
}
