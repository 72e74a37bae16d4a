/*
 * Lists reading events with a display string resource and a start hour, and picks a default event
 * for an hour of day. A copy of the constants sorted by start hour drives getBestEvent, which
 * returns the last event whose start hour does not pass the given hour.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import mobi.melsanex.android.bloodglucosetracker.R;

public enum Event {
	BeforeBreakfast(R.string.event_before_breakfast, 7),
	AfterBreakfast(R.string.event_after_breakfast, 9),
	BeforeLunch(R.string.event_before_lunch, 11),
	AfterLunch(R.string.event_after_lunch, 13),
	BeforeDinner(R.string.event_before_dinner, 17),
	AfterDinner(R.string.event_after_dinner, 19),
	BeforeSleep(R.string.event_before_sleep, 21),
	AfterSleep(R.string.event_after_sleep, 03),
	Fasting(R.string.event_fasting, -1),
	Other(R.string.event_other, -1);

	public static Event[] BeforeMeal = new Event[]{BeforeBreakfast, BeforeLunch, BeforeDinner};
	public static Event[] AfterMeal = new Event[]{AfterBreakfast, AfterLunch, AfterDinner};

	private final int stringId;
	private final int startsAtHour;
	/**
	 * This has to be declared before the static block below, which sorts it in place.
	 */
	private static  ArrayList<Event> orderedEvents = new ArrayList<>(Arrays.asList(Event.values()));

	static {
		// Collections.sort is stable, so Fasting and Other, both at -1, keep declaration order
		// with Fasting first.
		Collections.sort(orderedEvents, new Comparator<Event>(){
      @Override
      public int compare(Event lhs, Event rhs) {
        return Integer.valueOf(lhs.startsAtHour).compareTo(rhs.startsAtHour);
      }
    });
	}

	Event(int stringId, int time) {
		this.stringId = stringId;
		this.startsAtHour = time;
	}

	public int getStringId() {
		return stringId;
	}

	/**
	 * Hour 8 gives BeforeBreakfast and hour 0 gives Other; hours 21 to 23 run past every entry and
	 * give Fasting; a negative hour returns null.
	 */
	public static Event getBestEvent(int hourOfDay) {
		Event last = null;
		for(Event e : orderedEvents){
			if (e.startsAtHour > hourOfDay){
				return last;
			}
			last = e;
		}

		// Past the latest start hour
		last = Fasting;
		return last;
	}
}
