/*
 * Reads and writes user settings in the default SharedPreferences of the given Context. These
 * cover the concentration unit and input style, the sync flag, the event priority order,
 * reminders, and target glucose ranges (a default range plus per-event overrides). Each getter
 * supplies a fallback when its key is absent. Priority is stored as a JSON array of enum ordinals,
 * reminders as two parallel Gson arrays, and per-event ranges under keys built from the event
 * name.
 */
package mobi.melsanex.android.bloodglucosetracker.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.input.ConcentrationEditTextView;
import mobi.melsanex.android.bloodglucosetracker.input.ConcentrationNumberPadView;
import mobi.melsanex.android.bloodglucosetracker.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.models.Event;
import mobi.melsanex.android.bloodglucosetracker.models.Range;

import org.json.JSONArray;
import org.json.JSONException;

public class BloodGlucoseTrackerSettings {
	private static Gson gson = new Gson();
	private final SharedPreferences prefs;

	@Inject
	public BloodGlucoseTrackerSettings(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static class Keys {

	}

	public ConcentrationType getConcentrationType() {
		// A missing key counts as true, so WEIGHT is the default unit.
		return prefs.getBoolean("concentration_unit", true) ? ConcentrationType.WEIGHT : ConcentrationType.MOLARITY;
	}

	public ViewGroup getConcentrationInputFragmentType(Context context) {
		String inputType = getConcentrationInputType();
		// Only the exact string "numpad" picks the number pad; the default "text" or any other
		// value gives the text field, and a new view is built on every call.
		return "numpad".contentEquals(inputType) ? new ConcentrationNumberPadView(context) : new ConcentrationEditTextView(context);
	}

	public String getConcentrationInputType() {
		return prefs.getString("concentrationInput", "text");
	}

	public boolean getSyncEnabled() {
		return prefs.getBoolean("syncEnabled", false);
	}

	public int getTopEventCount() {
		// Yields -1 until a count is stored; getEventsInPriorityOrder stores 3 the first time it
		// runs without a saved order.
		return prefs.getInt("topEventsCount", -1);
	}

	public void setTopEventCount(int count) {
		prefs.edit().putInt("topEventsCount", count).apply();
	}

	//ACTING ON THIS RESULT WILL NOT AUTOMATICALLY PROPERLY CHANGE PRREFERNCES
	public List<Event> getTopEvents() {
		List<Event> events = getEventsInPriorityOrder();
		return events.subList(0, getTopEventCount());
	}

	public void setEventsPriority(List<Event> orderedEvents) {
		JSONArray order = new JSONArray();
		for (Event event : orderedEvents) {
			// Ordinals follow Event's declaration order, so reordering or inserting Event
			// constants changes which events stored arrays point to.
			order.put(event.ordinal());
		}
		prefs.edit().putString("eventImportance", order.toString()).apply();
	}

	/**
	 * There are a few special cases we need to compensate for:
	 * empty - assume new install or event_importance pre existed, use 3 old top events
	 * 0 events - assume new install or event_importance pre existed, use default order
	 * less than all events - add missing events to the end
	 */
	public List<Event> getEventsInPriorityOrder() {
		String importance = prefs.getString("eventImportance",null);
		List<Event> events = new LinkedList<>();
		// Without a saved order, the first three events come from the topEvent1, topEvent2 and
		// topEvent3 keys with fixed defaults; Event.valueOf throws if a stored name matches no
		// constant.
		if(importance == null){
			//no previous values are present
			events.add(Event.valueOf(prefs.getString("topEvent1", Event.BeforeBreakfast.name())));
			events.add(Event.valueOf(prefs.getString("topEvent2", Event.BeforeDinner.name())));
			events.add(Event.valueOf(prefs.getString("topEvent3", Event.BeforeSleep.name())));
			setTopEventCount(3);
		}
		else{
			// If parsing fails partway, events read before the failure stay in the list and the
			// rest are added below.
			try {
				JSONArray array = new JSONArray(importance);
				int max = array.length();
				for(int i=0;i<max;i++){
					// An ordinal beyond Event.values(), stored by another version, is skipped.
					int ordinal = array.getInt(i);
					if (ordinal >= 0 && ordinal < Event.values().length) {
						events.add(Event.values()[ordinal]);
					}
				}
			} catch (JSONException e) {
				//eat invalid json
			}
		}

		//validation
		int unaccountedForEvents = 0;
		// Appends each event not yet listed, in declaration order, and keeps any duplicates
		// already present. With four constants and a stored "[2,0]", the list becomes events 2, 0,
		// 1, 3 and is saved back as "[2,0,1,3]".
		for (Event event : Event.values()) {
			if(!events.contains(event)) {
				unaccountedForEvents++;
				events.add(event);
			}
		}

		if(unaccountedForEvents > 0){
			this.setEventsPriority(events);
		}
		return events;
	}

	public List<Pair<Event, Long>> getReminders() {
		LinkedList<Pair<Event, Long>> ret = new LinkedList<Pair<Event, Long>>();
		LinkedList<String> eventNameList = new LinkedList<String>();
		// Gson fills a raw LinkedList with its default types: JSON strings stay strings and JSON
		// numbers arrive as Double, which is why the times list is typed Double.
		LinkedList<String> eventNames = fromJson(prefs.getString("reminderEvents", "[]"), eventNameList.getClass());

		LinkedList<Double> timeList = new LinkedList<Double>();
		LinkedList<Double> times = fromJson(prefs.getString("reminderTimes", "[]"), timeList.getClass());

		// The two arrays pair up by index; entries beyond the shorter one are dropped.
		int max = Math.min(eventNames.size(), times.size());

		for(int i = 0;i<max;i++){
			ret.add(new Pair<Event, Long>(Event.valueOf(eventNames.get(i)), times.get(i).longValue()));
		}

		return ret;
	}

	private static <T> T fromJson(final String json, Class<T> clazz){
		TypeToken<T> type = TypeToken.get(clazz);
		return gson.fromJson(json, type.getType());
	}

	public void setReminders(List<Pair<Event, Long>> reminders) {
		List<Event> events = new LinkedList<>();
		List<Long> times = new LinkedList<>();
		for(Pair<Event, Long> pair: reminders){
			events.add(pair.first);
			times.add(pair.second);
		}
		// Gson writes enum constants by name, which getReminders reads back with Event.valueOf; an
		// empty list is stored as "[]".
		String eventsJson = gson.toJson(events);
		String timesJson = gson.toJson(times);
		prefs.edit()
				 .putString("reminderEvents", eventsJson)
				 .putString("reminderTimes", timesJson)
				 .commit();
	}

	public Range<Double> getDefaultRange() {
		// Values are kept as floats, so doubles lose precision on the way through: 5.6 comes back
		// as 5.599999904632568. Missing keys give 80 and 120.
		return new Range<>((double) prefs.getFloat("targetMinDefault", 80f), (double) prefs.getFloat("targetMaxDefault", 120f));
	}

	public void setDefaultRangeWeights(Range<Double> range) {
		prefs.edit()
				 .putFloat("targetMinDefault", range.getMin().floatValue())
				 .putFloat("targetMaxDefault", range.getMax().floatValue())
				 .commit();
	}

	/**
	 * Removing both keys for an event makes getRangesMap fall back to the default range for it.
	 */
	public void removeRangesFor(Collection<Event> te) {
		SharedPreferences.Editor edit = prefs.edit();
		for (Event event : te) {
			edit.remove("targetMin_" + event.name());
			edit.remove("targetMax_" + event.name());
		}
		edit.commit();
	}

	/**
	 * One entry of getRangesMap; isDefault is true when range is the shared default rather than a
	 * per-event value.
	 */
	public class EventRange {
		public Event event;
		public Range<Double> range;
		public boolean isDefault;
	}

	public Map<Event, EventRange> getRangesMap() {
		Map<Event, EventRange> ret = new TreeMap<>();
		Range<Double> defaultRange = getDefaultRange();
		for (Event e : Event.values()) {
			EventRange r = new EventRange();
			r.event = e;
			// Only the min key decides whether an override exists; a missing max then falls back
			// to the default max. All default entries share one Range object.
			if (prefs.contains("targetMin_" + e.name())) {
				r.range = new Range<>((double) prefs.getFloat("targetMin_" + e.name(), defaultRange.getMin().floatValue()), (double) prefs.getFloat("targetMax_" + e.name(), defaultRange.getMax().floatValue()));
				r.isDefault = false;
			} else {
				r.range = defaultRange;
				r.isDefault = true;
			}
			ret.put(e, r);
		}
		return ret;
	}

	public void setRangeWeights(Double minWeight, Double maxWeight, Collection<Event> events) {
		SharedPreferences.Editor edit = prefs.edit();
		for (Event event : events) {
			edit.putFloat("targetMin_" + event.name(), minWeight.floatValue());
			edit.putFloat("targetMax_" + event.name(), maxWeight.floatValue());
		}
		edit.commit();
	}
}
