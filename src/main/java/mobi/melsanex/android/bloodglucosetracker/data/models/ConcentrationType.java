/*
 * Converts glucose readings between mg/dL and mmol/L by multiplying or dividing by one factor, and
 * supplies each unit's display abbreviation.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

public enum ConcentrationType {
	WEIGHT("mg/dL"), MOLARITY("mmol/L");

	public static double WEIGHT_TO_MOLARITY_MULTIPLIER = .0555;
	private final String abbreviation;

	ConcentrationType(String abbreviation){
		this.abbreviation = abbreviation;
	}

	/**
	 * The same unit returns the value unchanged; otherwise the target picks the direction, so 100
	 * mg/dL becomes 5.55 mmol/L and back.
	 */
	public double convertTo(ConcentrationType target, double oldValue){
		if (this == target){
			return oldValue;
		}

		if (target == ConcentrationType.MOLARITY){
			return oldValue * WEIGHT_TO_MOLARITY_MULTIPLIER;
		} else {
			// Going from molarity to weight
			return oldValue / WEIGHT_TO_MOLARITY_MULTIPLIER;
		}

	}

	public String getAbbreviation() {
		return abbreviation;
	}
}
