/*
 * Settings screen showing the default target range in an editable TargetRangeView above a list of
 * each event's range. Ranges are kept in weight units and converted to the user's concentration
 * unit only for display. The default input and each per-event edit dialog broadcast
 * ACTION_MINMAXDEFAULT. The receiver registered in onResume and removed in onPause stores a valid
 * default from that broadcast and reloads the list. Tapping a row opens TargetRangeEditFragment
 * for that single event.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.Range;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings.EventRange;

public class TargetRangeSettingsFragment extends ListFragment
{
	BgtSettings settings;

	@Bind(R.id.defaultRangeInput) TargetRangeView defaultRangeInput;

	/**
	 * Shared action for the default input and the edit dialogs, so one receiver handles both.
	 */
	public static final String ACTION_MINMAXDEFAULT = "minmaxDefault";

	NumberFormat format = NumberFormat.getNumberInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		settings = new BgtSettings(getActivity());

		// Up to two decimals with no forced zeros: 3.14159 shows as "3.14" and 100.0 as "100".
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(0);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_range_settings, container, false);

		ButterKnife.bind(this, v);

		Range<Double> range = settings.getDefaultRange();
		settings.getConcentrationType();

		// A restored view passes true, so the text the user typed is kept rather than overwritten.
		defaultRangeInput.setData(ACTION_MINMAXDEFAULT, ConcentrationType.WEIGHT, range.getMin(), range.getMax(), savedInstanceState != null);

		return v;
	}

	@Override public void onResume()
	{
		super.onResume();

		List<EventRange> list = new ArrayList<>(Event.values().length);

		// The adapter is rebuilt on every resume, so unit changes made elsewhere show on return.
		// The base getView fills eventName with toString, and the code below then overwrites it.
		listAdapter = new ArrayAdapter<BgtSettings.EventRange>(getActivity(), R.layout.item_minmax, R.id.eventName, list)
		{
			@Override public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = super.getView(position, convertView, parent);

				TextView measurement = (TextView) v.findViewById(R.id.measurement);
				measurement.setText(settings.getConcentrationType().getAbbreviation());

				TextView range = (TextView) v.findViewById(R.id.range);

				BgtSettings.EventRange eventRange = getItem(position);

				// Stored values are weights; each row converts them to the current unit when it is
				// bound.
				String minFormatted = format.format(ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), eventRange.getRange().getMin()));
				String maxFormatted = format.format(ConcentrationType.WEIGHT.convertTo(settings.getConcentrationType(), eventRange.getRange().getMax()));

				range.setText(minFormatted + "-" + maxFormatted);

				// Rows still using the default range are drawn in the lighter colour.
				range.setTextColor(getResources().getColor(eventRange.isDefault() ? R.color.transparent_black : android.R.color.black));

				TextView nameView = (TextView) v.findViewById(R.id.eventName);
				nameView.setText(eventRange.getEvent().name());

				return v;
			}
		};
		// Row order follows the map's value iteration order.
		listAdapter.addAll(settings.getRangesMap().values().toArray(new EventRange[0]));
		setListAdapter(listAdapter);

		defaultReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// -1 marks a missing extra. The edit dialog's broadcast carries no extras, so for
				// it the default is left alone and only the list is reloaded.
				double min = intent.getDoubleExtra(TargetRangeView.KEY_MIN, -1);
				double max = intent.getDoubleExtra(TargetRangeView.KEY_MAX, -1);

				if (min >= 0 && max >= 0)
				{
					// Only a broadcast from the default input carries both extras, so only it
					// changes the default range.
					settings.setDefaultRangeWeights(new Range<>(min, max));
				}
				ArrayAdapter<EventRange> adapter = (ArrayAdapter<EventRange>) getListAdapter();
				adapter.clear();
				adapter.addAll(settings.getRangesMap().values().toArray(new EventRange[0]));
			}
		};

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(defaultReceiver, new IntentFilter(ACTION_MINMAXDEFAULT));
	}

	/**
	 * Set in onResume; the receiver is also needed again in onPause to unregister it.
	 */
	private BroadcastReceiver defaultReceiver;
	private ArrayAdapter<EventRange> listAdapter;

	@Override public void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume, so one receiver is active only while the screen
		// is resumed and is never registered twice.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(defaultReceiver);
	}

	@Override public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The dialog gets ACTION_MINMAXDEFAULT as its update action, so closing it triggers the
		// reload in the receiver above.
		TargetRangeEditFragment.createInstance(Collections.singletonList(((EventRange) getListAdapter().getItem(position)).getEvent()), ACTION_MINMAXDEFAULT).show(getFragmentManager(), "adjust");
	}
}
