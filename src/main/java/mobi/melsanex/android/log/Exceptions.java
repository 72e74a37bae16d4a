package mobi.melsanex.android.log;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import mobi.melsanex.android.analytics.MelsaNexExceptionParser;

/**
 * Helpful methods for working with exceptions.
 */
public class Exceptions {

	/**
	 * Prints the stack trace in to a string
	 * @param throwable Any throwable (usually an Exception)
	 * @return the string description of the stack trace
	 */
	public static String getStackTrace(Throwable throwable) {
		// Writes the trace to memory; nothing is flushed to any output.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Combines a message with the trace of a throwable
	 * @param msg A description message
	 * @param throwable A throwable (usually an exception)
	 * @return The message and stack trace as a string.
	 */
	public static String describe(String msg, Throwable throwable) {
		// Either part may be null; the CRLF is added only when both are present, and two nulls
		// give an empty string.
		StringBuilder builder = new StringBuilder();
		if (msg != null) {
			builder.append(msg);
		}
		if (msg != null && throwable != null) {
			builder.append("\r\n");
		}

		if (throwable != null) {
			builder.append(getStackTrace(throwable));
		}

		return builder.toString();
	}
	
	/**
	 * Sets up the Google Analytics exception handler to report uncaught exceptions.
	 */
	public static void setExceptionHandler(Context context){
		// Wraps the previous default handler, so crashes still reach it after being reported.
		ExceptionReporter myHandler = new ExceptionReporter(
				EasyTracker.getInstance(context),      // Currently tracked Analytics Tracker
				GAServiceManager.getInstance(),                                   // Current GAServieManager instance.
				Thread.getDefaultUncaughtExceptionHandler(),       // Current default uncaught exception handler.
				context);                                    // context used to pull app information.
		// The parser sets how the exception text looks in Analytics reports.
		myHandler.setExceptionParser(new MelsaNexExceptionParser());
		// Calling this twice wraps the reporter inside a second reporter.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);      // Make myHandler the new default uncaught exception handler.
	}
}
