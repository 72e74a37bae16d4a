/*
 * A weight entry stores its weight in kilograms whatever unit it was entered in; setWeight
 * converts into kilograms and getWeight converts out of them, both through Weight.toUnit.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.weight;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;

public class WeightEntry extends TaggableBaseEntry<WeightEntry>{

    @HtmlColumn(order = 2, title = "Weight", converter = Stringifier.Weight)
    public Double weightInKg = 0d;

    @HtmlColumn(order = 3, title = "Notes")
    public String notes;

    public void setWeight(Weight weight) {
        // Normalizes the weight to kilograms before storing it, so weightInKg always holds
        // kilograms after this call.
        this.weightInKg = weight.toUnit(WeightUnit.Kilogram).doubleValue();
    }

    public Weight getWeight(WeightUnit weightUnit) {
        // Treats the stored number as kilograms and converts it to the requested unit.
        return new Weight(weightInKg, WeightUnit.Kilogram).toUnit(weightUnit);
    }

    /**
     * Copies only the weight and the notes.
     */
    @Override
    protected void copyCustomNonTagFieldsFrom(WeightEntry from) {
        this.weightInKg = from.weightInKg;
        this.notes = from.notes;
    }

    @Override
    public WeightEntry newInstance() {
        return new WeightEntry();
    }
}
