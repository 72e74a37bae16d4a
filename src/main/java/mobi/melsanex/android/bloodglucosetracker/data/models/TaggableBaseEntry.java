/*
 * Adds tags to an entry, stored as one pipe-wrapped string such as "|a|b|" and parsed on first
 * read into a cached list.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;

import nl.qbusict.cupboard.annotation.Ignore;

public abstract class TaggableBaseEntry<T extends TaggableBaseEntry> extends BaseEntry<T> implements Taggable {

    @Deprecated
    public String tags = "||";

    @Ignore
    private transient ArrayList<String> cachedTags = null;

    public final void setTags(Collection<String> tags) {
        cachedTags = new ArrayList<>(tags);
        this.tags = "|" + TextUtils.join("|", tags) + "|";
    }

    @Override
    @HtmlColumn(title = "Tags", converter = Stringifier.CommaDelimited, order = 20)
    public final Collection<String> getTags() {
        if (cachedTags == null) {
            // Drops the outer pipes and then splits: "|x|y|" gives [x, y], while the empty form
            // "||" gives [""], which is why the blank tag is removed below.
            cachedTags = new ArrayList<>(Arrays.asList(tags.subSequence(1, tags.length() - 1).toString().split("\\|")));
            cachedTags.remove(""); // In case no tags on item, String split will include a blank tag
        }
        return cachedTags;
    }

    @Override
    protected final void copyCustomFieldsFrom(TaggableBaseEntry other) {
        // Tags are copied first, then the subclass copies its own fields.
        setTags(other.getTags());
        //noinspection unchecked
        copyCustomNonTagFieldsFrom((T)other);
    }

    abstract protected void copyCustomNonTagFieldsFrom(T other);
}
