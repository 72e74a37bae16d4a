/*
 * Runs the sync switch screen. Turning the switch on walks through Google sign-in, the accounts
 * permission and then SyncService's setup action, one step each time control returns to this
 * activity. Turning it off resets the service. SyncService reports back through a status listener
 * that is registered only between onStart and onStop; each known status sets the status text and
 * refreshes the switch and the account label from the stored state. Statuses sent while the screen
 * is stopped do not reach this listener.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.Switch
import android.widget.TextView

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

import javax.inject.Inject

import mobi.melsanex.android.bloodglucosetracker.AppConfig
import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.log.LBLog

/**
 * Turns cloud sync on and off. Turning it on signs the user in with Google (the account is kept
 * under SyncService.KEY_SYNC_ACCOUNT), asks for the accounts permission and runs SyncService's
 * setup; the outcome arrives as a SyncService status and is shown here. Turning it off resets the
 * service.
 */
class SyncSetupActivity : AppCompatActivity() {

    @Inject
    lateinit var appConfig: AppConfig
    @Inject
    lateinit var bgtSettings: BgtSettings

    private lateinit var syncSwitch: Switch
    private lateinit var accountView: TextView
    private lateinit var statusView: TextView

    /**
     * Unknown statuses return early and leave the text and the switch untouched.
     */
    private val statusListener = object : SyncService.StatusListener() {
        override fun onStatus(status: String, cause: SyncService.SyncCause) {
            val message = when (status) {
                SyncService.STATUS_READY -> {
                    // Setup has turned sync on: the first sync sends the whole diary.
                    SyncService.startActionSync(this@SyncSetupActivity, SyncService.SyncCause.Initial)
                    R.string.sync_status_ready
                }
                SyncService.STATUS_FAILURE_NOT_AUTHENTICATED -> R.string.sync_status_not_authenticated
                SyncService.STATUS_FAILURE_NEED_ACCOUNTS_PERMISSION -> R.string.sync_status_need_accounts_permission
                SyncService.STATUS_FAILURE_NOT_SUBSCRIBED -> R.string.sync_status_not_subscribed
                SyncService.STATUS_FAILURE_COULD_NOT_REGISTER -> R.string.sync_status_could_not_register
                SyncService.STATUS_SETUP_FAILED -> R.string.sync_status_setup_failed
                else -> return
            }
            statusView.setText(message)
            // The switch is set again from bgtSettings.syncEnabled, so after a failed setup it
            // flips back off if the setting stayed off.
            updateViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync_setup)
        // Injection must come before onStart's updateViews reads bgtSettings.
        BgtApp.get().component.inject(this)

        syncSwitch = findViewById(R.id.syncSwitch)
        accountView = findViewById(R.id.syncAccount)
        statusView = findViewById(R.id.syncStatus)

        // This screen is where the "setup steps required" notification leads.
        NotificationManagerCompat.from(this).cancel(SyncService.NOTIFICATION_SETUP_ID)

        // A click listener is used rather than a checked-change listener, so updateViews setting
        // isChecked does not start setup or a reset again.
        syncSwitch.setOnClickListener {
            if (syncSwitch.isChecked) {
                startSetup()
            } else {
                SyncService.resetService(this)
                statusView.setText(R.string.sync_status_off)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering and refreshing on every start makes changes made while the screen was away
        // show up.
        statusListener.register(this)
        updateViews()
    }

    override fun onStop() {
        super.onStop()
        statusListener.unregister(this)
    }

    /**
     * Each step that needs the user (sign-in, the permission) comes back here when it is done.
     * A refused permission still runs setup, which then reports the missing permission.
     */
    private fun startSetup() {
        statusView.setText(R.string.sync_status_setting_up)
        // With no stored account, sign-in comes first; onActivityResult then saves the email and
        // calls back here, and the permission check is the next step.
        if (SyncService.getAccountName(this) == null) {
            startActivityForResult(SyncService.getSignInClient(this).signInIntent, REQUEST_SIGN_IN)
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.GET_ACCOUNTS), REQUEST_GET_ACCOUNTS)
        } else {
            SyncService.startActionSetup(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGN_IN) {
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                // After the email is saved, startSetup runs again to take the next step.
                SyncService.getSyncPrefs(this).edit().putString(SyncService.KEY_SYNC_ACCOUNT, account!!.email).apply()
                startSetup()
            } catch (e: ApiException) {
                LBLog.e("Google sign-in failed", e)
                statusView.setText(R.string.sync_status_not_authenticated)
                updateViews()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_GET_ACCOUNTS) {
            // grantResults is not read, so setup runs after a refusal as well.
            SyncService.startActionSetup(this)
        }
    }

    private fun updateViews() {
        // Shows the stored state, not the user's last tap.
        syncSwitch.isChecked = bgtSettings.syncEnabled
        val account = SyncService.getAccountName(this)
        accountView.text = if (account == null) getString(R.string.sync_account_none) else getString(R.string.sync_account, account)
    }

    companion object {
        /**
         * The request codes only need to differ from each other within this activity.
         */
        private const val REQUEST_SIGN_IN = 1
        private const val REQUEST_GET_ACCOUNTS = 2
    }
}
