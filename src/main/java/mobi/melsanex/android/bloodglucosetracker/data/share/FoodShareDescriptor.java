/*
 * Shares food entries by date range, narrowed by tags when any are chosen.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;

public class FoodShareDescriptor extends TagShareDescriptor {

    public FoodShareDescriptor() {
        super(FoodEntry.class);
    }
}
