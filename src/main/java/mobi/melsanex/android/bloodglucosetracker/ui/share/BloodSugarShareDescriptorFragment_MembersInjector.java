/*
 * Sets the package-visible settings field of a BloodSugarShareDescriptorFragment from a
 * BgtSettings provider for Dagger. injectMembers asks the provider for a value on each call and
 * passes it to the static injectSettings, which can also be called directly with a ready instance.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class BloodSugarShareDescriptorFragment_MembersInjector implements MembersInjector<BloodSugarShareDescriptorFragment> {
  private final Provider<BgtSettings> settingsProvider;

  public BloodSugarShareDescriptorFragment_MembersInjector(Provider<BgtSettings> settingsProvider) {  
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BloodSugarShareDescriptorFragment> create(Provider<BgtSettings> settingsProvider) {
      return new BloodSugarShareDescriptorFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(BloodSugarShareDescriptorFragment instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(BloodSugarShareDescriptorFragment instance, BgtSettings settings) {  
    instance.settings = settings;
  }
}
