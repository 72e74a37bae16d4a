/*
 * Formats numbers for lists with fewer decimals as values grow: up to two for 0 to under 10, one
 * for values above -10 and under 100, and none otherwise.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import java.text.NumberFormat;

public class ListNumberFormat {
    private static final NumberFormat TINY_NUM_FORMAT = NumberFormat.getNumberInstance();
    private static final NumberFormat SMALL_NUM_FORMAT = NumberFormat.getNumberInstance();
    private static final NumberFormat LARGE_NUM_FORMAT = NumberFormat.getIntegerInstance();

    static{
        TINY_NUM_FORMAT.setMaximumFractionDigits(2);
        SMALL_NUM_FORMAT.setMaximumFractionDigits(1);
    }

    public static String format(Number number){
        // Negative values skip this branch: 3.456 gives 3.46, -3.456 gives -3.5, and 123.4 gives
        // 123.
        if(number.doubleValue() >= 0 && number.doubleValue() < 10){
            return TINY_NUM_FORMAT.format(number);
        } else if(number.doubleValue() > -10 && number.doubleValue() < 100){
            return SMALL_NUM_FORMAT.format(number);
        } else {
            return LARGE_NUM_FORMAT.format(number);
        }
    }
}
