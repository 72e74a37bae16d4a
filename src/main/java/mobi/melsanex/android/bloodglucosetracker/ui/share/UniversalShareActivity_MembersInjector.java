/*
 * Sets the settings field of a UniversalShareActivity. The BgtSettings provider is stored at
 * construction, and each injectMembers call fetches one value from it and passes it to the static
 * setter. Callers can also use that setter to set the field directly.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class UniversalShareActivity_MembersInjector implements MembersInjector<UniversalShareActivity> {
  private final Provider<BgtSettings> settingsProvider;

  public UniversalShareActivity_MembersInjector(Provider<BgtSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<UniversalShareActivity> create(Provider<BgtSettings> settingsProvider) {
    return new UniversalShareActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(UniversalShareActivity instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(UniversalShareActivity instance, BgtSettings settings) {
    instance.settings = settings;
  }
}
