/*
 * Carries a Reminder through a Parcel for saved instance state. The wrapper writes a presence
 * marker and then the fields, and the Parcel constructor reads them back in the same order. The
 * fragment wraps each reminder with Parcels.wrap when saving and unwraps it with Parcels.unwrap
 * when restoring. CREATOR lets the platform rebuild wrappers from the bundle.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Reminder$$Parcelable implements Parcelable, ParcelWrapper<mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder> {

    private mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder reminder$$0;

    public Reminder$$Parcelable(mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder reminder) {
        reminder$$0 = reminder;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A -1 marker stands for a null reminder and 1 for one whose fields follow, so the reader
        // can tell them apart before reading any fields.
        if (reminder$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writemobi_melsanex_android_bloodglucosetracker_ui_settings_reminders_Reminder(reminder$$0, parcel, flags);
        }
    }

    private void writemobi_melsanex_android_bloodglucosetracker_ui_settings_reminders_Reminder(mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder reminder, Parcel parcel, int flags) {
        // Field order here must match the read method exactly: a Parcel holds no field names, so
        // reordering one side would shift every later value.
        parcel.writeString(reminder.dataTypeClassName);
        parcel.writeString(reminder.soundUri);
        parcel.writeString(reminder.dataClassification);
        // reminderTime is a boxed Long, so it gets its own marker; the three strings go through
        // writeString, which carries null values as well.
        if (reminder.reminderTime == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(reminder.reminderTime);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder getParcel() {
        return reminder$$0;
    }

    public static final Creator$$8 CREATOR = new Creator$$8();

    public Reminder$$Parcelable(Parcel parcel) {
        if (parcel.readInt() == -1) {
            reminder$$0 = null;
        } else {
            reminder$$0 = readmobi_melsanex_android_bloodglucosetracker_ui_settings_reminders_Reminder(parcel);
        }
    }

    private mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder readmobi_melsanex_android_bloodglucosetracker_ui_settings_reminders_Reminder(Parcel parcel) {
        mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder reminder = new mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder();
        reminder.dataTypeClassName = parcel.readString();
        reminder.soundUri = parcel.readString();
        reminder.dataClassification = parcel.readString();
        Long reminderTime = null;
        // Any non-negative marker means a long follows; -1 leaves the time null.
        if (parcel.readInt() >= 0) {
            reminderTime = parcel.readLong();
        }
        reminder.reminderTime = reminderTime;
        return reminder;
    }

    public static final class Creator$$8 implements Parcelable.Creator<Reminder$$Parcelable> {
        @Override
        public Reminder$$Parcelable createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the markers and fields written by
            // writeToParcel.
            return new Reminder$$Parcelable(parcel);
        }

        @Override
        public Reminder$$Parcelable[] newArray(int size) {
            return new Reminder$$Parcelable[size];
        }
    }
}
