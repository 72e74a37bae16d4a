/*
 * Carries a BloodSugarEntry through an Android Parcel by writing a null marker and then each field
 * in a fixed order, and reading them back in that order into a new entry. Nullable fields use a
 * leading 1/-1 int or a null string, and the enum event travels by its constant name. CREATOR
 * feeds the Parcel constructor, which hands off to readbloodSugarEntry.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class BloodSugarEntry$$Parcelable implements Parcelable, ParcelWrapper<BloodSugarEntry> {

    private BloodSugarEntry bloodSugarEntry;

    public BloodSugarEntry$$Parcelable(BloodSugarEntry entry) {
        bloodSugarEntry = entry;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (bloodSugarEntry == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writebloodSugarEntry(bloodSugarEntry, parcel, flags);
        }
    }

    /**
     * The field sequence must match readbloodSugarEntry exactly, because the reader has no field
     * names to realign on.
     */
    private void writebloodSugarEntry(BloodSugarEntry entry, Parcel parcel, int flags) {
        parcel.writeString(entry.notes);
        // The boxed concentration gets a 1/-1 presence flag ahead of the double, so null
        // round-trips as null.
        if (entry.concentration == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(entry.concentration);
        }
        // The event is stored by its constant name, and a null event becomes a null string.
        parcel.writeString(entry.event == null ? null : entry.event.name());
        parcel.writeString(entry.tags);
        parcel.writeSerializable(entry.date);
        parcel.writeLong(entry.lastUpdated);
        if (entry._id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(entry._id);
        }
        parcel.writeString(entry.baseObject);
        parcel.writeString(entry.syncId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BloodSugarEntry getParcel() {
        return bloodSugarEntry;
    }

    public static final Creator$$2 CREATOR = new Creator$$2();

    public static final class Creator$$2 implements Parcelable.Creator<BloodSugarEntry$$Parcelable> {

        @Override
        public BloodSugarEntry$$Parcelable createFromParcel(Parcel parcel) {
            return new BloodSugarEntry$$Parcelable(parcel);
        }

        @Override
        public BloodSugarEntry$$Parcelable[] newArray(int size) {
            return new BloodSugarEntry$$Parcelable[size];
        }
    }

    public BloodSugarEntry$$Parcelable(Parcel parcel) {
        bloodSugarEntry = parcel.readInt() == -1 ? null : readbloodSugarEntry(parcel);
    }

    private BloodSugarEntry readbloodSugarEntry(Parcel parcel) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.notes = parcel.readString();
        entry.concentration = parcel.readInt() < 0 ? null : parcel.readDouble();
        String enumName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException for a name with no matching Event constant,
        // so renaming a constant stops parcels holding the old name from being read.
        entry.event = enumName == null ? null : Enum.valueOf(Event.class, enumName);
        entry.tags = parcel.readString();
        entry.date = (Date) parcel.readSerializable();
        entry.lastUpdated = parcel.readLong();
        // A negative flag restores a null _id, and any other flag leads into reading the long.
        entry._id = parcel.readInt() < 0 ? null : parcel.readLong();
        entry.baseObject = parcel.readString();
        entry.syncId = parcel.readString();
        return entry;
    }
}
