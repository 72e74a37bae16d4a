/*
 * Shares weight entries within the date range, limited to the chosen tags when there are any.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;

public class WeightShareDescriptor extends TagShareDescriptor {

    public WeightShareDescriptor() {
        super(WeightEntry.class);
    }
}
