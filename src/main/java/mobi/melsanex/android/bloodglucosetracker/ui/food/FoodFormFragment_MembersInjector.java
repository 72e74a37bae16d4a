/*
 * Fills a FoodFormFragment's repo and settings fields from two Dagger providers. injectMembers
 * takes one value from each provider and assigns them through the static inject methods,
 * repository first and settings second. The static methods can also be called directly with values
 * already in hand.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class FoodFormFragment_MembersInjector
    implements MembersInjector<FoodFormFragment> {
  private final Provider<EntryRepository> repoProvider;

  private final Provider<BgtSettings> settingsProvider;

  public FoodFormFragment_MembersInjector(Provider<EntryRepository> repoProvider, Provider<BgtSettings> settingsProvider) {  
    this.repoProvider = repoProvider;  
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<FoodFormFragment> create(Provider<EntryRepository> repoProvider, Provider<BgtSettings> settingsProvider) {  
      return new FoodFormFragment_MembersInjector(repoProvider, settingsProvider);
  }

  @Override
  public void injectMembers(FoodFormFragment instance) {  
    // Each call asks the provider again, so whether fragments share one repository depends on how
    // the provider is scoped.
    injectRepo(instance, repoProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectRepo(FoodFormFragment instance, EntryRepository repo) {
    instance.repo = repo;
  }

  public static void injectSettings(FoodFormFragment instance, BgtSettings settings) {
    instance.settings = settings;
  }

}
