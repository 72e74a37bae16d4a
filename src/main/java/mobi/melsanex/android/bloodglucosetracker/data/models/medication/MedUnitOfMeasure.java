/*
 * Lists the units a medication dose can be measured in. Each unit holds an Android string resource
 * id for its abbreviation and a drawable resource id for its icon.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.medication;

import mobi.melsanex.android.bloodglucosetracker.R;

public enum MedUnitOfMeasure {

    Milligram(R.string.unitOfMeasureMg, R.drawable.icon_med_mg),
    Unit(R.string.unitOfMeasureUnits, R.drawable.icon_med_unit),
    MilliLiter(R.string.unitOfMeaureMl, R.drawable.icon_med_ml),
    Tablet(R.string.unitOfMeasureTablet, R.drawable.icon_med_tablet);

    /**
     * Both fields hold generated R ids, not text or images. They must be resolved through Android
     * Resources before they can be shown.
     */
    private final int mAbbr;
    private final int mIcon;


    MedUnitOfMeasure(int abbreviationStringResource, int iconResource) {
        this.mAbbr = abbreviationStringResource;
        this.mIcon = iconResource;
    }

    public int getAbbreviationStringResource() {
        return mAbbr;
    }

    public int getIconResource() {
        return mIcon;
    }
}
