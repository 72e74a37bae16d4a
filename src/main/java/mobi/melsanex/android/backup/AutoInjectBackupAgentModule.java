/*
 * Adds named backup helpers to a set; the Context each one needs comes from the included
 * AndroidModule.
 */
package mobi.melsanex.android.backup;

import android.content.Context;

import dagger.Provides;
import dagger.multibindings.IntoSet;

import mobi.melsanex.android.inject.AndroidModule;

/**
 * Add backup helpers to this module
 */
@dagger.Module( includes = AndroidModule.class)
public class AutoInjectBackupAgentModule {

    /**
     * The "defaultprefs" name becomes the agent's key for this helper's data.
     */
    @Provides @IntoSet public BackupNameMap provideDefaultSharedPrefBackupHelper(Context context) {
        return new BackupNameMap("defaultprefs", new DefaultPreferencesBackupHelper(context));
    }
}
