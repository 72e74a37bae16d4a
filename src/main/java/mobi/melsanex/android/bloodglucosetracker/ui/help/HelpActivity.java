/*
 * Help screen with three buttons: a FAQ page in a custom tab, a support email, and a feedback
 * screen. Each action reads the support address, the URL or the upload flag from appConfig, which
 * onCreate injects before any listener is set. The support path builds an email share intent. When
 * a bug report file path is passed as an intent extra, it attaches that file. When uploads are
 * also enabled, it sends the file to Firebase Storage and cites the storage path in the message
 * body.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.help;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.AppConfig;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.ui.FeedbackActivity;

/**
 * Landing Screen for Help
 */
public class HelpActivity extends AppCompatActivity {
    public static final String UPLOAD_BUGREPORT_NAME = "uploadBugReportPath";
    /**
     * Intent extra key whose value fileBug reads as a file path string.
     */
    public static final String EXTRA_BUG_REPORT_FILE = "bugReport";

    @Inject
    AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Injection happens before the listeners are attached, so appConfig is set whenever a
        // button action runs.
        BgtApp.get().getComponent().inject(this);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        findViewById(R.id.help_button_faq).setOnClickListener(b -> launchWebHelp());
        // The FAQ button leaves this screen open, so closing the tab returns here. The support and
        // feedback buttons close help after launching.
        findViewById(R.id.help_button_support).setOnClickListener(b -> {
            fileBug();
            finish();
        });
        findViewById(R.id.help_button_feedback).setOnClickListener(b -> {
            launchFeedback();
            finish();
        });
    }

    private void launchFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    private void fileBug() {
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this)
                .setType("message/rfc822")
                .addEmailTo(appConfig.getSupportEmailAddress())
                .setSubject(getString(R.string.help_email_subject));

        // This stays empty unless a report file was passed and uploads are on. With uploads on but
        // no file, the body's bug report section shows a blank path line.
        String uploadUrl = "";
        if(getIntent().hasExtra(EXTRA_BUG_REPORT_FILE))
        {
            File reportFile = new File(getIntent().getStringExtra(EXTRA_BUG_REPORT_FILE));
            // The authority must match the app's declared FileProvider, so the mail app can read
            // the report through a content URI.
            Uri path = FileProvider.getUriForFile(this, "mobi.melsanex.android.bloodglucosetracker.fileprovider", reportFile);
            intentBuilder.setStream(path);


            if(appConfig.shouldUploadBugReports()){
                //Upload report
                FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                StorageReference bugreports = firebaseStorage.getReference("bugreports");

                StorageReference newReport = bugreports.child(reportFile.getName());
                // putFile only starts the upload and its result is not awaited. The text records
                // the file's storage path under bugreports, named after the report file, not a
                // download link.
                newReport.putFile(Uri.fromFile(reportFile));
                uploadUrl = newReport.getPath();
            }
        }

        StringBuilder text = new StringBuilder();

        // This checks the flag again rather than uploadUrl, so the section appears whenever
        // uploads are enabled, even without a report file.
        if(appConfig.shouldUploadBugReports()){
            text.append("Bug Report:\r\n")
                .append("=================================\r\n")
                .append(uploadUrl)
                .append("\r\n")
                .append("\r\n");
        }

        // Lines end in CRLF. With uploads on, the body reads "Bug Report:", a separator, the path,
        // a blank line, then this prompt and its separator.
        text.append("Please describe your issue in detail below:\r\n")
            .append("=================================\r\n\r\n");
        intentBuilder.setText(text.toString());


        // The chooser lets the user pick a mail app for the message/rfc822 intent.
        intentBuilder.startChooser();
        finish();
    }

    private void launchWebHelp() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.emphasis))
                .setShowTitle(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back))
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(appConfig.getSupportUrl()));
    }
}
