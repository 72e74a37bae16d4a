/*
 * Loads every entry of each given DataType off the main thread, one query per type, and appends
 * each type's results to the adapter on the UI thread as they arrive.
 */
package mobi.melsanex.bgt.android.ui

import android.os.AsyncTask

import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry

class FetchAllDataTask(val repo: EntryRepository, val adapter: AllDataAdapter): AsyncTask<DataType, BaseEntry<*>, Unit>() {

    override fun doInBackground(vararg params: DataType) {
        for (type in params) {
            publishProgress(*repo.all(type.entryClass).toList().toTypedArray())
        }
    }

    override fun onProgressUpdate(vararg values: BaseEntry<*>) {
        adapter.add(values.asList())
    }

}
