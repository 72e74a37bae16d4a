package mobi.melsanex.android.bloodglucosetracker;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Android's runtime always has a default uncaught-exception handler when the app starts (which
 * BgtExceptions wraps); a plain JVM has none. The host sets one before the tests run.
 */
public class AndroidRuntimeHandler extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // Printing the trace is what a JVM does with no handler set, so test output stays the
        // same, but now there is a handler to wrap.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
    }
}
