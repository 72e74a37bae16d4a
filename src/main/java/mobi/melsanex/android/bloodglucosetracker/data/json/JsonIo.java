/*
 * Converts between a FullDataBackup and one JSON object that holds six arrays, one per entry type,
 * under fixed keys. Writing turns each entry's own toJson string into a JSON element, so the
 * arrays hold objects rather than quoted strings. Reading walks each array, makes an entry through
 * a prototype and fills it through fromJson. It requires all six keys, accepts empty arrays and
 * turns any parse or shape failure into an IOException. FullDataBackup holds the lists, filled
 * either by reading a document or from the repository through populateFrom.
 */
package mobi.melsanex.android.bloodglucosetracker.data.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.util.CollectionsUtil;

/**
 * Reads and writes the backup document: one JSON object with an array per entry type, each entry
 * in its sync form (its syncId and lastUpdated, no local id).
 */
public class JsonIo {

    /**
     * These keys are the document format; since every key is required, renaming one makes
     * documents written with the old key fail to read.
     */
    private static final String BLOOD_SUGAR = "bloodSugarEntries";
    private static final String A1C = "a1cEntries";
    private static final String BLOOD_PRESSURE = "bloodPressureEntries";
    private static final String FOOD = "foodEntries";
    private static final String MEDICATION = "medicationEntries";
    private static final String WEIGHT = "weightEntries";

    /**
     * Anything that is not such a document ends in an IOException.
     */
    public FullDataBackup readFromJson(InputStream inputStream) throws IOException {
        try {
            // getAsJsonObject throws if the top level is an array or a primitive, and the catch
            // below turns that into an IOException.
            JsonObject json = JsonParser.parseReader(new InputStreamReader(inputStream, "UTF-8")).getAsJsonObject();
            FullDataBackup backup = new FullDataBackup();
            read(json, BLOOD_SUGAR, new BloodSugarEntry(), backup.bloodSugarEntries);
            read(json, A1C, new A1cEntry(), backup.a1cEntries);
            read(json, BLOOD_PRESSURE, new BloodPressureEntry(), backup.bloodPressureEntries);
            read(json, FOOD, new FoodEntry(), backup.foodEntries);
            read(json, MEDICATION, new MedicationEntry(), backup.medicationEntries);
            read(json, WEIGHT, new WeightEntry(), backup.weightEntries);
            return backup;
        } catch (RuntimeException e) {
            throw new IOException("Not a backup document", e);
        }
    }

    public void writeToJson(OutputStream outputStream, FullDataBackup backup) throws IOException {
        JsonObject json = new JsonObject();
        json.add(BLOOD_SUGAR, toArray(backup.getBloodSugarEntries()));
        json.add(A1C, toArray(backup.getA1cEntries()));
        json.add(BLOOD_PRESSURE, toArray(backup.getBloodPressureEntries()));
        json.add(FOOD, toArray(backup.getFoodEntries()));
        json.add(MEDICATION, toArray(backup.getMedicationEntries()));
        json.add(WEIGHT, toArray(backup.getWeightEntries()));
        // Flushing pushes the buffered characters into the stream; the stream itself stays open
        // for the caller to close.
        Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
        writer.write(json.toString());
        writer.flush();
    }

    private static <T extends BaseEntry<T>> void read(JsonObject json, String key, T prototype, List<T> into) throws IOException {
        // Gson returns null for an absent key and throws ClassCastException when the value is not
        // an array, which readFromJson wraps.
        JsonArray array = json.getAsJsonArray(key);
        if (array == null) {
            throw new IOException("No " + key + " in the document");
        }
        for (JsonElement element : array) {
            // The prototype only supplies newInstance; each element is turned back into JSON text
            // and parsed by the entry's fromJson.
            T entry = prototype.newInstance();
            entry.fromJson(element.toString());
            into.add(entry);
        }
    }

    private static JsonArray toArray(List<? extends BaseEntry<?>> entries) {
        JsonArray array = new JsonArray();
        for (BaseEntry<?> entry : entries) {
            // Parsing the entry's JSON string back into an element nests it as an object; adding
            // the string would store it as one quoted value.
            array.add(JsonParser.parseString(entry.toJson()));
        }
        return array;
    }

    /**
     * Every entry of the diary, by type.
     */
    public static class FullDataBackup {
        /**
         * Package-private so read can fill the lists directly; the getters return these same
         * lists, not copies.
         */
        final List<BloodSugarEntry> bloodSugarEntries = new ArrayList<>();
        final List<A1cEntry> a1cEntries = new ArrayList<>();
        final List<BloodPressureEntry> bloodPressureEntries = new ArrayList<>();
        final List<FoodEntry> foodEntries = new ArrayList<>();
        final List<MedicationEntry> medicationEntries = new ArrayList<>();
        final List<WeightEntry> weightEntries = new ArrayList<>();

        public FullDataBackup() {
        }

        /**
         * Appends every entry of each type from the repository, so calling it on a filled backup
         * repeats entries.
         */
        public void populateFrom(EntryRepository repository) {
            bloodSugarEntries.addAll(CollectionsUtil.toList(repository.all(BloodSugarEntry.class).iterator()));
            a1cEntries.addAll(CollectionsUtil.toList(repository.all(A1cEntry.class).iterator()));
            bloodPressureEntries.addAll(CollectionsUtil.toList(repository.all(BloodPressureEntry.class).iterator()));
            foodEntries.addAll(CollectionsUtil.toList(repository.all(FoodEntry.class).iterator()));
            medicationEntries.addAll(CollectionsUtil.toList(repository.all(MedicationEntry.class).iterator()));
            weightEntries.addAll(CollectionsUtil.toList(repository.all(WeightEntry.class).iterator()));
        }

        public List<BloodSugarEntry> getBloodSugarEntries() {
            return bloodSugarEntries;
        }

        public List<A1cEntry> getA1cEntries() {
            return a1cEntries;
        }

        public List<BloodPressureEntry> getBloodPressureEntries() {
            return bloodPressureEntries;
        }

        public List<FoodEntry> getFoodEntries() {
            return foodEntries;
        }

        public List<MedicationEntry> getMedicationEntries() {
            return medicationEntries;
        }

        public List<WeightEntry> getWeightEntries() {
            return weightEntries;
        }
    }
}
