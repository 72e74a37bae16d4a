/*
 * Drives the entry screens the way a user reaches them. showList opens NavigationActivity once,
 * with onboarding bypassed, and moves its pager to the type's page; openFormController taps the
 * add button and builds the NewEntryActivity the click started; save clicks the save menu item.
 * Checks read both the repository, through all and only, and the list, through rowTexts, which
 * binds every adapter row itself so that rows off the screen are read too. Loads and saves run on
 * the database thread, so each step that touches data is followed by settle, which waits for that
 * thread and then idles the main looper; tearDown settles too.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.KnownMedication;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.Weight;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightUnit;
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.TagSelectDialogActivity;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;

import nl.qbusict.cupboard.QueryResultIterable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The entry screens as the app opens them: the main screen's page for a type, its add button,
 * NewEntryActivity's form and save, a tapped row's EditEntryActivity, the list's multi-select
 * delete and the blood sugar list's filters.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    /**
     * The app component's repository, taken after the singletons are reset, so each test begins
     * from its own fresh setup.
     */
    private EntryRepository repository;
    /**
     * Set by the first showList and kept for the rest of the test; the controller lets a test
     * recreate the screen.
     */
    private ActivityController<NavigationActivity> mainController;
    private NavigationActivity main;

    @Before
    public void setUp() {
        AppSingletons.reset();
        repository = BgtApp.get().getComponent().getEntryRepository();
    }

    @After
    public void tearDown() throws Exception {
        // Lets loads and saves still queued on the database thread finish inside this test.
        settle();
    }

    @Test
    public void bloodSugarAddedThroughFormShowsInItsList() throws Exception {
        // Typing 123 must save a concentration of 123.0, and the first row must show it.
        addThroughForm(DataType.BloodSugar, form -> type(form, R.id.concentration, "123"));

        BloodSugarEntry saved = only(BloodSugarEntry.class);
        assertEquals(123.0, saved.concentration, 0.001);
        assertTrue(rowTexts(DataType.BloodSugar).get(0).contains("123"));
    }

    @Test
    public void medicationAddedThroughFormShowsInItsList() throws Exception {
        addThroughForm(DataType.Medication, form -> {
            type(form, R.id.medicationAutoCompleteTextView, "Metformin");
            type(form, R.id.concentration, "500");
        });

        MedicationEntry saved = only(MedicationEntry.class);
        assertEquals("Metformin", saved.name);
        assertEquals(500.0, saved.dosage, 0.001);
        assertTrue(rowTexts(DataType.Medication).get(0).contains("Metformin"));
    }

    @Test
    public void bloodPressureAddedThroughFormShowsInItsList() throws Exception {
        addThroughForm(DataType.BloodPressure, form -> {
            // On the blood pressure form the systolic value goes into the view with id weight and
            // the diastolic value into diastolic.
            type(form, R.id.weight, "128");
            type(form, R.id.diastolic, "84");
        });

        BloodPressureEntry saved = only(BloodPressureEntry.class);
        assertEquals(128.0, saved.systolicMmHg, 0.001);
        assertEquals(84.0, saved.diastolicMmHg, 0.001);
        String row = rowTexts(DataType.BloodPressure).get(0);
        assertTrue(row, row.contains("128") && row.contains("84"));
    }

    @Test
    public void weightAddedThroughFormShowsInItsList() throws Exception {
        addThroughForm(DataType.Weight, form -> type(form, R.id.weight, "172"));

        // Only the count and the row text are checked; the stored weight value is not compared.
        only(WeightEntry.class);
        assertTrue(rowTexts(DataType.Weight).get(0).contains("172"));
    }

    @Test
    public void a1cAddedThroughFormShowsInItsList() throws Exception {
        addThroughForm(DataType.A1C, form -> type(form, R.id.concentration, "6.5"));

        // getA1c returns the percentage as typed, 6.5.
        assertEquals(6.5, only(A1cEntry.class).getA1c(), 0.001);
        assertTrue(rowTexts(DataType.A1C).get(0).contains("6.5"));
    }

    @Test
    public void foodAddedThroughFormShowsInItsList() throws Exception {
        addThroughForm(DataType.Food, form -> {
            type(form, R.id.foodEaten, "Porridge");
            type(form, R.id.totalGrams, "300");
            type(form, R.id.carbs, "60");
            // The percentage is carbs over total grams, 60 / 300 × 100 = 20, shown as "(20%) "
            // with a trailing space.
            assertEquals("(20%) ", ((TextView) form.findViewById(R.id.carbsPercentage)).getText().toString());
        });

        FoodEntry saved = only(FoodEntry.class);
        assertEquals("Porridge", saved.foodEaten);
        assertEquals(300, saved.getTotalGrams());
        assertEquals(60, saved.getCarbs());
        assertTrue(rowTexts(DataType.Food).get(0).contains("Porridge"));
    }

    @Test
    public void dateAndTimePickedOnTheFormAreSavedAndListed() throws Exception {
        Calendar picked = Calendar.getInstance();
        // Day 1 unless today is the 1st, in which case day 2, so the pick always changes the date.
        // Seconds and milliseconds are cleared so the time of 21:45 can equal the saved date
        // exactly.
        picked.set(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        picked.set(Calendar.HOUR_OF_DAY, 21);
        picked.set(Calendar.MINUTE, 45);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        NewEntryActivity form = openForm(DataType.Weight);
        type(form, R.id.weight, "160");

        form.findViewById(R.id.date).performClick();
        // Pickers finds the date and time dialogs by their fragment tags and picks the day, then
        // the hour and minute on the dial.
        Pickers.pickDay(form.getSupportFragmentManager(), "datePicker", picked.get(Calendar.DAY_OF_MONTH));
        form.findViewById(R.id.time).performClick();
        Pickers.pickTimeOnDial(form.getSupportFragmentManager(), "timePicker", 21, 45);
        save(form);

        assertEquals(picked.getTime(), only(WeightEntry.class).date);
        String row = rowTexts(DataType.Weight).get(0);
        // The row must show both the date and the time in the default locale's SHORT formats.
        assertTrue(row, row.contains(DateFormat.getDateInstance(DateFormat.SHORT).format(picked.getTime())));
        assertTrue(row, row.contains(DateFormat.getTimeInstance(DateFormat.SHORT).format(picked.getTime())));
    }

    @Test
    public void foodWithoutNameIsRefusedWithTheValidationMessage() throws Exception {
        NewEntryActivity form = openForm(DataType.Food);
        type(form, R.id.totalGrams, "300");

        save(form);

        // Saving without a meal name shows the validation toast, keeps the form open and stores no
        // food entry.
        assertEquals("Missing meal name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(all(FoodEntry.class).isEmpty());
    }

    @Test
    public void tappedRowIsEditedThroughEditEntryActivity() throws Exception {
        WeightEntry entry = new WeightEntry();
        // A 150 lb entry saved directly, without the form, so the editor has to load it.
        entry.setWeight(new Weight(150, WeightUnit.Pound));
        repository.put(entry);
        showList(DataType.Weight);

        rowAt(DataType.Weight, 0).performClick();
        // Tapping the row starts EditEntryActivity. The editor is built from that intent so it
        // loads the entry the intent carries.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditEntryActivity.class.getName(), edit.getComponent().getClassName());
        EditEntryActivity editor = Robolectric.buildActivity(EditEntryActivity.class, edit).setup().get();
        // Lets the editor's load finish before the field is read.
        settle();
        assertEquals("150", ((EditText) editor.findViewById(R.id.weight)).getText().toString());
        type(editor, R.id.weight, "148");
        shadowOf(editor).clickMenuItem(R.id.action_save_form);
        settle();

        assertTrue(editor.isFinishing());
        WeightEntry saved = only(WeightEntry.class);
        // The local id is unchanged, so the edit updated the entry and did not add a second one.
        assertEquals(entry.getLocalId(), saved.getLocalId());
        assertEquals(148, saved.getWeight(WeightUnit.Pound).doubleValue(), 0.001);
        assertTrue(rowTexts(DataType.Weight).get(0).contains("148"));
    }

    @Test
    public void twoEntriesAreDeletedThroughTheMultiSelectAction() throws Exception {
        // Three entries are stored. Long-pressing row 0 starts the multi-select, tapping row 1
        // adds it, and Delete plus the dialog's positive button must remove both, leaving one.
        for (double systolic : new double[]{110, 120, 130}) {
            BloodPressureEntry entry = new BloodPressureEntry();
            entry.systolicMmHg = systolic;
            entry.diastolicMmHg = 70;
            repository.put(entry);
        }
        showList(DataType.BloodPressure);

        rowAt(DataType.BloodPressure, 0).performLongClick();
        rowAt(DataType.BloodPressure, 1).performClick();
        // The action mode's Delete is found by its text among every view in the window.
        View delete = findByText(main.getWindow().getDecorView(), "Delete");
        assertNotNull("the action mode shows Delete", delete);
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        List<BloodPressureEntry> left = all(BloodPressureEntry.class);
        assertEquals(1, left.size());
        assertEquals(1, rowTexts(DataType.BloodPressure).size());
    }

    @Test
    public void bloodSugarListIsFilteredByEvent() throws Exception {
        putBloodSugar(101, Event.BeforeBreakfast);
        putBloodSugar(202, Event.AfterDinner);
        putBloodSugar(203, Event.AfterDinner);
        showList(DataType.BloodSugar);
        assertEquals(3, rowTexts(DataType.BloodSugar).size());

        shadowOf(main).clickMenuItem(R.id.action_filter_by_event);
        // The dialog's items follow the enum order, so AfterDinner's ordinal picks it; two of the
        // three rows must remain.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Event.AfterDinner.ordinal());
        settle();

        List<String> rows = rowTexts(DataType.BloodSugar);
        assertEquals(2, rows.size());
        for (String row : rows) {
            assertTrue(row, row.contains("After Dinner"));
        }
    }

    @Test
    public void bloodSugarListIsFilteredByTag() throws Exception {
        // The tags run and running share a prefix. Picking run must keep only the 101 entry, so
        // the filter matches the whole tag.
        putBloodSugar(101, Event.BeforeBreakfast, "run");
        putBloodSugar(202, Event.AfterDinner, "running");
        putBloodSugar(303, Event.AfterDinner);
        showList(DataType.BloodSugar);

        shadowOf(main).clickMenuItem(R.id.action_filter_by_tag);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> offered = new ArrayList<>();
        // The offered items are read in order so that run's position is looked up instead of
        // assumed.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            offered.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
        }
        shadowOf(dialog).clickOnItem(offered.indexOf("run"));
        settle();

        List<String> rows = rowTexts(DataType.BloodSugar);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("101"));
    }

    @Test
    public void tagsChosenInTheTagDialogAreSavedWithTheEntry() throws Exception {
        NewEntryActivity form = openForm(DataType.BloodSugar);
        type(form, R.id.concentration, "99");

        ((ViewGroup) form.findViewById(R.id.tags)).getChildAt(0).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TagSelectDialogActivity.class.getName(), pick.getComponent().getClassName());
        TagSelectDialogActivity dialog = Robolectric.buildActivity(TagSelectDialogActivity.class, pick).setup().get();
        settle();
        // A new tag is typed and added, and button3 returns RESULT_OK. The result intent is then
        // handed to the form as the system would deliver it.
        type(dialog, R.id.tag, "Evening");
        dialog.findViewById(R.id.addButton).performClick();
        dialog.findViewById(R.id.button3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        save(form);

        // The tag typed as Evening is saved in lower case.
        assertEquals(Collections.singletonList("evening"), new ArrayList<>(only(BloodSugarEntry.class).getTags()));
    }

    @Test
    public void a1cTypedAsAPercentageIsKeptWhenTheFormSwitchesToConcentration() throws Exception {
        addThroughForm(DataType.A1C, form -> {
            type(form, R.id.concentration, "7");
            ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        });

        assertEquals(7, only(A1cEntry.class).getA1c(), 0.01);
    }

    @Test
    public void a1cTypedOnTheNumberPadSurvivesTheFormBeingRecreated() throws Exception {
        // Stores numpad as the concentrationInput preference, so the form opened next uses its
        // number keys.
        useNumberPad();
        ActivityController<NewEntryActivity> form = openFormController(DataType.A1C);
        // Keys 6, dot and 5 type 6.5. Recreating the activity must keep the typed text, and saving
        // must store 6.5.
        for (int key : new int[]{R.id.button6, R.id.buttonDot, R.id.button5}) {
            form.get().findViewById(key).performClick();
        }
        form.recreate();
        settle();

        assertEquals("6.5", ((TextView) form.get().findViewById(R.id.concentration)).getText().toString());
        save(form.get());
        assertEquals(6.5, only(A1cEntry.class).getA1c(), 0.001);
    }

    @Test
    public void dosageOfAPastMedicationPickedAfterTheDotKeyIsShownWhole() throws Exception {
        useNumberPad();
        MedicationEntry past = new MedicationEntry();
        past.name = "Metformin";
        past.dosage = 500;
        repository.put(past);
        NewEntryActivity form = openForm(DataType.Medication);

        // The dot key is pressed before the past medication is picked, and its dosage must still
        // show as a whole 500.
        form.findViewById(R.id.buttonDot).performClick();
        AutoCompleteTextView name = form.findViewById(R.id.medicationAutoCompleteTextView);
        // The suggestion click goes straight to the field's listener, through a ListView that
        // holds the field's adapter; position 0 is the only past medication.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(name.getAdapter());
        name.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);

        assertEquals("500", ((TextView) form.findViewById(R.id.concentration)).getText().toString());
    }

    @Test
    public void medicationListFilteredByNameStaysFilteredWhenTheScreenIsRecreated() throws Exception {
        for (String name : new String[]{"metformin", "insulin"}) {
            MedicationEntry entry = new MedicationEntry();
            entry.name = name;
            repository.put(entry);
        }
        showList(DataType.Medication);
        shadowOf(main).clickMenuItem(R.id.action_filter_by_med);
        // The filter dialog's items follow KnownMedication's order, so Metformin's ordinal picks
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(KnownMedication.Metformin.ordinal());
        settle();
        assertEquals(1, rowTexts(DataType.Medication).size());

        // recreate replaces the activity, so main has to be fetched again from the controller.
        mainController.recreate();
        main = mainController.get();
        settle();

        List<String> rows = rowTexts(DataType.Medication);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("metformin"));
    }

    @Test
    public void tagChosenBeforeTheDialogOpenedStaysChosenWhenItsRowWasNeverShown() throws Exception {
        List<String> tags = new ArrayList<>();
        // Forty tags, tag00 to tag39, on one entry each make the list longer than the screen.
        for (int i = 0; i < 40; i++) {
            tags.add(String.format("tag%02d", i));
        }
        for (String tag : tags) {
            putBloodSugar(100, Event.BeforeBreakfast, tag);
        }
        TagSelectDialogActivity dialog = Robolectric.buildActivity(TagSelectDialogActivity.class,
                TagSelectDialogActivity.getIntent(BgtApp.get(), new ArrayList<>(Collections.singletonList("tag39")))).setup().get();
        settle();

        ListView list = ((ListFragment) dialog.getSupportFragmentManager().findFragmentByTag("tags")).getListView();
        int chosen = positionOf(list, "tag39");
        assertTrue("tag39's row is not drawn", chosen > list.getLastVisiblePosition());
        // Clicking row 0 and confirming must return both tag39, which was chosen before and never
        // drawn, and the tag of row 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.button3).performClick();

        List<String> result = shadowOf(dialog).getResultIntent().getStringArrayListExtra("tags");
        assertTrue(result.toString(), result.contains("tag39") && result.contains(String.valueOf(list.getItemAtPosition(0))));
    }

    // --- the app's paths ---

    /**
     * Opens the main screen on the type's page, taps its add button and saves the form filled by
     * fill; the list page stays open to show the saved entry.
     */
    private void addThroughForm(DataType type, Consumer<Activity> fill) throws Exception {
        // The form must finish after saving, which means it passed validation.
        NewEntryActivity form = openForm(type);
        fill.accept(form);
        save(form);
        assertTrue(form.isFinishing());
    }

    private NewEntryActivity openForm(DataType type) throws Exception {
        return openFormController(type).get();
    }

    private ActivityController<NewEntryActivity> openFormController(DataType type) throws Exception {
        showList(type);
        // The page's add button starts NewEntryActivity; the intent is checked and then built into
        // the form.
        main.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(NewEntryActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<NewEntryActivity> form = Robolectric.buildActivity(NewEntryActivity.class, add).setup();
        settle();
        return form;
    }

    private void save(NewEntryActivity form) throws Exception {
        shadowOf(form).clickMenuItem(R.id.action_save_form);
        settle();
    }

    private CommonEntryListFragment<?, ?> showList(DataType type) throws Exception {
        // The main screen is built once per test, and later calls only move the pager.
        if (main == null) {
            Intent intent = new Intent(BgtApp.get(), NavigationActivity.class).putExtra("bypassOnboarding", true);
            mainController = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
            main = mainController.get();
            settle();
        }
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Page 0 is the statistics page, then one page per enabled type in DataType order.
        pager.setCurrentItem(type.ordinal() + 1, false);
        settle();
        return list(type);
    }

    private CommonEntryListFragment<?, ?> list(DataType type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The page fragment is found by the type's list class among all the activity's
            // fragments; no match fails the test.
            if (type.getListClass().isInstance(fragment)) {
                return (CommonEntryListFragment<?, ?>) fragment;
            }
        }
        throw new AssertionError("no list for " + type);
    }

    private RecyclerView recycler(DataType type) {
        return list(type).getView().findViewById(R.id.recycler);
    }

    private View rowAt(DataType type, int position) {
        // Returns null for a row that is not laid out, so only rows on the screen can be clicked.
        RecyclerView.ViewHolder holder = recycler(type).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    /**
     * The text of every row of the list, each row's visible texts joined by spaces; rows below the
     * screen are bound as the list would bind them when scrolled to.
     */
    private List<String> rowTexts(DataType type) {
        RecyclerView recycler = recycler(type);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position outside the RecyclerView, so
            // each row is read whether or not it was laid out; three entries give three strings.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder text = new StringBuilder();
            collectText(holder.itemView, text);
            rows.add(text.toString());
        }
        return rows;
    }

    // --- helpers ---

    /**
     * The database executor has one thread, so a marker queued now runs after every load and save
     * queued before it; what those posted to the main thread then runs on idling.
     */
    private static void settle() throws Exception {
        // Repeated so that a load which main-thread work queues during one round is waited for in
        // the next.
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            Concurrency.Database.executor.execute(marker);
            // Waits up to 20 seconds; a stuck database thread ends the test with a
            // TimeoutException.
            marker.get(20, TimeUnit.SECONDS);
            // Idling for 100 ms also runs posts delayed by up to that much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void useNumberPad() {
        PreferenceManager.getDefaultSharedPreferences(BgtApp.get()).edit().putString("concentrationInput", "numpad").commit();
    }

    private static int positionOf(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        // -1 when no item equals the text.
        return -1;
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void putBloodSugar(double concentration, Event event, String... tags) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.concentration = concentration;
        entry.event = event;
        entry.setTags(Arrays.asList(tags));
        repository.put(entry);
    }

    private <T extends mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem> List<T> all(Class<T> type) {
        List<T> list = new ArrayList<>();
        // The result is copied and then closed as Cupboard's QueryResultIterable, which holds an
        // open cursor; the cast relies on the repository returning that type.
        Iterable<T> stored = repository.all(type);
        for (T item : stored) {
            list.add(item);
        }
        ((QueryResultIterable<T>) stored).close();
        return list;
    }

    private <T extends mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem> T only(Class<T> type) {
        List<T> list = all(type);
        // Fails unless exactly one item of the type is stored.
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden text never
        // reaches a row.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, and the first match wins; it returns null when nothing matches. Unlike
     * collectText, it also looks inside hidden views.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
