/*
 * Reads the device log on a background thread and hands the text to the callback on the main
 * thread, but only while the lifecycle is at least CREATED.
 */
package mobi.melsanex.android

import android.arch.lifecycle.Lifecycle
import android.os.AsyncTask

class GetLogcatTask(
        private val lifecycle: Lifecycle,
        private val callback: (String) -> Unit
) : AsyncTask<Void, Void, String>() {

    override fun doInBackground(vararg params: Void?): String {
        return logcat
    }

    override fun onPostExecute(logcatText: String) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            callback(logcatText)
        }
    }
}
