/*
 * Robolectric tests that drive the Settings backup screen end to end and check the diary through
 * the entry repository. Export and import go through the real buttons: each picker request is
 * taken from the activity's started-for-result queue, and a result is sent back that points at one
 * content URI backed by an in-memory stream. Conflict handling is steered by pressing buttons on
 * the latest alert dialog, whose title is checked first. Each test must store and export before it
 * changes the diary, because the exported string is what it later imports.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.backup.BackupAgent;
import android.app.backup.BackupHelper;
import android.app.backup.BackupHelperDispatcher;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.melsanex.android.backup.DefaultPreferencesBackupHelper;
import mobi.melsanex.android.bloodglucosetracker.AppSingletons;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.settings.backup.BackupFragment;
import mobi.melsanex.util.CollectionsUtil;

import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.mainScreen;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.openSettings;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.settle;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.shownScreen;
import static mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings' Backup & restore: the document pickers are answered as the system's documents UI
 * answers them, with a content URI the test holds the document for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BackupTest {

    /**
     * The one document both pickers hand back; the shadow content resolver maps it to an output
     * stream for export or an input stream for import, so the app reads and writes memory rather
     * than storage.
     */
    private static final Uri DOCUMENT = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ABloodGlucoseTrackerBackup.json");

    private Application app;
    private EntryRepository repository;
    private SettingsFragmentActivity settings;

    @Before
    public void setUp() {
        // Runs before the repository is looked up, so the repository held below is the one
        // obtained after the reset.
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        repository = BgtApp.get().getComponent().getEntryRepository();
    }

    @Test
    public void exportWritesEveryEntryOfEveryTypeToTheChosenDocument() throws Exception {
        List<BaseEntry<?>> entries = oneOfEachType();

        // The export follows the puts, so the document must hold all six entries.
        JsonObject document = JsonParser.parseString(export()).getAsJsonObject();

        for (BaseEntry<?> entry : entries) {
            JsonArray written = document.getAsJsonArray(arrayName(entry));
            assertEquals(1, written.size());
            JsonObject json = written.get(0).getAsJsonObject();
            assertEquals(entry.syncId, json.get("syncId").getAsString());
            assertEquals(entry.lastUpdated, json.get("lastUpdated").getAsLong());
            // Backup rows carry syncId and lastUpdated but never the local row id.
            assertFalse(json.has("_id"));
        }
        // Spot-checks two payload values beyond the identifiers.
        assertEquals(140.0, document.getAsJsonArray("bloodSugarEntries").get(0).getAsJsonObject().get("concentration").getAsDouble(), 0);
        assertEquals("Apple", document.getAsJsonArray("foodEntries").get(0).getAsJsonObject().get("foodEaten").getAsString());
    }

    @Test
    public void importIntoAnEmptyDiaryRestoresEveryEntry() throws Exception {
        List<BaseEntry<?>> entries = oneOfEachType();
        String backup = export();
        for (BaseEntry<?> entry : entries) {
            // Emptying the diary means the import has nothing to collide with; the null dialog
            // check below proves no question was asked.
            repository.delete(entry);
        }

        importDocument(backup);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Import completed!", ShadowToast.getTextOfLatestToast());
        for (BaseEntry<?> entry : entries) {
            List<? extends BaseEntry> restored = all(entry.getClass());
            assertEquals(1, restored.size());
            assertEquals(entry.syncId, restored.get(0).syncId);
            assertEquals(entry.lastUpdated, restored.get(0).lastUpdated);
            // Comparing the full JSON covers every payload field, not just the identifiers.
            assertEquals(entry.toJson(), restored.get(0).toJson());
        }
    }

    @Test
    public void importOverTheDiaryKeepsThePhonesVersionWhenPreferred() throws Exception {
        // shared is backed up at 100 and then edited to 150 on the phone, while phoneOnly (90) was
        // never backed up, so the backup and the phone disagree on one entry and the phone alone
        // holds another.
        BloodSugarEntry shared = storeSugar(100);
        String backup = export();
        shared.concentration = 150.0;
        repository.put(shared);
        BloodSugarEntry phoneOnly = storeSugar(90);

        importDocument(backup);
        answer("Data exists", AlertDialog.BUTTON_NEGATIVE);
        // Negative on the first question leads to the conflict question; positive there keeps the
        // phone's 150 and leaves phoneOnly at 90.
        answer("Handling conflicts", AlertDialog.BUTTON_POSITIVE);

        assertEquals(concentrations(shared.syncId, 150.0, phoneOnly.syncId, 90.0), concentrations());
    }

    @Test
    public void importOverTheDiaryKeepsTheBackupsVersionWhenPreferred() throws Exception {
        BloodSugarEntry shared = storeSugar(100);
        String backup = export();
        shared.concentration = 150.0;
        repository.put(shared);
        BloodSugarEntry phoneOnly = storeSugar(90);

        importDocument(backup);
        answer("Data exists", AlertDialog.BUTTON_NEGATIVE);
        // Negative on the conflict question restores the backup's 100 for the shared entry, and
        // phoneOnly still survives at 90.
        answer("Handling conflicts", AlertDialog.BUTTON_NEGATIVE);

        assertEquals(concentrations(shared.syncId, 100.0, phoneOnly.syncId, 90.0), concentrations());
    }

    @Test
    public void importAfterRemovingAllDataLeavesOnlyTheBackup() throws Exception {
        BloodSugarEntry backedUp = storeSugar(100);
        String backup = export();
        storeSugar(90);

        importDocument(backup);
        // Positive on the first question drops the 90 entry that was not backed up and asks
        // nothing about conflicts, so only the backed-up 100 remains.
        answer("Data exists", AlertDialog.BUTTON_POSITIVE);

        assertEquals(concentrations(backedUp.syncId, 100.0), concentrations());
    }

    @Test
    public void aFileThatIsNotABackupShowsTheMessageAndChangesNothing() throws Exception {
        BloodSugarEntry kept = storeSugar(100);

        // One input is not JSON and the other is JSON without any entry arrays; both must give the
        // same toast and leave the stored 100 untouched.
        for (String notABackup : Arrays.asList("Shopping list: milk, eggs", "{\"contacts\": []}")) {
            // Cleared each round so the toast checked is the one this import raised.
            ShadowToast.reset();
            importDocument(notABackup);

            assertEquals("There was a problem reading that file.", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(concentrations(kept.syncId, 100.0), concentrations());
        }
    }

    @Test
    public void beforeKitKatExportIsSharedThroughTheFileProviderAndImportAsksForContent() throws Exception {
        storeSugar(100);
        SettingsFragmentActivity screen = backupScreen();
        // Set after the screen is open, so only the clicks below see a pre-KitKat release, where
        // the create and open document actions are not available.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);

        screen.findViewById(R.id.button).performClick();
        settle();
        // Without the document API, export starts a plain activity whose wrapped intent shares a
        // file provider URI instead of asking for a result.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://mobi.melsanex.android.bloodglucosetracker.fileprovider/backup/bgtbackup.json"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared URI points at this file in the cache directory, which must hold the one
        // stored sugar.
        String written = new String(Files.readAllBytes(new File(app.getCacheDir(), "bgtbackup.json").toPath()), StandardCharsets.UTF_8);
        assertEquals(1, JsonParser.parseString(written).getAsJsonObject().getAsJsonArray("bloodSugarEntries").size());

        screen.findViewById(R.id.button2).performClick();
        // Import on that release asks for any content type through GET_CONTENT rather than
        // OPEN_DOCUMENT.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
    }

    @Test
    public void backupAgentNamedInTheManifestBacksUpTheDefaultPreferences() throws Exception {
        String agentName = app.getApplicationInfo().backupAgentName;
        // Builds the agent class named in the manifest, so a renamed or missing class fails here.
        BackupAgent agent = Robolectric.buildBackupAgent(Class.forName(agentName).asSubclass(BackupAgent.class)).create().get();

        BackupHelperDispatcher dispatcher = ((android.app.backup.BackupAgentHelper) agent).getDispatcher();
        // The dispatcher's helper map is read through reflection; the test requires exactly one
        // helper, keyed "defaultprefs".
        Field helpersField = BackupHelperDispatcher.class.getDeclaredField("mHelpers");
        helpersField.setAccessible(true);
        Map<String, BackupHelper> helpers = (Map<String, BackupHelper>) helpersField.get(dispatcher);
        assertEquals(Collections.singleton("defaultprefs"), helpers.keySet());
        BackupHelper helper = helpers.get("defaultprefs");
        assertTrue(helper instanceof DefaultPreferencesBackupHelper);
        // The helper's preference groups must be exactly the default shared preferences file.
        Field groups = SharedPreferencesBackupHelper.class.getDeclaredField("mPrefGroups");
        groups.setAccessible(true);
        assertEquals(Arrays.asList(PreferenceManager.getDefaultSharedPreferencesName(app)),
                Arrays.asList((String[]) groups.get(helper)));
    }

    // --- the screen's paths ---

    private SettingsFragmentActivity backupScreen() {
        // Opened once per test instance and reused, so repeated export and import calls take
        // requests from the same activity's queue.
        if (settings == null) {
            settings = openSettings(mainScreen().get()).get();
            tap(settings, "Backup & restore");
            assertTrue(shownScreen(settings) instanceof BackupFragment);
            assertEquals("Backup & Restore", settings.getTitle().toString());
        }
        return settings;
    }

    /** Taps Export, creates the document in the picker and returns what the app wrote to it. */
    private String export() throws Exception {
        SettingsFragmentActivity screen = backupScreen();
        screen.findViewById(R.id.button).performClick();
        // The started request wraps the real create intent in EXTRA_INTENT, which is unwrapped and
        // checked before answering.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Intent create = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("application/json", create.getType());

        ByteArrayOutputStream document = new ByteArrayOutputStream();
        // Registered before the result is delivered, because the app writes as soon as it receives
        // the URI.
        shadowOf(app.getContentResolver()).registerOutputStream(DOCUMENT, document);
        // RESULT_OK with DOCUMENT as data stands for the user creating the file.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        // Lets the write finish before the captured bytes are read.
        settle();
        return new String(document.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Taps Import and opens the given document in the picker. */
    private void importDocument(String content) throws Exception {
        SettingsFragmentActivity screen = backupScreen();
        screen.findViewById(R.id.button2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Intent open = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());

        // The given text becomes the document's UTF-8 bytes, so any string, backup or not, can be
        // imported.
        shadowOf(app.getContentResolver()).registerInputStream(DOCUMENT, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        settle();
    }

    private static void answer(String title, int button) throws Exception {
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the title first makes a different or missing dialog fail here instead of
        // pressing the wrong button.
        assertEquals(title, shadowOf(question).getTitle().toString());
        question.getButton(button).performClick();
        // The click is handled on the main looper, which is drained before settle waits out the
        // rest.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    // --- the diary ---

    private List<BaseEntry<?>> oneOfEachType() {
        BloodSugarEntry sugar = new BloodSugarEntry();
        sugar.concentration = 140.0;
        MedicationEntry medication = new MedicationEntry();
        medication.name = "Metformin";
        medication.dosage = 500;
        BloodPressureEntry pressure = new BloodPressureEntry();
        pressure.systolicMmHg = 120;
        pressure.diastolicMmHg = 80;
        WeightEntry weight = new WeightEntry();
        weight.weightInKg = 80.5;
        A1cEntry a1c = new A1cEntry();
        a1c.concentration = 6.5;
        FoodEntry food = new FoodEntry();
        food.foodEaten = "Apple";
        food.totalGrams = 150;
        List<BaseEntry<?>> entries = Arrays.asList(sugar, medication, pressure, weight, a1c, food);
        for (BaseEntry<?> entry : entries) {
            repository.put(entry);
        }
        return entries;
    }

    private static String arrayName(BaseEntry<?> entry) {
        // Removes every occurrence of "Entry" and lowercases the first letter: BloodSugarEntry
        // gives "BloodSugar", then "bloodSugarEntries"; A1cEntry gives "a1cEntries".
        String type = entry.getClass().getSimpleName().replace("Entry", "");
        return Character.toLowerCase(type.charAt(0)) + type.substring(1) + "Entries";
    }

    private BloodSugarEntry storeSugar(double concentration) {
        BloodSugarEntry entry = new BloodSugarEntry();
        entry.concentration = concentration;
        repository.put(entry);
        return entry;
    }

    private <T extends BaseEntry> List<T> all(Class<T> type) {
        // Copies the repository's iterator into a list so its size and elements can be checked.
        return CollectionsUtil.toList(repository.all(type).iterator());
    }

    /** The stored blood sugars, as syncId and concentration pairs. */
    private Set<String> concentrations() {
        // Pairs such as "abc=150.0" compare order-free with the expected set from the varargs
        // overload.
        Set<String> pairs = new HashSet<>();
        List<BloodSugarEntry> sugars = all(BloodSugarEntry.class);
        for (BloodSugarEntry sugar : sugars) {
            pairs.add(sugar.syncId + "=" + sugar.concentration);
        }
        // Two rows with the same syncId and concentration would collapse into one pair, so a size
        // mismatch exposes a duplicate the set would hide.
        assertEquals("no duplicates", sugars.size(), pairs.size());
        return pairs;
    }

    private static Set<String> concentrations(Object... syncIdsAndValues) {
        Set<String> pairs = new HashSet<>();
        // Reads arguments two at a time, syncId then value, so an odd count fails on the missing
        // value; 150.0 concatenates as "150.0", matching the stored side.
        for (int i = 0; i < syncIdsAndValues.length; i += 2) {
            pairs.add(syncIdsAndValues[i] + "=" + syncIdsAndValues[i + 1]);
        }
        return pairs;
    }
}
