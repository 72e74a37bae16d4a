/*
 * Shares blood pressure entries within the date range, narrowed by the chosen tags when any are
 * set.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;

public class BloodPressureShareDescriptor extends TagShareDescriptor {

    public BloodPressureShareDescriptor() {
        super(BloodPressureEntry.class);
    }
}
