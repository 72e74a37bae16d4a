/*
 * Sets the appConfig field of a LinkFilterFragment from an AppConfig provider stored at
 * construction. Each injectMembers call reads the provider once and hands the value to the static
 * setter, which other code can also call directly.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;

public final class LinkFilterFragment_MembersInjector implements MembersInjector<LinkFilterFragment> {
  private final Provider<AppConfig> appConfigProvider;

  public LinkFilterFragment_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<LinkFilterFragment> create(Provider<AppConfig> appConfigProvider) {
    return new LinkFilterFragment_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(LinkFilterFragment instance) {
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectAppConfig(LinkFilterFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
