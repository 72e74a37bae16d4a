/*
 * Fills HelpActivity's appConfig field from a Dagger provider, looking up one value per
 * injectMembers call. injectAppConfig can also set the field directly.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.help;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<AppConfig> appConfigProvider;

  public HelpActivity_MembersInjector(Provider<AppConfig> appConfigProvider) {  
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<HelpActivity> create(Provider<AppConfig> appConfigProvider) {  
      return new HelpActivity_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {  
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectAppConfig(HelpActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

}
