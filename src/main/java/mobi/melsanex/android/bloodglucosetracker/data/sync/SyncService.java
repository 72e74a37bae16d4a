/*
 * Runs sync work for the app as a JobIntentService, one queued intent at a time, with each
 * intent's handling passed through Concurrency for the Database type. Each intent first prepares a
 * Google credential and an in-app billing helper. It then syncs, sets up, or resets, and finally
 * re-arms a periodic alarm whose receiver queues more work. A sync checks the account,
 * subscription and push registration, sends local puts and deletes for five entry types, applies
 * the server's puts and deletes, and repeats while the server reports more. Progress goes out as
 * local broadcasts that StatusListener decodes. Account, sync token, registration id, period and
 * counters live in the "syncservice" preferences.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.BgtNotificationChannels;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardHelper;
import mobi.melsanex.android.bloodglucosetracker.data.db.DbEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.bloodglucosetracker.iab.IabException;
import mobi.melsanex.android.bloodglucosetracker.iab.IabHelper;
import mobi.melsanex.android.bloodglucosetracker.iab.IabResult;
import mobi.melsanex.android.bloodglucosetracker.iab.Inventory;
import mobi.melsanex.android.bloodglucosetracker.iab.Purchase;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.UpdateNeededActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.devices.DeviceIdentifier;
import mobi.melsanex.android.log.LBLog;
import mobi.melsanex.bloodglucosetracker.push.registration.Registration;
import mobi.melsanex.bloodglucosetracker.push.registration.model.IabOrder;
import mobi.melsanex.bloodglucosetracker.sync.sync.Sync;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.A1CReading;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.BloodPressureReading;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.BloodSugarReading;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.JsonMap;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.MedicationReading;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeResponse;
import mobi.melsanex.bloodglucosetracker.sync.sync.model.WeightReading;
import mobi.melsanex.util.CollectionsUtil;
import mobi.melsanex.util.DeObfuscate;

/**
 * The credential, billing helper and latch are instance fields, so they are set up once per
 * service instance and reused by later intents that the same instance handles.
 */
public class SyncService extends JobIntentService {
    private static final String ACTION_BASE = SyncService.class.getCanonicalName();
    private static final String ACTION_SYNC = ACTION_BASE + ".action.SYNC";
    private static final String ACTION_SYNC_IF_CHANGES = ACTION_BASE + ".action.SYNC_IF_CHANGES";
    private static final String ACTION_SETUP = ACTION_BASE + ".action.SETUP";
    private static final String ACTION_RESET = ACTION_BASE + ".action.RESET";
    /**
     * Intents carry the cause as its ordinal, so reordering SyncCause changes how alarm intents
     * that are already scheduled get read.
     */
    private static final String EXTRA_INT_CAUSE_ORDINAL = "reasonForSync";
    public static final String KEY_ORDER_INFO_SENT = "ORDER_INFO_SENT";
    private static final String KEY_SYNC_TOKEN = "syncToken";
    private static final String KEY_SYNC_PERIOD = "syncPeriod";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    public static final String KEY_SYNC_ACCOUNT = "syncAccount";
    private static final String KEY_UNEVENTFUL_SYNCS = "uneventfulSyncs";

    /**
     * Ordinals at or past values().length are read back as Unknown by handleIntent and
     * StatusListener.
     */
    public enum SyncCause { User, DataChange, StaleCheck, Push, Periodic, Initial, Setup, Reset, Unknown }

    public static final String STATUS_SETUP_FAILED = ACTION_BASE + ".status.STATUS_SETUP_FAILED";
    public static final String STATUS_NOT_ENABLED = ACTION_BASE + ".status.STATUS_NOT_ENABLED";
    public static final String STATUS_FAILURE_NOT_AUTHENTICATED = ACTION_BASE + ".status.STATUS_FAILURE_NOT_AUTHENTICATED";
    public static final String STATUS_FAILURE_NOT_SUBSCRIBED = ACTION_BASE + ".status.STATUS_FAILURE_NOT_SUBSCRIBED";
    public static final String STATUS_FAILURE_COULD_NOT_REGISTER = ACTION_BASE + ".status.STATUS_FAILURE_COULD_NOT_REGISTER";
    public static final String STATUS_FAILURE_SYNC_PROBLEM = ACTION_BASE + ".status.STATUS_FAILURE_SYNC_PROBLEM";
    public static final String STATUS_SYNCING = ACTION_BASE + ".status.STATUS_SYNCING";
    public static final String STATUS_READY = ACTION_BASE + ".status.STATUS_READY";
    public static final String STATUS_COMPLETE = ACTION_BASE + ".status.STATUS_COMPLETE";
    public static final String STATUS_FAILURE_NEED_ACCOUNTS_PERMISSION = ACTION_BASE + ".status.STATUS_FAILURE_NEED_ACCOUNTS_PERMISSION";
    /**
     * The static block below adds all ten status actions, and StatusListener.register uses this
     * filter.
     */
    public static final IntentFilter STATUS_INTENT_FILTER = new IntentFilter();

