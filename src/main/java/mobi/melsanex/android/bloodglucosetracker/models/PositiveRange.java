/*
 * A Range that pulls its minimum up to zero whenever either bound turns negative.
 */
package mobi.melsanex.android.bloodglucosetracker.models;

public class PositiveRange<T extends Number> extends Range<T> {
	public PositiveRange(T min, T max) {
		super(min, max);
		enforceNonNegative();
	}

	@Override
	public void setMax(T max) {
		super.setMax(max);
		enforceNonNegative();
	}

	@Override
	public void setMin(T min) {
		super.setMin(min);
		enforceNonNegative();
	}

	/**
	 * (-5, 10) becomes (0, 10) and (-5, -3) becomes (0, 0); calling super.setMin keeps this from
	 * re-entering the override.
	 */
	private void enforceNonNegative(){
		if (this.getMax().doubleValue() < 0 ||  this.getMin().doubleValue() < 0){
			super.setMin((T)Double.valueOf(0));
		}
	}
}
