/*
 * Dagger members injector for BgtApp. injectMembers takes one value from each of the four
 * providers and writes it straight into the matching package-private field, in the order
 * notification channels, user properties, settings, analytics. Each static inject method sets a
 * single field with a given value, so code can inject one field without the providers. The
 * providers are asked again on every injectMembers call; whether they return the same object
 * depends on their own bindings.
 */
package mobi.melsanex.android.bloodglucosetracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class BgtApp_MembersInjector implements MembersInjector<BgtApp> {
  private final Provider<BgtNotificationChannels> notificationChannelsProvider;

  private final Provider<UserProperties> userPropertiesProvider;

  private final Provider<BgtSettings> settingsProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public BgtApp_MembersInjector(Provider<BgtNotificationChannels> notificationChannelsProvider, Provider<UserProperties> userPropertiesProvider, Provider<BgtSettings> settingsProvider, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.notificationChannelsProvider = notificationChannelsProvider;
    this.userPropertiesProvider = userPropertiesProvider;
    this.settingsProvider = settingsProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<BgtApp> create(Provider<BgtNotificationChannels> notificationChannelsProvider, Provider<UserProperties> userPropertiesProvider, Provider<BgtSettings> settingsProvider, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new BgtApp_MembersInjector(notificationChannelsProvider, userPropertiesProvider, settingsProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(BgtApp instance) {
    // Each get call may build its value, so a provider that throws stops injection with the
    // earlier fields already set.
    injectNotificationChannels(instance, notificationChannelsProvider.get());
    injectUserProperties(instance, userPropertiesProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectNotificationChannels(BgtApp instance, BgtNotificationChannels notificationChannels) {
    instance.notificationChannels = notificationChannels;
  }

  public static void injectUserProperties(BgtApp instance, UserProperties userProperties) {
    instance.userProperties = userProperties;
  }

  public static void injectSettings(BgtApp instance, BgtSettings settings) {
    instance.settings = settings;
  }

  public static void injectFirebaseAnalytics(BgtApp instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
