/*
 * Fills the injected fields of a SyncService that already exists: its user properties, app config
 * and settings. injectMembers takes one value from each provider, in that order, and hands it to
 * the matching static setter, which writes the field directly. The static setters also let a
 * caller set a single field with a value it already holds. Only fields are set, so the service
 * must be constructed before this runs.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<UserProperties> userPropertiesProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<BgtSettings> settingsProvider;

  public SyncService_MembersInjector(Provider<UserProperties> userPropertiesProvider, Provider<AppConfig> appConfigProvider, Provider<BgtSettings> settingsProvider) {
    this.userPropertiesProvider = userPropertiesProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<SyncService> create(Provider<UserProperties> userPropertiesProvider, Provider<AppConfig> appConfigProvider, Provider<BgtSettings> settingsProvider) {
    return new SyncService_MembersInjector(userPropertiesProvider, appConfigProvider, settingsProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // Each injection calls get on its provider, so whether two services share an object is decided
    // by the provider.
    injectUserProperties(instance, userPropertiesProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectUserProperties(SyncService instance, UserProperties userProperties) {
    instance.userProperties = userProperties;
  }

  public static void injectAppConfig(SyncService instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectSettings(SyncService instance, BgtSettings settings) {
    instance.settings = settings;
  }
}
