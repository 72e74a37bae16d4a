/*
 * Holds a numeric min and max compared as doubles, adjusting one bound so that max never ends
 * below min.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

public class Range<T extends Number> {
	public Range(T min, T max) {
		super();
		this.min = min;
		this.max = max;

		if (max.doubleValue() < min.doubleValue()){
			// Max must be at least MIN
			this.max = min;
		}
	}

	private T min;

	public T getMin() {
		return min;
	}

	public void setMin(T min) {
		this.min = min;


		if (max.doubleValue() < min.doubleValue()){
			// Max must be at least MIN
			this.max = min;
		}
	}
	private T max;




	public T getMax() {
		return max;
	}

	/**
	 * Here min is lowered instead, so (2, 8) with setMax(1) becomes (1, 1).
	 */
	public void setMax(T max) {
		this.max = max;
		if (min.doubleValue()  > max.doubleValue()){
			this.min = max;
		}

	}

	/**
	 * Both ends count as inside the range.
	 */
	public boolean inRangeInclusive(T value){
		return min.doubleValue() <= value.doubleValue() && max.doubleValue() >= value.doubleValue();
	}

}
