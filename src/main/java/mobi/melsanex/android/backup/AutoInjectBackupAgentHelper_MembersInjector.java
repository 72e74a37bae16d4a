/*
 * Writes the agent's helper set straight into its field. injectMembers pulls the set from a
 * provider, while the static injectBackupHelpers takes a ready set, which is the form
 * DaggerBackupComponent calls. The field is assigned directly, so it must stay visible within this
 * package.
 */
package mobi.melsanex.android.backup;

import dagger.MembersInjector;

import java.util.Set;

import javax.inject.Provider;

public final class AutoInjectBackupAgentHelper_MembersInjector
    implements MembersInjector<AutoInjectBackupAgentHelper> {
  private final Provider<Set<BackupNameMap>> backupHelpersProvider;

  public AutoInjectBackupAgentHelper_MembersInjector(
      Provider<Set<BackupNameMap>> backupHelpersProvider) {
    this.backupHelpersProvider = backupHelpersProvider;
  }

  public static MembersInjector<AutoInjectBackupAgentHelper> create(
      Provider<Set<BackupNameMap>> backupHelpersProvider) {
    return new AutoInjectBackupAgentHelper_MembersInjector(backupHelpersProvider);
  }

  @Override
  public void injectMembers(AutoInjectBackupAgentHelper instance) {
    // The provider is asked again on every injection, so each agent instance may get a freshly
    // built set.
    injectBackupHelpers(instance, backupHelpersProvider.get());
  }

  public static void injectBackupHelpers(
      AutoInjectBackupAgentHelper instance, Set<BackupNameMap> backupHelpers) {
    instance.backupHelpers = backupHelpers;
  }
}
