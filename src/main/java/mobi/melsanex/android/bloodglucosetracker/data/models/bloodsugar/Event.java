/*
 * Names when a blood sugar reading was taken and maps an hour of day to the most likely event.
 * Each constant carries a string resource id for display and a starting hour. A copy of the
 * constants is sorted once by starting hour, and getBestEvent walks that copy to pick the event.
 * getBestEventForTimeStamp converts a millisecond timestamp to an hour first.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import mobi.melsanex.android.bloodglucosetracker.R;

/**
 * When the blood sugar was measured.
 */

public enum Event {
    BeforeBreakfast (R.string.event_before_breakfast, 7),
    AfterBreakfast  (R.string.event_after_breakfast,  9),
    BeforeLunch     (R.string.event_before_lunch,   11),
    AfterLunch      (R.string.event_after_lunch,      13),
    BeforeDinner    (R.string.event_before_dinner, 17),
    AfterDinner     (R.string.event_after_dinner,     19),
    BeforeSleep     (R.string.event_before_sleep,  21),
    AfterSleep      (R.string.event_after_sleep,      3),
    Fasting         (R.string.event_fasting,         -1),
    Other           (R.string.event_other,           -1);

    private final int stringId;
    /**
     * This is the hour of day, from 0 to 23, at which the event begins. Fasting and Other use -1,
     * so they sort ahead of every timed event.
     */
    private final int startsAtHour;

    Event(int stringId, int startsAtHour){
        this.stringId = stringId;
        this.startsAtHour = startsAtHour;
    }

    public int getStringId() {
        return stringId;
    }

    /**
     * This returns the last event in ascending start order whose start hour is at or below
     * hourOfDay. For example, hour 10 passes AfterBreakfast (9) and stops at BeforeLunch (11),
     * returning AfterBreakfast. Hour 1 returns Other, the later of the two -1 entries, and hour 23
     * runs off the end and returns BeforeSleep.
     */
    public static Event getBestEvent(int hourOfDay){
        Event bestEventForTime = null;
        for (Event event : orderedEvents){
            if (event.startsAtHour > hourOfDay) {
                return bestEventForTime;//we have our event
            }else{
                bestEventForTime = event;
            }
        }

        return bestEventForTime;
    }

    public static Event getBestEventForTimeStamp(long timeStamp){
        Calendar entryTime = Calendar.getInstance();
        entryTime.setTimeInMillis(timeStamp);
        return getBestEvent(entryTime.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * This is a separate list so the sort does not touch values(), and it is filled after all
     * constants exist.
     */
    private static ArrayList<Event> orderedEvents = new ArrayList<>(Arrays.asList(Event.values()));

    static {
        // Collections.sort is stable, so Fasting and Other, which tie at -1, keep their
        // declaration order, leaving Other as the pick for hours 0 to 2.
        Collections.sort(orderedEvents, (lhs, rhs) -> Integer.valueOf(lhs.startsAtHour).compareTo(rhs.startsAtHour));
    }
}
