/*
 * Dagger member injector for BackupFragment. It fills the fragment's package-visible
 * userProperties field with the value its Provider returns at injection time.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.backup;

import dagger.MembersInjector;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.analytics.UserProperties;

public final class BackupFragment_MembersInjector implements MembersInjector<BackupFragment> {
  private final Provider<UserProperties> userPropertiesProvider;

  public BackupFragment_MembersInjector(Provider<UserProperties> userPropertiesProvider) {
    this.userPropertiesProvider = userPropertiesProvider;
  }

  public static MembersInjector<BackupFragment> create(
      Provider<UserProperties> userPropertiesProvider) {
    return new BackupFragment_MembersInjector(userPropertiesProvider);
  }

  @Override
  public void injectMembers(BackupFragment instance) {
    // The provider is asked for a value on each call to injectMembers.
    injectUserProperties(instance, userPropertiesProvider.get());
  }

  /**
   * Static, so the field can also be set without building an injector.
   */
  public static void injectUserProperties(BackupFragment instance, UserProperties userProperties) {
    instance.userProperties = userProperties;
  }
}
