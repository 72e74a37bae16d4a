/*
 * Backs up the default shared-preferences file, named after the package plus "_preferences", e.g.
 * "com.example.app_preferences".
 */
package mobi.melsanex.android.backup;

import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class DefaultPreferencesBackupHelper extends SharedPreferencesBackupHelper {

    public DefaultPreferencesBackupHelper(Context context) {
        super(context, context.getPackageName()+"_preferences");
    }
}
