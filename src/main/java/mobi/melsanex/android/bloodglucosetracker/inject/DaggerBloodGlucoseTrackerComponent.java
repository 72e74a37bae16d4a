/*
 * Assembles the app's object graph. A Builder collects the module instances, build() fills in
 * defaults and calls the private constructor, and initialize() chains provider objects so each
 * dependency can be created on demand. The public getters return objects to callers, and each
 * inject overload fills the fields of an activity, fragment, service or the application object
 * from the same providers and helper methods. The sync queue, remote config and app config are
 * cached once per component in DoubleCheck providers, and notification managers, resources and
 * analytics are cached in SingleCheck providers. Settings, user properties, rating requests,
 * notification channels and sync repositories are built anew on every request.
 */
package mobi.melsanex.android.bloodglucosetracker.inject;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationManagerCompat;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import mobi.melsanex.android.backup.AutoInjectBackupAgentModule;
import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.AppConfig_Factory;
import mobi.melsanex.android.bloodglucosetracker.BetaFeedbackActivity;
import mobi.melsanex.android.bloodglucosetracker.BetaFeedbackActivity_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.BgtApp_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.BgtNotificationChannels;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule_GetEntryRepositoryFactory;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule_GetNonSyncingEntryRepositoryFactory;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule_ProvideSyncQueueFactory;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncEntryRepository_Factory;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue_Factory;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService;
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.FeedbackActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.FeedbackActivity_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.RatingRequest;
import mobi.melsanex.android.bloodglucosetracker.ui.TabbedListsFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.TabbedListsFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodFormFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodFormFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpActivity_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.DataToTrackSettingsFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.DataToTrackSettingsFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.backup.BackupFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.backup.BackupFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.food.FoodSettingsFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.food.FoodSettingsFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.share.BloodSugarShareDescriptorFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.share.BloodSugarShareDescriptorFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.share.LinkFilterFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.share.LinkFilterFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.share.ShareTypeSelectorFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.share.ShareTypeSelectorFragment_MembersInjector;
import mobi.melsanex.android.bloodglucosetracker.ui.share.UniversalShareActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.share.UniversalShareActivity_MembersInjector;
import mobi.melsanex.android.inject.AndroidModule;
import mobi.melsanex.android.inject.AndroidModule_ProvideContextFactory;
import mobi.melsanex.android.inject.AndroidModule_ProvideNotificationManagerCompatFactory;
import mobi.melsanex.android.inject.AndroidModule_ProvideNotificationManagerFactory;
import mobi.melsanex.android.inject.AndroidModule_ProvideResourcesFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBloodGlucoseTrackerComponent implements BloodGlucoseTrackerComponent {
  // Kept so that getBgtSettings and getRatingRequest can call provideContext() directly instead of
  // going through provideContextProvider.
  private AndroidModule androidModule;

  // Never null after build(), because the Builder substitutes a default EntryModule; the
  // repository getters pass it straight to the EntryModule factory proxies.
  private EntryModule entryModule;

  // Not wrapped in DoubleCheck or SingleCheck, so no caching is added here; it feeds the sync
  // queue, app config and every SingleCheck provider below.
  private Provider<Context> provideContextProvider;

  // Not cached itself and read only as the input to provideSyncQueueProvider.
  private Provider<DbSyncQueue> dbSyncQueueProvider;

  // DoubleCheck keeps one SyncQueue per component, created under a lock on the first get().
  // getSyncQueue and every SyncEntryRepository share that instance.
  private Provider<SyncQueue> provideSyncQueueProvider;

  // DoubleCheck-wrapped, so the module's provider method runs at most once per component.
  private Provider<FirebaseRemoteConfig> provideFirebaseRemoteConfigProvider;

  // One AppConfig per component, built from the cached remote config and the context, and shared
  // by getAppConfig and every inject helper that takes an AppConfig.
  private Provider<AppConfig> appConfigProvider;

  // SingleCheck caches the first result but does not lock, so racing first calls could each create
  // an instance before one is kept.
  private Provider<NotificationManager> provideNotificationManagerProvider;

  // Cached by SingleCheck after the first get(); BgtNotificationChannels reads it eagerly.
  private Provider<Resources> provideResourcesProvider;

  // Cached by SingleCheck, so UserProperties objects and BgtApp's own analytics field end up
  // holding the same instance once it exists.
  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  // Cached by SingleCheck and read only when a ReminderService is injected.
  private Provider<NotificationManagerCompat> provideNotificationManagerCompatProvider;

  // Reached only from Builder.build(), which has already filled in or rejected every module before
  // initialize() runs.
  private DaggerBloodGlucoseTrackerComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Creates a builder for the {@link DaggerBloodGlucoseTrackerComponent}.
   */
  public static Builder builder() {
    // A fresh builder holds no modules; androidModule must be set before build() or it throws.
    return new Builder();
  }

  // Wraps the non-syncing repository from entryModule together with a new BgtSettings and the
  // shared SyncQueue. A new SyncEntryRepository results from every call. A null from the module
  // throws NullPointerException carrying the message shown.
  private SyncEntryRepository getSyncEntryRepository() {
    return SyncEntryRepository_Factory.newSyncEntryRepository(Preconditions.checkNotNull(EntryModule_GetNonSyncingEntryRepositoryFactory.proxyGetNonSyncingEntryRepository(entryModule), "Cannot return null from a non-@Nullable @Provides method"), getBgtSettings(), provideSyncQueueProvider.get());
  }

  // DoubleCheck.lazy delays the notification manager provider's get() until the channels object
  // first asks for it, then memoises it. Resources, by contrast, are fetched right away.
  private BgtNotificationChannels getBgtNotificationChannels() {
    return new BgtNotificationChannels(
        DoubleCheck.lazy(provideNotificationManagerProvider),
        provideResourcesProvider.get());
  }

  // Every call yields a new UserProperties around the cached analytics instance.
  private UserProperties getUserProperties() {
    return new UserProperties(provideFirebaseAnalyticsProvider.get());
  }

  // The context comes straight from androidModule rather than from provideContextProvider; a null
  // context throws NullPointerException before RatingRequest is constructed.
  private RatingRequest getRatingRequest() {
    return new RatingRequest(Preconditions.checkNotNull(androidModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  // Assignment order matters. Each create() captures the provider fields as they stand at that
  // moment, so provideContextProvider must be set before the sync queue, app config and
  // SingleCheck providers, and remote config must be set before appConfigProvider. Moving a line
  // earlier would hand a null provider to a factory.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.entryModule = builder.entryModule;
    this.provideContextProvider = AndroidModule_ProvideContextFactory.create(builder.androidModule);
    this.dbSyncQueueProvider = DbSyncQueue_Factory.create(provideContextProvider);
    // The sync queue factory reads entryModule and the uncached dbSyncQueueProvider, and
    // DoubleCheck makes the resulting queue a per-component singleton.
    this.provideSyncQueueProvider = DoubleCheck.provider(EntryModule_ProvideSyncQueueFactory.create(builder.entryModule, dbSyncQueueProvider));
    // Assigned here, after the sync queue providers, because only the direct getters read this
    // field.
    this.androidModule = builder.androidModule;
    this.provideFirebaseRemoteConfigProvider = DoubleCheck.provider(FirebaseModule_ProvideFirebaseRemoteConfigFactory.create(builder.firebaseModule));
    // App config depends on two providers assigned earlier: the cached remote config and the
    // context.
    this.appConfigProvider = DoubleCheck.provider(AppConfig_Factory.create(provideFirebaseRemoteConfigProvider, provideContextProvider));
    this.provideNotificationManagerProvider = SingleCheck.provider(AndroidModule_ProvideNotificationManagerFactory.create(builder.androidModule, provideContextProvider));
    this.provideResourcesProvider = SingleCheck.provider(AndroidModule_ProvideResourcesFactory.create(builder.androidModule, provideContextProvider));
    this.provideFirebaseAnalyticsProvider = SingleCheck.provider(FirebaseModule_ProvideFirebaseAnalyticsFactory.create(builder.firebaseModule, provideContextProvider));
    this.provideNotificationManagerCompatProvider = SingleCheck.provider(AndroidModule_ProvideNotificationManagerCompatFactory.create(builder.androidModule, provideContextProvider));
  }

  // Builds a fresh SyncEntryRepository and hands it to EntryModule, so each call constructs new
  // sync repository and settings objects while reusing the single SyncQueue. A null result from
  // the module throws.
  @Override
  public EntryRepository getEntryRepository() {
    return Preconditions.checkNotNull(
        EntryModule_GetEntryRepositoryFactory.proxyGetEntryRepository(entryModule, getSyncEntryRepository()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Returns the same instance for the life of this component.
  @Override
  public SyncQueue getSyncQueue() {
    return provideSyncQueueProvider.get();
  }

  @Override
  public BgtSettings getBgtSettings() {
    // Builds a new BgtSettings on each call, so every injected object and every
    // SyncEntryRepository receives its own settings instance.
    return new BgtSettings(Preconditions.checkNotNull(androidModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  @Override
  public AppConfig getAppConfig() {
    // Returns the same AppConfig for the life of this component.
    return appConfigProvider.get();
  }

  // Each inject overload forwards to a private helper that sets the target's fields; the helper's
  // returned instance is ignored.
  @Override
  public void inject(BgtApp application) {
    injectBgtApp(application);
  }

  @Override
  public void inject(ReminderService service) {
    injectReminderService(service);
  }

  @Override
  public void inject(NavigationActivity navigationActivity) {
    injectNavigationActivity(navigationActivity);
  }

  @Override
  public void inject(DataToTrackSettingsFragment dataToTrackSettingsFragment) {
    injectDataToTrackSettingsFragment(dataToTrackSettingsFragment);
  }

  @Override
  public void inject(SyncService service) {
    injectSyncService(service);
  }

  @Override
  public void inject(BetaFeedbackActivity betaFeedbackActivity) {
    injectBetaFeedbackActivity(betaFeedbackActivity);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {
    injectFeedbackActivity(feedbackActivity);
  }

  @Override
  public void inject(HelpActivity helpActivity) {
    injectHelpActivity(helpActivity);
  }

  @Override
  public void inject(SyncSetupActivity syncSetupActivity) {
    injectSyncSetupActivity(syncSetupActivity);
  }

  @Override
  public void inject(LinkFilterFragment linkFilterFragment) {
    injectLinkFilterFragment(linkFilterFragment);
  }

  @Override
  public void inject(ShareTypeSelectorFragment shareTypeSelectorFragment) {
    injectShareTypeSelectorFragment(shareTypeSelectorFragment);
  }

  @Override
  public void inject(FoodFormFragment foodFormFragment) {
    injectFoodFormFragment(foodFormFragment);
  }

  @Override
  public void inject(UniversalShareActivity universalShareActivity) {
    injectUniversalShareActivity(universalShareActivity);
  }

  @Override
  public void inject(BloodSugarShareDescriptorFragment bloodSugarShareDescriptorFragment) {
    injectBloodSugarShareDescriptorFragment(bloodSugarShareDescriptorFragment);
  }

  @Override
  public void inject(FoodSettingsFragment foodSettingsFragment) {
    injectFoodSettingsFragment(foodSettingsFragment);
  }

  @Override
  public void inject(TabbedListsFragment tabbedListsFragment) {
    injectTabbedListsFragment(tabbedListsFragment);
  }

  @Override
  public void inject(BackupFragment backupFragment) {
    injectBackupFragment(backupFragment);
  }

  // BgtApp gets four fields. Its analytics field and the one inside UserProperties are the same
  // SingleCheck-cached object, while the settings and channels objects are new for this injection.
  @CanIgnoreReturnValue
  private BgtApp injectBgtApp(BgtApp instance) {
    BgtApp_MembersInjector.injectNotificationChannels(instance, getBgtNotificationChannels());
    BgtApp_MembersInjector.injectUserProperties(instance, getUserProperties());
    BgtApp_MembersInjector.injectSettings(instance, getBgtSettings());
    BgtApp_MembersInjector.injectFirebaseAnalytics(instance, provideFirebaseAnalyticsProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ReminderService injectReminderService(ReminderService instance) {
    // The only injected field is the cached compat notification manager.
    ReminderService_MembersInjector.injectNotificationManagerCompat(instance, provideNotificationManagerCompatProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
    // Gets a new settings object, a new RatingRequest and the shared AppConfig.
    NavigationActivity_MembersInjector.injectSettings(instance, getBgtSettings());
    NavigationActivity_MembersInjector.injectRatingRequest(instance, getRatingRequest());
    NavigationActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DataToTrackSettingsFragment injectDataToTrackSettingsFragment(
      DataToTrackSettingsFragment instance) {
    DataToTrackSettingsFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private SyncService injectSyncService(SyncService instance) {
    // Each injection creates new UserProperties and BgtSettings objects but reuses the component's
    // AppConfig.
    SyncService_MembersInjector.injectUserProperties(instance, getUserProperties());
    SyncService_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    SyncService_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private BetaFeedbackActivity injectBetaFeedbackActivity(BetaFeedbackActivity instance) {
    BetaFeedbackActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
    FeedbackActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HelpActivity injectHelpActivity(HelpActivity instance) {
    HelpActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SyncSetupActivity injectSyncSetupActivity(SyncSetupActivity instance) {
    // Only AppConfig is shared with other injected objects; BgtSettings is created fresh here.
    SyncSetupActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    SyncSetupActivity_MembersInjector.injectBgtSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private LinkFilterFragment injectLinkFilterFragment(LinkFilterFragment instance) {
    LinkFilterFragment_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ShareTypeSelectorFragment injectShareTypeSelectorFragment(
      ShareTypeSelectorFragment instance) {
    ShareTypeSelectorFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    ShareTypeSelectorFragment_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FoodFormFragment injectFoodFormFragment(FoodFormFragment instance) {
    // Goes through getEntryRepository, so each fragment injection builds its own
    // SyncEntryRepository chain around the shared SyncQueue.
    FoodFormFragment_MembersInjector.injectRepo(instance, getEntryRepository());
    FoodFormFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private UniversalShareActivity injectUniversalShareActivity(UniversalShareActivity instance) {
    // Only settings are injected, and the object is new for this activity.
    UniversalShareActivity_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private BloodSugarShareDescriptorFragment injectBloodSugarShareDescriptorFragment(
      BloodSugarShareDescriptorFragment instance) {
    BloodSugarShareDescriptorFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private FoodSettingsFragment injectFoodSettingsFragment(FoodSettingsFragment instance) {
    FoodSettingsFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private TabbedListsFragment injectTabbedListsFragment(TabbedListsFragment instance) {
    TabbedListsFragment_MembersInjector.injectSettings(instance, getBgtSettings());
    return instance;
  }

  @CanIgnoreReturnValue
  private BackupFragment injectBackupFragment(BackupFragment instance) {
    // Gets a new UserProperties around the cached analytics instance.
    BackupFragment_MembersInjector.injectUserProperties(instance, getUserProperties());
    return instance;
  }

  /**
   * A builder for the {@link BloodGlucoseTrackerComponent}.
   */
  public static final class Builder {
    /**
     * Optional; build() creates a default EntryModule if it was never set.
     */
    private EntryModule entryModule;

    /**
     * Required; build() throws IllegalStateException if it is still null.
     */
    private AndroidModule androidModule;

    /**
     * Optional; build() creates a default FirebaseModule when it is absent.
     */
    private FirebaseModule firebaseModule;

    private Builder() {
    }

    /**
     * Fills defaults for the two optional modules and checks the required one before constructing
     * the component. Each call produces a separate component with its own cached singletons.
     */
    public BloodGlucoseTrackerComponent build() {
      if (entryModule == null) {
        this.entryModule = new EntryModule();
      }
      if (androidModule == null) {
        // The message names AndroidModule's canonical class name followed by "must be set".
        throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
      }
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      return new DaggerBloodGlucoseTrackerComponent(this);
    }

    public Builder androidModule(AndroidModule androidModule) {
      // A null argument throws NullPointerException here, so build() never sees a module that was
      // explicitly set to null.
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder entryModule(EntryModule entryModule) {
      // Replaces the default that build() would otherwise create; null is rejected immediately.
      this.entryModule = Preconditions.checkNotNull(entryModule);
      return this;
    }

    /**
     * This method is deprecated.
     * @see AutoInjectBackupAgentModule
     */
    @Deprecated
    public Builder autoInjectBackupAgentModule(
        AutoInjectBackupAgentModule autoInjectBackupAgentModule) {
      Preconditions.checkNotNull(autoInjectBackupAgentModule);
      return this;
    }

    public Builder firebaseModule(FirebaseModule firebaseModule) {
      // Supplying a module here stops build() from creating the default one; null throws at once.
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }
  }
}
