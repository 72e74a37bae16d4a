package mobi.melsanex.android.log;

import android.util.Log;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import mobi.melsanex.android.analytics.Metrics;

/**
 * The logger class is a helper for reporting on the current state of an application outside of
 * exceptions and in situation where we want more information than a crash tells us or there is no
 * crash at all!<br>
 * Data is written to the Android log using the default Android Log class. Additional tags can be
 * assigned to Group log messages together using {@link Logger#getLogger(Class, String)}.<br>
 * By default the Log level is set to {@link Level#VERBOSE} for debug builds, and {@link Level#INFO}
 * for release builds. The level can be modified by binding a {@link Level.Provider} to choose a new
 * default level.<br>
 * Messages can be sent at the following levels using the appropriate method: <blockquote>
 * {@link Level#ERROR} <br>
 * {@link Level#INFO} <br>
 * {@link Level#DEBUG} <br>
 * </blockquote> If the Logger has an associated Metrics class, it will report to metrics using a
 * category of "Logging", action of "Error" and the name of the error
 */
public class Logger {
    /** A very simple class to determine what log level to output. */
    public static enum Level {
        /**
         * Order matters: a message is written when the current level's ordinal is at least the
         * message level's, so VERBOSE lets everything through.
         */
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE;

        /**
         * Implement to choose the level up to which messages are written to the log.
         */
        public static interface Provider {
            Level getLogLevel();
        }
    }
    
    /**
     * Always holds null; nothing in this class sets it, so e() never reaches the Metrics branch.
     */
    private WeakReference<Metrics> metrics = new WeakReference<Metrics>(null);

    /**
     * The tag is the class's simple name, or "category:Name" when a category is given.
     */
    public static Logger getLogger(Class clazz) {
        return getLogger(clazz, null);
    }

    public static Logger getLogger(Class clazz, String category) {
        String tag = clazz.getSimpleName();
        if (category != null) {
            tag = category + ":" + tag;
        }

        return new Logger(tag);
    }

    /**
     * Set by static injection; stays null until the graph has been created.
     */
    @Inject
    static Level.Provider	provider;
    
    private static Level getLogLevel() {
        // The level is read on every call, so a provider injected later takes effect at once;
        // before that, INFO is used.
        return provider == null ? Level.INFO : provider.getLogLevel();
    }

    private final String	tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        if (getLogLevel().ordinal() >= Level.DEBUG.ordinal()) {
            Log.d(tag, msg);
        }
    }

    public void i(String msg) {
        if (getLogLevel().ordinal() >= Level.INFO.ordinal()) {
            Log.i(tag, msg);
        }
    }

    public void e(String msg) {
        if (getLogLevel().ordinal() >= Level.ERROR.ordinal()) {
            // The metrics event is sent even when the log level filters out the log line.
            Log.e(tag, msg);
        }
        
        Metrics metrics = this.metrics.get();
        if (metrics != null){
            metrics.event("Logging", "Error", msg);
        }
    }
}
