/*
 * Shows a dialog-style notice after an update: onCreate puts a layout holding a title and a web
 * page of release notes into the container, the positive button closes the screen, and onStart and
 * onStop report the screen as shown and hidden. The metrics object is built in onCreate, which
 * runs before onStart, so the first screenShown call already has an object to use.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.update;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.dialogs.AlertDialogActivity;
import mobi.melsanex.android.dialogs.DialogButton;

public class UpdateNotificationActivity extends AlertDialogActivity {

    private Metrics metrics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        metrics = new Metrics(this, UpdateNotificationActivity.class.getSimpleName());

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewContainer);
        // No saved state is passed, because the content is fixed text and a bundled asset.
        createCustomView((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), viewGroup, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        metrics.screenShown();
    }

    @Override
    protected void onStop() {
        super.onStop();

        metrics.screenHidden();
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, the layout is attached to it and the container itself is
        // returned, so later lookups search inside it.
        View view = inflater.inflate(R.layout.activity_update_notify, container);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        WebView webView    = (WebView) findViewById(R.id.webView);

        titleView.setText("Updated to version 1.8.12");
        webView.loadUrl("file:///android_asset/updateText.html");
    }

    @Override
    public DialogButton getPositiveButton() {
        return new DialogButton("Ok", v -> {
            finish();
        });
    }

    @Override
    public boolean isDialog() {
        return true;
    }
}
