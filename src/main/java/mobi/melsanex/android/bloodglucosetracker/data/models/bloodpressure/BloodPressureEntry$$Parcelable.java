/*
 * Wraps a BloodPressureEntry for transport in an Android Parcel. It writes -1 for a null entry or
 * 1 followed by the fields, and reads them back in the same order into a new entry. CREATOR and
 * the Parcel constructor form the read path, and writeToParcel and writebloodPressureEntry form
 * the write path.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class BloodPressureEntry$$Parcelable implements Parcelable, ParcelWrapper<BloodPressureEntry> {

    private BloodPressureEntry bloodPressureEntry;

    public BloodPressureEntry$$Parcelable(BloodPressureEntry entry) {
        bloodPressureEntry = entry;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (bloodPressureEntry == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writebloodPressureEntry(bloodPressureEntry, parcel, flags);
        }
    }

    /**
     * The write order here is the wire format that readbloodPressureEntry consumes field by field,
     * so the two methods must change together or every later read shifts.
     */
    private void writebloodPressureEntry(BloodPressureEntry entry, Parcel parcel, int flags) {
        // Systolic and diastolic are primitive doubles, so they need no null flag, unlike _id
        // further down.
        parcel.writeDouble(entry.systolicMmHg);
        parcel.writeString(entry.notes);
        parcel.writeDouble(entry.diastolicMmHg);
        // The boolean travels as an int. The reader maps only 1 to true, so any other value comes
        // back as a right-arm reading.
        parcel.writeInt(entry.leftArm ? 1 : 0);
        parcel.writeString(entry.tags);
        parcel.writeSerializable(entry.date);
        parcel.writeLong(entry.lastUpdated);
        // _id is boxed, so a 1/-1 flag precedes it. The reader treats any negative flag as null.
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
    public BloodPressureEntry getParcel() {
        return bloodPressureEntry;
    }

    /**
     * The framework looks up this public static field by name when it rebuilds wrappers from a
     * Parcel.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    public static final class Creator$$1 implements Parcelable.Creator<BloodPressureEntry$$Parcelable> {

        @Override
        public BloodPressureEntry$$Parcelable createFromParcel(Parcel parcel) {
            return new BloodPressureEntry$$Parcelable(parcel);
        }

        @Override
        public BloodPressureEntry$$Parcelable[] newArray(int size) {
            return new BloodPressureEntry$$Parcelable[size];
        }
    }

    public BloodPressureEntry$$Parcelable(Parcel parcel) {
        // Only an exact -1 means a null entry. Any other marker value leads into a full field
        // read.
        bloodPressureEntry = parcel.readInt() == -1 ? null : readbloodPressureEntry(parcel);
    }

    private BloodPressureEntry readbloodPressureEntry(Parcel parcel) {
        BloodPressureEntry entry = new BloodPressureEntry();
        entry.systolicMmHg = parcel.readDouble();
        entry.notes = parcel.readString();
        entry.diastolicMmHg = parcel.readDouble();
        entry.leftArm = parcel.readInt() == 1;
        entry.tags = parcel.readString();
        entry.date = (Date) parcel.readSerializable();
        entry.lastUpdated = parcel.readLong();
        entry._id = parcel.readInt() < 0 ? null : parcel.readLong();
        entry.baseObject = parcel.readString();
        entry.syncId = parcel.readString();
        return entry;
    }
}
