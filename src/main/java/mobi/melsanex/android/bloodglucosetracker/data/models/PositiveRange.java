/*
 * A Range whose minimum is reset to zero whenever either bound becomes negative.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

public class PositiveRange<T> extends Range {
    public PositiveRange(Number min, Number max) {
        super(min, max);
        enforceNonNegative();
    }

    @Override
    public void setMax(Number max) {
        super.setMax(max);
        enforceNonNegative();
    }

    @Override
    public void setMin(Number min) {
        super.setMin(min);
        enforceNonNegative();
    }

    private void enforceNonNegative(){
        // E.g. (-2, 5) becomes (0, 5), and (-5, -2) becomes (0, 0), since raising min above max
        // pulls max up too.
        if(getMax().doubleValue() < 0.0 || getMin().doubleValue()<0.0){
            super.setMin(0.0);
        }
    }
}
