/*
 * A Dagger members injector that sets the fragment's settings field. injectMembers takes a
 * BgtSettings from the provider and passes it to injectSettings, which assigns it directly to the
 * package-visible field.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class FoodSettingsFragment_MembersInjector implements MembersInjector<FoodSettingsFragment> {
    private final Provider<BgtSettings> settingsProvider;

    public FoodSettingsFragment_MembersInjector(Provider<BgtSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<FoodSettingsFragment> create(Provider<BgtSettings> settingsProvider) {
        return new FoodSettingsFragment_MembersInjector(settingsProvider);
    }

    @Override
    public void injectMembers(FoodSettingsFragment instance) {
        // Asks the provider again on each call, so which instance is given depends on the
        // binding's scope.
        injectSettings(instance, settingsProvider.get());
    }

    public static void injectSettings(FoodSettingsFragment instance, BgtSettings settings) {
        instance.settings = settings;
    }
}
