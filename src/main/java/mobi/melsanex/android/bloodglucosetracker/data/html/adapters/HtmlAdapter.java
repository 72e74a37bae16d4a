/*
 * Base for writing a list of entries as an HTML table. Subclasses supply ordered column keys with
 * header titles and, for each item, a map from those keys to cell text. writeDataTable lays these
 * out and leaves out any column whose key is in the hide set.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html.adapters;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

import org.rendersnake.HtmlCanvas;

public abstract class HtmlAdapter<T extends BaseEntry> {
    public static final String COL_NOTES = "notes";
    public static final String COL_TAGS = "tags";
    public static final String COL_GET_TAGS = "getTags";

    /**
     * Shared formatters using the device's default locale; the decimal one keeps at most two
     * fraction digits, e.g. 3.14159 formats as 3.14.
     */
    public static final NumberFormat DECIMAL_FORMAT = NumberFormat.getNumberInstance();
    public static final NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance();
    static {
        DECIMAL_FORMAT.setMaximumFractionDigits(2);
    }

    abstract protected LinkedHashMap<String, String> getHeaders();

    abstract protected Map<String, String> getValues(T item, Map<String, String> recycle);

    @SuppressWarnings("unchecked")
    public HtmlCanvas writeDataTable(HtmlCanvas html, Iterable<T> data, Set<String> hideColumnsByName) throws IOException {
        html.table();
        html.tr();
        LinkedHashMap<String, String> headers = getHeaders();
        // A copy of the keys, so removing hidden names leaves the subclass's header map untouched;
        // this list's order sets the column order for the header row and the data rows alike.
        final ArrayList<String> visibleColumns = new ArrayList<>(headers.keySet());
        visibleColumns.removeAll(hideColumnsByName);
        for (String key : visibleColumns) {
            html.th().content(headers.get(key));
        }
        html._tr();

        final HashMap<String, String> recycle = new HashMap<>(headers.size());
        for (T item : data) {
            html.tr();
            Map<String, String> values = getValues(item, recycle);
            for (String key : visibleColumns) {
                html.td().content(values.get(key));
            }
            html._tr();
        }
        html._table();

        return html;
    }

}
