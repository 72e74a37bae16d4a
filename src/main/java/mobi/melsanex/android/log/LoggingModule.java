/*
 * Dagger module providing one log level provider: VERBOSE when the app is flagged debuggable, INFO
 * otherwise.
 */
package mobi.melsanex.android.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import javax.inject.Singleton;

public class LoggingModule {
    @Singleton
    Logger.Level.Provider provideDefaultLogLevelProvider(final Context context) {
        return new Logger.Level.Provider() {
            // The debuggable flag is read once, when the provider is built, not on each call.
            final boolean	debug	= (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            @Override
            public Logger.Level getLogLevel() {
                return debug
                        ? Logger.Level.VERBOSE
                        : Logger.Level.INFO;
            }
        };
    }
}
