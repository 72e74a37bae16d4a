/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.TimeChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Unlike achartengine, which throws IllegalArgumentException, this stub accepts unequal series
 * counts.
 */
public class ChartFactory {
    /** format: the x labels' SimpleDateFormat pattern, or null for the locale's short date. */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer, String format) {
        TimeChart chart = new TimeChart(dataset, renderer);
        chart.setDateFormat(format);
        return new GraphicalView(context, chart);
    }

    public static GraphicalView getScatterChartView(Context context, XYMultipleSeriesDataset dataset,
                                                    XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new XYChart(dataset, renderer, false));
    }
}
