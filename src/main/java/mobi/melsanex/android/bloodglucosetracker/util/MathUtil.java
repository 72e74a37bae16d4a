/*
 * Splits integer counts into whole percentages that add up to 100. It floors each share, then
 * gives the missing points to the entries with the largest remainders.
 */
package mobi.melsanex.android.bloodglucosetracker.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MathUtil {
    public static List<Integer> getPercentageValues(List<Integer> raw, int total){
        if(raw.size() == 0){
            return Collections.emptyList();
        }

        // A zero total gives a fresh list of zeros, one per entry, so nothing is divided by zero.
        if(total == 0){
            return new ArrayList<>(Collections.nCopies(raw.size(), 0));
        }

        List<Integer> output = new ArrayList<Integer>(raw.size());
        List<ModuloEntry> modulos = new ArrayList<>(raw.size());
        int accuracy = 100;

        int sum = 0;
        for(Integer datum : raw){
            int rawPercentage = datum * accuracy;
            Integer segment = rawPercentage / total;
            output.add(segment);
            sum += segment;
            int modulo = rawPercentage % total;

            // Only entries with a remainder can receive a leftover point.
            if(modulo != 0){
                modulos.add(new ModuloEntry(output.size() - 1, modulo));
            }
        }

        if(sum < accuracy){
            // compareTo sorts by descending remainder, and the sort is stable, so ties keep list
            // order. For raw [1,1,1] and total 3, each share is 33 with remainder 1 and the sum is
            // 99, so the first entry becomes 34, giving [34,33,33].
            Collections.sort(modulos);
            for(int i = 0; sum < accuracy; i++, sum++){
                int modifyIndex = modulos.get(i).index;
                int value = output.get(modifyIndex);
                output.set(modifyIndex, value + 1);
            }
        }

        return output;
    }

    /**
     * Uses the sum of raw as the total, so the result adds up to 100 unless that sum is zero.
     */
    public static List<Integer> getPercentageValues(List<Integer> raw){
        int total = 0;
        for(Integer i : raw){
            total += i;
        }

        return getPercentageValues(raw, total);
    }

    public static List<Integer> getPercentageValues(Integer... raw){
        return MathUtil.getPercentageValues(Arrays.asList(raw));
    }

    private static class ModuloEntry implements Comparable<ModuloEntry>{
        final int index;
        final int modulo;

        ModuloEntry(int index, int modulo) {
            super();
            this.index = index;
            this.modulo = modulo;
        }

        @Override
        public int compareTo(ModuloEntry another) {
            return another.modulo - modulo;
        }

        @Override
        public String toString() {
            return "ModuloEntry [index=" + index + ", modulo=" + modulo + "]";
        }
    }

    /**
     * Divides two integers, rounding the result up.
     */
    public static int ceil(int rawValue, int divideAmount){
        // Rounds up for a non-negative value and a positive divisor: ceil(7, 3) is (7 + 2) / 3 =
        // 3.
        return (rawValue + divideAmount - 1) / divideAmount;
    }

}
