/*
 * Asks only for a date range, creates a share on the remote share service, then offers a link to
 * it through a share chooser. Sharing needs sync, so onResume and onShareClick both show a
 * Snackbar pointing to sync setup when sync is off. onShareClick checks the dates and prepares the
 * Google account credential on the main thread. It then sends the request in an AsyncTask whose
 * result either builds the link text from appConfig or shows a failure toast.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity;
import mobi.melsanex.android.log.LBLog;
import mobi.melsanex.bloodglucosetracker.share.share.Share;
import mobi.melsanex.bloodglucosetracker.share.share.model.CreateShareResponse;
import mobi.melsanex.bloodglucosetracker.share.share.model.ShareRequest;

public class LinkFilterFragment extends CommonFilterFragment {

    @Inject AppConfig appConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills appConfig, which shareAsUrl needs once a share succeeds.
        BgtApp.get().getComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!settings.getSyncEnabled()) {
            showSyncUpsell();

        }
    }

    @Override
    void onShareClick() {
        final ProgressDialog dlg = new ProgressDialog(getActivity());
        dlg.setTitle("Gathering data");
        dlg.setCancelable(false);
        dlg.setIndeterminate(true);
        dlg.show();

        if (getStartDate().before(getEndDate()) == false) {
            dlg.dismiss();
            Toast.makeText(getActivity(), "Your from date must be before your to date.", Toast.LENGTH_LONG).show();
            return;
        }

        if(settings.getSyncEnabled()) {
            GoogleAccountCredential credential = SyncService.getGoogleAccountCredential(getActivity());

            // A non-null result is an error message from preparing the credential; the share is
            // dropped before any request is built.
            String error = SyncService.prepareCredential(SyncService.getSyncPrefs(getActivity()), credential, getActivity());

            if(error != null) {
                dlg.dismiss();
                LBLog.e("Couldn't share due to " + error);
                Toast.makeText(getActivity(), "Couldn't share!", Toast.LENGTH_LONG).show();
                return;
            }

            Share.Builder builder = new Share.Builder(SyncService.getHttpTransport(), SyncService.getJsonFactory(), credential);
            SyncService.updateTargetting(builder);
            Share share = builder.build();

            ShareRequest request = new ShareRequest();
            request.setStartDate(getStartDate().getTimeInMillis());
            request.setEndDate(getEndDate().getTimeInMillis());
            // Expiration is now plus two days in epoch milliseconds, which adds 172,800,000 ms to
            // the current time whatever date range was chosen.
            request.setExpirationDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2));

            // AsyncTask.execute runs this on the default serial background executor, shared with
            // other tasks started the same way.
            new AsyncTask<ShareRequest, Void, CreateShareResponse>(){
                @Override
                protected CreateShareResponse doInBackground(ShareRequest... params) {
                    try {
                        // execute makes the network call; an IOException becomes null, which
                        // onPostExecute reports as a failure.
                        return share.createShare(params[0]).execute();
                    } catch (IOException e) {
                        LBLog.e("Couldn't share", e);
                        return null;
                    }

                }

                @Override
                protected void onPostExecute(CreateShareResponse createShareResponse) {
                    // A fragment detached meanwhile, e.g. by a rotation, has no activity to show
                    // the result on, and its dialog went with the old window.
                    if (!isAdded()) {
                        return;
                    }
                    if(createShareResponse == null) {
                        Toast.makeText(getActivity(), "Couldn't share!", Toast.LENGTH_LONG).show();
                    } else {
                        shareAsUrl(createShareResponse.getShareId());
                        // Only a successful share closes the filter dialog; a failure leaves it
                        // open for a retry.
                        LinkFilterFragment.this.dismiss();
                    }

                    dlg.dismiss();
                }
            }.execute(request);
        } else {
            // With sync off, no request is made: the progress dialog closes and the sync prompt
            // appears instead.
            dlg.dismiss();
            showSyncUpsell();
        }

    }

    private void showSyncUpsell() {
        // getView anchors the Snackbar, so this must run while the dialog's view exists, as it
        // does from onResume and onShareClick.
        Snackbar.make(getView(), "You need to enable Sync", Snackbar.LENGTH_LONG).setAction("Setup", v -> {
            startActivity(new Intent(getActivity(), SyncSetupActivity.class));
        }).show();
    }

    @Override
    EnumSet<FilterViews> showViews() {
        // Only the date range is shown; the event list and notes/tags containers are hidden.
        return EnumSet.of(FilterViews.DateRange);
    }

    @Override
    public Dialog setupDialog(Dialog dialog) {
        dialog.setTitle("Create Link");
        return dialog;
    }

    public static LinkFilterFragment getInstance() {
        return new LinkFilterFragment();
    }

    private String getUrlShareHost() {
        // The host depends on BgtApp.isDev(), which picks between a local address and a public
        // one.
        return BgtApp.isDev() ? "http://localhost:8080" : "https://share-host.example";
    }
    private void shareAsUrl(String shareId) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appConfig.getShareViaLinkTitle());

        // The share id goes into the fragment part of the URL; for example, id abc gives
        // host/#/share/abc.
        String url = getUrlShareHost() + "/#/share/" + shareId;
        // appConfig builds the body from the link and the two range dates, both formatted with the
        // short DATE_FORMAT.
        shareIntent.putExtra(Intent.EXTRA_TEXT, appConfig.getShareViaLinkText(url, DATE_FORMAT.format(getStartDate().getTime()),DATE_FORMAT.format(getEndDate().getTime())));

        startActivity(Intent.createChooser(shareIntent, "Share your readings with:"));
    }




}
