/*
 * Dumps the current device log with timestamps and returns it as text, or an error message with
 * the stack trace when reading fails.
 */
package mobi.melsanex.android

import mobi.melsanex.android.log.ExceptionFormat
import mobi.melsanex.android.log.LBLog

val logcat: String
    get() {
    return try {
        val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time"))
        process.inputStream.bufferedReader().use {
            // Blocks until logcat closes its output, so this property should be read off the main
            // thread.
            it.readText()
        }
    } catch (e: Exception) {
        LBLog.e("Failure while reading logs", e)
        "Couldn't read logs: " + ExceptionFormat.getStackTrace(e)
    }
}
