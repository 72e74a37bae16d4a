/*
 * Sends every uncaught exception to Crashlytics and then passes it on to the handler that was the
 * default before setup ran, so the usual crash handling still happens.
 */
package mobi.melsanex.android.bloodglucosetracker

import com.crashlytics.android.Crashlytics

class BgtExceptions private constructor(
        private val previousHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Crashlytics.logException(ex)
        previousHandler.uncaughtException(thread, ex)
    }

    companion object {
        /**
         * Each call wraps the current default handler again, so calling this twice would log every
         * crash twice.
         */
        fun setup() {
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(BgtExceptions(previousHandler))
        }

    }
}
