/*
 * Compound input for a min–max glucose range that stores values in weight units and shows them in
 * the user's chosen concentration unit. setData gives it a starting range and the action used for
 * its broadcasts. On any focus change of a field, gained or lost, that field's text is parsed and
 * converted to weight. The value is then stored in the range, both fields are redisplayed, and the
 * range is sent as a local broadcast under KEY_MIN and KEY_MAX. getRange re-parses both fields
 * first, so callers see the latest typed text.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.text.ParseException;

import mobi.melsanex.android.analytics.Metrics;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.PositiveRange;
import mobi.melsanex.android.bloodglucosetracker.data.models.Range;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public class TargetRangeView extends TableLayout
{
	@Bind(R.id.rangeMin) EditText minView;
	@Bind(R.id.rangeMax) EditText maxView;

	@Bind(R.id.rangeMeasurementMin) TextView minMeasurementLabel;
	@Bind(R.id.rangeMeasurementMax) TextView maxMeasurementLabel;

	/**
	 * Extra keys for the broadcast; both values are in weight units.
	 */
	public static final String KEY_MIN = "minWeight";
	public static final String KEY_MAX = "maxWeight";

	private ConcentrationType type;
	private String action;

	NumberFormat format = NumberFormat.getNumberInstance();
	/**
	 * Starts at 0–0 in weight units until setData or a parse replaces either end.
	 */
	private Range<Double> range = new PositiveRange<Double>(0.0, 0.0);

	BgtSettings settings;
	Metrics metrics;

	public TargetRangeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		inflate(getContext(), R.layout.fragment_min_max_input, this);
		// In the layout editor, settings, metrics and the bound fields are skipped and stay null.
		if (!isInEditMode())
		{
			metrics = new Metrics(getContext(), TargetRangeView.class.getSimpleName());
			settings = new BgtSettings(getContext());
			ButterKnife.bind(this, this);
		}
	}

	public void setData(String action,  ConcentrationType type, Double min, Double max, boolean retainingState)
	{
		this.action = action;
		this.type = type;

		// A null argument keeps the current end of the range.
		if (min != null)
		{
			range.setMin(min);
		}
		if (max != null)
		{
			range.setMax(max);
		}

		// When state is being restored, the fields keep their restored text instead of being
		// refilled.
		if (!retainingState)
		{
			displayNumbers();
		}
	}

	public Range<Double> getRange()
	{
		try {
			parseMin();
			parseMax();
		}
		catch (ParseException e)
		{
			// The parse steps run in order, so a valid min with a bad max leaves the new min and
			// the old max in the range.
			metrics.exception("Couldn't parse min or max", e);
		}
		return range;
	}

	@Override protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (!isInEditMode())
		{
			// hasFocus is not checked, so both gaining and losing focus reparse and rebroadcast.
			minView.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus)
				{
					try
					{
						parseMin();
						onMinOrMaxChanged();
					} catch (ParseException e)
					{
						metrics.exception("Couldn't parse min or max", e);
					}
				}
			});

			maxView.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus)
				{
					try
					{
						parseMax();
						onMinOrMaxChanged();
					} catch (ParseException e)
					{
						metrics.exception("Couldn't parse min or max", e);
					}
				}
			});
		}
	}

	// Parsed with the same locale format that displayNumbers writes with.
	private void parseMax() throws ParseException
	{
		// NumberFormat.parse reads the leading number in the default locale, so "5.5abc" gives
		// 5.5; empty text throws ParseException.
		double maxEntered = format.parse(maxView.getText().toString()).doubleValue();
		double maxNormalized = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, maxEntered);
		range.setMax(maxNormalized);
	}

	private void parseMin() throws ParseException
	{
		double minEntered = format.parse(minView.getText().toString()).doubleValue();
		double minNormalized = settings.getConcentrationType().convertTo(ConcentrationType.WEIGHT, minEntered);
		range.setMin(minNormalized);
	}

	/**
	 * Redisplaying normalises the text: with the default three fraction digits, "120.0" becomes
	 * "120". The broadcast then carries the stored weight values under this view's action.
	 */
	private void onMinOrMaxChanged()
	{
		// Reformat the numbers
		displayNumbers();

		// Broadcast the range in weight units
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
				new Intent(action)
						.putExtra(KEY_MIN, range.getMin())
						.putExtra(KEY_MAX, range.getMax())
		);
	}

	public void displayNumbers()
	{
		// The same weight-to-display conversion the parse methods reverse, with the unit read
		// fresh from settings each time.
		String minFormatted = format.format(ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), range.getMin()));
		String maxFormatted = format.format(ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), range.getMax()));

		minView.setText(minFormatted);
		maxView.setText(maxFormatted);

		minMeasurementLabel.setText(settings.getConcentrationType().getAbbreviation());
		maxMeasurementLabel.setText(settings.getConcentrationType().getAbbreviation());
	}
}
