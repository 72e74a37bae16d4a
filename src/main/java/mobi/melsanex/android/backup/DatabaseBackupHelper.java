package mobi.melsanex.android.backup;

import android.app.backup.FileBackupHelper;
import android.content.Context;

/**
 * Convenience helper for backing up a database file. The assumption is that databases
 * are stored in the data directory for the application.
 */
public class DatabaseBackupHelper extends FileBackupHelper {

    public DatabaseBackupHelper(Context context, String filename) {
        // The path is relative to the files directory; going up one level reaches the sibling
        // databases directory, e.g. "app.db" becomes "../databases/app.db".
        super(context, "../databases/"+filename);
    }

}
