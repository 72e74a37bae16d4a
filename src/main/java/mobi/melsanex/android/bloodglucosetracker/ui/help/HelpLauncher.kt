/*
 * Builds a help bundle and opens HelpActivity with it. launchFromActivity shows a loading dialog
 * that cannot be cancelled, after constructHelpIntent has copied the window's drawing on the UI
 * thread; the returned Observable then runs call on an io thread and delivers on the main thread.
 * call writes a zip into the cache's bugreports folder holding that screenshot as a PNG and a
 * tab-separated text report from constructBugReport, and puts the zip's path on the intent.
 * Success starts the activity, failure logs and shows a toast, and destroying the activity
 * disposes the work and closes the dialog.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.help

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.Callable
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import mobi.melsanex.android.analytics.Metrics
import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.log.LBLog
import mobi.melsanex.android.logcat

/**
 * Only constructHelpIntent creates it; through Observable.fromCallable its call runs on the io
 * scheduler, and an exception thrown there goes to the subscriber's error handler.
 */
internal class HelpLauncher private constructor(private val context: Context, private val screenshot: Bitmap?) : Callable<Intent> {
    /**
     * An explicit component, so the intent starts HelpActivity and no other activity.
     */
    private val component: ComponentName = ComponentName(context, HelpActivity::class.java)
    /**
     * Both are fetched when the launcher is built and only read later inside call.
     */
    private val settings: BgtSettings = BgtApp.get().component.bgtSettings
    private val entries: EntryRepository = BgtApp.get().component.entryRepository

    override fun call(): Intent {
        val intent = Intent().setComponent(component)
        // mkdir creates only this one folder under the cache directory; if that fails the throw
        // ends in the error toast rather than an uncaught crash.
        val bugreports = File(context.cacheDir, "bugreports")
        if (!bugreports.exists()) {
            if (!bugreports.mkdir()) {
                throw IllegalStateException("Couldn't create the bugreports directory!")
            }
        }
        // A random UUID name gives each report its own file; nothing here removes older ones.
        val outputFile = File(bugreports, UUID.randomUUID().toString() + ".zip")
        // This stream is not closed separately: closing the ZipOutputStream at the end of use
        // closes it too, whether the block finishes or throws.
        val fos = FileOutputStream(outputFile)
        ZipOutputStream(fos).use { zos ->
            zos.putNextEntry(ZipEntry("screenshot.png"))
            // The copy of the drawing cache that constructHelpIntent took on the UI thread; a
            // missing one reaches the subscriber's error path.
            screenshot!!.compress(Bitmap.CompressFormat.PNG, 90, zos)
            zos.closeEntry()
            // The text report goes in only after the screenshot entry is closed, since a
            // ZipOutputStream writes one entry at a time.
            zos.putNextEntry(ZipEntry("bugreport.txt"))
            val report = constructBugReport()
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val bytes = report.toByteArray()
            zos.write(bytes, 0, bytes.size)
            zos.closeEntry()
            zos.flush()
        }
        // The activity gets the path as text; the file itself stays in the app's cache.
        intent.putExtra(HelpActivity.EXTRA_BUG_REPORT_FILE, outputFile.absolutePath)
        return intent
    }

