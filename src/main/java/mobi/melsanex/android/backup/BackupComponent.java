/*
 * Singleton-scoped component joining the Android and backup modules; its one method fills an
 * agent's injected field.
 */
package mobi.melsanex.android.backup;

import dagger.Component;

import javax.inject.Singleton;

import mobi.melsanex.android.inject.AndroidModule;

@Singleton
@Component(modules = {AndroidModule.class, AutoInjectBackupAgentModule.class})
public interface BackupComponent {
    void inject(AutoInjectBackupAgentHelper autoInjectBackupAgentHelper);
}
