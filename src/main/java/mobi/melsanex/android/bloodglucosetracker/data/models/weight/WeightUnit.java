/*
 * Weight units, each with its size in kilograms and a short label.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.weight;

public enum WeightUnit {
    Kilogram(1, "kg"),
    Pound(0.453592, "lb"),
    Stone(6.35029, "st");

    WeightUnit(double kgPer, String abbv) {
        this.kgPer = kgPer;
        this.abbv = abbv;
    }

    private final double kgPer;
    private final String abbv;

    /**
     * Gives the ratio of this unit to the target unit; for example, Stone to Pound is 6.35029 /
     * 0.453592 ≈ 14, and Kilogram to Pound is about 2.2046.
     */
    public double getMultiplierTo(WeightUnit toUnit) {
        return kgPer / toUnit.kgPer;
    }

    public String getAbbr() {
        return abbv;
    }
}