    /**
     * Sections come in a fixed order: device, configuration, app and permissions, user settings,
     * reminders, latest events, entry summary, then logcat. Rows come from columns and section
     * titles from header.
     */
    private fun constructBugReport(): String {
        val report = StringBuilder()
        // Inside with, this is report, so header(this, ...) and columns(report, ...) write to the
        // same builder.
        with(report) {
            header(this, "DEVICE DETAILS")
            columns(report, "Build.VERSION.SDK_INT", Build.VERSION.SDK_INT)
            columns(report, "Build.BRAND", Build.BRAND)
            columns(report, "Build.VERSION.CODENAME", Build.VERSION.CODENAME)
            // Each SDK check guards a field that older Android versions lack, such as BASE_OS
            // before M or SUPPORTED_ABIS before Lollipop, so those rows are left out there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                columns(report, "Build.VERSION.BASE_OS", Build.VERSION.BASE_OS)
            }
            columns(report, "Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL)
            columns(report, "Build.VERSION.RELEASE", Build.VERSION.RELEASE)
            columns(report, "Build.DEVICE", Build.DEVICE)
            columns(report, "Build.BOARD", Build.BOARD)
            columns(report, "Build.DISPLAY", Build.DISPLAY)
            columns(report, "Build.HARDWARE", Build.HARDWARE)
            columns(report, "Build.MANUFACTURER", Build.MANUFACTURER)
            columns(report, "Build.MODEL", Build.MODEL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                columns(report, "Build.SUPPORTED_ABIS", Arrays.toString(Build.SUPPORTED_ABIS))
            }
            header(this, "DEVICE CONFIGURATION")
            val configuration = context.resources.configuration
            // From N the list of locales is reported; older versions report the single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                columns(report, "configuration.locales", configuration.locales)
            } else {
                columns(report, "configuration.locale", configuration.locale)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                columns(report, "configuration.densityDpi", configuration.densityDpi)
            }
            columns(report, "configuration.fontScale", configuration.fontScale)
            columns(report, "configuration.hardKeyboardHidden", configuration.hardKeyboardHidden)
            columns(report, "configuration.keyboard", configuration.keyboard)
            columns(report, "configuration.keyboardHidden", configuration.keyboardHidden)
            columns(report, "configuration.mcc", configuration.mcc)
            columns(report, "configuration.mnc", configuration.mnc)
            columns(report, "configuration.navigation", configuration.navigation)
            columns(report, "configuration.navigationHidden", configuration.navigationHidden)
            columns(report, "configuration.orientation", configuration.orientation)
            columns(report, "configuration.screenHeightDp", configuration.screenHeightDp)
            columns(report, "configuration.screenLayout", configuration.screenLayout)
            columns(report, "configuration.screenWidthDp", configuration.screenWidthDp)
            columns(report, "configuration.uiMode", configuration.uiMode)
            columns(report, "configuration.touchscreen", configuration.touchscreen)
            columns(report, "configuration.smallestScreenWidthDp", configuration.smallestScreenWidthDp)
            header(this, "APP DETAILS")
            columns(report, "VersionName", "1.8.12")
            columns(report, "VersionCode", 108121)
            columns(report, "Debug", false)
            columns(report, "Flavor", "vanilla")
            val appInfo = context.applicationInfo
            columns(report, "appInfo.dataDir", appInfo.dataDir)
            try {
                // GET_PERMISSIONS is what fills requestedPermissions; if the package is not found,
                // one "Couldn't fetch packageInfo" row replaces this whole block.
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                columns(report, "packageInfo.lastUpdateTime", packageInfo.lastUpdateTime)
                columns(report, "packageInfo.firstIntallTime", packageInfo.firstInstallTime)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    columns(report, "packageInfo.installLocation", packageInfo.installLocation)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (permission in packageInfo.requestedPermissions) {
                        // One row per requested permission with the int that checkSelfPermission
                        // returns; this runs only from M, where that call exists.
                        val permissionResult = context.checkSelfPermission(permission)
                        columns(report, "permission", permission, permissionResult)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                columns(report, "Couldn't fetch packageInfo")
            }
            header(this, "USER SETTINGS")
            columns(report, "syncEnabled", settings.syncEnabled)
            columns(report, "concentrationInputType", settings.concentrationInputType)
            columns(report, "concentrationType", settings.concentrationType)
            columns(report, "enabledDataTypes", getSimpleEnabledTypes(settings))
            columns(report, "eventsInPriorityOrder", settings.eventsInPriorityOrder)
            header(this, "REMINDERS")
            // With no reminders the section is just its header; each reminder row is time, data
            // type class name and classification.
            val reminders = settings.reminders
            if (reminders != null) {
                for (reminder in reminders) {
                    columns(report, reminder.reminderTime, reminder.dataTypeClassName, reminder.dataClassification)
                }
            }
            header(this, "LATEST EVENTS")
            // One row per event from Metrics.getLatestEvents: timestamp, then name.
            for (event in Metrics.getLatestEvents()) {
                columns(report, event.timestamp, event.eventName)
            }
            header(this, "ENTRIES SUMMARY")
            // Loads every entry of each data type and sorts their dates as epoch milliseconds, so
            // first is the oldest and last the newest. Dates at 300, 100 and 200 ms give count 3,
            // first 100, last 300; a type with no entries gives count 0 and N/A for both.
            for (dataType in DataType.values()) {
                val entryClass = dataType.entryClass
                val all = entries.all(entryClass)
                val timestamps = all.map { it.date.time }.sorted()
                val count = timestamps.size
                val first = timestamps.firstOrNull() ?: "N/A"
                val last = timestamps.lastOrNull() ?: "N/A"
                columns(report, dataType.name, "count", count, "first", first, "last", last)
            }
            header(this, "LOGCAT")
            // The logcat text is appended as is, not through columns, so no tab or line break is
            // added after it.
            append(logcat)
        }
        return report.toString()
    }

