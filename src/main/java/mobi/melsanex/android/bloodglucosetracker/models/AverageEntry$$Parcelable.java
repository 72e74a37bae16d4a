/*
 * Lets an AverageEntry travel through an Android Parcel by writing its fields in a fixed order and
 * reading them back in that same order into a fresh AverageEntry. Nullable boxed numbers carry a
 * leading int flag, -1 for null and 1 for a present value, while strings go through writeString
 * and the date through Java serialization. Android uses the static CREATOR to rebuild the wrapper
 * from a parcel, and getParcel hands back the wrapped entry.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class AverageEntry$$Parcelable
    implements Parcelable, ParcelWrapper<AverageEntry>
{

    /**
     * Reads must mirror writeToParcel field for field; changing the order or adding a field on one
     * side only shifts every later read.
     */
    public AverageEntry$$Parcelable(Parcel parcel)
    {
        averageEntry = new AverageEntry();
        Double concentration;
        // A negative flag means the writer stored null and no double follows, so nothing more is
        // read for this field.
        if(parcel.readInt() < 0)
        {
            concentration = null;
        } else
        {
            concentration = parcel.readDouble();
        }
        averageEntry.concentration = concentration;
        averageEntry.syncId = parcel.readString();
        Long id;
        if(parcel.readInt() < 0)
        {
            id = null;
        } else
        {
            id = parcel.readLong();
        }
        averageEntry._id = id;
        Long lastUpdated;
        if(parcel.readInt() < 0)
        {
            lastUpdated = null;
        } else
        {
            lastUpdated = parcel.readLong();
        }
        averageEntry.lastUpdated = lastUpdated;
        averageEntry.notes = parcel.readString();
        averageEntry.date = (Date)parcel.readSerializable();
    }

    public AverageEntry$$Parcelable(AverageEntry averageentry)
    {
        averageEntry = averageentry;
    }

    @Override
    public AverageEntry getParcel()
    {
        return averageEntry;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(averageEntry.concentration == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeDouble(averageEntry.concentration.doubleValue());
        }
        parcel.writeString(averageEntry.syncId);
        if(averageEntry._id == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeLong(averageEntry._id.longValue());
        }
        if(averageEntry.lastUpdated == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeLong(averageEntry.lastUpdated.longValue());
        }
        parcel.writeString(averageEntry.notes);
        parcel.writeSerializable(averageEntry.date);
    }

    /**
     * Android looks up this public static field by name when unparceling, so it must stay named
     * CREATOR.
     */
    public static final AverageEntryCreator CREATOR;
    private AverageEntry averageEntry;

    static 
    {
        CREATOR = new AverageEntryCreator();
    }

    private static final class AverageEntryCreator
        implements Parcelable.Creator<AverageEntry$$Parcelable>
    {
        @Override
        public AverageEntry$$Parcelable createFromParcel(Parcel parcel)
        {
            return new AverageEntry$$Parcelable(parcel);
        }

        @Override
        public AverageEntry$$Parcelable[] newArray(int size)
        {
            return new AverageEntry$$Parcelable[size];
        }
    }
}
