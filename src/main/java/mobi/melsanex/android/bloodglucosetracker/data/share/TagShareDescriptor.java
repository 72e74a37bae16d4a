package mobi.melsanex.android.bloodglucosetracker.data.share;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;

/**
 * A descriptor of a taggable type. With tags chosen, only entries carrying at least one of them
 * are shared; with none, tags do not filter.
 */
public abstract class TagShareDescriptor extends BaseShareDescriptor<TaggableBaseEntry> {

    public final List<String> tags = new ArrayList<>();

    protected TagShareDescriptor(Class<? extends TaggableBaseEntry> entryClass) {
        super(entryClass);
    }

    @Override
    protected void addFilters(List<String> where, List<String> whereArgs) {
        // Adds neither clause nor argument, which keeps the placeholders and arguments matched.
        if (tags.isEmpty()) {
            return;
        }
        // For tags "a" and "b" this adds "(tags LIKE ? OR tags LIKE ?)" with "%|a|%" and "%|b|%".
        List<String> tagClauses = new ArrayList<>(tags.size());
        for (String tag : tags) {
            // Stored tags are wrapped in pipes, "|a|b|", so "run" does not match "running".
            tagClauses.add("tags LIKE ?");
            whereArgs.add("%|" + tag + "|%");
        }
        where.add("(" + TextUtils.join(" OR ", tagClauses) + ")");
    }
}
