/*
 * Holds a numeric min and max, compared as doubles, and keeps min <= max by moving the other bound
 * whenever a new value would cross it.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

public class Range<T extends Number> {
    private T min;
    private T max;

    public Range(T min, T max) {
        this.min = min;
        this.max = max;
        // If max is below min it is replaced by min, e.g. (5, 3) gives (5, 5).
        this.max = (max.doubleValue()<min.doubleValue())?min:max;
    }

    public T getMin() {
        return min;
    }

    public void setMin(T min) {
        this.min = min;
        this.max = (max.doubleValue()<min.doubleValue())?min:max;
    }

    public T getMax() {
        return max;
    }

    public void setMax(T max) {
        this.max = max;
        this.min = (min.doubleValue()>max.doubleValue())?max:min;
    }

    public boolean inRangeInclusive(T value){
        return min.doubleValue()<=value.doubleValue()&&max.doubleValue()>=value.doubleValue();
    }

    /**
     * E.g. for (2, 5), the value 2 is in range inclusively but not exclusively.
     */
    public boolean inRangeExclusive(T value){
        return min.doubleValue()<value.doubleValue()&&max.doubleValue()>value.doubleValue();
    }
}
