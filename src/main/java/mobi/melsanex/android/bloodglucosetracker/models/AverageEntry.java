/*
 * Holds one averaged glucose value with its date, notes and sync ids, and converts that value to
 * and from an A1c percentage.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import android.os.Build;

import java.util.Date;
import java.util.UUID;

import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;

import org.parceler.Parcel;

@Parcel
public class AverageEntry implements SyncableItem {
	public Long _id;
	public Double concentration = 0D;
	public Date date = new Date();
	public String notes = "";

	public Long lastUpdated = System.currentTimeMillis();
	public String syncId = UUID.randomUUID() + Build.ID;

	/**
	 * For example, concentration 154 gives (154 + 46.7) / 28.7, about 6.99.
	 */
	public Double getA1c(){
		return ((concentration+46.7)/28.7);
	}

	/**
	 * The inverse of getA1c: 7.0 gives 7.0 × 28.7 − 46.7 = 154.2.
	 */
	public void setA1c(Double percentage){
		concentration = (percentage * 28.7) - 46.7;
	}

	/**
	 * The date is cloned so edits to the copy's date leave this entry untouched, while _id and
	 * syncId are kept as they are.
	 */
	public AverageEntry copy(){
		AverageEntry c = new AverageEntry();
		c._id = this._id;
		c.concentration = this.concentration;
		c.date = new Date(this.date.getTime());
		c.notes = this.notes;

		c.lastUpdated = this.lastUpdated;
		c.syncId = this.syncId;
		return c;
	}

	@Override
	public Long getLocalId() {
		return _id;
	}

	@Override
	public void setLocalId(Long id) {
		_id = id;
	}

	@Override
	public String getSyncId() {
		return syncId;
	}

	public String toJson() {
		//TODO: serialize
		return null;
	}
}
