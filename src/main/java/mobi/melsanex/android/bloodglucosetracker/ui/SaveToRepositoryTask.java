/*
 * Saves items to the entry repository on a background thread while an indeterminate progress
 * dialog shows, then calls onSuccess or onFailure on the UI thread. The dialog is created in
 * onPreExecute and dismissed in onPostExecute, so the context must still be able to show windows
 * at both points. Any exception from the repository is reported to Metrics and leads to onFailure.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;

public abstract class SaveToRepositoryTask<T extends SyncableItem> extends AsyncTask<T, Void, Boolean> {

    ProgressDialog progressDialog;
    private final Context context;
    private final Metrics metrics;

    public SaveToRepositoryTask(Context context) {
        this.context = context;
        // Metrics is tagged with the class name of the calling context, so failures are grouped by
        // the screen that saved.
        this.metrics = new Metrics(context, context.getClass().getSimpleName());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Saving");
        progressDialog.setMessage("Saving your Entry");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(T... items) {
        try{
            // All items go in a single put call; the result is true only if that call returns
            // without throwing.
            BgtApp.get()
                    .getComponent()
                    .getEntryRepository()
                    .put(items);
            return true;
        } catch (Exception e) {
            metrics.exception("Couldn't save entry", e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // The dialog is dismissed before the callbacks run, so they can close the screen or
        // navigate with no dialog attached.
        progressDialog.dismiss();
        if(success) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    public abstract  void onSuccess();

    public abstract  void onFailure();
}
