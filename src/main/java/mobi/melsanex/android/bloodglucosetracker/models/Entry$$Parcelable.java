/*
 * Writes an Entry into an Android Parcel and rebuilds it from one, keeping reads and writes in the
 * same fixed field order. Boxed concentration and id get an int null flag ahead of their value,
 * the event enum and date go through Java serialization, and lastUpdated, a primitive long, is
 * written bare. The cached tag list is not carried; only the delimited tags string is.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Entry$$Parcelable
    implements Parcelable, ParcelWrapper<Entry>
{

    public Entry$$Parcelable(Parcel parcel)
    {
        // Values the Entry constructor sets, such as the hour-based event and a fresh syncId, are
        // replaced by what the parcel holds.
        entry = new Entry();
        entry.tags = parcel.readString();
        Double concentration;
        if(parcel.readInt() < 0)
        {
            concentration = null;
        } else
        {
            concentration = parcel.readDouble();
        }
        entry.concentration = concentration;
        entry.syncId = parcel.readString();
        Long id;
        if(parcel.readInt() < 0)
        {
            id = null;
        } else
        {
            id = parcel.readLong();
        }
        entry._id = id;
        // Enums are Serializable, so the event comes back as the same constant.
        entry.event = (Event)parcel.readSerializable();
        // No flag precedes this long, matching the bare writeLong in writeToParcel.
        entry.lastUpdated = parcel.readLong();
        entry.latestMeal = parcel.readString();
        entry.notes = parcel.readString();
        entry.date = (Date)parcel.readSerializable();
    }

    public Entry$$Parcelable(Entry entry1)
    {
        entry = entry1;
    }

    @Override
    public Entry getParcel()
    {
        return entry;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(entry.tags);
        if(entry.concentration == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeDouble(entry.concentration.doubleValue());
        }
        parcel.writeString(entry.syncId);
        if(entry._id == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeLong(entry._id.longValue());
        }
        parcel.writeSerializable(entry.event);
        parcel.writeLong(entry.lastUpdated);
        parcel.writeString(entry.latestMeal);
        parcel.writeString(entry.notes);
        parcel.writeSerializable(entry.date);
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel, so the name must stay.
     */
    public static final EntryCreator CREATOR;
    private Entry entry;

    static 
    {
        CREATOR = new EntryCreator();
    }

    private static final class EntryCreator
        implements Parcelable.Creator<Entry$$Parcelable>
    {
        @Override
        public Entry$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Entry$$Parcelable(parcel);
        }

        @Override
        public Entry$$Parcelable[] newArray(int size)
        {
            return new Entry$$Parcelable[size];
        }
    }
}
