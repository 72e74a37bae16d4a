/*
 * Exercises the sync setup screen against a SyncTestRig made fresh in setUp and closed after each
 * test, with Google account credentials and job scheduling replaced by Robolectric shadows. Each
 * test prepares the rig, with a purchase recorded, an account signed in, or sync already set up,
 * then builds the activity and clicks its switch. Any sign-in result or permission answer the
 * screen asked for is fed back by hand, and runQueuedWork runs the work the switch queued before
 * the status text, switch state and stored settings are checked.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.sync.ShadowGoogleAccountCredential;
import mobi.melsanex.android.bloodglucosetracker.data.sync.ShadowWorkQueueJobScheduler;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.FIRST_USER;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.runQueuedWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleAccountCredential.class, ShadowWorkQueueJobScheduler.class})
public class SyncSetupActivityTest {
    // The rig for the current test, backing purchases, sign-in and sync.
    private SyncTestRig rig;

    @Before
    public void setUp() throws IOException {
        rig = new SyncTestRig();
    }

    @After
    public void tearDown() {
        // Pairs with the new rig made in setUp for each test.
        rig.close();
    }

    @Test
    public void setupWithAPurchaseSignsInTurnsSyncOnAndRunsTheFirstSync() throws JSONException {
        // A purchase but no account signed in, so the switch click starts the sign-in screen for a
        // result.
        rig.recordPurchase();
        SyncSetupActivity activity = Robolectric.buildActivity(SyncSetupActivity.class).setup().get();
        Switch syncSwitch = activity.findViewById(R.id.syncSwitch);
        assertFalse(syncSwitch.isChecked());

        syncSwitch.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in result is returned for the exact intent the activity started, reporting
        // success for FIRST_USER.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn(FIRST_USER));
        runQueuedWork();

        assertTrue(syncSwitch.isChecked());
        assertEquals(activity.getString(R.string.sync_status_ready), text(activity, R.id.syncStatus));
        assertEquals(activity.getString(R.string.sync_account, FIRST_USER), text(activity, R.id.syncAccount));
        // The rig records the statuses the sync reports, and a completed initial sync must be
        // among them.
        assertTrue(rig.statuses.contains("STATUS_COMPLETE Initial"));
    }

    @Test
    public void withoutAPurchaseTheScreenSaysASubscriptionIsNeeded() {
        // An account is signed in, so the click asks for no sign-in, but with no purchase recorded
        // the queued work leaves the switch off.
        rig.signIn(FIRST_USER);
        SyncSetupActivity activity = Robolectric.buildActivity(SyncSetupActivity.class).setup().get();
        Switch syncSwitch = activity.findViewById(R.id.syncSwitch);

        syncSwitch.performClick();
        runQueuedWork();

        assertEquals(activity.getString(R.string.sync_status_not_subscribed), text(activity, R.id.syncStatus));
        assertFalse(syncSwitch.isChecked());
    }

    @Test
    public void withTheAccountsPermissionRefusedTheScreenSaysItIsNeeded() {
        rig.signIn(FIRST_USER);
        // The permission is denied on the application before the activity is built, so the switch
        // click has to request it.
        shadowOf(rig.app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        SyncSetupActivity activity = Robolectric.buildActivity(SyncSetupActivity.class).setup().get();
        Switch syncSwitch = activity.findViewById(R.id.syncSwitch);

        syncSwitch.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        // The test answers the recorded request itself, passing its request code back with a
        // denial.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        runQueuedWork();

        assertEquals(activity.getString(R.string.sync_status_need_accounts_permission), text(activity, R.id.syncStatus));
        assertFalse(syncSwitch.isChecked());
    }

    @Test
    public void turningSyncOffResetsIt() {
        rig.recordPurchase();
        // Sync is already set up for FIRST_USER, so the switch starts checked and one click turns
        // it off.
        rig.setUpSync(FIRST_USER);
        SyncSetupActivity activity = Robolectric.buildActivity(SyncSetupActivity.class).setup().get();
        Switch syncSwitch = activity.findViewById(R.id.syncSwitch);
        assertTrue(syncSwitch.isChecked());

        syncSwitch.performClick();
        runQueuedWork();

        // A new BgtSettings reads the stored flag, and the account name kept by SyncService must
        // be gone.
        assertFalse(new BgtSettings(activity).getSyncEnabled());
        assertNull(SyncService.getAccountName(activity));
        assertEquals(activity.getString(R.string.sync_status_off), text(activity, R.id.syncStatus));
    }

    /**
     * The result Google's sign-in screen hands back. GoogleSignInAccount has no public
     * constructor; zaa is its (obfuscated) factory from the JSON it stores accounts as.
     */
    private static Intent signedIn(String email) throws JSONException {
        // expirationTime is an hour from now in epoch seconds; the email is put into the JSON
        // without escaping, so it must hold no quote marks.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"" + email + "\",\"expirationTime\":\""
                + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"1\"}");
        // The account and a success status travel as extras; the test hands this intent straight
        // to receiveResult.
        return new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    // The view under the id must be a TextView, or the cast throws.
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
