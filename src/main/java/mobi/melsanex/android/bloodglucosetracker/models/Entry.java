/*
 * Models a single glucose reading kept in mg/dL, with its time, notes, meal note, event and tags,
 * plus the ids used locally and for sync. Tags live in one pipe-delimited string; getTags parses
 * it lazily into a cached list that setTags invalidates. setConcentration and getConcentration
 * route through ConcentrationType so callers can work in either unit.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import android.os.Build;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;
import mobi.melsanex.android.log.Logger;

import nl.qbusict.cupboard.annotation.Ignore;

import org.parceler.Parcel;

@Parcel
public class Entry implements SyncableItem {
	private static final Logger LOG = Logger.getLogger(Entry.class);
	public Long _id;
	// Stored internally as mg/dl units
	public Double concentration = 0D;

	public Date date = new Date();
	public String notes = "";
	// Notes about the last meal eaten, does not support tagging.
	public String latestMeal = "";

	/**
	 * Defaults to the event that Event.getBestEvent picks for the hour at construction time.
	 */
	public Event event = Event.getBestEvent(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	public String tags;

	public String syncId = Long.valueOf(System.currentTimeMillis()).toString() + Build.ID;
	public long lastUpdated = System.currentTimeMillis();

	@Ignore
	private transient ArrayList<String> cachedTags = null;

	public Entry() {
		setTags(Collections.<String>emptyList());
	}

	public Entry copy(){
		Entry e = new Entry();
		e._id = this._id;
		e.concentration = this.concentration;
		e.setTags(this.getTags());
		e.date = new Date(this.date.getTime());
		e.notes = this.notes;
		e.latestMeal = this.latestMeal;
		e.event = this.event;
		e.syncId = this.syncId;
    e.lastUpdated = this.lastUpdated;
		return e;
	}


	/**
	 * Wraps each tag in pipes, so [a, b] becomes "|a|b|" and an empty list becomes "||"; a tag
	 * that contains a pipe comes back split into pieces.
	 */
	public void setTags(Collection<String> tags) {
		this.cachedTags = null;
		StringBuilder sb = new StringBuilder("|");
		if (tags.size() == 0){
			sb.append("|");
			this.tags = sb.toString();
		} else {
			for(String tag : tags){
				sb.append(tag).append("|");
			}

			this.tags = sb.toString();
		}

	}

	public Collection<String> getTags() {
		if (cachedTags == null){
			// Strips the outer pipes and splits, so "||" yields [""], which the remove call then
			// turns into an empty list.
			cachedTags = new ArrayList<String>(Arrays.asList(tags.subSequence(1, tags.length() - 1 ).toString().split("\\|")));
			cachedTags.remove("");
		}
		// The cache itself is returned; editing it does not change the tags string, so go through
		// setTags to persist tags.
		return cachedTags;
	}

	/**
	 * New entries get saved in WEIGHT units natively.
	 */
	public void setConcentration(double value, ConcentrationType sourceType) {
			switch (sourceType) {
				case WEIGHT:
					concentration = value;
					break;
				case MOLARITY:
					// Convert to weight based
					concentration = sourceType.convertTo(ConcentrationType.WEIGHT, value);
					break;
			}
	}

	public double getConcentration(ConcentrationType desiredUnits) {
		return ConcentrationType.WEIGHT.convertTo(desiredUnits, concentration);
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
		return new Gson().toJson(this);
	}
}
