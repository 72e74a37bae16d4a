/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: a chart of the dataset's series, each drawn by the
 * series renderer at the same index, scaled into the plot area inside the margins, with a few
 * evenly spaced axis labels and, if asked, grid lines.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.NumberFormat;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class XYChart {
    /**
     * Label and grid positions are fixed at four divisions, giving five y labels and three inner x
     * labels; the library takes its label counts from the renderer instead.
     */
    private static final int DIVISIONS = 4;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean lines;
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /** With lines, each series' points are joined; else only marked by their point style. */
    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean lines) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.lines = lines;
        numberFormat.setMaximumFractionDigits(1);
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        int[] margins = renderer.getMargins();
        float left = margins[1];
        float top = margins[0];
        float right = width - margins[3];
        float bottom = height - margins[2];

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(renderer.getBackgroundColor());
        canvas.drawRect(left, top, right, bottom, paint);

        // Axis ranges not set on the renderer fit the data.
        double dataMinX = Double.MAX_VALUE;
        double dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE;
        double dataMaxY = -Double.MAX_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            dataMinX = Math.min(dataMinX, series.getMinX());
            dataMaxX = Math.max(dataMaxX, series.getMaxX());
            dataMinY = Math.min(dataMinY, series.getMinY());
            dataMaxY = Math.max(dataMaxY, series.getMaxY());
        }
        double minX = orElse(renderer.getXAxisMin(), dataMinX);
        double maxX = orElse(renderer.getXAxisMax(), dataMaxX);
        double minY = orElse(renderer.getYAxisMin(), dataMinY);
        double maxY = orElse(renderer.getYAxisMax(), dataMaxY);
        if (!(minX <= maxX && minY <= maxY)) {
            // No data and no ranges set: there is nothing to scale.
            return;
        }

        paint.setStrokeWidth(1);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= DIVISIONS; i++) {
            float x = left + (right - left) * i / DIVISIONS;
            float y = bottom - (bottom - top) * i / DIVISIONS;
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            canvas.drawText(formatY(minY + (maxY - minY) * i / DIVISIONS),
                    left - renderer.getYLabelsPadding(), y + paint.getTextSize() / 3, paint);
            if (i > 0 && i < DIVISIONS) {
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(formatX(minX + (maxX - minX) * i / DIVISIONS), x, bottom - paint.descent(), paint);
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            float previousX = 0;
            float previousY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = scale(series.getX(i), minX, maxX, left, right);
                float y = scale(series.getY(i), minY, maxY, bottom, top);
                if (lines && i > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(previousX, previousY, x, y, paint);
                }
                if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                }
                previousX = x;
                previousY = y;
            }
        }
        canvas.restore();
    }

    protected String formatX(double x) {
        return numberFormat.format(x);
    }

    private String formatY(double y) {
        return numberFormat.format(y);
    }

    private static double orElse(double value, double fallback) {
        return Double.isNaN(value) ? fallback : value;
    }

    /** Maps value from [min, max] onto [from, to]; a range of one value maps to the middle. */
    private static float scale(double value, double min, double max, float from, float to) {
        if (max == min) {
            return (from + to) / 2;
        }
        return (float) (from + (to - from) * (value - min) / (max - min));
    }
}
