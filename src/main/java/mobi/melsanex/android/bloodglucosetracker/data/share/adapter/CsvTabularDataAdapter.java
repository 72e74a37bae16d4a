/*
 * Exports shared entries as CSV: execute runs write on a background executor, and write asks each
 * descriptor for its entries and prints one block per descriptor. Columns are the fields and
 * methods carrying HtmlColumn, found by reflection and sorted by their order. Each value is read
 * reflectively and turned into text by the annotation's converter. Rows go through csvRow, which
 * escapes every cell and ends the row with CRLF.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.share.BaseShareDescriptor;
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency;
import mobi.melsanex.android.bloodglucosetracker.util.ReflectionUtils;
import mobi.melsanex.android.log.LBLog;

/**
 * Writes the entries of every descriptor to one CSV file, a block per descriptor: the type's title,
 * a header row and one row per entry, with the same columns and values as the HTML report.
 */
public class CsvTabularDataAdapter {

    /**
     * Blocks are written in this list's order.
     */
    private final List<BaseShareDescriptor<?>> shareDescriptors;

    public CsvTabularDataAdapter(List<BaseShareDescriptor<?>> shareDescriptors) {
        this.shareDescriptors = shareDescriptors;
    }

    /**
     * Writes dir/name.csv on the database executor; onDone runs on the main thread once the file
     * is written.
     */
    public void execute(File dir, String name, Runnable onDone) {
        // doInBackground reports success as a Boolean, so when the write throws an IOException it
        // only logs and onDone is skipped.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    write(new File(dir, name + ".csv"));
                    return true;
                } catch (IOException e) {
                    LBLog.e("Couldn't write CSV", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean written) {
                if (written) {
                    onDone.run();
                }
            }
        }.executeOnExecutor(Concurrency.Database.executor);
    }

    private void write(File file) throws IOException {
        // Reads through the component's entry repository; each type's query is built by its
        // descriptor.
        EntryRepository repository = BgtApp.get().getComponent().getEntryRepository();
        try (Writer writer = new FileWriter(file)) {
            for (BaseShareDescriptor<?> descriptor : shareDescriptors) {
                Class<?> entryClass = descriptor.getEntryClass();
                // The title row is one cell: the type's title resource, looked up via DataType and
                // resolved to a string.
                writer.write(csvRow(Collections.singletonList(BgtApp.get().getString(DataType.Companion.dataTypeForEntryClass(entryClass).getTitle()))));

                List<AccessibleObject> columns = getColumns(entryClass);
                // One list is reused for the header and every entry row, and it is cleared before
                // each entry.
                List<String> row = new ArrayList<>(columns.size());
                for (AccessibleObject column : columns) {
                    row.add(column.getAnnotation(HtmlColumn.class).title());
                }
                writer.write(csvRow(row));

                for (BaseEntry<?> entry : descriptor.getEntries(repository)) {
                    row.clear();
                    for (AccessibleObject column : columns) {
                        // Each column's converter turns the raw field or method value into the
                        // cell text.
                        row.add(column.getAnnotation(HtmlColumn.class).converter().toString(getValue(column, entry)));
                    }
                    writer.write(csvRow(row));
                }
                // An empty line separates one type's block from the next.
                writer.write("\r\n");
            }
        }
    }

    /**
     * The fields and methods carrying HtmlColumn, in column order.
     */
    private static List<AccessibleObject> getColumns(Class<?> entryClass) {
        List<AccessibleObject> columns = new ArrayList<>();
        columns.addAll(ReflectionUtils.getDeclaredFieldsRecursive(entryClass, (Field f) -> f.getAnnotation(HtmlColumn.class) != null));
        columns.addAll(ReflectionUtils.getDeclaredMethodsRecursive(entryClass, (Method m) -> m.getAnnotation(HtmlColumn.class) != null));
        // Collections.sort is stable, so columns with equal order keep fields before methods, each
        // in the order the reflection helpers return them.
        Collections.sort(columns, (one, two) -> Integer.compare(one.getAnnotation(HtmlColumn.class).order(), two.getAnnotation(HtmlColumn.class).order()));
        return columns;
    }

    private static Object getValue(AccessibleObject column, Object entry) {
        try {
            // setAccessible lets private fields and methods be read; methods are called with no
            // arguments.
            column.setAccessible(true);
            return column instanceof Field ? ((Field) column).get(entry) : ((Method) column).invoke(entry);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't access annotated method or field!", e);
        }
    }

    private static String csvRow(List<String> values) {
        List<String> escaped = new ArrayList<>(values.size());
        for (String value : values) {
            // escapeCsv quotes a value that holds a comma, quote or line break and doubles its
            // quotes: a,"b" becomes "a,""b""".
            escaped.add(StringEscapeUtils.escapeCsv(value));
        }
        return TextUtils.join(",", escaped) + "\r\n";
    }
}
