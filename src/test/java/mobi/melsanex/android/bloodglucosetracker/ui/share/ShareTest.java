/*
 * Robolectric tests cover the main screen's share menu and its two exports. One is the HTML report
 * from HtmlFilterFragment, written under cache/reports and sent through a chooser. The other is
 * the CSV export in UniversalShareActivity, written to test.csv in the files directory. Each test
 * stores entries through the EntryRepository, opens the selector with openShareMenu and picks an
 * option by position. It sets filters on the fragment's views or the activity's rows, then starts
 * the export. finishBackgroundWork waits on Concurrency.Database.executor and then idles the main
 * looper before the output is read. setUp resets AppSingletons and fixes now, from which entry
 * dates are offset in whole days.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.Pickers;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;

import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share menu and the two exports it leads to, from the main screen as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ShareTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private EntryRepository repository;
    private long now;

    @Before
    public void setUp() {
        AppSingletons.reset();
        repository = BgtApp.get().getComponent().getEntryRepository();
        // Fixed once per test so offsets such as now - 20 * DAY stay the same across the calls
        // that use them.
        now = System.currentTimeMillis();
    }

    @Test
    public void shareInTheMainMenuOpensTheSelector() {
        ShareTypeSelectorFragment selector = openShareMenu();

        assertTrue(selector.getDialog().isShowing());
        // With the link flag off, these two types are listed, in this order.
        assertEquals(Arrays.asList("Report file", "Spreadsheet (CSV)"), shareTypes(selector));
    }

    @Test
    public void linkOptionIsOfferedOnlyWhileShareViaLinkIsEnabled() {
        assertFalse(shareTypes(openShareMenu()).contains("Web link"));

        // The override is read when the menu is opened again; a new NavigationActivity is built
        // for it below.
        BgtApp.get().getSharedPreferences("appConfigOverrides", Context.MODE_PRIVATE).edit().putBoolean("share_via_link_enabled", true).commit();
        ShareTypeSelectorFragment selector = openShareMenu();
        FragmentActivity activity = selector.getActivity();
        assertEquals("Web link", shareTypes(selector).get(2));
        pick(selector, 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("linkFilter") instanceof LinkFilterFragment);
    }

    @Test
    public void reportHoldsATablePerEnabledTypeWithTheMatchingEntriesEscaped() throws Exception {
        // These notes contain markup characters, to check that the report escapes them.
        putSugar(Event.BeforeBreakfast, now - DAY, "<b>Tom & Jerry</b>");
        putSugar(Event.AfterLunch, now - 2 * DAY, "second");
        // The Other event is not checked below, and the 20-day-old entries fall outside the
        // report's default range, so neither shows up in the output.
        putSugar(Event.Other, now - DAY, "other event");
        putSugar(Event.BeforeBreakfast, now - 20 * DAY, "too old");
        putMedication("Insulin", now - DAY);
        putMedication("Metformin", now - 20 * DAY);
        // Turning the weight type off drops its whole section from the report.
        PreferenceManager.getDefaultSharedPreferences(BgtApp.get()).edit().putBoolean("typeEnabledWeight", false).commit();

        ShareTypeSelectorFragment selector = openShareMenu();
        FragmentActivity activity = selector.getActivity();
        pick(selector, 0);
        HtmlFilterFragment report = (HtmlFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("htmlFilter");
        // clearChoices comes first so only the two events checked next are included.
        report.eventList.clearChoices();
        report.eventList.setItemChecked(Event.BeforeBreakfast.ordinal(), true);
        report.eventList.setItemChecked(Event.AfterLunch.ordinal(), true);
        report.includeNotes.setChecked(true);
        clickButton(report.getView(), "Share");
        finishBackgroundWork();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file is shared through the app's FileProvider as a content URI, not as a file path.
        assertEquals("mobi.melsanex.android.bloodglucosetracker.fileprovider", uri.getAuthority());

        File[] reports = new File(activity.getCacheDir(), "reports").listFiles();
        assertEquals(1, reports.length);
        // The file name is "readings-" followed by digits.
        assertTrue(reports[0].getName().matches("readings-\\d+\\.html"));
        String html = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<h2>Blood Sugar</h2><table>"));
        assertTrue(html.contains("<h2>Medication</h2><table>"));
        // An enabled type with no matching entries still gets a section, holding "Nothing.".
        assertTrue(html.contains("<h2>A1c</h2><p>Nothing.</p>"));
        assertFalse(html.contains("<h2>Weight</h2>"));
        assertTrue(html.contains("<td>&lt;b&gt;Tom &amp; Jerry&lt;/b&gt;</td>"));
        assertTrue(html.contains("<td>second</td>"));
        assertTrue(html.contains("<td>Insulin</td>"));
        // "<b>" is in this list because the escaped notes must never appear as raw markup.
        for (String excluded : new String[]{"other event", "too old", "Metformin", "<b>"}) {
            assertFalse(excluded, html.contains(excluded));
        }
    }

    @Test
    public void customRangePickedWithTheDatePickersLimitsTheReport() throws Exception {
        // start is the 1st of the month that contains the date seven days ago, and end is the 2nd
        // of the current month. Both keep the current time of day. For example, on 20 March the
        // range is 1 March to 2 March; on 3 March it is 1 February to 2 March.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -7);
        start.set(Calendar.DATE, 1);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DATE, 2);
        putSugar(Event.BeforeBreakfast, start.getTimeInMillis() - DAY, "before the range");
        putSugar(Event.BeforeBreakfast, start.getTimeInMillis() + DAY / 2, "in the range");
        putSugar(Event.BeforeBreakfast, end.getTimeInMillis() + DAY, "after the range");
        // Entries at 00:00:01 on the first day and 23:59:59 on the last day check that both end
        // days are included in full.
        Calendar firstDayStart = (Calendar) start.clone();
        firstDayStart.set(Calendar.HOUR_OF_DAY, 0);
        firstDayStart.set(Calendar.MINUTE, 0);
        firstDayStart.set(Calendar.SECOND, 1);
        putSugar(Event.BeforeBreakfast, firstDayStart.getTimeInMillis(), "first day early");
        Calendar lastDayEnd = (Calendar) end.clone();
        lastDayEnd.set(Calendar.HOUR_OF_DAY, 23);
        lastDayEnd.set(Calendar.MINUTE, 59);
        lastDayEnd.set(Calendar.SECOND, 59);
        putSugar(Event.BeforeBreakfast, lastDayEnd.getTimeInMillis(), "last day late");

        ShareTypeSelectorFragment selector = openShareMenu();
        FragmentActivity activity = selector.getActivity();
        pick(selector, 0);
        HtmlFilterFragment report = (HtmlFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("htmlFilter");
        report.eventList.setItemChecked(Event.BeforeBreakfast.ordinal(), true);
        report.includeNotes.setChecked(true);
        // Position 4 of the range spinner is Custom, as the next assertion confirms.
        report.dateRangeView.setSelection(4);
        idle();
        assertEquals("Custom", report.dateRangeView.getSelectedItem().toString());
        report.startDateView.performClick();
        Pickers.pickDay(activity.getSupportFragmentManager(), "startDate", 1);
        report.endDateView.performClick();
        // Picks the 2nd. The end date's dialog is looked up with the same "startDate" tag.
        Pickers.pickDay(activity.getSupportFragmentManager(), "startDate", 2);
        DateFormat shown = DateFormat.getDateInstance(DateFormat.SHORT);
        // The picked dates are shown in the locale's short date format.
        assertEquals(shown.format(start.getTime()), report.startDateView.getText().toString());
        assertEquals(shown.format(end.getTime()), report.endDateView.getText().toString());
        clickButton(report.getView(), "Share");
        finishBackgroundWork();

        File[] reports = new File(activity.getCacheDir(), "reports").listFiles();
        String html = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<td>in the range</td>"));
        assertTrue(html.contains("<td>first day early</td>"));
        assertTrue(html.contains("<td>last day late</td>"));
        assertFalse(html.contains("before the range"));
        assertFalse(html.contains("after the range"));
    }

    @Test
    public void reportWithNoEventChosenIsRefused() throws Exception {
        ShareTypeSelectorFragment selector = openShareMenu();
        FragmentActivity activity = selector.getActivity();
        pick(selector, 0);
        HtmlFilterFragment report = (HtmlFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("htmlFilter");
        report.eventList.clearChoices();
        // With no event checked, Share is refused: a toast appears, no activity starts and the
        // fragment stays added.
        clickButton(report.getView(), "Share");
        finishBackgroundWork();

        assertEquals("Please select at least one event to share.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(report.isAdded());
    }

    @Test
    public void csvOfTwoTypesForTheRangeAndATagWritesTheMatchingRows() throws Exception {
        List<String> walk = Arrays.asList("walk");
        // Only this entry and the weight match should pass every filter. The others differ in
        // event, tag, age or type. "walking" shows that the tag must match exactly, not as a
        // prefix.
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar match", walk);
        putSugar(Event.AfterLunch, now - DAY, "sugar other event", walk);
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar untagged", new ArrayList<>());
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar walking", Arrays.asList("walking"));
        putSugar(Event.BeforeBreakfast, now - 10 * DAY, "sugar too old", walk);
        // Notes with a comma and quotes come out as a quoted CSV field with the inner quotes
        // doubled.
        putWeight("weight match, \"really\"", walk);
        putWeight("weight untagged", new ArrayList<>());
        MedicationEntry medication = putMedication("med not chosen", now - DAY);
        // The medication is tagged and stored again, so only its unchosen type keeps it out.
        medication.setTags(walk);
        repository.put(medication);

        UniversalShareActivity activity = openCsvExport();
        RecyclerView rows = activity.findViewById(R.id.share_selection_view);
        checkType(rows, "Blood Sugar");
        checkType(rows, "Weight");

        ViewGroup tags = activity.findViewById(R.id.tags);
        // The first child of the tags view opens the tag picker. Its result is fed back with a
        // "tags" list holding "walk".
        tags.getChildAt(0).performClick();
        Intent tagPicker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(tagPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("tags", new ArrayList<>(walk)));

        List<String> csv = export(activity);
        // Eight lines: two blocks of four, one for each checked type.
        assertEquals(8, csv.size());
        assertBlock(csv, "Blood Sugar", "Concentration,Event,Notes,Date/Time,Tags", ",BeforeBreakfast,sugar match,");
        assertBlock(csv, "Weight", "Weight,Notes,Date/Time,Tags", ",\"weight match, \"\"really\"\"\",");
    }

    @Test
    public void tagTypedIntoTheChipInputFiltersTheCsv() throws Exception {
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar match", Arrays.asList("walk"));
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar untagged", new ArrayList<>());

        UniversalShareActivity activity = openCsvExport();
        checkType(activity.findViewById(R.id.share_selection_view), "Blood Sugar");
        AutoCompleteTextView tagInput = activity.findViewById(R.id.tagChipInputView);
        // The trailing space and the Done action together turn the typed text into a tag chip.
        tagInput.setText("walk ");
        tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);

        String csv = String.join("\n", export(activity));
        assertTrue(csv.contains("sugar match"));
        assertFalse(csv.contains("sugar untagged"));
    }

    @Test
    public void eventUncheckedInTheBloodSugarOptionsStaysOutWhenItsRowIsShownAgain() throws Exception {
        putSugar(Event.BeforeBreakfast, now - DAY, "sugar at breakfast");
        putSugar(Event.BeforeDinner, now - DAY, "sugar at dinner");

        UniversalShareActivity activity = openCsvExport();
        RecyclerView rows = activity.findViewById(R.id.share_selection_view);
        checkType(rows, "Blood Sugar");
        // Unchecks Before Breakfast in the options row. The two further checkType calls untick the
        // type and tick it again, so the row is shown afresh.
        findByText(rows, "Before Breakfast").performClick();
        checkType(rows, "Blood Sugar");
        checkType(rows, "Blood Sugar");

        String csv = String.join("\n", export(activity));
        assertTrue(csv.contains("sugar at dinner"));
        assertFalse(csv.contains("sugar at breakfast"));
    }

    private ShareTypeSelectorFragment openShareMenu() {
        // A fresh NavigationActivity each call, so preference changes made earlier in a test are
        // read when it opens.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        return (ShareTypeSelectorFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
    }

    private static List<String> shareTypes(ShareTypeSelectorFragment selector) {
        ListAdapter items = ((AlertDialog) selector.getDialog()).getListView().getAdapter();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            types.add(items.getItem(i).toString());
        }
        return types;
    }

    private static void pick(ShareTypeSelectorFragment selector, int position) {
        ListView list = ((AlertDialog) selector.getDialog()).getListView();
        // Position and id are passed as the same value. getView builds a row view for the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private UniversalShareActivity openCsvExport() {
        ShareTypeSelectorFragment selector = openShareMenu();
        FragmentActivity main = selector.getActivity();
        pick(selector, 1);
        // Picking CSV starts UniversalShareActivity. The test builds that activity from the
        // recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        UniversalShareActivity activity = Robolectric.buildActivity(UniversalShareActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Ticks the header row of the type, which opens its options row.
     */
    private static void checkType(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only rows that are themselves TextViews match. Clicking one toggles the type, so a
            // second call on the same title unticks it.
            if (row instanceof TextView && title.equals(((TextView) row).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + title);
    }

    /**
     * Runs the CSV export and returns the lines of the written file once its done message shows.
     */
    private static List<String> export(UniversalShareActivity activity) throws Exception {
        activity.findViewById(R.id.shareTabularDataButton).performClick();
        finishBackgroundWork();
        // The export reports completion with a "DONE" toast, checked before the file is read.
        assertEquals("DONE", ShadowToast.getTextOfLatestToast());
        return Files.readAllLines(new File(activity.getFilesDir(), "test.csv").toPath(), StandardCharsets.UTF_8);
    }

    /**
     * The type's block: its title, the header row, its one row (holding part) and a blank line.
     */
    private static void assertBlock(List<String> csv, String title, String header, String part) {
        // indexOf finds the first line equal to the title. The row two lines down must end with
        // the "walk" tag as its last column.
        int start = csv.indexOf(title);
        assertEquals(header, csv.get(start + 1));
        assertTrue(csv.get(start + 2), csv.get(start + 2).contains(part));
        assertTrue(csv.get(start + 2), csv.get(start + 2).endsWith(",walk"));
        assertEquals("", csv.get(start + 3));
    }

    private static void clickButton(View root, String text) {
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            Button button = root.findViewById(id);
            if (text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    private void putSugar(Event event, long date, String notes) {
        putSugar(event, date, notes, new ArrayList<>());
    }

    private void putSugar(Event event, long date, String notes, List<String> tags) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.event = event;
        entry.date = new Date(date);
        entry.notes = notes;
        entry.setTags(tags);
        repository.put(entry);
    }

    private void putWeight(String notes, List<String> tags) {
        WeightEntry entry = new WeightEntry();
        // Weight entries are always dated one day before now, inside the ranges these tests use.
        entry.date = new Date(now - DAY);
        entry.notes = notes;
        entry.setTags(tags);
        repository.put(entry);
    }

    /**
     * Returns the entry so a caller can change it and store it again.
     */
    private MedicationEntry putMedication(String name, long date) {
        MedicationEntry entry = new MedicationEntry();
        entry.name = name;
        entry.date = new Date(date);
        repository.put(entry);
        return entry;
    }

    /**
     * Waits for the work queued on the database executor, then runs what it posted to the main
     * thread.
     */
    private static void finishBackgroundWork() throws Exception {
        // The marker is queued behind the work already on the database executor.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        Concurrency.Database.executor.execute(marker);
        // The test fails with a timeout after 30 seconds instead of hanging.
        marker.get(30, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running delayed posts as well as ready
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
