/*
 * Robolectric tests cover sharing a date range as a web link, opened from the main screen's share
 * menu. SyncTestRig supplies the app, the share server and the account the tests run as. The
 * class-level shadows replace the account credential and the job scheduler. setUp turns on
 * share_via_link_enabled in the appConfigOverrides preferences, which the selector needs to offer
 * the link option, and tearDown closes the rig. The share request finishes off the main thread, so
 * the tests poll with sleeps, and they idle the main looper until the chooser or the server's
 * share appears.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.sync.ShadowGoogleAccountCredential;
import mobi.melsanex.android.bloodglucosetracker.data.sync.ShadowWorkQueueJobScheduler;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity;

import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.FIRST_USER;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.runQueuedWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web link share, from the share menu of the main screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp", shadows = {ShadowGoogleAccountCredential.class, ShadowWorkQueueJobScheduler.class})
public class LinkFilterFragmentTest {
    private SyncTestRig rig;
    // Kept so a test can recreate the activity while a share request is in flight.
    private ActivityController<NavigationActivity> main;

    @Before
    public void setUp() throws IOException {
        rig = new SyncTestRig();
        // commit writes synchronously, so the flag is set before NavigationActivity is built.
        rig.app.getSharedPreferences("appConfigOverrides", Context.MODE_PRIVATE).edit().putBoolean("share_via_link_enabled", true).commit();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void aLinkShareCreatesTheShareOnTheServerAndSendsItsLink() throws Exception {
        // Purchase and sync for FIRST_USER are set up first; without sync the fragment shows the
        // setup prompt instead (see the third test).
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        LinkFilterFragment link = openLinkShare();

        clickButton(link.getView(), "Share");
        Intent chooser = null;
        // Polls up to 100 times at 100 ms each, about 10 seconds. Each round idles the main looper
        // so the server's answer can reach the fragment and start the chooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            idle();
            chooser = shadowOf(rig.app).getNextStartedActivity();
        }

        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // "1" is the id the server gives the first share created in this test.
        JsonObject share = rig.server.getShare("1");
        assertEquals(ShadowGoogleAccountCredential.tokenFor(FIRST_USER), share.get("user").getAsString());
        assertEquals(link.getStartDate().getTimeInMillis(), share.get("startDate").getAsLong());
        assertEquals(link.getEndDate().getTimeInMillis(), share.get("endDate").getAsLong());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the share's path and the range's start date in the filter's own
        // date format.
        assertTrue(text, text.contains("/#/share/1"));
        assertTrue(text, text.contains(CommonFilterFragment.DATE_FORMAT.format(link.getStartDate().getTime())));
    }

    @Test
    public void aLinkShareAnsweredAfterTheScreenTurnedStartsNothing() throws Exception {
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        LinkFilterFragment link = openLinkShare();

        clickButton(link.getView(), "Share");
        // Recreating the activity destroys the fragment that asked for the share while its request
        // is still running.
        main.recreate();
        for (int i = 0; i < 100 && rig.server.getShare("1") == null; i++) {
            Thread.sleep(100);
        }
        // After the server has the share, an extra half second lets its answer arrive before the
        // final idle. The test then asserts that no activity was started.
        Thread.sleep(500);
        idle();

        assertNotNull(rig.server.getShare("1"));
        assertNull(shadowOf(rig.app).getNextStartedActivity());
    }

    @Test
    public void withSyncOffTheLinkShareOffersSyncSetup() {
        LinkFilterFragment link = openLinkShare();

        // The search starts from the root view so the prompt is found anywhere in the window.
        View root = link.getView().getRootView();
        assertNotNull(find(root, "You need to enable Sync"));
        find(root, "Setup").performClick();

        Intent setup = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(SyncSetupActivity.class.getName(), setup.getComponent().getClassName());
    }

    private LinkFilterFragment openLinkShare() {
        main = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = main.get();
        runQueuedWork();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        ShareTypeSelectorFragment selector = (ShareTypeSelectorFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        ListView list = ((AlertDialog) selector.getDialog()).getListView();
        // Position 2 is "Web link", which is listed only while the flag from setUp is on. getView
        // supplies a row view for the click.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        return (LinkFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("linkFilter");
    }

    private static void clickButton(View root, String text) {
        // Checks the three dialog button ids in turn and clicks the first whose label matches; if
        // none matches, the test fails.
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            Button button = root.findViewById(id);
            if (text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    // Depth-first search that returns the first TextView, in child order, whose text equals the
    // given text, or null if there is none.
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running delayed posts as well as ready
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
