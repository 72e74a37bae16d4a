/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: the view that draws a chart. Where the
 * chart's renderer allows it, dragging pans and pinching zooms the x axis, and the listeners are
 * told.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class GraphicalView extends View {
    private final XYChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PanListener> panListeners = new ArrayList<>();
    private final List<ZoomListener> zoomListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        this.chart = chart;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    public XYChart getChart() {
        return chart;
    }

    public void repaint() {
        postInvalidate();
    }

    public void addPanListener(PanListener listener) {
        panListeners.add(listener);
    }

    /** This stand-in draws no zoom buttons, so only onPinch decides whether the listener is told. */
    public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
        if (onPinch) {
            zoomListeners.add(listener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        if (!renderer.isPanXEnabled() && !renderer.isZoomXEnabled()) {
            return super.onTouchEvent(event);
        }
        if (renderer.isZoomXEnabled()) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the x range moves here; the library's view also pans the y axis when the
                // renderer enables y panning.
                if (renderer.isPanXEnabled() && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    pan(event.getX() - lastX);
                }
                lastX = event.getX();
                break;
        }
        return true;
    }

    private void pan(float dx) {
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        int[] margins = renderer.getMargins();
        float plotWidth = getWidth() - margins[1] - margins[3];
        double min = renderer.getXAxisMin();
        double max = renderer.getXAxisMax();
        if (Double.isNaN(min) || Double.isNaN(max) || plotWidth <= 0) {
            return;
        }
        double shift = dx / plotWidth * (max - min);
        renderer.setXAxisMin(min - shift);
        renderer.setXAxisMax(max - shift);
        invalidate();
        for (PanListener listener : panListeners) {
            listener.panApplied();
        }
    }

    private void zoom(float factor) {
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        double min = renderer.getXAxisMin();
        double max = renderer.getXAxisMax();
        if (Double.isNaN(min) || Double.isNaN(max) || factor <= 0) {
            return;
        }
        double middle = (min + max) / 2;
        // Only the x range is scaled, around its middle: factor 2 on 0..100 gives 25..75. The
        // library's pinch can zoom the y axis as well.
        double halfWidth = (max - min) / 2 / factor;
        renderer.setXAxisMin(middle - halfWidth);
        renderer.setXAxisMax(middle + halfWidth);
        invalidate();
        for (ZoomListener listener : zoomListeners) {
            listener.zoomApplied(new ZoomEvent());
        }
    }
}