    private final static String METRICS_LABEL_SYNC_SETUP_FAILURE = "syncSetupFailure";
    private static final String METRICS_LABEL_SETUP_FAILED = "setup_failed";

    private GoogleAccountCredential mGoogleCredential;
    private HttpTransport mTransport;
    private JsonFactory mJsonFactory;
    private IabHelper mIabHelper;
    /**
     * The billing setup callback counts this down once. Later intents on the same instance pass
     * await at once and reuse mIabSetupSuccessful.
     */
    private CountDownLatch mIabReadyLatch = new CountDownLatch(1);
    private SharedPreferences mPrefs;
    /**
     * Written by the billing setup callback and read only after the latch wait in prepareService.
     */
    private AtomicBoolean mIabSetupSuccessful = new AtomicBoolean(false);
    private Metrics metrics;
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String IAB_PUBKEY = DeObfuscate.getKey(SyncService.class);
    public static final String SYNC_SKU_MONTHLY = "monthly_sync_subscription";
    public static final String SYNC_SKU_MONTHLY_BETA = "monthly_sync_subscription_beta";
    /**
     * isOwned checks these in order and uses the first one purchased, so the monthly SKU wins when
     * both are owned.
     */
    public static final String[] SYNC_SKUS = {SYNC_SKU_MONTHLY, SYNC_SKU_MONTHLY_BETA};
    /**
     * Every setup-failure notification reuses this id, so a new one replaces the previous one
     * instead of stacking.
     */
    public static final int NOTIFICATION_SETUP_ID = 150;

    @Inject
    BgtSettings settings;
    @Inject
    UserProperties userProperties;
    @Inject
    AppConfig appConfig;

    static {
        STATUS_INTENT_FILTER.addAction(STATUS_SETUP_FAILED);
        STATUS_INTENT_FILTER.addAction(STATUS_NOT_ENABLED);
        STATUS_INTENT_FILTER.addAction(STATUS_FAILURE_NOT_AUTHENTICATED);
        STATUS_INTENT_FILTER.addAction(STATUS_FAILURE_NOT_SUBSCRIBED);
        STATUS_INTENT_FILTER.addAction(STATUS_FAILURE_SYNC_PROBLEM);
        STATUS_INTENT_FILTER.addAction(STATUS_FAILURE_COULD_NOT_REGISTER);
        STATUS_INTENT_FILTER.addAction(STATUS_SYNCING);
        STATUS_INTENT_FILTER.addAction(STATUS_COMPLETE);
        STATUS_INTENT_FILTER.addAction(STATUS_READY);
        STATUS_INTENT_FILTER.addAction(STATUS_FAILURE_NEED_ACCOUNTS_PERMISSION);
    }

    public SyncService() {
    }

    /**
     * Starts this service to sync for the given cause. If
     * the service is already performing a task this action will be queued.
     *
     * @see JobIntentService
     */
    public static void startActionSync(Context context, SyncCause cause) {
        // All enqueueWork calls for this service use job id 124, because JobIntentService expects
        // one id per service class.
        enqueueWork(context, SyncService.class, 124, getStartSyncIntent(context, cause));
    }

