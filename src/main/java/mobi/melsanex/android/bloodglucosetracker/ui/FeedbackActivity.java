/*
 * Shows a dialog-styled screen where the user types feedback and sends it by email. The Submit
 * button reads the text field; if it holds anything, it builds a message/rfc822 share intent to
 * the support address from appConfig, with a localized subject and a salutation, a blank line,
 * then the text, opens a chooser and closes the screen. Empty text shows a toast and keeps the
 * screen open. Cancel just closes it.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.dialogs.AlertDialogActivity;
import mobi.melsanex.android.dialogs.DialogButton;

public class FeedbackActivity extends AlertDialogActivity{

    @Inject
    AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the dialog frame before injection, so appConfig stays null
        // until the inject call below runs; it is only read later, when Submit is pressed.
        inflateContent(R.layout.activity_feedback);
        BgtApp.get().getComponent().inject(this);
    }

    @Override
    public DialogButton getPositiveButton() {
        return new DialogButton("Submit", v -> {
            TextView view = (TextView) findViewById(R.id.feedback_text);
            String text = view.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
            // is still sent.
            if(!TextUtils.isEmpty(text)){
                ShareCompat.IntentBuilder.from(this)
                        .setType("message/rfc822")
                        .addEmailTo(appConfig.getSupportEmailAddress())
                        .setSubject(getString(R.string.feedback_email_subject))
                        .setText(getString(R.string.email_salutation) + "\n\n" + text)
                        .startChooser();
                // finish runs as soon as startChooser returns, so this screen closes while the
                // chooser is still showing.
                FeedbackActivity.this.finish();
            } else {
                Toast.makeText(this, getString(R.string.feedback_toast_no_text), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public DialogButton getNegativeButton() {
        return new DialogButton("Cancel", v -> FeedbackActivity.this.finish());
    }
}
