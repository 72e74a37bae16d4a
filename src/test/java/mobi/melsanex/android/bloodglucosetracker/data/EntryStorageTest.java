/*
 * Checks entry storage and sync bookkeeping through the app's own component: each entry type is
 * put, edited and deleted through the repository, and changes reach the sync queue only while sync
 * is enabled. Other tests check the JSON form of entries against the sync library's reading model,
 * and one checks an event default. Each test resets the app singletons first, so the repository
 * and queue come from this test's application.
 */
package mobi.melsanex.android.bloodglucosetracker.data;

import com.google.api.client.json.jackson2.JacksonFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.bloodglucosetracker.inject.BloodGlucoseTrackerComponent;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.BloodSugarReading;
import mobi.melsanex.util.CollectionsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric so the real application, with its database and component, backs the
 * repository.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryStorageTest {
    /**
     * Read in setUp after the reset, so it belongs to this test's application.
     */
    private BloodGlucoseTrackerComponent component;

    @Before
    public void setUp() {
        // Must run before the component is read, or the repository and queue singletons from an
        // earlier test would be reused.
        AppSingletons.reset();
        component = BgtApp.get().getComponent();
    }

    @Test
    public void eachTypeIsStoredEditedAndDeletedThroughTheAppsRepository() {
        EntryRepository repository = component.getEntryRepository();
        BloodSugarEntry sugar = new BloodSugarEntry();
        sugar.concentration = 123.0;
        MedicationEntry medication = new MedicationEntry();
        medication.name = "Metformin";
        BloodPressureEntry pressure = new BloodPressureEntry();
        pressure.systolicMmHg = 120;
        WeightEntry weight = new WeightEntry();
        weight.weightInKg = 80.5;
        A1cEntry a1c = new A1cEntry();
        a1c.concentration = 6.5;
        FoodEntry food = new FoodEntry();
        food.foodEaten = "Apple";

        // Each type is checked in turn with the same steps: exactly one stored entry with the put
        // entry's sync id, then an edit, then a delete that leaves none of that type.
        for (BaseEntry<?> entry : Arrays.<BaseEntry<?>>asList(sugar, medication, pressure, weight, a1c, food)) {
            repository.put(entry);
            List<? extends BaseEntry> stored = CollectionsUtil.toList(repository.all(entry.getClass()).iterator());
            assertEquals(1, stored.size());
            assertEquals(entry.getSyncId(), stored.get(0).getSyncId());

            BaseEntry<?> edited = stored.get(0);
            edited.date = new Date(1000);
            // Putting an entry that was read back replaces it instead of adding a second one; the
            // count stays 1 and the date becomes 1000 ms.
            repository.put(edited);
            stored = CollectionsUtil.toList(repository.all(entry.getClass()).iterator());
            assertEquals(1, stored.size());
            assertEquals(1000, stored.get(0).date.getTime());

            repository.delete(stored.get(0));
            assertFalse(repository.all(entry.getClass()).iterator().hasNext());
        }
    }

    @Test
    public void changesAreQueuedForSyncOnlyWhileSyncIsEnabled() {
        EntryRepository repository = component.getEntryRepository();
        SyncQueue queue = component.getSyncQueue();
        BloodSugarEntry unsynced = new BloodSugarEntry();
        // Stored while sync is off, so nothing is queued.
        repository.put(unsynced);
        assertFalse(queue.hasItems());

        component.getBgtSettings().setSyncEnabled(true);
        BloodSugarEntry synced = new BloodSugarEntry();
        repository.put(synced);
        // This entry was stored before sync was enabled, yet its deletion is still queued as a
        // removal by sync id.
        repository.delete(unsynced);

        List<BloodSugarEntry> modified = queue.getModified(BloodSugarEntry.class);
        assertEquals(1, modified.size());
        assertEquals(synced.getSyncId(), modified.get(0).getSyncId());
        assertEquals(Arrays.asList(unsynced.getSyncId()), queue.getRemoved(BloodSugarEntry.class));
    }

    @Test
    public void jsonFormRoundTripsThroughTheSyncReadingModel() throws Exception {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry._id = 7L;
        entry.concentration = 140.0;
        entry.event = Event.AfterLunch;
        entry.date = new Date(1400000000000L);
        entry.setTags(Arrays.asList("a", "b"));
        // baseObject holds extra JSON fields; its status must survive into the reading and back
        // into the copy's JSON.
        entry.baseObject = "{\"status\":\"active\"}";

        BloodSugarReading reading = JacksonFactory.getDefaultInstance().fromString(entry.toJson(), BloodSugarReading.class);
        assertEquals(entry.getSyncId(), reading.getSyncId());
        assertEquals(Long.valueOf(1400000000000L), reading.getDate());
        // The tag list is written as one string, with each tag between bars: a and b give |a|b|.
        assertEquals("|a|b|", reading.getTags());
        assertEquals("AfterLunch", reading.getEvent());
        assertEquals("active", reading.getStatus());
        // The local database id is not part of the JSON form.
        assertFalse(entry.toJson().contains("_id"));

        BloodSugarEntry copy = new BloodSugarEntry();
        copy._id = 3L;
        copy.fromJson(reading.toString());
        // fromJson keeps the copy's own local id (3), not the entry's 7, while the synced fields
        // are taken from the JSON.
        assertEquals(Long.valueOf(3), copy._id);
        assertEquals(entry.getSyncId(), copy.getSyncId());
        assertEquals(entry.lastUpdated, copy.lastUpdated);
        assertEquals(Event.AfterLunch, copy.event);
        assertEquals(Arrays.asList("a", "b"), copy.getTags());
        assertTrue(copy.toJson().contains("\"status\":\"active\""));
    }

    @Test
    public void nullFieldsAreLeftOutOfTheJsonForm() {
        MedicationEntry entry = new MedicationEntry();
        entry.name = null;
        entry.baseObject = "{\"name\":\"old\"}";
        // A null field is omitted even when baseObject has a value for the same name.
        assertFalse(entry.toJson().contains("name"));
        MedicationEntry copy = new MedicationEntry();
        copy.name = "kept";
        // An explicit null in the JSON overwrites the existing value.
        copy.fromJson("{\"name\":null}");
        assertNull(copy.name);
    }

    @Test
    public void eveningEntriesDefaultToTheLastStartedEvent() {
        // getBestEvent picks BeforeSleep for the value 22.
        assertEquals(Event.BeforeSleep, Event.getBestEvent(22));
    }
}
