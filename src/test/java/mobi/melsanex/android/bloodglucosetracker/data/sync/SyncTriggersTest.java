/*
 * Checks the sync triggers other than a data change: pull-to-refresh on the main screen, a push
 * broadcast, and the periodic alarm. Each must start a sync with its own cause. setUp records a
 * purchase, completes setup and the first sync, then clears the statuses. Each test fires its
 * trigger, idles the main looper so the broadcast or pending intent is delivered, runs the queued
 * work, and expects SYNCING then COMPLETE with that trigger's cause.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import mobi.melsanex.android.bloodglucosetracker.MainScreenTest;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;

import static java.util.Arrays.asList;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.FIRST_USER;
import static mobi.melsanex.android.bloodglucosetracker.data.sync.SyncTestRig.runQueuedWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What starts a sync besides a data change: pull-to-refresh, a push message, the periodic alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleAccountCredential.class, ShadowWorkQueueJobScheduler.class})
public class SyncTriggersTest {
    private SyncTestRig rig;

    @Before
    public void setUp() throws IOException {
        rig = new SyncTestRig();
        rig.recordPurchase();
        rig.setUpSync(FIRST_USER);
        // Drops the setup and first-sync statuses, so each test's list starts with the statuses of
        // its own trigger.
        rig.statuses.clear();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void pullToRefreshShowsTheSpinnerWhileSyncing() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs whatever opening the screen queued; the statuses are cleared below, so only the
        // refresh's statuses are compared.
        runQueuedWork();
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.refreshLayout);
        // A one-element array, so the anonymous listener can set the flag; a local variable
        // captured by it must be effectively final.
        boolean[] spinningWhileSyncing = {false};
        // Registered after the screen's own listener, so it sees the spinner as the screen set it.
        SyncService.StatusListener watcher = new SyncService.StatusListener() {
            @Override
            public void onStatus(String status, SyncService.SyncCause cause) {
                if (SyncService.STATUS_SYNCING.equals(status) && cause == SyncService.SyncCause.User) {
                    // Only the user-caused SYNCING status is sampled, which is the moment the
                    // spinner has to be showing.
                    spinningWhileSyncing[0] = refreshLayout.isRefreshing();
                }
            }
        };
        watcher.register(activity);
        rig.statuses.clear();

        // The pull itself is a gesture; its end is the layout calling the screen's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so reflection has to open access before the
        // field can be read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        runQueuedWork();
        watcher.unregister(activity);

        assertEquals(asList("STATUS_SYNCING User", "STATUS_COMPLETE User"), rig.statuses);
        // The spinner was on while syncing and is off again once COMPLETE arrived.
        assertTrue(spinningWhileSyncing[0]);
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void pullOnAnEntryListSwipedToAfterComingBackOnStatisticsStartsASync() throws Exception {
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        runQueuedWork();
        // Takes the screen through a stop and a restart, then drags left by 70% of the pager's
        // width. Idling for a second lets the settle scroll finish on page 1, the first entry
        // list.
        main.pause().stop().restart().start().resume();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        SwipeRefreshLayout refreshLayout = main.get().findViewById(R.id.refreshLayout);
        rig.statuses.clear();

        // The pull is made with the main-screen test's gesture helpers. The animation of the
        // layout's ImageView is run to its end before the looper is idled.
        MainScreenTest.pullDown(refreshLayout);
        MainScreenTest.endAnimation(MainScreenTest.find(refreshLayout, ImageView.class));
        shadowOf(Looper.getMainLooper()).idle();
        runQueuedWork();

        assertEquals(asList("STATUS_SYNCING User", "STATUS_COMPLETE User"), rig.statuses);
    }

    @Test
    public void aPushMessageStartsASync() {
        // A RECEIVE broadcast with the push action and this package as its category; the app must
        // handle it as a sync with cause Push.
        rig.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(rig.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        runQueuedWork();

        assertEquals(asList("STATUS_SYNCING Push", "STATUS_COMPLETE Push"), rig.statuses);
    }

    @Test
    public void thePeriodicAlarmStartsASync() throws PendingIntent.CanceledException {
        AlarmManager alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        // The test takes the next scheduled alarm as the periodic one; sending its PendingIntent
        // acts as the alarm going off.
        PendingIntent periodic = shadowOf(alarms).getNextScheduledAlarm().operation;

        periodic.send();
        shadowOf(Looper.getMainLooper()).idle();
        runQueuedWork();

        assertEquals(asList("STATUS_SYNCING Periodic", "STATUS_COMPLETE Periodic"), rig.statuses);
    }
}
