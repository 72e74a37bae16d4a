package mobi.melsanex.android.backup;

import android.app.backup.BackupHelper;

/**
 * Helper map class for associating a string name with a BackupHelper
 */
public class BackupNameMap {

    /**
     * The name is the key the backup agent files this helper's data under.
     */
    private final String name;
    private final BackupHelper helper;

    public BackupNameMap(String name, BackupHelper helper) {
        this.name = name;
        this.helper = helper;
    }

    public String getName() {
        return name;
    }

    public BackupHelper getHelper() {
        return helper;
    }

}
