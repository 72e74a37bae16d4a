/*
 * Shares medication entries in the date range, filtered by tags when some are chosen.
 */
package mobi.melsanex.android.bloodglucosetracker.data.share;

import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;

public class MedicationShareDescriptor extends TagShareDescriptor {

    public MedicationShareDescriptor() {
        super(MedicationEntry.class);
    }
}
