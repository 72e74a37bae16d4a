/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: a titled series of (x, y) points,
 * kept in x order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class XYSeries {
    private final List<double[]> points = new ArrayList<>();

    /** No legend is drawn, so the title is not kept. */
    public XYSeries(String title) {
    }

    public synchronized void add(double x, double y) {
        int index = points.size();
        while (index > 0 && points.get(index - 1)[0] > x) {
            index--;
        }
        points.add(index, new double[]{x, y});
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    public synchronized double getMinX() {
        return points.isEmpty() ? Double.MAX_VALUE : points.get(0)[0];
    }

    public synchronized double getMaxX() {
        return points.isEmpty() ? -Double.MAX_VALUE : points.get(points.size() - 1)[0];
    }

    public synchronized double getMinY() {
        double min = Double.MAX_VALUE;
        for (double[] point : points) {
            min = Math.min(min, point[1]);
        }
        return min;
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double[] point : points) {
            max = Math.max(max, point[1]);
        }
        return max;
    }

    /**
     * The points with start <= x <= stop, by x; with beforeAfterPoints also the last point before
     * start and the first point after stop.
     */
    public synchronized SortedMap<Double, Double> getRange(double start, double stop, boolean beforeAfterPoints) {
        SortedMap<Double, Double> range = new TreeMap<>();
        double[] before = null;
        for (double[] point : points) {
            if (point[0] < start) {
                before = point;
            } else if (point[0] <= stop) {
                range.put(point[0], point[1]);
            } else {
                if (beforeAfterPoints) {
                    range.put(point[0], point[1]);
                }
                break;
            }
        }
        if (beforeAfterPoints && before != null) {
            range.put(before[0], before[1]);
        }
        return range;
    }
}
