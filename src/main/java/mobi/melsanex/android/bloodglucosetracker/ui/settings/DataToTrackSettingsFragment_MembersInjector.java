/*
 * Sets the settings field on an existing DataToTrackSettingsFragment. injectMembers fetches
 * BgtSettings from the provider on each call and writes it through the static setter, which can
 * also be called directly with a settings object in hand.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class DataToTrackSettingsFragment_MembersInjector implements MembersInjector<DataToTrackSettingsFragment> {
  private final Provider<BgtSettings> settingsProvider;

  public DataToTrackSettingsFragment_MembersInjector(Provider<BgtSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DataToTrackSettingsFragment> create(Provider<BgtSettings> settingsProvider) {
    return new DataToTrackSettingsFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(DataToTrackSettingsFragment instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(DataToTrackSettingsFragment instance, BgtSettings settings) {
    instance.settings = settings;
  }
}
