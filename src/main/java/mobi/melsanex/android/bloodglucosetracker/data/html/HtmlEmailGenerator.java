/*
 * Builds one HTML string with a titled section for each entry class in the supplied map. For each
 * class it looks up the DataType and writes that type's localized title as an h2. It then lets the
 * type's HtmlAdapter write the table, or writes a "Nothing." paragraph when the class has no
 * entries. Sections appear in the map's iteration order.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlAdapter;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

import org.rendersnake.HtmlCanvas;

public class HtmlEmailGenerator {

    private final Context context;
    private final ArrayMap<Class<? extends BaseEntry<?>>, Iterable<? extends BaseEntry<?>>> mEntries;

    public HtmlEmailGenerator(Context context, ArrayMap<Class<? extends BaseEntry<?>>, Iterable<? extends BaseEntry<?>>> entries) {
        this.context = context;
        this.mEntries = entries;
    }

    public String produceHtmlTable(boolean showTags, boolean showNotes) throws IOException {
        HtmlCanvas html = new HtmlCanvas();
        Resources res = context.getResources();

        // Tags are hidden under two names because annotated fields are keyed by field name and
        // annotated methods by method name, so the tags column coming from getTags is keyed
        // "getTags".
        Set<String> colsToHide = new HashSet<>();
        if (!showNotes) {
            colsToHide.add(HtmlAdapter.COL_NOTES);
        }
        if (!showTags) {
            colsToHide.add(HtmlAdapter.COL_TAGS);
            colsToHide.add(HtmlAdapter.COL_GET_TAGS);
        }

        for (Map.Entry<Class<? extends BaseEntry<?>>, Iterable<? extends BaseEntry<?>>> entry : mEntries.entrySet()) {
            DataType type = DataType.Companion.dataTypeForEntryClass(entry.getKey());
            int titleId = type.getTitle();
            html.h2().content(res.getString(titleId));
            HtmlAdapter adapter = type.getHtmlAdapter();
            // The iterable is read twice, once here to test for emptiness and again inside
            // writeDataTable, so it must hand out a fresh iterator on each call.
            if (entry.getValue().iterator().hasNext()) {
                //noinspection unchecked
                adapter.writeDataTable(html, entry.getValue(), colsToHide);
            } else {
                html.p().content("Nothing.");
            }
        }

        return html.toHtml();
    }

}
