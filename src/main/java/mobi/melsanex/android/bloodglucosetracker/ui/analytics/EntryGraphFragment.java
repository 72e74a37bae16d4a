/*
 * Draws blood glucose entries as two stacked charts in one frame. A pannable, zoomable time line
 * of all values sits over a fixed scatter chart, which colours each point green or red by whether
 * it falls in the range set for its event. onCreateView builds both views with placeholder series
 * and hides the frame. onStart draws once and registers a receiver so that each repository
 * data-change broadcast redraws, and onStop unregisters it. drawData swaps in fresh series, then
 * resetHeight fits the Y axis to the visible window and copies the line chart's X range onto the
 * scatter chart.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class EntryGraphFragment extends Fragment {

    private FrameLayout holder;
    /**
     * The line dataset holds one series of every entry. The point dataset holds two: index 0 for
     * in-range values and index 1 for out-of-range ones. Each renderer's series renderers pair
     * with the dataset series by the same index.
     */
    private XYMultipleSeriesDataset pointDataset, lineDataset;
    private XYMultipleSeriesRenderer pointRenderer, lineRenderer;

    private GraphicalView pointView;
    private GraphicalView lineView;

    private BgtSettings settings;

    private NumberFormat numberFormat;
    private BroadcastReceiver dataChangeReceiver;

    /**
     * Stores the flag in the arguments bundle, where onCreateView reads it. False makes the holder
     * fill its parent, and true keeps the layout's height.
     */
    public static EntryGraphFragment createInstance(boolean fixedHeight) {
        EntryGraphFragment fragment = new EntryGraphFragment();
        Bundle args = new Bundle();
        args.putBoolean("fixedHeight", fixedHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public EntryGraphFragment() {
        super();
        numberFormat = NumberFormat.getNumberInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_graph, container, false);
        settings = new BgtSettings(getActivity());

        holder = root.findViewById(R.id.graph_holder);
        numberFormat.setMaximumFractionDigits(1);

        // A missing bundle or missing flag counts as fixed height, so only an explicit false
        // switches the holder to MATCH_PARENT.
        if (getArguments() != null && !getArguments().getBoolean("fixedHeight", true)) {
            holder.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        //fill with dummy data
        lineDataset = new XYMultipleSeriesDataset();
        // One line series and two point series match the counts drawData installs later, each with
        // its own renderer, so the chart views can be built before any data exists.
        lineDataset.addSeries(new XYSeries(""));
        lineRenderer = new XYMultipleSeriesRenderer();
        lineRenderer.addSeriesRenderer(new XYSeriesRenderer());

        pointDataset = new XYMultipleSeriesDataset();
        pointDataset.addSeries(new XYSeries(""));
        pointDataset.addSeries(new XYSeries(""));

        pointRenderer = new XYMultipleSeriesRenderer();
        pointRenderer.addSeriesRenderer(new XYSeriesRenderer());
        pointRenderer.addSeriesRenderer(new XYSeriesRenderer());

        // 12sp in pixels serves as the label size and, divided by three, as the point size. At a
        // scaled density of 2 that gives 24px labels and 8px points.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, this.getResources().getDisplayMetrics());
        pointRenderer.setPointSize(textSize / 3);


        // The time chart carries the axes, grid and line. The scatter chart under it has
        // transparent labels, so only its points show.
        lineView = ChartFactory.getTimeChartView(getActivity(), lineDataset, lineRenderer, null);
        pointView = ChartFactory.getScatterChartView(getActivity(), pointDataset, pointRenderer);
        // Added once per view, not on every redraw, so each pan or zoom runs resetHeight once.
        lineView.addPanListener(this::resetHeight);
        // Both applying and resetting a zoom refit the Y axis and resync the scatter chart.
        lineView.addZoomListener(new ZoomListener() {
            @Override
            public void zoomApplied(ZoomEvent zoomEvent) {
                resetHeight();
            }

            @Override
            public void zoomReset() {
                resetHeight();
            }
        }, true, true);


        lineRenderer.setMarginsColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        lineRenderer.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        lineRenderer.setXLabelsColor(ContextCompat.getColor(getContext(), android.R.color.black));
        lineRenderer.setYLabelsColor(0, ContextCompat.getColor(getContext(), android.R.color.black));
        // Only horizontal zoom and pan are enabled, so the Y range comes from resetHeight and not
        // from the user.
        lineRenderer.setZoomEnabled(true, false);
        lineRenderer.setLabelsTextSize(textSize);
        lineRenderer.setPanEnabled(true, false);
        lineRenderer.setShowGrid(true);
        lineRenderer.setGridColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        // The margins are top, left, bottom, right. The wide left margin leaves room for the Y
        // labels, and it matches the scatter chart's margins so the two plot areas line up.
        lineRenderer.setMargins(new int[]{intFromDip(4), intFromDip(34), intFromDip(4), intFromDip(4)});
        lineRenderer.setYLabelsPadding(fromDip(15));

        pointRenderer.setMarginsColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        pointRenderer.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The labels are transparent and interaction is off, because this chart only mirrors the
        // axes that resetHeight copies from the line chart.
        pointRenderer.setXLabelsColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        pointRenderer.setYLabelsColor(0, ContextCompat.getColor(getContext(), android.R.color.transparent));
        pointRenderer.setZoomEnabled(false, false);
        pointRenderer.setLabelsTextSize(textSize);
        pointRenderer.setPanEnabled(false, false);
        pointRenderer.setShowGrid(false);
        pointRenderer.setMargins(new int[]{intFromDip(4), intFromDip(34), intFromDip(4), intFromDip(4)});
        pointRenderer.setYLabelsPadding(fromDip(15));

        // pointView is added first, so in the FrameLayout the line chart draws on top and gets the
        // pan and zoom touches. The holder stays hidden until drawData has more than one entry.
        holder.removeAllViews();
        holder.addView(pointView);
        holder.addView(lineView);
        holder.setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drawing here catches any changes made while the fragment was stopped and no receiver was
        // registered.
        drawData();

        dataChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                drawData();
            }
        };

        // Each onStart creates a new receiver that the matching onStop removes, so broadcasts are
        // handled only while the fragment is started.
        getActivity().registerReceiver(dataChangeReceiver, new IntentFilter(EntryRepository.ACTION_DATA_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(dataChangeReceiver);
    }

    // Loads the entries in a background thread, then redraws the charts
    @SuppressLint("StaticFieldLeak")
    private void drawData() {
        new AsyncTask<Void, Void, Iterable<BloodSugarEntry>>() {
            @Override
            protected Iterable<BloodSugarEntry> doInBackground(Void... params) {
                // Only the query runs off the main thread. All chart and view work waits for
                // onPostExecute.
                return BgtApp.get().getComponent().getEntryRepository().all(BloodSugarEntry.class);
            }

            @Override
            protected void onPostExecute(Iterable<BloodSugarEntry> bloodSugarEntries) {
                // The load can finish after the fragment is detached, when getContext and
                // resources are no longer usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }

                final ConcentrationType concentrationType = settings.getConcentrationType();

                TimeSeries allSeries = new TimeSeries("Entries");
                TimeSeries goodTimeSeries = new TimeSeries("Good");
                TimeSeries badTimeSeries = new TimeSeries("Bad");

                Iterator<BloodSugarEntry> it = bloodSugarEntries.iterator();
                Map<Event, BgtSettings.EventRange> rangesMap = settings.getRangesMap();
                while (it.hasNext()) {
                    BloodSugarEntry entry = it.next();
                    // The plotted value uses the user's chosen unit, while the range test below
                    // uses the WEIGHT concentration, so configured ranges are compared in that
                    // unit whatever the display unit.
                    double value = entry.getConcentration(concentrationType);

                    allSeries.add(entry.date, value);

                    // The bounds are inclusive: with a range of 70 to 180, both 70 and 180 count
                    // as good and 181 as bad. rangesMap needs an entry for every event an entry
                    // can carry, or get returns null here.
                    if (entry.getConcentration(ConcentrationType.WEIGHT) >= rangesMap.get(entry.event).getRange().getMin()
                            && entry.getConcentration(ConcentrationType.WEIGHT) <= rangesMap.get(entry.event).getRange().getMax()) {
                        goodTimeSeries.add(entry.date, value);
                    } else {
                        badTimeSeries.add(entry.date, value);
                    }
                }

                // One point cannot make a line, so the charts stay hidden with zero or one
                // entries.
                if (allSeries.getItemCount() <= 1) {
                    holder.setVisibility(View.GONE);
                } else {
                    holder.setVisibility(View.VISIBLE);
                }

                float linesWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, EntryGraphFragment.this.getResources().getDisplayMetrics());

                // Both datasets and renderers are cleared and refilled in the same order, so
                // series i keeps matching renderer i.
                lineDataset.clear();
                lineRenderer.removeAllRenderers();
                lineDataset.addSeries(allSeries);

                pointDataset.clear();
                pointRenderer.removeAllRenderers();
                pointDataset.addSeries(goodTimeSeries);
                pointDataset.addSeries(badTimeSeries);


                XYSeriesRenderer lineSeriesRenderer = new XYSeriesRenderer();
                lineSeriesRenderer.setColor(ContextCompat.getColor(getContext(), R.color.emphasis));
                lineSeriesRenderer.setLineWidth(linesWidth);
                lineSeriesRenderer.setShowLegendItem(false);
                lineRenderer.addSeriesRenderer(lineSeriesRenderer);

                XYSeriesRenderer goodPointRenderer = new XYSeriesRenderer();
                goodPointRenderer.setFillPoints(true);
                goodPointRenderer.setColor(Color.parseColor("#00FF00"));
                goodPointRenderer.setPointStyle(PointStyle.CIRCLE);
                goodPointRenderer.setShowLegendItem(false);
                pointRenderer.addSeriesRenderer(goodPointRenderer);

                XYSeriesRenderer badPointRenderer = new XYSeriesRenderer();
                badPointRenderer.setFillPoints(true);
                badPointRenderer.setColor(Color.parseColor("#FF0000"));
                badPointRenderer.setPointStyle(PointStyle.CIRCLE);
                badPointRenderer.setShowLegendItem(false);
                pointRenderer.addSeriesRenderer(badPointRenderer);

                //get date range, 14 days back
                long endDate = new Date().getTime();
                // The window is the 14 days ending now, 14 × 86,400,000 = 1,209,600,000 ms back.
                // Older entries are reached by panning.
                long startDate = endDate - (14 * DateUtils.DAY_IN_MILLIS);

                lineRenderer.setXAxisMin(startDate);
                lineRenderer.setXAxisMax(endDate);
                pointRenderer.setXAxisMin(startDate);
                pointRenderer.setXAxisMax(endDate);

                TimeChart chart = (TimeChart) lineView.getChart();
                // Only the part of the default localized pattern before the first space is kept as
                // the axis date format.
                chart.setDateFormat(new SimpleDateFormat().toLocalizedPattern().split(" ")[0]);

                // This runs after the X range is set because resetHeight measures Y only over
                // points inside that range.
                resetHeight();

                lineView.repaint();
            }
        }.execute();
    }

    /**
     * Fits both charts' Y axis to the line series. With more than two points in the current X
     * window it uses their min and max, and otherwise it falls back to the whole series' min and
     * max. For visible values 90, 140 and 110 the axis runs from 90 to 140.
     */
    void resetHeight() {
        XYSeries lineSeries = lineDataset.getSeriesAt(0);
        SortedMap<Double, Double> data = lineSeries.getRange(lineRenderer.getXAxisMin(), lineRenderer.getXAxisMax(), true);

        double calcMin = lineSeries.getMinY();
        double calcMax = lineSeries.getMaxY();

        if (data.size() > 2) {
            // Seeding min with the series maximum and max with zero means the loop only moves each
            // toward the window's values. This holds as long as values are not negative.
            calcMin = calcMax;
            calcMax = 0;

            for (Map.Entry<Double, Double> e : data.entrySet()) {
                if (e.getValue() > calcMax) {
                    calcMax = e.getValue();
                }
                if (e.getValue() < calcMin) {
                    calcMin = e.getValue();
                }
            }
        }

        lineRenderer.setYAxisMax(calcMax);
        lineRenderer.setYAxisMin(calcMin);
        lineRenderer.clearXTextLabels();

        pointRenderer.setYAxisMax(calcMax);
        pointRenderer.setYAxisMin(calcMin);
        // Copying the line chart's X range keeps the scatter points under the same dates after a
        // pan or zoom.
        pointRenderer.setXAxisMin(lineRenderer.getXAxisMin());
        pointRenderer.setXAxisMax(lineRenderer.getXAxisMax());
        pointView.repaint();
    }

    /**
     * Converts dp to pixels for this display. intFromDip truncates, so at scale 1.5, 4dp gives 6
     * and 3dp gives 4.
     */
    float fromDip(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    int intFromDip(int dip) {
        return (int) fromDip(dip);
    }
}
