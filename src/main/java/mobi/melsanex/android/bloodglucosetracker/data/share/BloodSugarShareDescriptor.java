/*
 * Blood sugar descriptor that adds an event filter on top of the date range and tag filters, and
 * supplies its own fragment for choosing events.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import java.util.ArrayList;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardHelper;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.ui.share.BloodSugarShareDescriptorFragment;

/**
 * Blood sugar entries of the chosen events only; with no event chosen nothing is shared.
 */
public class BloodSugarShareDescriptor extends TagShareDescriptor {

    public final List<Event> events = new ArrayList<>();

    public BloodSugarShareDescriptor() {
        super(BloodSugarEntry.class);
    }

    @Override
    public ShareDescriptorFragment<?> getShareDescriptorFragment() {
        // Returns a new fragment on every call.
        return new BloodSugarShareDescriptorFragment();
    }

    @Override
    protected void addFilters(List<String> where, List<String> whereArgs) {
        // Tag clauses and arguments come first, so the argument order keeps matching the clause
        // order. With two events chosen, the added clause is event IN (?,?) and the two enum names
        // follow as arguments.
        super.addFilters(where, whereArgs);
        List<String> eventNames = new ArrayList<>(events.size());
        for (Event event : events) {
            eventNames.add(event.name());
        }
        where.add("event IN " + CupboardHelper.inCollectionQueryString(eventNames));
        whereArgs.addAll(eventNames);
    }
}
