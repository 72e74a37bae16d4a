/*
 * Drives SyncService end to end through SyncTestRig. Each test records a purchase or not, signs in
 * an account and starts the setup or sync action, and runQueuedWork plays the system's part: it
 * runs the queued intents on a worker thread and delivers the statuses that land in rig.statuses.
 * The tests then check the recorded statuses, BgtSettings, the local database through local(), and
 * what the in-process server holds under each user's token. OtherDevice uses the same server
 * through the generated Sync client with the same user's token, so a change made on either side
 * can be checked on the other.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.UpdateNeededActivity;
import mobi.melsanex.android.devices.DeviceIdentifier;
import mobi.melsanex.android.dialogs.R;
import mobi.melsanex.bloodglucosetracker.sync.sync.Sync;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.BloodSugarReading;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.JsonMap;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeResponse;

import static java.util.Arrays.asList;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.FIRST_USER;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.SECOND_USER;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.local;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.runQueuedWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SyncService against the stand-in server: the subscription check, setup, the two ways of the
 * data, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleAccountCredential.class, ShadowWorkQueueJobScheduler.class})
public class SyncServiceTest {
    // Built fresh for each test; it owns the server, the recorded statuses and the accounts added
    // to the device.
    private SyncTestRig rig;
    private BgtSettings settings;
    private EntryRepository repository;

    @Before
    public void setUp() throws IOException {
        // The rig's constructor resets the app singletons and clears the queued work, so nothing
        // from an earlier test carries over.
        rig = new SyncTestRig();
        // Read over the rig's app; getSyncEnabled shows whether setup turned sync on.
        settings = new BgtSettings(rig.app);
        // The component's repository, the one the app itself uses. The tests below rely on a put
        // or delete through it queuing sync work, which runQueuedWork then runs.
        repository = BgtApp.get().getComponent().getEntryRepository();
    }

    @After
    public void tearDown() {
        // Unregisters the status recorder and stops the server, so neither is still running when
        // the next test builds its rig.
        rig.close();
    }

    @Test
    public void withoutAPurchaseSetupAndSyncStopAtNotSubscribedAndSendNothing() {
        // The account is signed in but no purchase is recorded, so setup reports not subscribed
        // with cause Setup and leaves sync off.
        rig.signIn(FIRST_USER);
        SyncService.startActionSetup(rig.app);
        runQueuedWork();
        assertEquals(asList("STATUS_FAILURE_NOT_SUBSCRIBED Setup"), rig.statuses);
        assertFalse(settings.getSyncEnabled());

        // Sync left on without a subscription: it stops at the same check and asks for setup.
        settings.setSyncEnabled(true);
        // statuses.get(1) is this sync's first status, because index 0 holds the setup failure
        // above.
        SyncService.startActionSync(rig.app, SyncService.SyncCause.User);
        runQueuedWork();
        assertEquals("STATUS_FAILURE_NOT_SUBSCRIBED User", rig.statuses.get(1));
        NotificationManager notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The setup-needed notification must have been posted, and its channel must exist;
        // getNotificationChannel returns null for a channel that was never created.
        Notification setupNeeded = shadowOf(notifications).getNotification(SyncService.NOTIFICATION_SETUP_ID);
        assertNotNull(notifications.getNotificationChannel(setupNeeded.getChannelId()));

        // Neither attempt may send a request, because the subscription check comes before any call
        // to the server.
        assertEquals(0, rig.server.getRequestCount());
    }

    @Test
    public void withARecordedPurchaseSetupRegistersTheDeviceSendsTheOrderAndEnablesSync() {
        // With a purchase recorded, setup reaches READY, turns sync on, registers this device and
        // sends the recorded order.
        rig.recordPurchase();
        rig.signIn(FIRST_USER);
        SyncService.startActionSetup(rig.app);
        runQueuedWork();

        assertEquals(asList("STATUS_READY Setup"), rig.statuses);
        assertTrue(settings.getSyncEnabled());
        String user = ShadowGoogleAccountCredential.tokenFor(FIRST_USER);
        // Exactly one device is registered for the user, and its value is this install's
        // DeviceIdentifier.
        assertEquals(asList(DeviceIdentifier.get(rig.app)), asList(rig.server.getRegisteredDevices(user).values().toArray()));
        List<JsonObject> orders = rig.server.getOrders(user);
        assertEquals(1, orders.size());
        assertEquals(SyncService.SYNC_SKU_MONTHLY, orders.get(0).get("sku").getAsString());
        // The order id checked here is the one recordPurchase stored in the rig.
        assertEquals("GPA.1234-5678-9012-34567", orders.get(0).get("walletOrderId").getAsString());
    }

    @Test
    public void entriesOfEachSyncedTypeReachAnotherInstallOfTheUserButNoOtherUser() {
        // Each of the five SYNCED_TYPES is put once and pushed. A reinstall then wipes them
        // locally, and a new setup for the same user must pull every one back with its fields and
        // syncId. A third install signed in as the second user must pull none of them.
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        BloodSugarEntry sugar = new BloodSugarEntry();
        sugar.concentration = 142.0;
        // A fixed date, so that the round trip can be checked to the millisecond.
        sugar.date = new Date(1700000000000L);
        A1cEntry a1c = new A1cEntry();
        a1c.concentration = 6.4;
        MedicationEntry medication = new MedicationEntry();
        medication.name = "Metformin";
        medication.dosage = 500;
        BloodPressureEntry pressure = new BloodPressureEntry();
        pressure.systolicMmHg = 128;
        pressure.diastolicMmHg = 84;
        WeightEntry weight = new WeightEntry();
        weight.weightInKg = 81.5;
        repository.put(sugar);
        repository.put(a1c);
        repository.put(medication);
        repository.put(pressure);
        repository.put(weight);
        // Runs the sync work the five puts queued, so the server holds the entries before
        // reinstall deletes the local copies.
        runQueuedWork();

        // reinstall resets sync and deletes every synced type locally, so anything found after the
        // next setup came from the server.
        rig.reinstall();
        rig.setUpSync(FIRST_USER);

        // single asserts exactly one entry carrying the original syncId, so the pulled row is the
        // same item and not a newly created one.
        BloodSugarEntry sugarThere = single(BloodSugarEntry.class, sugar.syncId);
        assertEquals(142.0, sugarThere.concentration, 0);
        assertEquals(1700000000000L, sugarThere.date.getTime());
        // event is never set above, so this checks that its default value also survives the trip.
        assertEquals(sugar.event, sugarThere.event);
        assertEquals(6.4, single(A1cEntry.class, a1c.syncId).concentration, 0);
        MedicationEntry medicationThere = single(MedicationEntry.class, medication.syncId);
        assertEquals("Metformin", medicationThere.name);
        assertEquals(500, medicationThere.dosage, 0);
        BloodPressureEntry pressureThere = single(BloodPressureEntry.class, pressure.syncId);
        assertEquals(128, pressureThere.systolicMmHg, 0);
        assertEquals(84, pressureThere.diastolicMmHg, 0);
        assertEquals(81.5, single(WeightEntry.class, weight.syncId).weightInKg, 0);

        rig.reinstall();
        // Adds the second account to the device's AccountManager next to the first, which the rig
        // added when it was built.
        rig.addGoogleAccount(SECOND_USER);
        rig.setUpSync(SECOND_USER);
        // Zero entries of every type for the second user: the first user's entries stay under the
        // first user's token.
        for (Class<? extends SyncableItem> type : SyncTestRig.SYNCED_TYPES) {
            assertEquals(type.getSimpleName(), 0, local(type).size());
        }
    }

    @Test
    public void anEditAndADeleteInTheAppReachAnotherDevice() throws IOException {
        // Two entries are pushed and OtherDevice takes a full snapshot. An edit and a delete in
        // the app must then come back as one put and one delete in the changes since that
        // snapshot.
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        BloodSugarEntry kept = putSugar(110.0);
        BloodSugarEntry removed = putSugar(120.0);
        runQueuedWork();
        OtherDevice other = new OtherDevice(FIRST_USER);
        // A null token asks for everything, and the result holds both entries; the empty lists
        // mean this device sends no changes of its own.
        SynchronizeResponse before = other.sync(null, Collections.emptyList(), Collections.emptyList());
        assertEquals(2, before.getPutBloodSugars().size());

        kept.concentration = 115.0;
        repository.put(kept);
        repository.delete(removed);
        runQueuedWork();

        // Passing the snapshot's token limits the answer to what changed after it, so only the
        // edited entry appears as a put and only the removed one as a delete.
        SynchronizeResponse changes = other.sync(before.getSyncToken(), Collections.emptyList(), Collections.emptyList());
        assertEquals(1, changes.getPutBloodSugars().size());
        assertEquals(kept.syncId, changes.getPutBloodSugars().get(0).getSyncId());
        assertEquals(115.0, changes.getPutBloodSugars().get(0).getConcentration(), 0);
        assertEquals(asList(removed.syncId), changes.getDelBloodSugars());
    }

    @Test
    public void anEditAndADeleteOnAnotherDeviceReachTheApp() throws IOException {
        // The same two entries, with the changes made on the other device this time; a user sync
        // must bring the edit and the delete into the app.
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        BloodSugarEntry kept = putSugar(110.0);
        BloodSugarEntry removed = putSugar(120.0);
        runQueuedWork();
        OtherDevice other = new OtherDevice(FIRST_USER);
        SynchronizeResponse before = other.sync(null, Collections.emptyList(), Collections.emptyList());
        // The test does not rely on the server's order of the two readings, so it picks the
        // reading that carries kept's syncId by id.
        BloodSugarReading edited = before.getPutBloodSugars().get(0).getSyncId().equals(kept.syncId)
                ? before.getPutBloodSugars().get(0) : before.getPutBloodSugars().get(1);
        edited.setConcentration(99.0);
        // The edit is stamped one second after the current time, which is later than the entry's
        // save in the app.
        edited.setLastUpdated(System.currentTimeMillis() + 1000);
        // Sends the edit as a put and removed's syncId as a delete, from the snapshot's token.
        other.sync(before.getSyncToken(), asList(edited), asList(removed.syncId));

        SyncService.startActionSync(rig.app, SyncService.SyncCause.User);
        runQueuedWork();

        // After the sync only kept is left locally, and it carries the other device's
        // concentration of 99.0.
        List<BloodSugarEntry> sugars = local(BloodSugarEntry.class);
        assertEquals(1, sugars.size());
        assertEquals(kept.syncId, sugars.get(0).syncId);
        assertEquals(99.0, sugars.get(0).concentration, 0);
    }

    @Test
    public void anUpdateAnswerOpensTheUpdateNeededScreenWhichLeadsToTheStore() {
        rig.recordPurchase();
        rig.signIn(FIRST_USER);
        SyncService.startActionSetup(rig.app);
        runQueuedWork();
        // No install's versionCode can reach a minimum of Integer.MAX_VALUE, so the next sync
        // after this successful setup is answered as needing an update.
        rig.server.setMinimumVersionCode(Integer.MAX_VALUE);

        SyncService.startActionSync(rig.app, SyncService.SyncCause.User);
        runQueuedWork();

        // The last recorded status is the failure; the update case is reported as a sync problem.
        assertEquals("STATUS_FAILURE_SYNC_PROBLEM User", rig.statuses.get(rig.statuses.size() - 1));
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(UpdateNeededActivity.class.getName(), started.getComponent().getClassName());
        // The service starts the screen from a context that is not an activity, and such a start
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UpdateNeededActivity screen = Robolectric.buildActivity(UpdateNeededActivity.class, started).setup().get();
        // The screen is built from the started intent. Clicking button3 must open this package's
        // store listing and finish the screen.
        screen.findViewById(R.id.button3).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + rig.app.getPackageName()), store.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDeadServerEndsInTheSyncProblemStatusAfterTheRetries() {
        rig.recordPurchase();
        rig.signIn(FIRST_USER);
        SyncService.startActionSetup(rig.app);
        runQueuedWork();
        // The server is stopped after a successful setup, so every request of the next sync fails.
        rig.server.stop();

        SyncService.startActionSync(rig.app, SyncService.SyncCause.User);
        runQueuedWork();

        // The whole list, checked in order: setup ready, then syncing, then the sync problem, with
        // no status in between.
        assertEquals(asList("STATUS_READY Setup", "STATUS_SYNCING User", "STATUS_FAILURE_SYNC_PROBLEM User"), rig.statuses);
    }

    // Puts a blood sugar with only its concentration set and returns the same object, so the tests
    // can compare its syncId with what the server and the database hold.
    private BloodSugarEntry putSugar(double concentration) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.concentration = concentration;
        repository.put(entry);
        return entry;
    }

    // Fails unless the database holds exactly one item of the type and that item carries the given
    // syncId; it returns the item.
    private static <T extends SyncableItem> T single(Class<T> type, String syncId) {
        List<T> items = local(type);
        assertEquals(type.getSimpleName(), 1, items.size());
        assertEquals(syncId, items.get(0).getSyncId());
        return items.get(0);
    }

    /**
     * Another device of the same user, talking to the server through the app's generated client.
     */
    private class OtherDevice {
        private final Sync sync;

        /**
         * Sends the token for accountName as a bearer Authorization header on every request, so
         * the server files these calls under the same user as the app.
         */
        OtherDevice(String accountName) {
            String token = ShadowGoogleAccountCredential.tokenFor(accountName);
            Sync.Builder builder = new Sync.Builder(new NetHttpTransport(), new JacksonFactory(),
                    request -> request.getHeaders().setAuthorization("Bearer " + token));
            // Points the client at the in-process server's root URL.
            builder.setRootUrl(rig.server.getRootUrl());
            sync = builder.setApplicationName("other-device").build();
        }

        SynchronizeResponse sync(String syncToken, List<BloodSugarReading> puts, List<String> dels) throws IOException {
            JsonMap context = new JsonMap();
            // The sync context carries a versionCode. This fixed value has to meet the server's
            // minimum, which none of the tests that use OtherDevice raise.
            context.put("versionCode", "108121");
            SynchronizeRequest request = new SynchronizeRequest()
                    .setSyncContext(context)
                    .setLastSyncToken(syncToken)
                    .setPutBloodSugars(puts)
                    .setDelBloodSugars(dels);
            // Calls synchronize under a fixed registration name for this device, which is separate
            // from the one the app registered.
            return sync.synchronize("other-device-registration", request).execute();
        }
    }
}
