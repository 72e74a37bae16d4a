/*
 * Carries a FoodEntry across Android Parcels for the Parceler library. writeToParcel flattens the
 * entry field by field, and CREATOR rebuilds it through the Parcel constructor, which reads the
 * same fields back. getParcel hands out the wrapped entry. Reads and writes share one fixed field
 * order, so both methods must change together.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.food;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class FoodEntry$$Parcelable implements Parcelable, ParcelWrapper<FoodEntry> {
    private FoodEntry foodEntry;

    public FoodEntry$$Parcelable(Parcel in) {
        // A leading -1 marks a null entry, and any other int means the entry's fields follow.
        foodEntry = in.readInt() == -1 ? null : readFoodEntry(in);
    }

    public FoodEntry$$Parcelable(FoodEntry foodEntry) {
        this.foodEntry = foodEntry;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (foodEntry == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeFoodEntry(foodEntry, dest, flags);
        }
    }

    /**
     * Reads in exactly the order writeFoodEntry writes, so swapping any pair shifts every later
     * field and misreads the rest.
     */
    private FoodEntry readFoodEntry(Parcel in) {
        FoodEntry output = new FoodEntry();
        output.fiber = in.readLong();
        output.notes= in.readString();
        output.carbs = in.readLong();
        output.totalGrams = in.readLong();
        output.foodEaten = in.readString();
        output.sugar = in.readLong();
        output.tags = in.readString();
        output.date = (Date) in.readSerializable();
        output.lastUpdated = in.readLong();
        // The id is written as a flag int and, only when present, a long after it. A negative flag
        // (-1) means null and no long follows.
        output._id = in.readInt() < 0 ? null : Long.valueOf(in.readLong());
        output.baseObject = in.readString();
        output.syncId = in.readString();
        return output;
    }

    private void writeFoodEntry(FoodEntry entry, Parcel out, int flags) {
        out.writeLong(entry.fiber);
        out.writeString(entry.notes);
        out.writeLong(entry.carbs);
        out.writeLong(entry.totalGrams);
        out.writeString(entry.foodEaten);
        out.writeLong(entry.sugar);
        out.writeString(entry.tags);
        out.writeSerializable(entry.date);
        out.writeLong(entry.lastUpdated);
        if(entry._id == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeLong(entry._id);
        }
        out.writeString(entry.baseObject);
        out.writeString(entry.syncId);

    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    public static final class Creator$$3 implements Parcelable.Creator<FoodEntry$$Parcelable> {
        @Override
        public FoodEntry$$Parcelable createFromParcel(Parcel in) {
            return new FoodEntry$$Parcelable(in);
        }

        @Override
        public FoodEntry$$Parcelable[] newArray(int size) {
            return new FoodEntry$$Parcelable[size];
        }
    }

    @Override
    public FoodEntry getParcel() {
        return foodEntry;
    }
}
