/*
 * Drives the settings screens as a user reaches them: each test builds the main screen, opens
 * settings from its menu through the SettingsScreens helpers, taps rows, then backs out and
 * resumes or rebuilds the main screen to check what the saved choice changed there. Tests read and
 * write settings and entries through the app component, fetched afresh after AppSingletons.reset
 * runs before each test. Views filled by background database loads are read only after settle or
 * waitUntil has let those loads finish and post their results. The private helpers at the end pull
 * fragments, texts, colours and graph values out of the resulting screens.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.Range;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.inject.BloodGlucoseTrackerComponent;
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.EntryGraphFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.SmartAveragesFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarListFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.food.FoodSettingsFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.importantevents.ImportantEventSelectorFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange.TargetRangeSettingsFragment;

import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.findByText;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.mainScreen;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.openSettings;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.settle;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.shownScreen;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.tap;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens as the main screen's menu opens them, and what their choices change
 * elsewhere in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SettingsTest {

    /**
     * The app's component as it stands after the reset in setUp; tests use it to seed settings and
     * entries and to read back what the screens saved.
     */
    private BloodGlucoseTrackerComponent component;

    @Before
    public void setUp() {
        // Reset comes before fetching, so the field holds the component as it is after the reset
        // rather than one from before it.
        AppSingletons.reset();
        component = BgtApp.get().getComponent();
    }

    @Test
    public void settingsOpensFromTheMainMenuOnItsScreenList() {
        // Only the main activity is needed here, to click its menu; the controller itself is
        // dropped.
        SettingsFragmentActivity settings = openSettings(mainScreen().get()).get();

        assertEquals("Settings", settings.getTitle().toString());
        // Each label is searched for across the whole window's view tree, and findByText needs the
        // full text to match, so a row whose label differs even slightly fails with that label as
        // the message.
        for (String screen : Arrays.asList("Data to track", "Important events", "Target ranges", "Meal sizes",
                "Reminders", "Backup & restore", "Sync", "Blood sugar in mg/dL", "Blood sugar input", "Weight unit")) {
            assertNotNull(screen, findByText(settings.getWindow().getDecorView(), screen));
        }
        assertNotNull(settings.getSupportActionBar());
    }

    @Test
    public void switchingADataTypeOffRemovesItsTabAndAddButton() {
        ActivityController<NavigationActivity> main = mainScreen();
        ActivityController<SettingsFragmentActivity> settings = openSettings(main.get());
        // Main is paused and stopped as Android would do when settings covers it, so the restart,
        // start and resume later replay the return to it.
        main.pause().stop();

        tap(settings.get(), "Data to track");
        assertTrue(shownScreen(settings.get()) instanceof DataToTrackSettingsFragment);
        assertEquals("Data to track", settings.get().getTitle().toString());
        // Tapping the Weight row turns that data type off; the check reads the setting from the
        // component rather than the screen.
        tap(settings.get(), "Weight");
        assertFalse(component.getBgtSettings().getEnabledDataTypeList().contains(DataType.Weight));
        // Back leaves the sub-screen, and the title reverting to "Settings" shows the screen list
        // is shown again.
        settings.get().onBackPressed();
        assertEquals("Settings", settings.get().getTitle().toString());
        settings.pause().stop().destroy();
        // The tabs and add buttons are read only after this return, so they reflect the main
        // screen as it comes back with the new setting.
        main.restart().start().resume();

        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Weight is missing from both lists; Statistics and Notepad appear as tabs but not as add
        // buttons.
        assertEquals(Arrays.asList("Statistics", "Blood Sugar", "Medication", "Blood Pressure", "A1c", "Food", "Notepad"), titles);
        FloatingActionsMenu menu = main.get().findViewById(R.id.fam);
        List<String> buttons = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // An exact class match rather than instanceof, so children of any subclass type are
            // left out and only plain titled add buttons are listed.
            if (menu.getChildAt(i).getClass() == FloatingActionButton.class) {
                buttons.add(((FloatingActionButton) menu.getChildAt(i)).getTitle());
            }
        }
        assertEquals(Arrays.asList("Blood Sugar", "Medication", "Blood Pressure", "A1c", "Food"), buttons);
    }

    /**
     * The stored order starts the top three as Before Breakfast, Before Dinner and Before Sleep;
     * the taps then uncheck the last two and check After Lunch, leaving Before Breakfast and After
     * Lunch as the averages' columns.
     */
    @Test
    public void importantEventsChosenAppearAsTheSmartAverageColumns() throws Exception {
        // An order stored by a version with more events: the ordinal 12 it knew is skipped.
        PreferenceManager.getDefaultSharedPreferences(BgtApp.get()).edit()
                .putString("eventImportance", "[0,4,6,12]").putInt("topEventsCount", 3).commit();
        ActivityController<NavigationActivity> main = mainScreen();
        ActivityController<SettingsFragmentActivity> settings = openSettings(main.get());
        main.pause().stop();

        tap(settings.get(), "Important events");
        assertTrue(shownScreen(settings.get()) instanceof ImportantEventSelectorFragment);
        // Shown checked: the stored top events Before Breakfast, Before Dinner and Before Sleep.
        tap(settings.get(), "Before Dinner");
        tap(settings.get(), "Before Sleep");
        tap(settings.get(), "After Lunch");
        // Turned, the screen keeps the choices.
        settings.recreate();
        settings.get().onBackPressed();
        // Lets anything the screen posted to the main thread run before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();
        main.restart().start().resume();

        SmartAveragesFragment averages = fragment(main.get(), SmartAveragesFragment.class);
        ViewPager pages = averages.getView().findViewById(R.id.averagesViewFlipper);
        // An adapter with one page and a child view means the averages loaded and a page is laid
        // out; reading earlier would find no page.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1 && pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        // The chosen events fill the first columns in their stored order, with the All Events
        // column after them.
        assertEquals("Before Breakfast", text(page, R.id.labelEventColumn1));
        assertEquals("After Lunch", text(page, R.id.labelEventColumn2));
        assertEquals("All Events", text(page, R.id.labelEventColumn3));
    }

    @Test
    public void targetRangeSavedForAnEventColoursReadingsInTheListAndGraph() throws Exception {
        // With WEIGHT as the unit, the 70 and 100 typed below and the stored readings are in the
        // same unit, so no conversion enters the checks.
        component.getBgtSettings().setConcentrationType(ConcentrationType.WEIGHT);
        // Inside the default range 80-120 the other way round.
        storeBeforeBreakfast(75, 2);
        storeBeforeBreakfast(110, 1);
        // Against the new range 70-100, the 75 reading falls inside and the 110 reading outside,
        // the reverse of the default 80-120.
        ActivityController<NavigationActivity> main = mainScreen();
        ActivityController<SettingsFragmentActivity> settings = openSettings(main.get());
        main.pause().stop();

        tap(settings.get(), "Target ranges");
        assertTrue(shownScreen(settings.get()) instanceof TargetRangeSettingsFragment);
        tap(settings.get(), "BeforeBreakfast");
        // The range dialog is a fragment tagged "adjust"; its fields are filled directly rather
        // than typed into.
        View dialog = settings.get().getSupportFragmentManager().findFragmentByTag("adjust").getView();
        ((EditText) dialog.findViewById(R.id.rangeMin)).setText("70");
        ((EditText) dialog.findViewById(R.id.rangeMax)).setText("100");
        // The dialog's button3 saves the range, and idling lets the list refresh before "70-100"
        // is looked for.
        dialog.findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findByText(settings.get().getWindow().getDecorView(), "70-100"));
        settings.get().onBackPressed();
        settings.pause().stop().destroy();
        main.restart().start().resume();
        // The graph loads through the database executor, so settle waits for those loads and the
        // results they post.
        settle();

        EntryGraphFragment graph = (EntryGraphFragment) main.get().getSupportFragmentManager().findFragmentByTag("plot");
        // The graph's point data is kept in a private field, read here by reflection.
        Field points = EntryGraphFragment.class.getDeclaredField("pointDataset");
        points.setAccessible(true);
        XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) points.get(graph);
        // Two series of one reading each show the graph split the two readings by the saved range.
        waitUntil(() -> dataset.getSeriesCount() == 2);
        assertEquals(Arrays.asList(75.0), values(dataset.getSeriesAt(0)));
        assertEquals(Arrays.asList(110.0), values(dataset.getSeriesAt(1)));

        // A list row reads the ranges when it is first made, so the list is looked at as the app
        // next opens.
        main.pause().stop().destroy();
        // A fresh main screen stands for the app opening again, so its list rows are made with the
        // saved range.
        NavigationActivity reopened = mainScreen().get();
        int good = ContextCompat.getColor(reopened, R.color.number_good);
        int bad = ContextCompat.getColor(reopened, R.color.number_bad);
        // Newest first.
        assertEquals(bad, listedConcentrationColour(reopened, 0));
        assertEquals(good, listedConcentrationColour(reopened, 1));
    }

    @Test
    public void targetRangeTypedInTheLocalesNumberFormIsSaved() throws Exception {
        // MOLARITY makes the range dialog show and accept mmol/L.
        component.getBgtSettings().setConcentrationType(ConcentrationType.MOLARITY);
        SettingsFragmentActivity settings = openSettings(mainScreen().get()).get();
        tap(settings, "Target ranges");
        Locale locale = Locale.getDefault();
        // The locale changes only after the screens are built and before the dialog opens, and
        // finally restores it so later tests keep the original default.
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(settings, "BeforeBreakfast");
            View dialog = settings.getSupportFragmentManager().findFragmentByTag("adjust").getView();
            // The default 80 mg/dL, in mmol/L with the decimal comma.
            assertEquals("4,44", ((EditText) dialog.findViewById(R.id.rangeMin)).getText().toString());
            ((EditText) dialog.findViewById(R.id.rangeMax)).setText("7,5");
            dialog.findViewById(R.id.button3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Locale.setDefault(locale);
        }

        Range<Double> range = component.getBgtSettings().getRangesMap().get(Event.BeforeBreakfast).getRange();
        // The untouched minimum comes back as 80, so the shown 4,44 was converted back, not stored
        // as typed; 7.5 mmol/L is divided by the multiplier into the same unit, and 0.01 absorbs
        // the rounding.
        assertEquals(80, range.getMin(), 0.01);
        assertEquals(7.5 / ConcentrationType.WEIGHT_TO_MOLARITY_MULTIPLIER, range.getMax(), 0.01);
    }

    @Test
    public void mealSizesSavedAreOfferedByTheFoodFormAndAnInvalidSizeIsRefused() {
        SettingsFragmentActivity settings = openSettings(mainScreen().get()).get();
        tap(settings, "Meal sizes");
        assertTrue(shownScreen(settings) instanceof FoodSettingsFragment);
        EditText snack = settings.findViewById(R.id.editTextSnackSize);
        EditText small = settings.findViewById(R.id.editTextSmallMealSize);
        EditText large = settings.findViewById(R.id.editTextLargeMealSize);

        // Values are entered by focusing a field, typing, then moving focus away; the toast
        // appears only after the last focus change, once the large field is left holding 600.
        snack.requestFocus();
        snack.setText("300");
        small.requestFocus();
        // Less than the medium meal of 1000 g.
        large.requestFocus();
        large.setText("600");
        // Leaving the large field with 600, below the medium 1000, brings the refusal toast and
        // puts back 1750, the value it held before.
        snack.requestFocus();

        assertEquals("Value of large meal can't be less than medium meal", ShadowToast.getTextOfLatestToast());
        assertEquals("1750", large.getText().toString());
        // The food form is built after the sizes were saved, so its buttons give the snack's 300
        // as typed and the large meal's kept 1750.
        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class,
                NewEntryActivity.getNewIntent(settings, DataType.Food.getEntryClass())).setup().get();
        TextView totalGrams = form.findViewById(R.id.totalGrams);
        form.findViewById(R.id.buttonSnack).performClick();
        assertEquals("300", totalGrams.getText().toString());
        form.findViewById(R.id.buttonLargeMeal).performClick();
        assertEquals("1750", totalGrams.getText().toString());
    }

    @Test
    public void concentrationUnitAndInputTypeChangeTheBloodSugarForm() {
        SettingsFragmentActivity settings = openSettings(mainScreen().get()).get();

        // The unit starts as the US locale's mg/dL.
        tap(settings, "Blood sugar in mg/dL");
        // The tap on the mg/dL row above turns that unit off, which is why the form later labels
        // mmol/L.
        tap(settings, "Blood sugar input");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog is picked with a null view, and the form then shows the
        // number pad input.
        choices.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NewEntryActivity form = Robolectric.buildActivity(NewEntryActivity.class,
                NewEntryActivity.getNewIntent(settings, DataType.BloodSugar.getEntryClass())).setup().get();
        ViewGroup input = form.findViewById(R.id.concentrationContainer);
        // The container's first child is the input view the setting selected.
        assertTrue(input.getChildAt(0) instanceof ConcentrationNumberPadView);
        assertEquals("mmol/L", text(input, R.id.labelUnit));
    }

    /**
     * Entries go straight through the repository before any screen is built; HOUR_IN_MILLIS is a
     * long, so the product with hoursAgo cannot overflow an int.
     */
    private void storeBeforeBreakfast(double concentration, int hoursAgo) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.event = Event.BeforeBreakfast;
        entry.concentration = concentration;
        entry.date = new Date(System.currentTimeMillis() - hoursAgo * DateUtils.HOUR_IN_MILLIS);
        component.getEntryRepository().put(entry);
    }

    /**
     * Page 1 is the Blood Sugar tab, second after Statistics; it is shown without animation, its
     * load settled, and the row at the position awaited until it is bound before its concentration
     * colour is read.
     */
    private static int listedConcentrationColour(NavigationActivity main, int position) throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        settle();
        BloodSugarListFragment list = fragment(main, BloodSugarListFragment.class);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.concentration)).getCurrentTextColor();
    }

    /**
     * Only the y values are kept, in item order; the x values, the dates, are not compared.
     */
    private static List<Double> values(XYSeries series) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getY(i));
        }
        return values;
    }

    /**
     * Idling first lets pending fragment transactions commit; the first fragment of the type is
     * returned, and an AssertionError fails the test like an assert when none is found.
     */
    private static <T extends Fragment> T fragment(NavigationActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " on the main screen");
    }

    /**
     * The view under the id must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
