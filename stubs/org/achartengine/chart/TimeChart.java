/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: a line chart whose x values are times
 * in milliseconds, labelled as dates.
 */
package org.achartengine.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TimeChart extends XYChart {
    private String dateFormat;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer, true);
    }

    /** A SimpleDateFormat pattern for the x labels; null gives the locale's short date. */
    public void setDateFormat(String format) {
        this.dateFormat = format;
    }

    @Override
    protected String formatX(double x) {
        DateFormat format = dateFormat == null
                ? DateFormat.getDateInstance(DateFormat.SHORT) : new SimpleDateFormat(dateFormat);
        return format.format(new Date((long) x));
    }
}
