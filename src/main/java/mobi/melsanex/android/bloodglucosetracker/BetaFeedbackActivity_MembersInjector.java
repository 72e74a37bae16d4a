/*
 * Dagger members injector that fills BetaFeedbackActivity's appConfig field from the provider when
 * injectMembers runs; the field is assigned directly, so it must be visible from this package.
 */
package mobi.melsanex.android.bloodglucosetracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BetaFeedbackActivity_MembersInjector implements MembersInjector<BetaFeedbackActivity> {
  private final Provider<AppConfig> appConfigProvider;

  public BetaFeedbackActivity_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<BetaFeedbackActivity> create(Provider<AppConfig> appConfigProvider) {
    return new BetaFeedbackActivity_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(BetaFeedbackActivity instance) {
    injectAppConfig(instance, appConfigProvider.get());
  }

  /**
   * Sets the field with a given value, so a caller can inject an AppConfig without the provider.
   */
  public static void injectAppConfig(BetaFeedbackActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
