/*
 * Converts between an item's public fields and a JSON object by reflection, laying the fields over
 * the item's stored base object so that keys the class lacks survive a round trip. syncedFields
 * picks the instance fields that both directions use. toJson starts from the base object and
 * overwrites or removes one key per field. fromJson reads the keys back into the fields and then
 * stores the whole incoming object as the new base. The base object must parse as a JSON object
 * before toJson runs, or getAsJsonObject throws.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The JSON form of an item, as the sync API's reading models read it: one key per public field,
 * dates and lastUpdated as strings of epoch ms, enums by name. Keys the item's class does not know
 * are kept in its base object and written back.
 */
public class SyncableItemWithExtraFieldsHelper {

    /**
     * Implemented by items that keep the raw JSON object they were last read from; fromJson writes
     * this string and toJson builds on it.
     */
    public interface WithExtraFields {
        String getBaseObject();

        void setBaseObject(String baseObject);

        void copyFrom(WithExtraFields other);
    }

    public static String toJson(WithExtraFields item, Class<?> clazz) {
        JsonObject json = JsonParser.parseString(item.getBaseObject()).getAsJsonObject();
        try {
            for (Field field : syncedFields(clazz)) {
                Object value = field.get(item);
                // A null field deletes its key, so a value left over in the base object is not
                // sent.
                if (value == null) {
                    json.remove(field.getName());
                } else if (value instanceof Date) {
                    // Dates go out as their epoch-ms count in a string; for example a Date of 1000
                    // ms becomes "1000", and fromJson's getAsLong parses that string back.
                    json.addProperty(field.getName(), String.valueOf(((Date) value).getTime()));
                } else if (field.getName().equals("lastUpdated")) {
                    json.addProperty(field.getName(), String.valueOf(value));
                } else if (value instanceof Number) {
                    json.addProperty(field.getName(), (Number) value);
                } else if (value instanceof Boolean) {
                    json.addProperty(field.getName(), (Boolean) value);
                } else if (value instanceof Enum) {
                    json.addProperty(field.getName(), ((Enum<?>) value).name());
                } else {
                    // Strings and any other type are written through toString.
                    json.addProperty(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection access failures are rethrown unchecked, so callers handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Sets the item's fields from the JSON; the local id stays.
     */
    @SuppressWarnings("unchecked")
    public static void fromJson(String jsonString, WithExtraFields item, Class<?> clazz) {
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
        try {
            for (Field field : syncedFields(clazz)) {
                JsonElement element = json.get(field.getName());
                // A missing key leaves the field as it was.
                if (element == null) {
                    continue;
                }
                Class<?> type = field.getType();
                if (element.isJsonNull()) {
                    // JSON null clears object fields; primitive fields keep their value because
                    // they cannot hold null.
                    if (!type.isPrimitive()) {
                        field.set(item, null);
                    }
                } else if (type == Date.class) {
                    field.set(item, new Date(element.getAsLong()));
                } else if (type == long.class || type == Long.class) {
                    field.set(item, element.getAsLong());
                } else if (type == double.class || type == Double.class) {
                    field.set(item, element.getAsDouble());
                } else if (type == int.class || type == Integer.class) {
                    field.set(item, element.getAsInt());
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(item, element.getAsBoolean());
                } else if (type.isEnum()) {
                    // The name must match a constant exactly; an unknown name makes valueOf throw
                    // IllegalArgumentException, which is not caught here.
                    field.set(item, Enum.valueOf((Class<Enum>) type, element.getAsString()));
                } else {
                    field.set(item, element.getAsString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The full incoming object, including the keys just read, becomes the base object; the
        // next toJson overwrites those keys from the fields.
        item.setBaseObject(json.toString());
    }

    private static Iterable<Field> syncedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // getFields returns public fields, inherited ones included. Fields named _id and
        // baseObject are skipped, so neither is read from or written to the JSON.
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.getName().equals("_id") && !field.getName().equals("baseObject")) {
                fields.add(field);
            }
        }
        return fields;
    }
}
