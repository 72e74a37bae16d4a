/*
 * Holds one blood pressure reading: systolic and diastolic values, which arm was used, and notes,
 * alongside the tags and base fields it inherits. Pressure and arm are turned into text columns
 * for the HTML export, and copyCustomNonTagFieldsFrom copies the reading's own fields from a
 * template.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlAdapter;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;

public class BloodPressureEntry extends TaggableBaseEntry<BloodPressureEntry> {

    public double systolicMmHg = 0.0;
    public double diastolicMmHg = 0.0;
    public boolean leftArm = false;

    @HtmlColumn(order = 4, title = "Notes")
    public String notes;

    @HtmlColumn(order = 2, title = "Pressure", converter = Stringifier.ToString)
    private String getPressureString() {
        StringBuilder result = new StringBuilder();

        result.append(HtmlAdapter.INTEGER_FORMAT.format(systolicMmHg));

        result.append(" / ");

        result.append(HtmlAdapter.INTEGER_FORMAT.format(diastolicMmHg));

        return result.toString();
    }

    @HtmlColumn(order = 3, title = "Arm", converter = Stringifier.ToString)
    public String getArmString() {
        // The default leftArm of false shows as "Right".
        return leftArm ? "Left" : "Right";
    }

    @Override
    protected void copyCustomNonTagFieldsFrom(BloodPressureEntry template) {
        this.systolicMmHg = template.systolicMmHg;
        this.diastolicMmHg = template.diastolicMmHg;
        this.notes = template.notes;
        this.leftArm = template.leftArm;
    }

    @Override
    public BloodPressureEntry newInstance() {
        return new BloodPressureEntry();
    }
}
