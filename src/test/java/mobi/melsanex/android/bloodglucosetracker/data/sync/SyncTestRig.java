package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.DbEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.iab.IabHelper;
import mobi.melsanex.bloodglucosetracker.standin.StandInServer;
import mobi.melsanex.util.CollectionsUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the sync tests share: the stand-in server in-process (on a free port, with the app's
 * AppConfig override pointing at it), a Google account on the device with the accounts permission
 * granted, the statuses SyncService broadcasts, and the system's part of running queued sync work.
 * Tests using it run with {@link ShadowGoogleAccountCredential} and
 * {@link ShadowWorkQueueJobScheduler}.
 */
public class SyncTestRig {
    public static final String FIRST_USER = "first.user@example.com";
    public static final String SECOND_USER = "second.user@example.com";
    /**
     * Every type the sync carries; reinstall wipes each and tests check each.
     */
    public static final List<Class<? extends SyncableItem>> SYNCED_TYPES = Arrays.asList(
            BloodSugarEntry.class, A1cEntry.class, MedicationEntry.class, BloodPressureEntry.class, WeightEntry.class);

    public final Application app;
    public final StandInServer server;
    /** Each status heard, as its last name part and the cause, e.g. "STATUS_READY Setup". */
    public final List<String> statuses = new ArrayList<>();
    /**
     * Kept in a field so close unregisters the same listener it registered.
     */
    private final SyncService.StatusListener recorder = new SyncService.StatusListener() {
        @Override
        public void onStatus(String status, SyncService.SyncCause cause) {
            // Only the part after the last dot is kept: "a.b.STATUS_READY" with cause Setup gives
            // "STATUS_READY Setup".
            statuses.add(status.substring(status.lastIndexOf('.') + 1) + " " + cause);
        }
    };

    public SyncTestRig() throws IOException {
        // Reset first so no state from an earlier test carries over.
        AppSingletons.reset();
        // The list is static and would otherwise still hold an earlier test's work.
        ShadowWorkQueueJobScheduler.queuedWork.clear();
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; getRootUrl then names it.
        server = new StandInServer(0);
        server.start();
        // Written before any sync so the app's client uses this root URL; commit writes it before
        // returning.
        app.getSharedPreferences("appConfigOverrides", Context.MODE_PRIVATE).edit()
                .putString("sync_backend_root_url", server.getRootUrl()).commit();
        // Without this permission the app cannot list the Google accounts on the device.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        addGoogleAccount(FIRST_USER);
        recorder.register(app);
    }

    public void close() {
        recorder.unregister(app);
        server.stop();
    }

    public void addGoogleAccount(String name) {
        // "com.google" is the type of Google accounts, the ones the credential selects from.
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
    }

    /** What the setup screen keeps after the user signed in with Google. */
    public void signIn(String accountName) {
        SyncService.getSyncPrefs(app).edit().putString(SyncService.KEY_SYNC_ACCOUNT, accountName).commit();
    }

    public void recordPurchase() {
        IabHelper.recordPurchase(SyncService.SYNC_SKU_MONTHLY, "GPA.1234-5678-9012-34567");
    }

    /** Sync set up the way the setup screen does it: sign-in, setup, and on READY the first sync. */
    public void setUpSync(String accountName) {
        signIn(accountName);
        SyncService.startActionSetup(app);
        runQueuedWork();
        SyncService.startActionSync(app, SyncService.SyncCause.Initial);
        runQueuedWork();
    }

    /**
     * The app as freshly installed on another device: sync reset (sign-out, sync off) and no
     * entries of the synced types left.
     */
    public void reinstall() {
        // The reset's own queued work runs now, so none of it is left for later steps.
        SyncService.resetService(app);
        runQueuedWork();
        EntryRepository local = DbEntryRepository.getInstance();
        for (Class<? extends SyncableItem> type : SYNCED_TYPES) {
            local.delete(CollectionsUtil.toList(local.all(type).iterator()));
        }
    }

    public static <T extends SyncableItem> List<T> local(Class<T> type) {
        return CollectionsUtil.toList(DbEntryRepository.getInstance().all(type).iterator());
    }

    /**
     * The system's part: hands each queued work intent to SyncService as a JobIntentService gets
     * it, and delivers the statuses it broadcast, until no work is left (a status may queue more).
     */
    public static void runQueuedWork() {
        // Pending main-looper messages go first, since delivering them may queue work.
        shadowOf(Looper.getMainLooper()).idle();
        while (!ShadowWorkQueueJobScheduler.queuedWork.isEmpty()) {
            // A fresh service for each batch, destroyed after, as the system starts and stops it.
            ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create();
            Intent work;
            while ((work = nextWork()) != null) {
                handleOnWorkThread(service.get(), work);
                // Statuses broadcast during the work are delivered here and may queue more work
                // for the outer loop.
                shadowOf(Looper.getMainLooper()).idle();
            }
            service.destroy();
        }
    }

    /**
     * A JobIntentService does its work off the main thread. On the host an exception in it would
     * leave the work waiting for ever (a device ends the process), so a test fails after a minute.
     */
    private static void handleOnWorkThread(SyncService service, Intent work) {
        Thread worker = new Thread(() -> service.onHandleWork(work), "sync work");
        worker.start();
        try {
            worker.join(TimeUnit.MINUTES.toMillis(1));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (worker.isAlive()) {
            throw new AssertionError("Sync work did not finish: " + work);
        }
    }

    private static Intent nextWork() {
        synchronized (ShadowWorkQueueJobScheduler.queuedWork) {
            // Taken from the front, so work runs in the order it was queued.
            return ShadowWorkQueueJobScheduler.queuedWork.isEmpty() ? null : ShadowWorkQueueJobScheduler.queuedWork.remove(0);
        }
    }
}
