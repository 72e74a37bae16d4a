/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: how one series is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    private boolean fillPoints;
    /**
     * Null until set in this stub; achartengine starts at PointStyle.POINT.
     */
    private PointStyle pointStyle;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** No legend is drawn, so this has no effect. */
    public void setShowLegendItem(boolean showLegendItem) {
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    /** Null when the series' points are not marked. */
    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
