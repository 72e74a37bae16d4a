/*
 * Moves reminders from the older storage into BgtSettings as Reminder objects of the blood sugar
 * entry type. The older storage is two parallel JSON arrays in shared preferences, one of event
 * names and one of times. migrateIfNecessary runs the conversion once: a stored flag
 * short-circuits later calls, and the flag is set in the same edit that removes the old keys.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders;

import android.content.SharedPreferences;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

/**
 * This is the model from earlier releases. It's preserved here only for migrations.
 */
public class LegacyReminderStorage {
    private static final Gson gson = new Gson();
    public static final String KEY_LEGACY_REMINDER_STORAGE_MIGRATED = "LegacyReminderStorage.migrated";
    private final SharedPreferences mSharedPreferences;

    public LegacyReminderStorage(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public void migrateIfNecessary(BgtSettings settings) {
        // A missing flag reads as false, so the first call always converts, even when no old keys
        // exist and the resulting list is empty.
        final boolean migrated = mSharedPreferences.getBoolean(KEY_LEGACY_REMINDER_STORAGE_MIGRATED, false);
        if (migrated) {
            return;
        }
        List<Pair<Event, Long>> reminders = getReminders();
        List<Reminder> newReminders = new ArrayList<>(reminders.size());
        // The event's enum name becomes dataClassification and the time is copied unchanged;
        // soundUri stays null.
        for(Pair<Event, Long> reminder : reminders) {
            Reminder converted = new Reminder();
            converted.dataTypeClassName = BloodSugarEntry.class.getCanonicalName();
            converted.dataClassification = reminder.first.name();
            converted.reminderTime = reminder.second;
            newReminders.add(converted);
        }
        // If a conversion step throws, this write and the flag update below are skipped, so the
        // next call tries again.
        settings.setReminders(newReminders);
        mSharedPreferences.edit()
                .remove("reminderEvents")
                .remove("reminderTimes")
                .putBoolean(KEY_LEGACY_REMINDER_STORAGE_MIGRATED, true)
                .apply();
    }

    private List<Pair<Event, Long>> getReminders() {
        final List<Pair<Event,Long>> reminders = new LinkedList<>();
        //Add reminders.
        {
            List<String> savedEvents = new LinkedList<String>();
            // With the raw list class, Gson returns untyped elements: JSON strings stay String and
            // JSON numbers come back as Double, which is why a Double list and longValue are used
            // below.
            List<String> parsedEvents = fromJson(mSharedPreferences.getString("reminderEvents", "[]"), savedEvents.getClass());
            List<Double> reminderTimes = new LinkedList<>();
            reminderTimes = fromJson(mSharedPreferences.getString("reminderTimes", "[]"), reminderTimes.getClass());
            // Events and times are paired by index, and extra entries in the longer array are
            // dropped; 3 events and 2 times give 2 reminders.
            int count = Math.min(parsedEvents.size(), reminderTimes.size());
            for (int i = 0; i < count; i++) {
                // Event.valueOf throws IllegalArgumentException for a name that is not in the
                // enum.
                reminders.add(new Pair<>(Event.valueOf(parsedEvents.get(i)), reminderTimes.get(i).longValue()));
            }
        }
        return reminders;
    }

    private static <T> T fromJson(String json, Class<T> klass) {
        TypeToken<T> typeToken = TypeToken.get(klass);
        return gson.fromJson(json, typeToken.getType());
    }
}
