/*
 * A weight value with its unit in final fields. toUnit returns a new Weight scaled by the unit's
 * multiplier: 2 with a multiplier of 1000 becomes 2000 in the target unit.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.weight;

/**
 * A weight value in a given unit.
 */
public class Weight extends Number {
    private final double value;
    private final WeightUnit unit;

    public Weight(double value, WeightUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Weight toUnit(WeightUnit toUnit) {
        return new Weight(value * unit.getMultiplierTo(toUnit), toUnit);
    }

    @Override
    public int intValue() {
        // Narrowing casts truncate toward zero, so 70.9 gives 70.
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }
}
