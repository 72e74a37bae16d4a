/*
 * Supplies a TabbedListsFragment with its BgtSettings by holding a Provider and assigning what it
 * yields to the fragment's settings field. injectMembers fetches one value and hands it to the
 * static injectSettings, which can also be called directly.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class TabbedListsFragment_MembersInjector implements MembersInjector<TabbedListsFragment> {
  private final Provider<BgtSettings> settingsProvider;

  public TabbedListsFragment_MembersInjector(Provider<BgtSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<TabbedListsFragment> create(Provider<BgtSettings> settingsProvider) {
    return new TabbedListsFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(TabbedListsFragment instance) {
    // Calls get on each injection, so the provider decides whether fragments share one settings
    // object.
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(TabbedListsFragment instance, BgtSettings settings) {
    instance.settings = settings;
  }
}
