/*
 * Drives NavigationActivity and the screens it opens under Robolectric, with the real application
 * and its dependency component. Each test seeds state through the component, the entry repository
 * or SharedPreferences, then builds the activity and asserts on views, started intents, dialogs or
 * stored preferences. Work finished off the main thread only shows up after the main looper is
 * idled, so tests either idle it or poll with waitUntil. Static helpers find views and buttons,
 * fake a pull gesture and end a view animation by reflection.
 */
package mobi.melsanex.android.bloodglucosetracker;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.Notes;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.inject.BloodGlucoseTrackerComponent;
import mobi.melsanex.android.bloodglucosetracker.ui.SwipeRefreshWithChildView;
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.EntryGraphFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.SmartAveragesFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.ZoomedGraphActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarListFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.notes.NotesFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.update.UpdateNotificationActivity;
import mobi.melsanex.util.CollectionsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the app starts it: BgtApp from the manifest, then NavigationActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One day in milliseconds (86,400,000). It spaces the stored readings and is the unit of the
     * expected 14-day graph span.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * The application Robolectric built for this test; it is used for SharedPreferences and for
     * checking started services.
     */
    private Application app;
    /**
     * Read in setUp from BgtApp, so it belongs to this test's application; tests reach settings,
     * the repository and the sync queue through it.
     */
    private BloodGlucoseTrackerComponent component;

    @Before
    public void setUp() {
        // Must come before the component is read, so this test does not pick up singletons left
        // over from an earlier test's Application.
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        component = BgtApp.get().getComponent();
    }

    @Test
    public void startsToTheMainScreenWithATabPerEnabledTypeBetweenStatisticsAndNotepad() {
        // Robolectric created the application class named in the manifest, so the component and
        // the singletons belong to BgtApp.
        assertTrue(app instanceof BgtApp);
        // The tab and add-button lists are driven by the typeEnabled keys in the default
        // preferences; with Weight and Food off, those two drop out of the expected titles.
        prefs().edit().putBoolean("typeEnabledWeight", false).putBoolean("typeEnabledFood", false).commit();

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Statistics comes first and Notepad last, with the enabled types between them in a fixed
        // order; this puts Blood Sugar at index 1 and Notepad at index 5 of the six pages.
        assertEquals(Arrays.asList("Statistics", "Blood Sugar", "Medication", "Blood Pressure", "A1c", "Notepad"), titles);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // item asks the adapter, not the fragment manager, so this checks what the adapter returns
        // for each position.
        assertTrue(item(activity, 1) instanceof BloodSugarListFragment);
        assertTrue(item(activity, 5) instanceof NotesFragment);
    }

    @Test
    public void addEntryMenuHoldsOneButtonPerEnabledTypeAndOpensItsNewEntryForm() {
        // Only Food is disabled here, so Weight stays in the button list, unlike in the tab test.
        prefs().edit().putBoolean("typeEnabledFood", false).commit();
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        FloatingActionsMenu menu = activity.findViewById(R.id.fam);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(Arrays.asList("Blood Sugar", "Medication", "Blood Pressure", "Weight", "A1c"), buttonTitles(menu));

        // Clicking a type button has to close the menu, and the menu is opened first so that
        // closing can be seen in the last assertion.
        menu.expand();
        typeButton(menu, "Blood Sugar").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEntryActivity.class.getName(), started.getComponent().getClassName());
        // The extra names the entry type as a bare string ("BloodSugar"), which the new-entry form
        // uses to choose its fields.
        assertEquals("BloodSugar", started.getStringExtra(NewEntryActivity.EXTRA_FOR_CLASS));
        assertFalse(menu.isExpanded());
    }

    @Test
    public void comingBackToTheMainScreenDoesNotDuplicateTheAddButtons() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        // Two full stop and restart cycles; if the buttons were added again on each start or
        // resume, the count below would grow past six.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().restart().start().resume();

        FloatingActionsMenu menu = controller.get().findViewById(R.id.fam);
        // No type is disabled in this test, so six buttons is one per type.
        assertEquals(6, buttonTitles(menu).size());
    }

    @Test
    public void statisticsTabShowsSmartAveragesAndTheGraphOfStoredEntries() {
        // The test expects the mg/dL unit label below under this setting.
        component.getBgtSettings().setConcentrationType(ConcentrationType.WEIGHT);
        long now = System.currentTimeMillis();
        // Worked averages for Before Breakfast: the past week holds only the 100 from one day ago,
        // so 100; the month adds the 200 from ten days ago, (100+200)/2 = 150; three months also
        // take the 300 from sixty days ago, (100+200+300)/3 = 200.
        store(Event.BeforeBreakfast, 100, now - DAY);
        store(Event.BeforeBreakfast, 200, now - 10 * DAY);
        store(Event.BeforeBreakfast, 300, now - 60 * DAY);
        // The only Before Dinner reading is two days old, so its week average is 160. Together
        // with the 100, the All Events week average is (100+160)/2 = 130.
        store(Event.BeforeDinner, 160, now - 2 * DAY);

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        SmartAveragesFragment averages = fragment(activity, SmartAveragesFragment.class);
        ViewPager pages = averages.getView().findViewById(R.id.averagesViewFlipper);
        // The averages are computed off the main thread, so the test polls until the adapter is
        // set and at least one page view exists.
        waitUntil(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        // Top events Before Breakfast, Before Dinner, Before Sleep, then All Events: two pages.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, averages.getView().findViewById(R.id.indicator).getVisibility());
        View first = pageAt(pages, 0);
        assertEquals("Before Breakfast", text(first, R.id.labelEventColumn1));
        assertEquals("100", text(first, R.id.amountWeekColumn1));
        assertEquals("150", text(first, R.id.amountMonthColumn1));
        assertEquals("200", text(first, R.id.amountThreeMonthColumn1));
        assertEquals("Before Dinner", text(first, R.id.labelEventColumn2));
        assertEquals("160", text(first, R.id.amountWeekColumn2));
        // The third column's event has no readings, so it shows a dash.
        assertEquals("-", text(first, R.id.amountWeekColumn3));
        assertEquals("mg/dL", text(first, R.id.labelUnit0));

        View second = pageAt(pages, 1);
        assertEquals("All Events", text(second, R.id.labelEventColumn1));
        assertEquals("130", text(second, R.id.amountWeekColumn1));
        // All Events is the only column on the last page; the second column's parent is hidden,
        // not left empty.
        assertEquals(View.GONE, ((View) second.findViewById(R.id.labelEventColumn2).getParent()).getVisibility());

        EntryGraphFragment graph = (EntryGraphFragment) activity.getSupportFragmentManager().findFragmentByTag("plot");
        View holder = graph.getView().findViewById(R.id.graph_holder);
        // The graph holder is shown only after the graph data has loaded.
        waitUntil(() -> holder.getVisibility() == View.VISIBLE);
        // The line chart is the holder's top child; its x axis spans the last 14 days and its y
        // axis fits the readings shown, with the nearest one outside the span.
        XYMultipleSeriesRenderer line = ((GraphicalView) ((ViewGroup) holder).getChildAt(1)).getChart().getRenderer();
        // Compared as doubles with zero tolerance; the span must be exactly 14 days in
        // milliseconds.
        assertEquals(14 * DAY, line.getXAxisMax() - line.getXAxisMin(), 0);
        assertEquals(100, line.getYAxisMin(), 0);
        assertEquals(300, line.getYAxisMax(), 0);
    }

    @Test
    public void graphTileOpensTheZoomedGraph() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Lets the fragments finish attaching before the graph tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.textView3).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomedGraphActivity.class.getName(), started.getComponent().getClassName());
        ZoomedGraphActivity zoomed = Robolectric.buildActivity(ZoomedGraphActivity.class, started).setup().get();
        Fragment graph = zoomed.getSupportFragmentManager().findFragmentById(R.id.graph_container);
        assertTrue(graph instanceof EntryGraphFragment);
        // In the zoomed screen the same fragment's holder fills its parent instead of using a
        // fixed height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, graph.getView().findViewById(R.id.graph_holder).getLayoutParams().height);

        // The Up button finishes the zoomed activity.
        shadowOf(zoomed).clickMenuItem(android.R.id.home);
        assertTrue(zoomed.isFinishing());
    }

    @Test
    public void notesTypedInTheNotepadReachANewBloodSugarEntry() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The last pager page is the notepad, as the tab test shows; idling lets the fragment
        // create its view so notepad_text can be found.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText notepad = activity.findViewById(R.id.notepad_text);
        notepad.setText("Walked for an hour");

        typeButton(activity.findViewById(R.id.fam), "Blood Sugar").performClick();
        Intent newEntry = shadowOf(activity).getNextStartedActivity();
        // The navigation screen leaves the foreground before the form opens, as happens on a
        // device; the notepad text has to reach the form across this.
        controller.pause().stop();

        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class, newEntry).setup().get();
        assertEquals("Walked for an hour", ((TextView) form.findViewById(R.id.notes)).getText().toString());
        ((EditText) form.findViewById(R.id.concentration)).setText("110");
        shadowOf(form).clickMenuItem(R.id.action_save_form);
        EntryRepository repository = component.getEntryRepository();
        // The save is written off the main thread, so the test polls until a blood sugar entry
        // exists.
        waitUntil(() -> repository.all(BloodSugarEntry.class).iterator().hasNext());

        BloodSugarEntry saved = CollectionsUtil.toList(repository.all(BloodSugarEntry.class).iterator()).get(0);
        assertEquals("Walked for an hour", saved.notes);
        // Saving an entry that took the notes clears the stored notepad.
        assertEquals("", new Notes(app).getNotes());
        controller.restart().start().resume();
        // After the screen comes back, the notepad view shows the cleared notes, not the text the
        // test typed.
        assertEquals("", notepad.getText().toString());
    }

    @Test
    public void notepadKeepsItsNotesWhenTheScreenIsLeft() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.notepad_text)).setText("Check feet");
        // The activity is destroyed, so the text has to be persisted on the way out and cannot
        // just stay in the view.
        controller.pause().stop().destroy();

        assertEquals("Check feet", new Notes(app).getNotes());
        // A new activity instance must load the stored notes into its notepad.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager againPager = again.findViewById(R.id.viewPager);
        againPager.setCurrentItem(againPager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check feet", ((EditText) again.findViewById(R.id.notepad_text)).getText().toString());
    }

    @Test
    public void updateNoticeShowsOnceForAUserComingFromAnOlderVersion() {
        // Any stored version below the current one counts as an update.
        setLastVersion(108000);

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateNotificationActivity.class.getName(), notice.getComponent().getClassName());
        // The launch writes the current version, so a second launch sees no change and shows
        // nothing.
        assertEquals(108121, lastVersion());

        NavigationActivity second = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());

        UpdateNotificationActivity shown = Robolectric.buildActivity(UpdateNotificationActivity.class, notice).setup().get();
        assertEquals("Updated to version 1.8.12", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        // The notice loads its text from a bundled asset page.
        assertEquals("file:///android_asset/updateText.html", shadowOf((android.webkit.WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());
        shown.findViewById(R.id.button3).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void newUserGetsNoUpdateNotice() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        // With no stored version (read as 0), the user counts as new and gets no notice, but the
        // current version is still stored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(108121, lastVersion());
    }

    @Test
    public void ratingRequestFollowsItsLaunchCounter() {
        // Stored as the current version, so no update notice is started during these launches.
        setLastVersion(108121);
        // Each launch adds one to the counter, so the three launches below take it from 9 to 12.
        // The dialog appears only on the second launch, at 11.
        ratingPrefs().edit().putInt("timesLaunched", 9).commit();

        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Robolectric.buildActivity(NavigationActivity.class).setup();
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(request);
        assertTrue(request.isShowing());
        assertEquals("Rate us on Play Store?", shadowOf(request).getTitle().toString());
        request.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button stores the launch count at which it was pressed, 11.
        assertEquals(11, ratingPrefs().getInt("launchLastSlept", 0));

        Robolectric.buildActivity(NavigationActivity.class).setup();
        // The latest dialog is still the one from before, so the third launch (count 12) opened no
        // new one.
        assertSame(request, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(12, ratingPrefs().getInt("timesLaunched", 0));
    }

    @Test
    public void ratingRequestAnsweredNeverIsNotShownAgain() {
        setLastVersion(108121);
        ratingPrefs().edit().putInt("timesLaunched", 20).commit();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button stops all future requests; even at a count of 40 no new dialog
        // appears.
        request.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ratingPrefs().edit().putInt("timesLaunched", 40).commit();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertSame(request, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pullToRefreshWithSyncOffStopsTheSpinner() throws ReflectiveOperationException {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Sync is off by default. The refresh should end without starting a service.
        assertFalse(component.getBgtSettings().getSyncEnabled());
        SwipeRefreshWithChildView refresh = activity.findViewById(R.id.refreshLayout);
        shadowOf(Looper.getMainLooper()).idle();

        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        // The layout tells its refresh listener when the spinner's settle animation ends;
        // Robolectric runs view animations without that end call, so the test makes it.
        endAnimation(find(refresh, ImageView.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(refresh.isRefreshing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A finger pulled down the whole height of the list, as a user starts a refresh. */
    public static void pullDown(View view) {
        // Worked gesture: DOWN at y = 10, ten MOVEs 60 px apart at 10 ms steps ending at y = 610,
        // then UP at y = 610 and 120 ms. All events are at the horizontal centre and share the
        // same down time.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float top = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, top, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, top + step * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, top + 600, 0));
    }

    public static void endAnimation(View view) throws ReflectiveOperationException {
        // onAnimationEnd is protected in View, so it is looked up on View and made accessible.
        // invoke still dispatches to the subclass override of the view passed in.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(view);
    }

    /**
     * Searches only direct children, not deeper levels, and returns the first match; it fails with
     * an AssertionError when there is none.
     */
    public static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + group);
    }

    /**
     * Builds a blood sugar reading with only the event, concentration and date set, and stores it
     * through the same repository the screen reads from.
     */
    private void store(Event event, double concentration, long date) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.event = event;
        entry.concentration = concentration;
        entry.date = new Date(date);
        component.getEntryRepository().put(entry);
    }

    private android.content.SharedPreferences prefs() {
        // The typeEnabled flags live in the app's default preferences file.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
    }

    private android.content.SharedPreferences ratingPrefs() {
        // The rating counter and the launch at which the user chose later live in their own
        // preferences file.
        return app.getSharedPreferences("RatingRequest", Context.MODE_PRIVATE);
    }

    private static Fragment item(NavigationActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((NavigationActivity.BaseNavPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static <T extends Fragment> T fragment(NavigationActivity activity, Class<T> type) {
        // Pending fragment transactions run on the main looper, so it is idled before the fragment
        // manager is searched; the first fragment of the given type is returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " on the main screen");
    }

    private static List<String> buttonTitles(FloatingActionsMenu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // An exact class match, so a subclass of FloatingActionButton in the menu is not
            // counted as a type button.
            if (child.getClass() == FloatingActionButton.class) {
                titles.add(((FloatingActionButton) child).getTitle());
            }
        }
        return titles;
    }

    /**
     * Same exact-class rule as buttonTitles; returns the first button whose title matches, or
     * fails with an AssertionError.
     */
    private static FloatingActionButton typeButton(FloatingActionsMenu menu, String title) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child.getClass() == FloatingActionButton.class && title.equals(((FloatingActionButton) child).getTitle())) {
                return (FloatingActionButton) child;
            }
        }
        throw new AssertionError("No add button " + title);
    }

    /** The averages adapter adds each page at its own position in the pager. */
    private static View pageAt(ViewPager pages, int position) {
        return pages.getChildAt(position);
    }

    private static String text(View root, int id) {
        // findViewById returns null for an id that is missing under root, so a wrong id fails here
        // with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Background loads (AsyncTask, the database executor) post their results to the main thread. */
    static void waitUntil(BooleanSupplier condition) {
        // A 10-second deadline. Each round idles the main looper, then checks the condition, then
        // sleeps 20 ms, so there are at most about 500 rounds before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting");
    }

    /** The version NavigationActivity stores to tell new, updated and returning users apart. */
    private void setLastVersion(int version) {
        // commit writes the value at once, before the activity is built and reads it.
        versionPrefs().edit().putInt("lastVersion", version).commit();
    }

    private int lastVersion() {
        return versionPrefs().getInt("lastVersion", 0);
    }

    private android.content.SharedPreferences versionPrefs() {
        // The stored version has its own preferences file, separate from the default one.
        return app.getSharedPreferences("version", Context.MODE_PRIVATE);
    }
}
