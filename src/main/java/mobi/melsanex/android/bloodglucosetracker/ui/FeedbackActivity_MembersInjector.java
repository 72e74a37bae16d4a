/*
 * Dagger members injector that fills the appConfig field of a FeedbackActivity from a provider.
 * injectMembers asks the provider for a value on every call. The static injectAppConfig writes
 * straight to the field, so that field must stay visible to this package.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<AppConfig> appConfigProvider;

  public FeedbackActivity_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<FeedbackActivity> create(Provider<AppConfig> appConfigProvider) {
    return new FeedbackActivity_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectAppConfig(FeedbackActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
