/*
 * A medication entry holds a named dose with its unit and free-text notes, built on the shared
 * taggable entry base. The HtmlColumn annotations choose and order the columns for HTML output.
 * The unit column supplies an int string resource, which the ResourceString converter turns into
 * text.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.medication;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;

public class MedicationEntry extends TaggableBaseEntry<MedicationEntry> {

    @HtmlColumn(order = 1, title = "Name")
    public String name;

    @HtmlColumn(order = 2, title = "Dosage")
    public double dosage = 0;

    /**
     * Returns the abbreviation resource id of the current unit; the field starts as Milligram, so
     * it holds a value unless a caller assigns null.
     */
    @HtmlColumn(order = 3, title = "Unit", converter = Stringifier.ResourceString)
    private int getUnitOfMeasureResourceString() {
        return unitOfMeasure.getAbbreviationStringResource();
    }

    @HtmlColumn(order = 4, title = "Notes")
    public String notes;

    public MedUnitOfMeasure unitOfMeasure = MedUnitOfMeasure.Milligram;

    /**
     * Copies the four medication fields; a new field added to this class must also be copied here,
     * or copies will lose it.
     */
    @Override
    protected void copyCustomNonTagFieldsFrom(MedicationEntry from) {
        dosage = from.dosage;
        unitOfMeasure = from.unitOfMeasure;
        name = from.name;
        notes = from.notes;
    }

    @Override
    public MedicationEntry newInstance() {
        return new MedicationEntry();
    }

    @Override
    public String toString() {
        return "MedicationEntry{" +
                "dosage=" + dosage +
                ", unitOfMeasure=" + unitOfMeasure +
                ", name='" + name + '\'' +
                ", notes='" + notes + '\'' +
                '}';
    }
}
