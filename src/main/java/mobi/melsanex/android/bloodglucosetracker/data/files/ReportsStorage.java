/*
 * Creates an empty, timestamp-named HTML report file in a reports folder under the app cache;
 * every failure is logged and returns null, so callers must check for null before writing to it.
 */
package mobi.melsanex.android.bloodglucosetracker.data.files;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import mobi.melsanex.android.log.LBLog;

public class ReportsStorage {
    public static File createReportsFile(Context context) {
        File reportsDir = getReportsDirectory(context);
        if (reportsDir == null) {
            LBLog.e("Reports directory was null");
            return null;
        }
        // Names take the form readings-<epoch millis>.html, which gives each millisecond its own
        // file.
        File reportFile = new File(reportsDir, "readings-" + System.currentTimeMillis() + ".html");
        try {
            reportFile.createNewFile();
        } catch (IOException e) {
            LBLog.e("Couldn't create file!", e);
            return null;
        }
        // Readable by this app alone; the apps it is shared with read it through the FileProvider's
        // grant.
        if (!reportFile.setReadable(true, true)) {
            LBLog.e("Could not set file as readable!");
            return null;
        }
        return reportFile;
    }

    /**
     * Returns null only if the folder is missing and mkdir fails; mkdir makes just this single
     * level inside the cache directory.
     */
    private static File getReportsDirectory(Context context) {
        File reportsDir = new File(context.getCacheDir(), "/reports");
        if (!reportsDir.exists()) {
            if (!reportsDir.mkdir()) {
                return null;
            }
        }
        return reportsDir;
    }


}
