/*
 * Holds one blood sugar reading: a concentration kept in the WEIGHT unit, notes, and the meal or
 * sleep event it relates to. Callers set and get the concentration in any ConcentrationType, with
 * conversion through WEIGHT. validate reports a non-positive concentration, and
 * copyCustomNonTagFieldsFrom copies the reading fields from a template.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar;

import java.util.Calendar;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.Stringifier;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.ValidationResult;

/**
 * Blood sugar db entries have a Glucose Concentration and a few additional fields.
 */
public class BloodSugarEntry extends TaggableBaseEntry<BloodSugarEntry> {

    @HtmlColumn(order = 1, title = "Concentration", converter = Stringifier.Concentration)
    public Double concentration = 0.0; // stored as ConcentrationType.WEIGHT

    @HtmlColumn(order = 4, title = "Notes")
    public String notes = "";

    @HtmlColumn(order = 3, title = "Event")
    public Event event = Event.getBestEvent(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

    @Override
    protected void copyCustomNonTagFieldsFrom(BloodSugarEntry template) {
        this.concentration = template.concentration;
        this.notes = template.notes;
        this.event = template.event;
    }

    public void setConcentration(double concentration, ConcentrationType concentrationType) {
        // Input is converted into WEIGHT before storing, so the field holds one unit whatever unit
        // the caller used.
        this.concentration = (concentrationType.convertTo(ConcentrationType.WEIGHT, concentration));
    }

    public double getConcentration(ConcentrationType concentrationType) {
        // This reverses the conversion in setConcentration, turning the stored WEIGHT value into
        // the requested type.
        return (ConcentrationType.WEIGHT.convertTo(concentrationType, this.concentration));
    }

    @Override
    public ValidationResult validate() {
        ValidationResult result = new ValidationResult();

        // A zero or negative amount is recorded as a failure on the returned result rather than
        // thrown. The concentration is unboxed here, so it must be non-null.
        if (this.concentration <= 0.0) {
            result.addValidationFailure("Concentration amount invalid");
        }

        return result;
    }

    @Override
    public BloodSugarEntry newInstance() {
        return new BloodSugarEntry();
    }
}
