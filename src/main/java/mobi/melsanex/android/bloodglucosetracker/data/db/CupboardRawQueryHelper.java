/*
 * Maps entity classes to table and column names and fills objects from raw Cursor rows by
 * reflection. Both getColumns and fromCursor rely on getFieldsRecursive. That method collects
 * fields from the top superclass down, and drops fields marked with Cupboard's Ignore annotation
 * or named in ignoredFields. Results are cached per class in static maps, so column order and
 * field order stay the same across calls.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

import nl.qbusict.cupboard.annotation.Ignore;

public class CupboardRawQueryHelper {

    /**
     * Fields excluded by name alone, even when they carry no Ignore annotation.
     */
    private static Set<String> ignoredFields;

    static
    {
        ignoredFields = new HashSet<>();
        ignoredFields.add("$change");
        ignoredFields.add("serialVersionUID");
    }

    /**
     * Holds one column array per class; later calls return that same array instance, so a caller
     * that writes into it changes it for everyone.
     */
    private static ArrayMap<Class, String[]> cachedColumns = new ArrayMap<>();

    /**
     * Holds one filtered, unmodifiable field list per class; Object itself is never stored because
     * it has no fields to list.
     */
    private static HashMap<Class, List<Field>> cachedFields = new HashMap<>();

    /**
     * The table name is the simple class name, e.g. BloodSugarEntry maps to the table
     * BloodSugarEntry.
     */
    public static String getTable(Class<? extends BaseEntry> clazz)
    {
        return clazz.getSimpleName();
    }

    public static String[] getColumns(Class<? extends BaseEntry> clazz)
    {
        if(cachedColumns.containsKey(clazz))
        {
            return cachedColumns.get(clazz);
        }
        // Columns follow field order: superclass fields come first, then the class's own fields in
        // getDeclaredFields order.
        List<Field> fields = getFieldsRecursive(clazz);

        String[] columns = new String[fields.size()];
        for(int i = 0; i < fields.size(); i++)
        {
            columns[i] = fields.get(i).getName();
        }

        cachedColumns.put(clazz, columns);
        return columns;
    }

    private static List<Field> getFieldsRecursive(Class clazz){
        if(cachedFields.containsKey(clazz))
        {
            return cachedFields.get(clazz);
        }
        List<Field> output;

        if(clazz != Object.class) {
            output = new LinkedList<>();
            Field[] fields = clazz.getDeclaredFields();
            // Inherited fields go in first so that they precede the subclass's own fields; the
            // recursive call has already filtered them.
            output.addAll(getFieldsRecursive(clazz.getSuperclass()));

            Collections.addAll(output, fields);
            // Only this class's own declared fields are checked here, since the superclass fields
            // were filtered at their own level.
            for(Field field : fields)
            {
                if(field.getAnnotation(Ignore.class) != null)
                {
                    output.remove(field);
                }

                if(ignoredFields.contains(field.getName()))
                {
                    output.remove(field);
                }
            }

            // Made unmodifiable because the cache shares this exact list with every later caller.
            output = Collections.unmodifiableList(output);
            cachedFields.put(clazz, output);
        }
        else
        {
            output = Collections.emptyList();
        }
        return output;
    }


    /**
     * Fills value from the cursor's current row, or fills a new instance made with the no-arg
     * constructor when value is null. Each field is matched to the column of the same name. The
     * cursor must already sit on a row. Any exception, including reflection errors and a blob
     * column, is rethrown as IllegalStateException naming the class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromCursor(Class<T> clazz, Cursor cursor, T value)
    {
        try
        {if(value == null) {
            value = clazz.newInstance();
        }

            for(Field field : getFieldsRecursive(clazz))
            {
                int index = cursor.getColumnIndex(field.getName());
                Class type = field.getType();

                // Branches on the SQLite storage type of the cell, not on the field's declared
                // type.
                switch(cursor.getType(index))
                {
                    case Cursor.FIELD_TYPE_INTEGER:
                        long longValue = cursor.getLong(index);

                        // An integer cell can become a Date (the value is read as epoch
                        // milliseconds), a long, or a boolean.
                        if(type.equals(Date.class)) {
                            field.set(value, new Date(longValue));
                        } else if(type.equals(Long.class) || type.equals(long.class)) {
                            field.set(value, longValue);
                        }else if(type.equals(Boolean.class) || type.equals(boolean.class)) {
                            // A stored 0 gives false; 1 or any other non-zero value gives true.
                            field.set(value,  longValue != 0);
                        } else {
                            field.set(value, type.cast(longValue));
                        }
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        double doubleValue = cursor.getDouble(index);
                        if(type.equals(Double.class) || type.equals(double.class)) {
                            field.set(value, doubleValue);
                        } else {
                            field.set(value, type.cast(doubleValue));
                        }
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        Object stringValue = cursor.getString(index);
                        if(type.isEnum())
                        {
                            // The column text must exactly match a constant name, e.g. "MORNING"
                            // for a constant MORNING; otherwise valueOf throws and the catch below
                            // wraps the error.
                            stringValue = Enum.valueOf(type, (String)stringValue);
                        }
                        field.set(value, stringValue);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        // This is caught below and surfaces to callers as IllegalStateException.
                        throw new UnsupportedOperationException("Need to implement blob");
                    case Cursor.FIELD_TYPE_NULL:
                        // An SQL NULL cell sets the field to null.
                        field.set(value, null);
                        break;
                }
            }

            return value;

        }
        catch (Exception e)
        {
            throw new IllegalStateException("Couldn't create " + clazz.getName() + " from cursor", e);
        }
    }

}