    public static Intent getStartSyncIntent(Context context, SyncCause cause) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(SyncService.ACTION_SYNC);
        setSyncCause(intent, cause);
        return intent;
    }

    private static void setSyncCause(Intent intent, SyncCause cause) {
        intent.putExtra(EXTRA_INT_CAUSE_ORDINAL, cause.ordinal());
    }

    /**
     * Starts this service to set up syncing
     */
    public static void startActionSetup(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_SETUP);
        setSyncCause(intent, SyncCause.Setup);

        enqueueWork(context, SyncService.class, 124, intent);
    }

    public static void resetService(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_RESET);
        setSyncCause(intent, SyncCause.Reset);
        enqueueWork(context, SyncService.class, 124, intent);
    }

    public static GoogleSignInClient getSignInClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        return GoogleSignIn.getClient(context, options);
    }

    public static GoogleAccountCredential getGoogleAccountCredential(Context context) {
        return GoogleAccountCredential.usingAudience(context, BgtApp.get().getComponent().getAppConfig().getSyncCredentialAudience());
    }

    public static SharedPreferences getSyncPrefs(Context context) {
        return context.getSharedPreferences("syncservice", Context.MODE_PRIVATE);
    }

    public static IabHelper getIabHelper(Context context) {
        return new IabHelper(context, IAB_PUBKEY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first, because settings, appConfig and userProperties are used by
        // every handled intent.
        BgtApp.get().getComponent().inject(this);
        metrics = Metrics.getMetrics(this);
        mPrefs = getSyncPrefs(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // handleIntent runs through Concurrency.blockOnThreadForType with the Database type, not
        // directly on the work thread.
        Concurrency.blockOnThreadForType(() -> {
            handleIntent(intent);
        }, Concurrency.Database);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        metrics.service(Metrics.simpleAction(action));
        int causeOrdinal = intent.getIntExtra(EXTRA_INT_CAUSE_ORDINAL, SyncCause.Unknown.ordinal());
        // Bounds check on the ordinal. For example, 3 maps to Push, while a missing extra defaults
        // to Unknown's ordinal.
        SyncCause cause = causeOrdinal < SyncCause.values().length ? SyncCause.values()[causeOrdinal] : SyncCause.Unknown;

        if (cause == null) {
            cause = SyncCause.Unknown;
        }

        // The subscriber user property follows only whether preparation succeeded. On failure the
        // method returns here, so scheduleNextSync does not run and the alarm is not re-armed.
        if (!prepareService(cause)) {
            sendStatus(STATUS_SETUP_FAILED, cause);
            userProperties.setSubscriber(false);
            return;
        } else {
            userProperties.setSubscriber(true);
        }

        if (ACTION_SYNC.equals(action)) {
            sendStatus(handleActionSync(cause), cause);
        } else if (ACTION_SYNC_IF_CHANGES.equals(action)) {
            // A periodic sync runs when the stored counter is under 5 or the queue holds items.
            // Otherwise the counter is raised and nothing is sent. A successful synchronize writes
            // the counter back to 0.
            int uneventfulSyncs = mPrefs.getInt(KEY_UNEVENTFUL_SYNCS, 0);
            if (uneventfulSyncs < 5 || DbSyncQueue.getInstance().hasItems()) {
                sendStatus(handleActionSync(cause), cause);
            } else {
                mPrefs.edit()
                        .putInt(KEY_UNEVENTFUL_SYNCS, uneventfulSyncs + 1)
                        .apply();
            }
        } else if (ACTION_SETUP.equals(action)) {
            sendStatus(handleSetup(cause), SyncCause.Setup);
        } else if (ACTION_RESET.equals(action)) {
            // Reset wipes every key in the sync preferences (account, token, registration id,
            // order flag, period), turns syncing off, signs out and empties the queue.
            // scheduleNextSync then sees syncing disabled and cancels the alarm.
            mPrefs.edit().clear().apply();
            new BgtSettings(this).setSyncEnabled(false);
            getSignInClient(this).signOut();
            DbSyncQueue.getInstance().clear();
        }

        scheduleNextSync();
        // Releases a wake lock only when the intent was started by a WakefulBroadcastReceiver. For
        // other intents the call has nothing to release.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void markEvent(String event, SyncCause cause) {
        markEvent(event, cause, null);
    }

    /**
     * Each event is logged twice, once under a per-cause category such as "SyncService_Push" and
     * once under "SyncService". The value is attached to both when one is given.
     */
    private void markEvent(String event, SyncCause cause, Long value) {
        if (value == null) {
            metrics.event("Service", SyncService.class.getSimpleName() + "_" + cause, event);
            metrics.event("Service", SyncService.class.getSimpleName(), event);
        } else {
            metrics.event("Service", SyncService.class.getSimpleName(), event, value);
            metrics.event("Service", SyncService.class.getSimpleName() + "_" + cause, event, value);
        }

    }

    /**
     * Runs the setup steps and enables syncing if they succeed.
     *
     * @return the resulting status
     */
    private String handleSetup(SyncCause cause) {
        // A null result means every setup step passed.
        String setupStatus = performSetupSteps(cause);
        if (setupStatus != null) {
            return setupStatus;
        } else {
            // Only a successful setup turns syncing on. Until then handleActionSync returns
            // STATUS_NOT_ENABLED.
            settings.setSyncEnabled(true);
            return STATUS_READY;
        }
    }

    private String handleActionSync(SyncCause cause) {
        if (!new BgtSettings(this).getSyncEnabled()) {
            return STATUS_NOT_ENABLED;
        }

        String setupStatus = performSetupSteps(cause);
        if (setupStatus != null) {
            // Setup failures during a sync raise a notification whose tap and "Run setup" action
            // both open SyncSetupActivity.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent settingsIntent = new Intent(this, SyncSetupActivity.class);
            PendingIntent pendingSettingsIntent = PendingIntent.getActivity(this, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this, BgtNotificationChannels.Channels.Sync.INSTANCE.getID())
                    .setSmallIcon(R.drawable.ic_bgc_notification)
                    .setContentTitle("Could not sync data")
                    .setContentText("Setup steps required.")
                    .setContentIntent(pendingSettingsIntent)
                    .addAction(R.id.icon, "Run setup", pendingSettingsIntent)
                    .build();
            notificationManager.notify(NOTIFICATION_SETUP_ID, notification);
            return setupStatus;
        }

        sendStatus(STATUS_SYNCING, cause);
        boolean retry = true;
        int tries = 0;
        long maxRetries = appConfig.getSyncMaxRetries();

        // Loops while synchronize reports more data. Each IOException uses up one retry, and
        // successful rounds do not reset tries. For example, with maxRetries 3 the fourth failed
        // attempt returns STATUS_FAILURE_SYNC_PROBLEM.
        while (retry) {
            try {
                retry = synchronize();
            } catch (IOException e) {
                metrics.event("Service", ACTION_SYNC, "Sync Failure!");
                metrics.exception(e);
                LBLog.e("failure while syncing", e);
                if (tries < maxRetries) {
                    tries++;
                    metrics.event("Service", ACTION_SYNC, "Sync retry " + tries);
                } else {
                    return STATUS_FAILURE_SYNC_PROBLEM;
                }
            }
        }

        return STATUS_COMPLETE;
    }

    private boolean prepareService(SyncCause cause) {
        // Gives every blood sugar entry that lacks a syncId a local one before any sync step. Only
        // BloodSugarEntry is filled in here.
        populateMissingSyncIds();

        if (mGoogleCredential == null) {
            mGoogleCredential = getGoogleAccountCredential(this);
        }

        if (mGoogleCredential == null) {
            LBLog.wtf("Could not set up Google Credential");
            markEvent(METRICS_LABEL_SETUP_FAILED + ".credentialNull", cause);
            return false;
        }

        // The helper is created only once per instance. Its setup finishes asynchronously, and the
        // callback records success and releases the latch.
        if (mIabHelper == null) {
            mIabHelper = getIabHelper(this);
            LBLog.d("Setting up iab");
            mIabHelper.startSetup((IabResult result) -> {
                LBLog.d("Iab setup complete" + result.isSuccess());
                if (result.isFailure()) {
                    LBLog.e("Couldn't setup iab: " + result.getMessage());
                    markEvent(METRICS_LABEL_SETUP_FAILED + ".iabFailure", cause);
                    markEvent(METRICS_LABEL_SETUP_FAILED + ".iabFailure.message:" + result.getMessage(), cause);
                }
                mIabSetupSuccessful.set(result.isSuccess());
                mIabReadyLatch.countDown();
            });
        }
        try {
            LBLog.v("Awaiting latch");
            // A timeout only logs an event and carries on. mIabSetupSuccessful is then still
            // false, so non-dev builds return false below.
            if (!mIabReadyLatch.await(10, TimeUnit.SECONDS)) {
                markEvent(METRICS_LABEL_SETUP_FAILED + ".iabTimeout", cause);
            }
            LBLog.v("Latch released");

            // Dev builds skip the billing checks entirely.
            if (!BgtApp.isDev()) {
                if (!mIabSetupSuccessful.get()) {
                    return false;
                } else {
                    if (!mIabHelper.subscriptionsSupported()) {
                        LBLog.e("Subscriptions not supported");
                        markEvent(METRICS_LABEL_SETUP_FAILED + ".subscriptionsNotSupported", cause);
                        return false;
                    }
                }
            }
        } catch (InterruptedException e) {
            LBLog.e("Interrupted while awaiting latch", e);
            markEvent(METRICS_LABEL_SETUP_FAILED + ".interrupted", cause);
            metrics.exception("Interrupted while awating IAB", e);
            return false;
        }

        // New factories are made on each call, and they must be set before registerIfNecessary or
        // synchronize build a client.
        mJsonFactory = getJsonFactory();
        mTransport    = getHttpTransport();
        return true;
    }

    public static ApacheHttpTransport getHttpTransport() {
        return new ApacheHttpTransport();
    }

    public static AndroidJsonFactory getJsonFactory() {
        return new AndroidJsonFactory();
    }

    /**
     * Do the steps necessary to sync (except for actually calling the sync service)
     *
     * @return null if ok, reason if not ok
     */
    private String performSetupSteps(SyncCause cause) {

        // Steps run as credential, then subscription, then push registration, and the first
        // failure's status is returned. All three rely on fields that prepareService sets, so it
        // must run first.
        String credentialResult = prepareCredential(mPrefs, mGoogleCredential, this);
        if (credentialResult != null) {
            if (credentialResult.equals(STATUS_FAILURE_NOT_AUTHENTICATED)) {
                markEvent(METRICS_LABEL_SYNC_SETUP_FAILURE + ".accountNoLongerOnDevice", cause);
            }
            return credentialResult;
        }

        if (!BgtApp.isDev() && !isOwned(cause)) {
            return STATUS_FAILURE_NOT_SUBSCRIBED;
        }

        if (!registerIfNecessary(cause)) {
            return STATUS_FAILURE_COULD_NOT_REGISTER;
        }
        return null;
    }

    /**
     * Returns null only when an account is stored, GET_ACCOUNTS is granted and the credential can
     * resolve the account. A missing account is reported before the permission check.
     */
    public static String prepareCredential(SharedPreferences prefs, GoogleAccountCredential credential, Context context) {
        if (!prefs.contains(KEY_SYNC_ACCOUNT)) {
            return STATUS_FAILURE_NOT_AUTHENTICATED;
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                return STATUS_FAILURE_NEED_ACCOUNTS_PERMISSION;
            }
            credential.setSelectedAccountName(prefs.getString(KEY_SYNC_ACCOUNT, null));
            // Null here means the stored account is no longer on the device. performSetupSteps
            // logs that case as accountNoLongerOnDevice.
            if (credential.getSelectedAccount() == null) {
                return STATUS_FAILURE_NOT_AUTHENTICATED;
            }
        }
        return null;
    }

    private void populateMissingSyncIds() {
        DbEntryRepository repo = DbEntryRepository.getInstance();
        Iterable<BloodSugarEntry> bloodSugarEntries = repo.allWith(BloodSugarEntry.class, query -> query.withSelection("syncId is null"));
        List<BloodSugarEntry> entries = new LinkedList<>();
        for (BloodSugarEntry entry : bloodSugarEntries) {
            entry.syncId = SyncHelper.generateLocalSyncId();
            entries.add(entry);
        }

        // Skips the repository write when every entry already had a syncId.
        if (entries.size() > 0) {
            repo.put(entries);
        }
    }

    private boolean registerIfNecessary(SyncCause cause) {
        // Registration is attempted only until an id is stored. The id is saved only after the
        // server accepts it, so a server failure means GCM registration is repeated next time.
        if (!mPrefs.contains(KEY_REGISTRATION_ID)) {
            String registrationId;
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            try {
                registrationId = gcm.register(SENDER_ID);
                if(TextUtils.isEmpty(registrationId)) {
                    markEvent(METRICS_LABEL_SYNC_SETUP_FAILURE + ".noPushId", cause);
                    return false;
                }
            } catch (IOException e) {
                markEvent(METRICS_LABEL_SYNC_SETUP_FAILURE + ".noPushId.IOException", cause);
                metrics.exception("Failed to register", e);
                LBLog.e("Failed to register push", e);
                return false;
            }

            try {

                Registration.Builder builder = new Registration.Builder(mTransport, mJsonFactory, mGoogleCredential);
                updateTargetting(builder);
                Registration service = builder.build();
                service.register(registrationId, DeviceIdentifier.get(this))
                        .execute();

                mPrefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
            } catch (IOException e) {
                markEvent(METRICS_LABEL_SYNC_SETUP_FAILURE + ".notRegistered", cause);
                metrics.exception("Registration failure", e);
                LBLog.e("Could not register with server", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Dev builds suppress the client's checks. A non-empty configured backend URL replaces the
     * builder's root URL, and an empty one keeps the default.
     */
    public static void updateTargetting(AbstractGoogleJsonClient.Builder builder) {
        if (BgtApp.isDev()) {
            builder.setSuppressAllChecks(true);
        }

        final String backendUrl = BgtApp.get().getComponent().getAppConfig().getSyncBackendRootUrl();
        if(!TextUtils.isEmpty(backendUrl)) {
            builder.setRootUrl(backendUrl);
        }
    }

    private boolean isOwned(SyncCause cause) {
        if (BgtApp.isDev()) {
            return true;
        }

        try {
            // Queries owned purchases without SKU details.
            Inventory inventory = mIabHelper.queryInventory(false, null);
            String usingSku = null;
            for (String sku : SYNC_SKUS) {
                if (inventory.hasPurchase(sku)) {
                    usingSku = sku;
                    break;
                }
            }
            if (usingSku == null) {
                LBLog.d("acceptable SKU not in inventory");
                return false;
            }

            // send the order info to the server only once
            if (!mPrefs.getBoolean(KEY_ORDER_INFO_SENT, false)) {
                Purchase original = inventory.getPurchase(usingSku);

                try {
                    IabOrder orderInfo = new IabOrder();
                    orderInfo.setWalletOrderId(original.getOrderId());
                    orderInfo.setSku(original.getSku());
                    Registration.Builder builder = new Registration.Builder(mTransport, mJsonFactory, mGoogleCredential);
                    updateTargetting(builder);
                    Registration registration = builder.build();
                    registration.orderInfo(orderInfo).execute();
                    markEvent("sendOrder", cause);
                    mPrefs.edit().putBoolean(KEY_ORDER_INFO_SENT, true).apply();
                } catch (IOException e) {
                    LBLog.e("Failed to send order info", e);
                    metrics.exception("Failed to send order info", e);
                    markEvent( "sendOrder.fail", cause);
                    return true;
                }
            }

            return true;
        } catch (IabException e) {
            LBLog.e("Iab exception encountered", e);
            markEvent(METRICS_LABEL_SYNC_SETUP_FAILURE + ".iabException", cause);
            metrics.exception("Inventory check failed", e);
            return false;
        }
    }

    private boolean synchronize() throws IOException {
        Sync.Builder builder = new Sync.Builder(mTransport, mJsonFactory, mGoogleCredential);

        updateTargetting(builder);

        Sync service = builder
                .setApplicationName(getApplication().getPackageName())
                .setHttpRequestInitializer((HttpRequest request) -> {
                    mGoogleCredential.initialize(request);
                    request.setReadTimeout(0);
                }).build();

        // A null token, on the first sync or after a reset, makes the collectors send every local
        // entry and no deletions.
        String syncToken = mPrefs.getString(KEY_SYNC_TOKEN, null);

        SynchronizeRequest syncRequest = new SynchronizeRequest();
        JsonMap syncContext = new JsonMap();
        syncContext.put("versionCode", Integer.toString(108121));
        syncContext.put("isBeta", Boolean.toString(false));
        syncContext.put("deviceTime", System.currentTimeMillis());
        syncRequest.setSyncContext(syncContext);

        syncRequest.setLastSyncToken(syncToken);

        SyncQueue syncQueue = BgtApp.get().getComponent().getSyncQueue();
        EntryRepository repository = DbEntryRepository.getInstance();
        syncRequest.setPutBloodSugars(collectLocalModifiedJsons(BloodSugarEntry.class, BloodSugarReading.class, syncToken, syncQueue, repository));
        syncRequest.setDelBloodSugars(collectLocalRemovedJsons(BloodSugarEntry.class, syncToken, syncQueue));

        syncRequest.setPutA1cs(collectLocalModifiedJsons(A1cEntry.class, A1CReading.class, syncToken, syncQueue, repository));
        syncRequest.setDelA1cs(collectLocalRemovedJsons(A1cEntry.class, syncToken, syncQueue));

        syncRequest.setPutMedications(collectLocalModifiedJsons(MedicationEntry.class, MedicationReading.class, syncToken, syncQueue, repository));
        syncRequest.setDelMedications(collectLocalRemovedJsons(MedicationEntry.class, syncToken, syncQueue));

        syncRequest.setPutBloodPressures(collectLocalModifiedJsons(BloodPressureEntry.class, BloodPressureReading.class, syncToken, syncQueue, repository));
        syncRequest.setDelBloodPressures(collectLocalRemovedJsons(BloodPressureEntry.class, syncToken, syncQueue));

        syncRequest.setPutWeights(collectLocalModifiedJsons(WeightEntry.class, WeightReading.class, syncToken, syncQueue, repository));
        syncRequest.setDelWeights(collectLocalRemovedJsons(WeightEntry.class, syncToken, syncQueue));

        // Checked only after the request is built. The IOException it throws goes through
        // handleActionSync's retry path.
        String registrationId = mPrefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            throw new IOException("registration ID not set!");
        }

        Sync.Synchronize synchronize = service.synchronize(registrationId, syncRequest);
        SynchronizeResponse response;
        try {
            response = synchronize.execute();
        } catch (IOException e) {

            if (e instanceof GoogleJsonResponseException) {
                // A 400 reply with message "UPDATE" opens UpdateNeededActivity.
                // FLAG_ACTIVITY_NEW_TASK is needed to start it from a service. The error is still
                // rethrown and counts as a failed attempt.
                if (((GoogleJsonResponseException)e).getDetails() != null
                        && ((GoogleJsonResponseException)e).getDetails().getCode() == 400
                        && ((GoogleJsonResponseException)e).getDetails().getMessage().equals("UPDATE")) {
                    Intent forwardIntent = new Intent(this, UpdateNeededActivity.class);
                    startActivity(forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            LBLog.e("Failed to sync", e);
            throw e;
        }

        // Each type applies the server's puts first, then its deletes.
        applyRemoteChanges(BloodSugarEntry.class, response.getPutBloodSugars(), response.getDelBloodSugars(), syncQueue, repository);
        applyRemoteChanges(A1cEntry.class, response.getPutA1cs(), response.getDelA1cs(), syncQueue, repository);
        applyRemoteChanges(MedicationEntry.class, response.getPutMedications(), response.getDelMedications(), syncQueue, repository);
        applyRemoteChanges(BloodPressureEntry.class, response.getPutBloodPressures(), response.getDelBloodPressures(), syncQueue, repository);
        applyRemoteChanges(WeightEntry.class, response.getPutWeights(), response.getDelWeights(), syncQueue, repository);

        // The queue is emptied only after all five types have been applied.
        syncQueue.clear();

        // Stores the new token for the next request and the server's requested period, which
        // scheduleNextSync reads. It also resets the uneventful counter.
        mPrefs.edit()
                .putString(KEY_SYNC_TOKEN, response.getSyncToken())
                .putLong(KEY_SYNC_PERIOD, response.getSyncAgain())
                .putInt(KEY_UNEVENTFUL_SYNCS, 0)
                .apply();

        return response.getMore();
    }

    private <T extends SyncableItem, U extends GenericJson> List<U> collectLocalModifiedJsons(Class<T> itemClass, Class<U> jsonClass, String syncToken, SyncQueue syncQueue, EntryRepository repository) throws IOException {

        // On a first sync every stored entry is sent; otherwise only the ones the queue lists as
        // modified.
        List<T> localObjects = (syncToken == null) ? CollectionsUtil.toList(repository.all(itemClass).iterator()) : syncQueue.getModified(itemClass);
        List<U> putObjects = new LinkedList<>();
        JsonFactory jsonFactory = new JacksonFactory();
        for (T toPut : localObjects) {
            // Each entry's own JSON is parsed into the matching API model class with Jackson.
            putObjects.add(jsonFactory.fromString(toPut.toJson(), jsonClass));
            LBLog.d("Adding " + toPut.getSyncId() + " as " + itemClass.getSimpleName());
        }
        LBLog.i("Sending up " + putObjects.size() + " " + itemClass.getSimpleName() +  " objects.");
        return putObjects;
    }

    private <T extends  SyncableItem> List<String> collectLocalRemovedJsons(Class<T> itemClass, String syncToken, SyncQueue syncQueue) {
        // Removals come only from the queue, and a first sync sends none.
        List<String> delIds = (syncToken == null) ? new ArrayList<>() : syncQueue.getRemoved(itemClass);
        for(String del : delIds) {
            LBLog.d("Removing " + del + " as " + itemClass.getSimpleName());
        }
        LBLog.i("Sending up " + delIds.size() + " " + itemClass.getSimpleName() +  " objects for removal.");
        return delIds;
    }

    private <T extends SyncableItem> void applyRemoteChanges(Class<T> itemClass, List<? extends GenericJson> putObjects, List<String> delIds, SyncQueue syncQueue, EntryRepository repository) {
        if (putObjects != null) {
            List<String> syncIds = new ArrayList<String>();
            LBLog.i("Receiving " + putObjects.size() + " remote " + itemClass.getSimpleName() + " objects.");
            Map<String, GenericJson> jsonMap = new HashMap<>();
            for (GenericJson js : putObjects) {
                // Indexes the incoming objects by syncId. If the server sends the same syncId
                // twice, the map keeps the last one.
                String sid = js.get("syncId").toString();
                syncIds.add(sid);
                jsonMap.put(sid, js);
            }

            Iterable<T> localItems = null;
            int numItemsPerQuery = 20;
            List<T> modifiedItemsToPut = new ArrayList<T>();
            // Looks up local matches 20 ids at a time. For example, 45 ids are queried as 0 to 19,
            // 20 to 39 and 40 to 44.
            for(int i = 0; i < syncIds.size(); i += numItemsPerQuery) {
                List<String> subsetIds = syncIds.subList(i, Math.min(i + numItemsPerQuery, syncIds.size()));
                // inCollectionQueryString builds the IN clause, and the ids are passed as its
                // selection arguments.
                localItems = repository.allWith(itemClass, query -> query.withSelection("syncId in " + CupboardHelper.inCollectionQueryString(subsetIds), subsetIds.toArray(new String[subsetIds.size()])));
                for (T item : localItems) {
                    GenericJson js = jsonMap.get(item.getSyncId());
                    if (js != null) {
                        item.fromJson(js.toString());
                        modifiedItemsToPut.add(item);
                        // Removing matched ids leaves only the server objects with no local row,
                        // and the loop below creates those.
                        jsonMap.remove(item.getSyncId());
                    } else {
                        // This is reached when a second local row shares a syncId whose entry the
                        // first match already removed.
                        metrics.event("Service", "applyRemoteChanges", "syncId missing from remotes");
                    }
                }
            }
            for (GenericJson js : jsonMap.values()) {
                T newItem = null;
                try {
                    // itemClass needs an accessible no-argument constructor. A failure throws
                    // RuntimeException, which is not an IOException, so handleActionSync does not
                    // retry it.
                    newItem = itemClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("failed to create type " + itemClass, e);
                }
                newItem.fromJson(js.toString());
                modifiedItemsToPut.add(newItem);
            }

            repository.put(modifiedItemsToPut);
            // Only the syncIds left in jsonMap, those of newly created items, are passed here.
            syncQueue.markComplete(jsonMap.keySet());
        }
        if (delIds != null) {
            LBLog.i("Receiving " + delIds.size() + " remote " + itemClass.getSimpleName() + " object removes.");
            int numItemsPerQuery = 20;
            Iterable<T> delItems;
            List<T> toDelete = new ArrayList<>();
            List<String> deletedSyncIds = new ArrayList<>();
            for(int i = 0; i < delIds.size(); i += numItemsPerQuery) {
                List<String> subsetIds = delIds.subList(i, Math.min(i + numItemsPerQuery, delIds.size()));
                delItems = repository.allWith(itemClass, query -> query.withSelection("syncId in " + CupboardHelper.inCollectionQueryString(subsetIds), subsetIds.toArray(new String[subsetIds.size()])));
                for (T item : delItems) {
                    toDelete.add(item);
                    deletedSyncIds.add(item.getSyncId());
                }
            }
            repository.delete(toDelete);
            // Only syncIds that matched a local row are marked complete. Ids with no local row are
            // ignored.
            syncQueue.markComplete(deletedSyncIds);
        }
    }

    private void sendStatus(String status, SyncCause cause) {
        // The status string becomes the broadcast action, and the cause travels as its ordinal in
        // the same extra used by sync intents.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(status).putExtra(EXTRA_INT_CAUSE_ORDINAL, cause.ordinal()));
        markEvent(status, cause);
        LBLog.i("Sync status " + status + ", reason " + cause);
    }

    public static String getAccountName(Context context) {
        return getSyncPrefs(context).getString(KEY_SYNC_ACCOUNT, null);
    }

    private void scheduleNextSync() {
        // The alarm goes to AlarmReceiver, which queues the intent as work: a JobIntentService
        // started through startService does no work on Android 8 and later.
        Intent intent = new Intent(this, AlarmReceiver.class)
                .setAction(ACTION_SYNC_IF_CHANGES);
        // Alarm syncs take the SYNC_IF_CHANGES path, so they can be skipped by the uneventful-sync
        // counter.
        setSyncCause(intent, SyncCause.Periodic);
        // The same request code and target give the same PendingIntent each time, so cancel and
        // re-arm affect one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Cancelling first means each handled intent restarts the period from now.
        alarm.cancel(pendingIntent);
        if (settings.getSyncEnabled()) {
            // Uses the server's last requested period if one is stored, and otherwise the
            // configured default.
            long period = mPrefs.getLong(KEY_SYNC_PERIOD, appConfig.getPeriodicSyncFrequency());
            // The first alarm fires one period from now and then repeats, inexactly, at that
            // period.
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + period,
                    period, pendingIntent);
        } else {
            pendingIntent.cancel();
        }
    }

    /**
     * Receives the periodic sync alarm and queues its intent as work for this service.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the alarm intent unchanged, keeping its SYNC_IF_CHANGES action and Periodic
            // cause, under the same job id.
            enqueueWork(context, SyncService.class, 124, intent);
        }
    }

    /**
     * Subclasses get each status action with its decoded cause. Register and unregister through
     * the same context pairing, since only local broadcasts are received.
     */
    public static abstract class StatusListener extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            int causeOrdinal = intent.getIntExtra(EXTRA_INT_CAUSE_ORDINAL, SyncCause.Unknown.ordinal());
            // Same bounds check as handleIntent, so an ordinal that is too large arrives as
            // Unknown.
            SyncCause cause = causeOrdinal < SyncCause.values().length ? SyncCause.values()[causeOrdinal] : SyncCause.Unknown;
            onStatus(intent.getAction(), cause);
        }

        public final void register(Context context) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, STATUS_INTENT_FILTER);
        }

        public final void unregister(Context context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }


        public abstract void onStatus(String status, SyncCause cause);
    }

}
