/*
 * Backup agent that, when created, asks the app's BackupComponent to inject a set of named helpers
 * and registers each one with the agent under its name. After each backup or restore that the
 * parent class finishes without throwing, it records a metrics event. onCreate must run before
 * either callback, because it fills both fields that the callbacks depend on.
 */
package mobi.melsanex.android.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.inject.DaggerApplication;
import mobi.melsanex.android.log.LBLog;

/**
 * Dagger injection of BackupNameMap. When the backup agent is created,
 * this gathers all injected BackupHelpers and adds them to the agent.
 */
public class AutoInjectBackupAgentHelper extends BackupAgentHelper {

    public static final String BACKUP_AND_RESTORE = "BackupAndRestore";
    @Inject Set<BackupNameMap> backupHelpers;

    private Metrics metrics;

    @Override
    public void onCreate() {
        super.onCreate();

        // This must come before the log line: backupHelpers stays null until the component fills
        // it, and size() would then throw.
        DaggerApplication.getInstance().getComponent(BackupComponent.class).inject(this);

        LBLog.i("Creating backup agent with "+backupHelpers.size()+" helpers.");

        for(BackupNameMap helperMap : backupHelpers) {
            LBLog.d("Adding "+helperMap.getClass().getSimpleName());
            // The name is the key the agent uses to route that helper's data. It must stay the
            // same across releases, or restored data will not match a registered helper.
            addHelper(helperMap.getName(), helperMap.getHelper());
        }

        metrics = Metrics.getMetrics(this);

    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        super.onBackup(oldState, data, newState);
        // This line runs only if super.onBackup returns normally; an IOException skips it, so no
        // success event is sent for a failed backup.
        metrics.event(BACKUP_AND_RESTORE, "Backup", "Success");
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
        // As with backup, an IOException from the parent restore skips this line, so only finished
        // restores are counted.
        metrics.event(BACKUP_AND_RESTORE, "Restore", "Success");
    }

}
