/*
 * Wraps an A1cEntry so it can pass through an Android Parcel. It writes a presence marker and then
 * the entry's fields, and rebuilds a new entry by reading the same sequence back. Writing runs
 * writeToParcel then writea1cEntry. Reading runs CREATOR.createFromParcel, then the Parcel
 * constructor, then reada1cEntry. getParcel hands the wrapped entry back to Parceler callers.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.a1c;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class A1cEntry$$Parcelable implements Parcelable, ParcelWrapper<A1cEntry> {

    private A1cEntry a1cEntry;

    public A1cEntry$$Parcelable(A1cEntry entry) {
        a1cEntry = entry;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A leading -1 marks a null wrapped entry, and 1 marks a present one. The Parcel
        // constructor checks for exactly -1 and then reads nothing more, so a null entry costs a
        // single int.
        if (a1cEntry == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writea1cEntry(a1cEntry, parcel, flags);
        }
    }

    /**
     * The field order here is the wire format that reada1cEntry consumes; reordering or adding a
     * field in one method without the other shifts every later read.
     */
    private void writea1cEntry(A1cEntry entry, Parcel parcel, int flags) {
        parcel.writeString(entry.notes);
        // writeDouble cannot carry null, so the boxed concentration gets its own 1/-1 flag ahead
        // of the value. The reader treats any negative flag as null and skips the double.
        if (entry.concentration == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(entry.concentration);
        }
        parcel.writeSerializable(entry.date);
        parcel.writeLong(entry.lastUpdated);
        // _id uses the same flag-then-value scheme as concentration, so a null id comes back as
        // null rather than 0.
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
    public A1cEntry getParcel() {
        return a1cEntry;
    }

    /**
     * Android's Parcelable contract requires this public static field, and the framework uses it
     * to rebuild wrappers and arrays of wrappers.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public static final class Creator$$0 implements Parcelable.Creator<A1cEntry$$Parcelable> {

        @Override
        public A1cEntry$$Parcelable createFromParcel(Parcel parcel) {
            return new A1cEntry$$Parcelable(parcel);
        }

        @Override
        public A1cEntry$$Parcelable[] newArray(int size) {
            return new A1cEntry$$Parcelable[size];
        }
    }

    public A1cEntry$$Parcelable(Parcel parcel) {
        a1cEntry = parcel.readInt() == -1 ? null : reada1cEntry(parcel);
    }

    private A1cEntry reada1cEntry(Parcel parcel) {
        A1cEntry entry = new A1cEntry();
        entry.notes = parcel.readString();
        entry.concentration = parcel.readInt() < 0 ? null : parcel.readDouble();
        entry.date = (Date) parcel.readSerializable();
        entry.lastUpdated = parcel.readLong();
        entry._id = parcel.readInt() < 0 ? null : parcel.readLong();
        entry.baseObject = parcel.readString();
        entry.syncId = parcel.readString();
        return entry;
    }
}
