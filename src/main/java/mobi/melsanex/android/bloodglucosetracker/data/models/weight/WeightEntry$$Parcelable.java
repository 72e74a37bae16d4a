/*
 * Carries a WeightEntry through an Android Parcel. writeToParcel emits a presence int and then the
 * fields. The Parcel constructor, reached through CREATOR, reads them back in the same order to
 * rebuild the entry that getParcel returns. The boxed values weightInKg and _id are each preceded
 * by a -1/1 marker, while strings encode their own null. Field order and types in the write and
 * read methods must match exactly.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.weight;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class WeightEntry$$Parcelable implements Parcelable, ParcelWrapper<mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry> {

	private mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry weightEntry$$0;

	public WeightEntry$$Parcelable(mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry entry) {
		weightEntry$$0 = entry;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if (weightEntry$$0 == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writemobiMelsanexAndroidBloodglucosetrackerDataModelsWeightWeightEntry(weightEntry$$0, parcel, flags);
		}
	}

	private void writemobiMelsanexAndroidBloodglucosetrackerDataModelsWeightWeightEntry(mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry entry, Parcel parcel, int flags) {
		// writeString records null by itself, so both branches read back correctly through
		// readString.
		if (entry.notes == null) {
			parcel.writeString(null);
		} else {
			parcel.writeString(entry.notes);
		}
		// weightInKg is a boxed Double, so a marker tells the reader whether a double follows; a
		// null weight writes only -1.
		if (entry.weightInKg == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeDouble(entry.weightInKg);
		}
		parcel.writeString(entry.tags);
		// Serialized so that a null date is preserved.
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

	public mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry getParcel() {
		return weightEntry$$0;
	}

	/**
	 * Android finds this static CREATOR by name when it unparcels the wrapper.
	 */
	public static final Creator$$5 CREATOR = new Creator$$5();

	public static final class Creator$$5 implements Parcelable.Creator<mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry$$Parcelable> {
		@Override
		public mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry$$Parcelable createFromParcel(Parcel parcel) {
			return new mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry$$Parcelable(parcel);
		}

		@Override
		public mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry$$Parcelable[] newArray(int size) {
			return new mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry$$Parcelable[size];
		}
	}

	public WeightEntry$$Parcelable(Parcel parcel) {
		weightEntry$$0= parcel.readInt() == -1 ? null : readmobiMelsanexAndroidBloodglucosetrackerDataModelsWeightWeightEntry(parcel);
	}

	private mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry readmobiMelsanexAndroidBloodglucosetrackerDataModelsWeightWeightEntry(Parcel parcel) {
		mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry entry = new mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry();
		entry.notes = parcel.readString();
		// Mirrors the write side: the marker is read first, and a negative marker means no double
		// was written.
		entry.weightInKg = parcel.readInt() < 0 ? null : parcel.readDouble();
		entry.tags = parcel.readString();
		entry.date = (Date)parcel.readSerializable();
		entry.lastUpdated = parcel.readLong();
		entry._id = parcel.readInt() < 0 ? null : parcel.readLong();
		entry.baseObject = parcel.readString();
		entry.syncId = parcel.readString();
		return entry;
	}
}
