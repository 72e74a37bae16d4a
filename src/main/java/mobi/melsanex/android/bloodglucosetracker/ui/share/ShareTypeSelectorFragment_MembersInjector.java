/*
 * Fills the settings and appConfig fields of a ShareTypeSelectorFragment from two providers stored
 * at construction. Each injectMembers call draws one value from each provider, settings first and
 * then config, and assigns them through the static setters. Those setters can also set one field
 * alone. The direct field writes work because a Kotlin lateinit property exposes its backing field
 * with the setter's visibility.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class ShareTypeSelectorFragment_MembersInjector implements MembersInjector<ShareTypeSelectorFragment> {
  private final Provider<BgtSettings> settingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  public ShareTypeSelectorFragment_MembersInjector(Provider<BgtSettings> settingsProvider, Provider<AppConfig> appConfigProvider) {
    this.settingsProvider = settingsProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<ShareTypeSelectorFragment> create(Provider<BgtSettings> settingsProvider, Provider<AppConfig> appConfigProvider) {
    return new ShareTypeSelectorFragment_MembersInjector(settingsProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(ShareTypeSelectorFragment instance) {
    injectSettings(instance, settingsProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectSettings(ShareTypeSelectorFragment instance, BgtSettings settings) {
    instance.settings = settings;
  }

  public static void injectAppConfig(ShareTypeSelectorFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
