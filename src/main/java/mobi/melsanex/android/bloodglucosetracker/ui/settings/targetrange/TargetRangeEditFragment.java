/*
 * Dialog for editing one target glucose range shared by one or more blood sugar events. The events
 * travel through the fragment arguments as ordinals and are rebuilt in onCreate. On a fresh view
 * they seed a TargetRangeView with the lowest minimum and highest maximum among their stored
 * ranges. Save writes the edited range for every event, and Reset removes their ranges. Whenever
 * the dialog stops, a local broadcast with the caller's action string tells listeners to reload.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.targetrange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.Range;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.dialogs.AlertDialogFragment;
import mobi.melsanex.android.dialogs.DialogButton;

public class TargetRangeEditFragment extends AlertDialogFragment
{
	/**
	 * Arrays.toString of the events, for example "[X, Y]" for two events; it is handed to
	 * TargetRangeView as that view's broadcast action.
	 */
	String action;
	Collection<Event> events;

	BgtSettings settings;

	@Bind(R.id.eventRangeInput) TargetRangeView eventRangeView;
	/**
	 * Action string broadcast with no extras in onStop.
	 */
	String updateAction;

	/**
	 * Create a range editor for the given events.
	 */
	public static TargetRangeEditFragment createInstance(Collection<Event> events, String updateAction)
	{
		TargetRangeEditFragment fragment = new TargetRangeEditFragment();
		Bundle bundle = new Bundle();
		// A Bundle can carry an Integer list directly, so each event is saved as its ordinal;
		// onCreate maps it back through Event.values().
		ArrayList<Integer> indexes = new ArrayList<>(events.size());
		for (Event e : events)
		{
			indexes.add(e.ordinal());
		}
		bundle.putIntegerArrayList("events", indexes);
		bundle.putString("updateAction", updateAction);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		settings = new BgtSettings(getActivity());

		ArrayList<Integer> indexes = getArguments().getIntegerArrayList("events");
		events = new ArrayList<>(indexes.size());
		for (Integer index : indexes)
		{
			// An index outside Event.values() throws ArrayIndexOutOfBoundsException.
			events.add(Event.values()[index]);
		}

		action = Arrays.toString(events.toArray());

		updateAction = getArguments().getString("updateAction");
	}

	@Override
	public View createCustomView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_minmax_event, container, false);
		ButterKnife.bind(this, v);

		// Only a fresh view is seeded; a restored view keeps its own saved text. Inside this
		// branch the retainingState flag below is always false, so the numbers are always
		// displayed.
		if (savedInstanceState == null)
		{
			Map<Event, BgtSettings.EventRange> ranges = settings.getRangesMap();

			// Double.MIN_VALUE is the smallest positive double, not the most negative, so max
			// starts just above zero. Ranges of 70–130 and 80–180 give 70–180. With no events the
			// two start values are used unchanged.
			double min = Double.MAX_VALUE;
			double max = Double.MIN_VALUE;

			for (Event e : events)
			{
				// getRangesMap must hold an entry for each event here; a missing key makes get
				// return null.
				min = Math.min(min, ranges.get(e).getRange().getMin());
				max = Math.max(max, ranges.get(e).getRange().getMax());
			}
			eventRangeView.setData(action, ConcentrationType.WEIGHT, min, max, savedInstanceState != null);
		}

		return v;
	}

	@Override
	public Dialog setupDialog(Dialog dialog)
	{
		dialog.setTitle("Update event range");
		dialog.setCancelable(true);
		return dialog;
	}


	@Override public void onStop()
	{
		// The broadcast below follows every stop, so listeners reload whether Save, Cancel or
		// Reset closed the dialog.
		super.onStop();

		// Let the change listener know that something has changed
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(updateAction));
	}

	@Override
	public DialogButton getPositiveButton()
	{
		return new DialogButton("Save", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// getRange re-parses both text fields; if parsing fails it returns whatever the
				// range last held.
				Range<Double> range = eventRangeView.getRange();
				settings.setRangeWeights(
						range.getMin(),
						range.getMax(),
						events);

				dismiss();
			}
		});
	}

	@Override
	public DialogButton getNegativeButton()
	{
		return new DialogButton("Cancel", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});
	}

	@Override
	public DialogButton getNeutralButton()
	{
		return new DialogButton("Reset", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Clears the stored ranges for all events in this dialog, then closes it; the
				// reload comes from the onStop broadcast.
				settings.removeRangesFor(events);
				dismiss();
			}
		});
	}

	@Override
	public boolean isDialog()
	{
		return true;
	}
}
