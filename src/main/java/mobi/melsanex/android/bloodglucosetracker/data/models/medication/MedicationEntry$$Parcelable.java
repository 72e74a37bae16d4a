/*
 * Wraps a MedicationEntry so Android can pass it through a Parcel. writeToParcel flattens the
 * entry field by field. CREATOR rebuilds a wrapper through the Parcel constructor, which reads the
 * same fields back in the same order, and getParcel hands the entry back. A leading int records
 * whether an entry is present: -1 for null, 1 otherwise. The parcel carries no field names, so the
 * write and read methods must list the fields in identical order and with identical types; a
 * change to one must be mirrored in the other.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.medication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class MedicationEntry$$Parcelable implements Parcelable, ParcelWrapper<mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry> {

	/**
	 * The entry being carried; null is allowed and comes back as null after a round trip.
	 */
	private mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry medicationEntry$$0;

	public MedicationEntry$$Parcelable(mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry entry) {
		medicationEntry$$0 = entry;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		if (medicationEntry$$0 == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writemobiMelsanexAndroidBloodglucosetrackerDataModelsMedicationMedicationEntry(medicationEntry$$0, parcel, flags);
		}
	}

	private void writemobiMelsanexAndroidBloodglucosetrackerDataModelsMedicationMedicationEntry(mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry entry, Parcel parcel, int flags) {
		parcel.writeDouble(entry.dosage);
		parcel.writeString(entry.notes);
		// The unit travels as its enum constant name, so renaming a MedUnitOfMeasure constant
		// breaks reading parcels written before the rename; a null unit is written as a null
		// string.
		parcel.writeString(entry.unitOfMeasure == null ? null : entry.unitOfMeasure.name());
		parcel.writeString(entry.name);
		parcel.writeString(entry.tags);
		// The date goes through Java serialization rather than a raw long, which keeps a null date
		// intact across the round trip.
		parcel.writeSerializable(entry.date);
		parcel.writeLong(entry.lastUpdated);
		// _id is a boxed, nullable value, so it gets its own -1/1 presence marker; for a null id
		// only -1 is written and no long follows.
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

	public mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry getParcel() {
		return medicationEntry$$0;
	}

	/**
	 * Android looks up this static CREATOR field by name when it recreates wrappers from a Parcel.
	 */
	public static final Creator$$4 CREATOR = new Creator$$4();

	public static final class Creator$$4 implements Parcelable.Creator<mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry$$Parcelable> {
		@Override
		public mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry$$Parcelable createFromParcel(Parcel parcel) {
			return new mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry$$Parcelable(parcel);
		}

		@Override
		public mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry$$Parcelable[] newArray(int size) {
			return new mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry$$Parcelable[size];
		}
	}

	public MedicationEntry$$Parcelable(Parcel parcel) {
		medicationEntry$$0= parcel.readInt() == -1 ? null : readmobiMelsanexAndroidBloodglucosetrackerDataModelsMedicationMedicationEntry(parcel);
	}

	private mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry readmobiMelsanexAndroidBloodglucosetrackerDataModelsMedicationMedicationEntry(Parcel parcel) {
		mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry entry = new mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry();
		entry.dosage = parcel.readDouble();
		entry.notes = parcel.readString();
		String unitName = parcel.readString();
		// Enum.valueOf throws IllegalArgumentException when the name matches no MedUnitOfMeasure
		// constant.
		entry.unitOfMeasure = unitName == null ? null : Enum.valueOf(MedUnitOfMeasure.class, unitName);
		entry.name = parcel.readString();
		entry.tags = parcel.readString();
		entry.date = (Date)parcel.readSerializable();
		entry.lastUpdated = parcel.readLong();
		// Reads the presence marker first; a negative marker means null, and in that case no long
		// is read.
		entry._id = parcel.readInt() < 0 ? null : parcel.readLong();
		entry.baseObject = parcel.readString();
		entry.syncId = parcel.readString();
		return entry;
	}
}
