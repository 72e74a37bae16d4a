/*
 * Holds app settings that come from Firebase Remote Config, each read through a typed property,
 * and lets locally stored SharedPreferences override any of them. Every ConfigValue registers its
 * default in the defaults map as it is constructed. The init block then passes that map to remote
 * config and starts a fetch, whose result is activated only when it succeeds. Each read checks the
 * overrides first and falls back to the remote value, so reads are live and reflect later
 * activation or override changes.
 */
package mobi.melsanex.android.bloodglucosetracker

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.phrase.Phrase

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import mobi.melsanex.android.log.LBLog

@Singleton
class AppConfig @Inject constructor(
        private val config: FirebaseRemoteConfig,
        context: Context
) {

    /**
     * Must be declared before every ConfigValue field, because each one writes its default here
     * from its own init, which runs while this class is being constructed.
     */
    private var defaults: MutableMap<String, Any> = mutableMapOf()

    val supportEmailAddress: String get() = supportEmailAddressValue.get()
    private val supportEmailAddressValue = StringConfig("support_email_address", "support@helpdesk.example")

    private val remoteConfigUpdateFrequencySeconds: Long get() = remoteConfigUpdateFrequencyValue.get()
    /**
     * The default is one day, 86400 seconds, and the init block uses it as the fetch cache
     * expiration.
     */
    private val remoteConfigUpdateFrequencyValue = LongConfig("remote_config_update_frequency_s", TimeUnit.DAYS.toSeconds(1))

    val shareViaLinkTitle: String get() = shareViaLinkTitleValue.get()
    private val shareViaLinkTitleValue = StringConfig("share_via_link_title", "Blood Glucose Readings")

    /**
     * Fills the {share_url}, {from_date} and {to_date} placeholders of the configured template
     * with Phrase, so a remote template has to keep exactly these keys.
     */
    fun getShareViaLinkText(url: String, fromDate: String, toDate: String): String =
            Phrase.from(shareViaLinkTextValue.get()).put("share_url", url)
                .put("from_date", fromDate).put("to_date", toDate).format().toString()

    private val shareViaLinkTextValue = StringConfig("share_via_link_text", "My blood sugar readings for {from_date} to {to_date} are at {share_url}")

    val shareViaLinkEnabled: Boolean get() = shareViaLinkEnabledValue.get()
    private val shareViaLinkEnabledValue = BooleanConfig("share_via_link_enabled", false)

    val supportUrl: String get() = supportUrlValue.get()
    private val supportUrlValue = StringConfig("support_url", "https://helpdesk.example/support/solutions/9000001799")

    fun shouldUploadBugReports() = shouldUploadBugsValue.get()
    private val shouldUploadBugsValue= BooleanConfig("should_upload_bug_reports", false)

    val periodicSyncFrequency: Long get() = syncFrequencyValue.get()
    /**
     * The default is one day in milliseconds, 86400000, unlike the update frequency, which is in
     * seconds.
     */
    private val syncFrequencyValue = LongConfig("periodic_sync_frequency", TimeUnit.DAYS.toMillis(1))

    fun showAllTypesTogetherOnHome() = featureShowAllTypesInOneListValue.get()
    private val featureShowAllTypesInOneListValue = BooleanConfig("show_all_types_together_on_home", false)

    val syncMaxRetries: Long get() = syncMaxRetriesValue.get()
    private val syncMaxRetriesValue = LongConfig("sync_max_retries", 1)

    val syncBackendRootUrl: String get() = syncBackendRootUrlValue.get()
    private val syncBackendRootUrlValue = StringConfig("sync_backend_root_url", if(BgtApp.isDev()) "http://10.0.2.2:8080/_ah/api" else "")

    val syncCredentialAudience: String get() = syncCredentialAudienceValue.get()
    private val syncCredentialAudienceValue = StringConfig("sync_credential_audience", "server:client_id:YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")

    // Locally stored values take precedence over the remote config
    val overrides: SharedPreferences = context.getSharedPreferences("appConfigOverrides", Context.MODE_PRIVATE)

    /**
     * Runs after all the fields above, so defaults already holds every registered key when
     * setDefaults is called; a ConfigValue declared below this block would register its default
     * only after that call. The fetch completes asynchronously, so reads made before it finishes
     * see the defaults or previously activated values.
     */
    init {
        LBLog.i("AppConfig Updating")

        config.setDefaults(defaults)
        config.fetch(remoteConfigUpdateFrequencySeconds).addOnCompleteListener { task ->
            if(task.isSuccessful) {
                LBLog.i("AppConfig Updated")
                config.activateFetched()
            } else {
                LBLog.e("AppConfig Update failed", task.exception)
            }
            LBLog.i("AppConfig Update complete")
        }
    }

    /**
     * Inner so that its init can reach the outer defaults map. Boolean defaults are stored as the
     * strings "true" or "false", and other types are stored as they are.
     */
    private inner abstract class ConfigValue<T : Any>(protected val key: String, protected val defaultValue: T) {

        init {
            defaults[key] = when (defaultValue) {
                is Boolean -> if (defaultValue) "true" else "false"
                else -> defaultValue
            }
        }

        abstract fun get(): T
    }

    private inner class StringConfig(key: String, defaultValue: String) : ConfigValue<String>(key, defaultValue) {
        /**
         * A stored override string wins; otherwise the remote value is used, which falls back to
         * the registered default.
         */
        override fun get(): String = overrides.getString(key, null) ?: config.getString(key)
    }

    private inner class LongConfig(key: String, defaultValue: Long) : ConfigValue<Long>(key, defaultValue) {
        /**
         * contains is checked first because getLong needs a fallback value. When the key is absent
         * the remote value is used; for example, sync_max_retries reads 1 until remote config or
         * an override changes it.
         */
        override fun get(): Long = if (overrides.contains(key)) overrides.getLong(key, defaultValue) else config.getLong(key)
    }

    private inner class BooleanConfig(key: String, defaultValue: Boolean) : ConfigValue<Boolean>(key, defaultValue) {
        override fun get(): Boolean = if (overrides.contains(key)) overrides.getBoolean(key, defaultValue) else config.getBoolean(key)
    }
}
