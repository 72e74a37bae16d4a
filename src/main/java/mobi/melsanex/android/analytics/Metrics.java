/*
 * Turns screen, event, exception and service calls into a name plus key/value parameters, and
 * every one of them passes through log. log always appends the event to one buffer that all
 * instances share, and also sends it to Firebase Analytics when the instance was built with a
 * context. Most calls add the screen as a parameter, and it is dropped when null. The buffer keeps
 * the newest 50 events and is read as a copy through getLatestEvents.
 */
package mobi.melsanex.android.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.android.log.ExceptionFormat;

/**
 * Reports screens, events and exceptions of one screen to Firebase Analytics, and keeps the latest
 * events for bug reports.
 */
public class Metrics {
    private static final int LATEST_EVENTS_KEPT = 50;
    /**
     * Static, so every Metrics instance writes into the same buffer; each access synchronizes on
     * the list itself.
     */
    private static final LinkedList<Event> latestEvents = new LinkedList<>();

    private final FirebaseAnalytics analytics;
    private final String screen;

    /**
     * @param context may be null, then events are only kept in the latest events
     */
    public Metrics(Context context, String screen) {
        this.analytics = context == null ? null : FirebaseAnalytics.getInstance(context);
        this.screen = screen;
    }

    public static Metrics getMetrics(Context context) {
        return new Metrics(context, null);
    }

    public static Metrics getMetrics(Context context, String screen) {
        return new Metrics(context, screen);
    }

    public void screenShown() {
        log("screen_shown", "screen", screen);
    }

    public void screenHidden() {
        log("screen_hidden", "screen", screen);
    }

    public void event(String name) {
        log(name, "screen", screen);
    }

    public void event(String category, String action, String label) {
        log(category, "action", action, "label", label, "screen", screen);
    }

    public void event(String category, String action, String label, long value) {
        log(category, "action", action, "label", label, "value", String.valueOf(value), "screen", screen);
    }

    public void exception(Throwable throwable) {
        exception(null, throwable);
    }

    public void exception(String message, Throwable throwable) {
        log("exception", "description", ExceptionFormat.describe(message, throwable), "screen", screen);
    }

    public void service(String action) {
        log("service", "action", action);
    }

    /**
     * The last segment of an intent action, e.g. SYNC for "...SyncService.action.SYNC".
     */
    public static String simpleAction(String action) {
        // With no dot, lastIndexOf gives -1, so the whole string is returned; a trailing dot gives
        // an empty string.
        return action == null ? null : action.substring(action.lastIndexOf('.') + 1);
    }

    public static Iterable<Event> getLatestEvents() {
        synchronized (latestEvents) {
            // Copies under the lock so callers can iterate while other calls keep logging.
            return new ArrayList<>(latestEvents);
        }
    }

    private void log(String name, String... params) {
        Bundle bundle = new Bundle();
        List<String> described = new ArrayList<>();
        // Walks key/value pairs; i + 1 < length drops a trailing key without a value, and a pair
        // with a null value, such as a null screen, is left out of both the bundle and the
        // description.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Firebase keeps at most 100 characters of a parameter value
                String value = params[i + 1];
                bundle.putString(params[i], value.length() > 100 ? value.substring(0, 100) : value);
                described.add(params[i + 1]);
            }
        }
        synchronized (latestEvents) {
            // The description keeps the full values, e.g. screenShown on screen Main records
            // "screen_shown [Main]".
            latestEvents.add(new Event(System.currentTimeMillis(), name + " " + described));
            // Adding the 51st event drops the oldest, so the size stays at 50.
            if (latestEvents.size() > LATEST_EVENTS_KEPT) {
                latestEvents.removeFirst();
            }
        }
        if (analytics != null) {
            // Firebase event names are letters, digits and underscores, at most 40 characters
            String eventName = name.replaceAll("[^A-Za-z0-9_]", "_");
            // For example, a category "Sync Service" is sent as Sync_Service, and a 45-character
            // name keeps its first 40.
            analytics.logEvent(eventName.length() > 40 ? eventName.substring(0, 40) : eventName, bundle);
        }
    }

    public static class Event {
        public final long timestamp;
        public final String eventName;

        Event(long timestamp, String eventName) {
            this.timestamp = timestamp;
            this.eventName = eventName;
        }
    }
}
