/*
 * Fills the two injected fields of a SyncSetupActivity from providers stored when the injector is
 * built. The constructor, or create, keeps one provider for AppConfig and one for BgtSettings.
 * Each injectMembers call draws a fresh value from both providers, config first and then settings,
 * and writes them through the static setters.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class SyncSetupActivity_MembersInjector implements MembersInjector<SyncSetupActivity> {
  private final Provider<AppConfig> appConfigProvider;

  private final Provider<BgtSettings> bgtSettingsProvider;

  public SyncSetupActivity_MembersInjector(Provider<AppConfig> appConfigProvider, Provider<BgtSettings> bgtSettingsProvider) {
    this.appConfigProvider = appConfigProvider;
    this.bgtSettingsProvider = bgtSettingsProvider;
  }

  public static MembersInjector<SyncSetupActivity> create(Provider<AppConfig> appConfigProvider, Provider<BgtSettings> bgtSettingsProvider) {
    return new SyncSetupActivity_MembersInjector(appConfigProvider, bgtSettingsProvider);
  }

  /**
   * The static setters below can also be called on their own to set a single field without
   * touching the providers.
   */
  @Override
  public void injectMembers(SyncSetupActivity instance) {
    injectAppConfig(instance, appConfigProvider.get());
    injectBgtSettings(instance, bgtSettingsProvider.get());
  }

  public static void injectAppConfig(SyncSetupActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectBgtSettings(SyncSetupActivity instance, BgtSettings bgtSettings) {
    instance.bgtSettings = bgtSettings;
  }
}
