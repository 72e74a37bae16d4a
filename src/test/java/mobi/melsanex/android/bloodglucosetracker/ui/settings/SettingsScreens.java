package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the settings tests reach the screens: the main screen's menu, then taps on what the screens
 * show.
 */
public class SettingsScreens {

    /**
     * The main screen built through create, start and resume, from an intent carrying the
     * bypassOnboarding extra set to true.
     */
    public static ActivityController<NavigationActivity> mainScreen() {
        Intent intent = new Intent(BgtApp.get(), NavigationActivity.class).putExtra("bypassOnboarding", true);
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup();
    }

    /** Taps Settings in the main screen's menu and opens the activity it starts. */
    public static ActivityController<SettingsFragmentActivity> openSettings(NavigationActivity main) {
        // The click only records the intent under Robolectric and launches nothing, so the
        // settings activity is built here from that recorded intent.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingsFragmentActivity.class, started(main, SettingsFragmentActivity.class)).setup();
    }

    /** The activity the given one started last, which must be of the expected class. */
    public static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the shown row holding the text and lets what it opens come up. */
    public static void tap(Activity activity, String text) {
        // Idling first lets pending layout and posted work land, so the search sees what is
        // currently shown.
        shadowOf(Looper.getMainLooper()).idle();
        View row = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("shown: " + text, row);
        View parent = row;
        // The text is usually in a child view, so this climbs to the first clickable ancestor. It
        // stops below a ListView, because list rows react only through the list's item click.
        while (parent.getParent() instanceof View && !(parent.getParent() instanceof ListView) && !parent.isClickable()) {
            parent = (View) parent.getParent();
        }
        // performClick on a list row would not reach the list's item listener, so the click goes
        // through the ListView with the row's position and id.
        if (parent.getParent() instanceof ListView) {
            ListView list = (ListView) parent.getParent();
            int position = list.getPositionForView(parent);
            list.performItemClick(parent, position, list.getItemIdAtPosition(position));
        } else {
            parent.performClick();
        }
        // Idling again lets the screen or dialog the tap opens come up before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text, or
     * null if none does. A partial match does not count.
     */
    public static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Fragment shownScreen(SettingsFragmentActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each settings screen is placed in android.R.id.content, so the fragment there is the one
        // shown.
        return settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The database executor has one thread, so a marker queued now runs after every load and save
     * queued before it; what those posted to the main thread then runs on idling.
     */
    public static void settle() throws Exception {
        // Four rounds are run because work posted back to the main thread may queue more loads or
        // saves, and each round drains one more such step.
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            Concurrency.Database.executor.execute(marker);
            // The wait is bounded, so a stuck executor fails the test with a TimeoutException
            // instead of hanging it.
            marker.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Background loads post their results to the main thread. */
    public static void waitUntil(Condition condition) throws Exception {
        // This is a real-time limit, because background threads run on the wall clock while the
        // main looper runs only when idled here.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }
}
