/*
 * Turns a column value into cell text, with one constant for each formatting rule; HtmlColumn
 * names the constant a member uses, and a null value gives an empty string.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html.adapters;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collection;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightUnit;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public enum Stringifier {
    ToString,
    CommaDelimited,
    Concentration,
    Weight,
    DateTime,
    ResourceString;

    private final static DateFormat DATE_TIME_FORMAT = DateFormat.getDateTimeInstance();
    private final static NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();
    static {
        NUMBER_FORMAT.setMaximumFractionDigits(3);
    }

    /**
     * Each constant fetches the settings when the enum is first loaded, so the app component must
     * already exist by then.
     */
    private BgtSettings settings = BgtApp.get().getComponent().getBgtSettings();

    public String toString(Object value) {
        if (value == null) {
            return "";
        }
        if (ordinal() == ToString.ordinal()) {
            return value.toString();
        } else if (ordinal() == CommaDelimited.ordinal()) {
            return TextUtils.join(", ", (Collection) value);
        } else if (ordinal() == Concentration.ordinal()) {
            ConcentrationType unit = getConcentrationType();
            // The value must be a Double given in ConcentrationType.WEIGHT; it is converted to the
            // user's chosen unit and printed with up to three fraction digits, followed by the
            // unit abbreviation.
            return NUMBER_FORMAT.format(ConcentrationType.WEIGHT.convertTo(unit, (double) value)) + " " + unit.getAbbreviation();
        } else if (ordinal() == Weight.ordinal()) {
            WeightUnit unit = getWeightUnit();
            // The value must be a Double holding kilograms; it is scaled into the user's chosen
            // weight unit.
            return NUMBER_FORMAT.format(WeightUnit.Kilogram.getMultiplierTo(unit) * (double) value) + " " + unit.getAbbr();
        } else if (ordinal() == DateTime.ordinal()) {
            return DATE_TIME_FORMAT.format(value);
        } else if (ordinal() == ResourceString.ordinal()) {
            // The value must be an Integer string resource id.
            return BgtApp.getInstance().getResources().getString((int)value);
        }
        return value.toString();
    }

    private ConcentrationType getConcentrationType() {
        return settings.getConcentrationType();
    }

    private WeightUnit getWeightUnit() {
        return settings.getWeightUnit();
    }


}
