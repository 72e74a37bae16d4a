package mobi.melsanex.android.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpful methods for working with exceptions.
 */
public class ExceptionFormat {

	/**
	 * Prints the stack trace in to a string
	 * @param throwable Any throwable (usually an Exception)
	 * @return the string description of the stack trace
	 */
	public static String getStackTrace(Throwable throwable) {
		// Writes the trace to memory; nothing is flushed to any output.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// A null throwable throws NullPointerException here; describe checks for null before
		// calling this.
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
			// For example, describe("x", e) gives "x\r\n" followed by the trace, and describe("x",
			// null) gives just "x".
			builder.append("\r\n");
		}

		if (throwable != null) {
			builder.append(getStackTrace(throwable));
		}

		return builder.toString();
	}

}
