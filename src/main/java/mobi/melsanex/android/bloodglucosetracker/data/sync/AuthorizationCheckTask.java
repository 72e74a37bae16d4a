/*
 * Checks on a worker thread that Google Play services are usable and that an OAuth2 token can be
 * fetched for the account name passed to execute. doInBackground, onProgressUpdate and
 * onPostExecute each re-read the weakly held activity and skip their work once it is gone.
 * Failures reach the user as toasts: doInBackground publishes a string resource ID and
 * onProgressUpdate shows it on the UI thread.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.common.base.Strings;

import java.io.IOException;
import java.lang.ref.WeakReference;

import mobi.melsanex.android.bloodglucosetracker.R;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class AuthorizationCheckTask extends AsyncTask<String, Integer, Boolean> {

  private static final String TAG = AuthorizationCheckTask.class.getSimpleName();
  /**
   * Held weakly so that a running token request does not keep a closed activity in memory.
   */
  private WeakReference<Activity> activity;

  public AuthorizationCheckTask(Activity activity) {
    this.activity = new WeakReference<>(activity);
  }

  @Override
  protected Boolean doInBackground(String... params) {
    Log.i(TAG, "Background task started.");
    Activity ctx = activity.get();
    // A cleared activity or an unusable Play services status ends the task with false and no
    // toast.
    if (ctx == null || !checkGooglePlayServicesAvailable(ctx)) {
      return false;
    }

    // execute must be given at least one argument, and the first is taken as the account name.
    String emailAccount = params[0];
    if (Strings.isNullOrEmpty(emailAccount)) {
      publishProgress(R.string.toast_no_google_account_selected);
      return false;
    }

    Log.d(TAG, "Attempting to get AuthToken for account: " + emailAccount);

    try {
      GoogleAccountCredential credential = GoogleAccountCredential.usingAudience(ctx,
          "server:client_id:your_web_client_id");
      credential.setSelectedAccountName(emailAccount);
      // getToken is a blocking call, which is why the check runs in doInBackground; its return
      // value is unused because only success or an exception matters.
      credential.getToken();
      Log.d(TAG, "AccessToken retrieved");

      return true;
    } catch (GoogleAuthException unrecoverableException) {
      Log.e(TAG, "Exception checking OAuth2 authentication.", unrecoverableException);
      publishProgress(R.string.toast_exception_checking_authorization);
    } catch (IOException ioException) {
      Log.e(TAG, "Exception checking OAuth2 authentication.", ioException);
      publishProgress(R.string.toast_exception_checking_authorization);
    }

    return false;
  }

  @Override
  protected void onProgressUpdate(Integer... params) {
    Integer stringId = params[0];
    Activity ctx = activity.get();
    if (ctx != null) {
      Toast.makeText(ctx, stringId, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onPostExecute(Boolean result) {
    Activity ctx = activity.get();
    if(ctx != null && Boolean.TRUE.equals(result)) {
      Toast.makeText(ctx, "Successful oauth!", Toast.LENGTH_SHORT).show();

    }
  }

  public static boolean checkGooglePlayServicesAvailable(Activity activity) {
    final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

    // Only a user-recoverable status returns false; any other status, success included, leaves the
    // method returning true.
    if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
      showGooglePlayServicesAvailabilityErrorDialog(activity, connectionStatusCode);
      return false;
    }

    return true;
  }

  public static void showGooglePlayServicesAvailabilityErrorDialog(
      final Activity activity,
      final int connectionStatusCode)
  {
    // Posted to the UI thread because doInBackground calls this from a worker thread, where a
    // dialog cannot be shown.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
            connectionStatusCode,
            activity,
            0);

        dialog.show();
      }
    });
  }
}
