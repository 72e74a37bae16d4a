/*
 * Shares A1c entries by date range only, since it adds no filters of its own.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;

public class A1cShareDescriptor extends BaseShareDescriptor<A1cEntry> {

    public A1cShareDescriptor() {
        super(A1cEntry.class);
    }
}