    /**
     * Each simpleName is followed by a space, so two types give "A B " with a trailing space, and
     * an empty set gives an empty string.
     */
    private fun getSimpleEnabledTypes(settings: BgtSettings): String {
        val types = settings.enabledDataTypes
        val simpleTypes = StringBuilder()
        for (type in types) {
            simpleTypes.append(type.simpleName).append(" ")
        }
        return simpleTypes.toString()
    }

    /**
     * Every value gets toString and a tab, the last one included, then CRLF ends the row:
     * columns(r, "count", 3) appends "count\t3\t\r\n". A null value prints as "null", and with no
     * values the row is just CRLF.
     */
    private fun columns(report: StringBuilder, vararg things: Any?) {
        for (thing in things) {
            report.append(thing.toString()).append('\t')
        }
        report.append("\r\n")
    }

    /**
     * Four blank lines set the section off, then a rule, the title upper-cased after "== ",
     * another rule and one blank line.
     */
    private fun header(report: StringBuilder, header: String) {
        report.append("\r\n\r\n\r\n\r\n")
        report.append("=============================================================\r\n")
        report.append("== ").append(header.toUpperCase()).append("\r\n")
        report.append("=============================================================\r\n\r\n")
    }

    companion object {

        /**
         * Copies the drawing cache on the UI thread and turns it off again, so the io thread
         * compresses the copy and never touches the view.
         */
        private fun constructHelpIntent(activity: Activity): Observable<Intent> {
            // Turning the drawing cache on lets drawingCache produce a bitmap of the whole window;
            // a null cache gives a null screenshot. This touches views, so it must run on the UI
            // thread, before subscribing.
            activity.window.decorView.rootView.run {
                isDrawingCacheEnabled = true
                val callable = HelpLauncher(activity.applicationContext, drawingCache?.let { Bitmap.createBitmap(it) })
                isDrawingCacheEnabled = false
                // Nothing runs yet: the zip is only built once launchFromActivity subscribes, on
                // an io thread, with the result handed back on the main thread.
                return Observable.fromCallable(callable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        //TODO: be smarter; don't allow multiple loaders
        fun launchFromActivity(activity: FragmentActivity) {
            // Called on the UI thread, so the screenshot is taken before the dialog below is
            // shown.
            val loader = constructHelpIntent(activity)
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // it only goes away through the success, error or destroy paths below.
            AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("Loading...")
                    .setMessage("Collecting details about your device to best help you.")
                    .create()
                    .run {
                        show()
                        // Subscribing here is what starts call; the returned Disposable is kept
                        // for the destroy observer.
                        val subscription = loader.subscribe({
                            dismiss()
                            // The intent carries the zip path extra set in call.
                            activity.startActivity(it)
                        }, {
                            dismiss()
                            LBLog.e("Couldn't collect the details for help", it)
                            Toast.makeText(activity, "Sorry, there was a problem.", Toast.LENGTH_LONG).show()
                        })
                        // An activity rotated or finished while the report is built lets go of it
                        // here, so nothing is dismissed or started from the destroyed activity.
                        activity.lifecycle.addObserver(object : LifecycleObserver {
                            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                            fun release() {
                                subscription.dispose()
                                dismiss()
                            }
                        })
                    }
        }
    }
}
