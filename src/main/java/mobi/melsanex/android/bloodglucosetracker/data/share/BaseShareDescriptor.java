package mobi.melsanex.android.bloodglucosetracker.data.share;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * What to share of one entry type: the date range (epoch ms, both ends included) and the type's
 * own filters, which together make the query of that type's entries.
 */
public abstract class BaseShareDescriptor<T extends BaseEntry> implements EntryRepository.WithQueryBuilder {

    public long startDate;
    public long endDate;

    private final Class<? extends T> entryClass;

    protected BaseShareDescriptor(Class<? extends T> entryClass) {
        this.entryClass = entryClass;
    }

    public Class<? extends T> getEntryClass() {
        return entryClass;
    }

    /**
     * A fragment whose UI sets this type's own filters, or null when the type has none.
     */
    public ShareDescriptorFragment<?> getShareDescriptorFragment() {
        return null;
    }

    public Iterable<? extends T> getEntries(EntryRepository repository) {
        return repository.allWith(entryClass, this);
    }

    @Override
    public DatabaseCompartment.QueryBuilder buildQuery(DatabaseCompartment.QueryBuilder queryBuilder) {
        // These are parallel lists: the n-th "?" in where takes the n-th element of whereArgs.
        List<String> where = new LinkedList<>();
        List<String> whereArgs = new LinkedList<>();

        where.add("date >= ?");
        whereArgs.add(String.valueOf(startDate));
        where.add("date <= ?");
        whereArgs.add(String.valueOf(endDate));
        // Subclass clauses come after the date clauses, so their arguments must be appended after
        // the two dates.
        addFilters(where, whereArgs);

        // With no filters this gives "date >= ? AND date <= ?", with startDate and endDate as
        // arguments.
        return queryBuilder.withSelection(TextUtils.join(" AND ", where), whereArgs.toArray(new String[0]));
    }

    /**
     * Adds the type's own clauses, joined with AND, and their arguments in the same order.
     */
    protected void addFilters(List<String> where, List<String> whereArgs) {
    }
}
