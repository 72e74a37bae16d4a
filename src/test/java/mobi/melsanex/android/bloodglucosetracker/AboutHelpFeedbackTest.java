/*
 * Robolectric tests that drive About, Help and Feedback the way a user would, then check the
 * intents, dialogs, files and toasts that result. Before every test, setUp calls
 * AppSingletons.reset and takes the test Application for its string and cache-directory lookups.
 * The Help test clicks the main screen's menu item and polls with MainScreenTest.waitUntil,
 * because the next started activity does not appear straight after the click. It then unzips the
 * bug report it was handed. Two private helpers find a view of a given type in a view tree and
 * read the current zip entry fully.
 */
package mobi.melsanex.android.bloodglucosetracker;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.melsanex.android.bloodglucosetracker.ui.FeedbackActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.about.AboutActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpActivity;

import static mobi.melsanex.android.bloodglucosetracker.MainScreenTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, Help and Feedback, opened as the main screen's menu opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpFeedbackTest {
    private Application app;

    @Before
    public void setUp() {
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aboutShowsTheVersionAndTheLicencesDialog() {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The expected text is hard-coded, so any change to the shown version string breaks this
        // assertion.
        assertEquals("Version: 1.8.12", ((TextView) activity.findViewById(R.id.blood_glucose_version_number)).getText().toString());

        activity.findViewById(R.id.oss_info).performClick();
        // Drains the main looper so work queued by the click, such as showing the dialog, has run
        // before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        // The dialog's WebView is found by type through its view tree, not by id. The HTML it was
        // given through loadDataWithBaseURL is then checked for expected licence text.
        WebView notices = find(licences.getWindow().getDecorView(), WebView.class);
        String html = shadowOf(notices).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Butter Knife"));
        assertTrue(html, html.contains("Apache License"));
    }

    @Test
    public void helpBuildsTheBugReportZipAndOpensHelp() throws IOException {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.action_help);
        // A one-element array lets the lambda store the intent it sees, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda must keep the first
        // non-null one. Otherwise a later poll would find the queue empty.
        waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(HelpActivity.class.getName(), started[0].getComponent().getClassName());
        File zip = new File(started[0].getStringExtra(HelpActivity.EXTRA_BUG_REPORT_FILE));
        // The report must sit in the bugreports folder under the app's cache directory.
        assertEquals(new File(app.getCacheDir(), "bugreports"), zip.getParentFile());
        List<String> names = new ArrayList<>();
        String report = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Entries are read in stream order. The text of bugreport.txt has to be read while its
            // entry is current, because the next getNextEntry moves past it.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
                if (entry.getName().equals("bugreport.txt")) {
                    report = new String(readAll(in), StandardCharsets.UTF_8);
                }
            }
        }
        // The zip must have exactly two entries, with the screenshot first. The other entry's text
        // is then checked for its section headers and a tab-separated BloodSugar line with count 0
        // and N/A for first and last.
        assertEquals(2, names.size());
        assertEquals("screenshot.png", names.get(0));
        assertTrue(report, report.contains("== APP DETAILS"));
        assertTrue(report, report.contains("BloodSugar\tcount\t0\tfirst\tN/A\tlast\tN/A\t"));
        assertTrue(report, report.contains("== LOGCAT"));
        // The last dialog shown must no longer be showing once Help has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started[0]).setup().get();
        assertNotNull(help.findViewById(R.id.help_button_support));
    }

    @Test
    public void supportRequestAttachesTheBugReportThroughTheFileProvider() throws IOException {
        // Creates an empty file in cacheDir/bugreports. Only its location matters here, because
        // the expected content URI is built from that folder and the file name.
        File zip = new File(new File(app.getCacheDir(), "bugreports"), "report.zip");
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        Intent intent = new Intent(app, HelpActivity.class).putExtra(HelpActivity.EXTRA_BUG_REPORT_FILE, zip.getAbsolutePath());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        help.findViewById(R.id.help_button_support).performClick();

        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{BgtApp.get().getComponent().getAppConfig().getSupportEmailAddress()}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The expected URI puts the bugreports path segment under the fileprovider authority and
        // ends with the file name. For example, cacheDir/bugreports/report.zip becomes
        // .../fileprovider/bugreports/report.zip.
        assertEquals(Uri.parse("content://mobi.melsanex.android.bloodglucosetracker.fileprovider/bugreports/report.zip"),
                email.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sending the support request also finishes HelpActivity.
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackWithEmptyTextShowsItsToastAndStaysOpen() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // button3 is the Submit button, as the next test checks by its label. With no text
        // entered, Submit only shows the toast: it neither finishes the activity nor starts
        // anything.
        feedback.findViewById(R.id.button3).performClick();

        assertEquals(app.getString(R.string.feedback_toast_no_text), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void feedbackWithTextSendsAnEmail() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("Submit", ((TextView) feedback.findViewById(R.id.button3)).getText().toString());
        assertEquals("Cancel", ((TextView) feedback.findViewById(R.id.button1)).getText().toString());
        // Of the three buttons, the middle one, button2, is hidden. Only Submit and Cancel are
        // visible.
        assertEquals(View.GONE, feedback.findViewById(R.id.button2).getVisibility());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Please add a dark theme");
        feedback.findViewById(R.id.button3).performClick();

        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{BgtApp.get().getComponent().getAppConfig().getSupportEmailAddress()},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.feedback_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is a fixed greeting, a blank line and then the typed text, unchanged.
        assertEquals("Hello,\n\nPlease add a dark theme", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    /**
     * Depth-first search that checks the root first, then each child subtree in index order. It
     * returns the first view of the given type, or null if the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads only the current zip entry. ZipInputStream.read returns -1 at that entry's end, so the
     * loop stops there and the stream stays ready for getNextEntry.
     */
    private static byte[] readAll(ZipInputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
