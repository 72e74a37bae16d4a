/*
 * Dagger members injector for NavigationActivity: injectMembers fetches settings, rating request
 * and app config from their providers, in that order, and assigns them directly to the activity's
 * package-visible fields. The static inject methods each set one field with a given value, for
 * injecting without the providers.
 */
package mobi.melsanex.android.bloodglucosetracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.RatingRequest;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
  private final Provider<BgtSettings> settingsProvider;

  private final Provider<RatingRequest> ratingRequestProvider;

  private final Provider<AppConfig> appConfigProvider;

  public NavigationActivity_MembersInjector(Provider<BgtSettings> settingsProvider, Provider<RatingRequest> ratingRequestProvider, Provider<AppConfig> appConfigProvider) {
    this.settingsProvider = settingsProvider;
    this.ratingRequestProvider = ratingRequestProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Only stores the providers; values are fetched on each injectMembers call, not here.
   */
  public static MembersInjector<NavigationActivity> create(Provider<BgtSettings> settingsProvider, Provider<RatingRequest> ratingRequestProvider, Provider<AppConfig> appConfigProvider) {
    return new NavigationActivity_MembersInjector(settingsProvider, ratingRequestProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(NavigationActivity instance) {
    // Fields are set one by one, so if a later provider throws, the earlier fields are already
    // set.
    injectSettings(instance, settingsProvider.get());
    injectRatingRequest(instance, ratingRequestProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectSettings(NavigationActivity instance, BgtSettings settings) {
    instance.settings = settings;
  }

  public static void injectRatingRequest(NavigationActivity instance, RatingRequest ratingRequest) {
    instance.ratingRequest = ratingRequest;
  }

  public static void injectAppConfig(NavigationActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
