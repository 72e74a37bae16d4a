package mobi.melsanex.android.bloodglucosetracker.data.db;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class CupboardHelper {

    /**
     * @return "(?,?,...)" with one placeholder per element, for a selection whose arguments are the
     * list itself
     */
    public static String inCollectionQueryString(List<String> values) {
        // Three values give "(?,?,?)", and an empty list gives "()". A null list throws
        // NullPointerException.
        return "(" + TextUtils.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }
}
