/*
 * Lets a reminder be tied to one blood sugar event chosen from a spinner. The choice is kept as
 * the event's enum constant name. The spinner position is treated as the Event ordinal both when
 * an existing choice is restored and when the choice is read back.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.data.reminders.ReminderSetupFormFragment;
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.EventArrayAdapter;

public class BloodSugarReminderForm extends ReminderSetupFormFragment
{
	Spinner mEventsSpinner;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_reminder_blood_sugar, container, false);
		
		mEventsSpinner = (Spinner) v.findViewById(R.id.event);
		
		mEventsSpinner.setAdapter(new EventArrayAdapter(getActivity()));
		
		String classifier = getInitialClassifierString();
		// With no saved classifier the spinner keeps its default first position; Event.valueOf
		// throws IllegalArgumentException for a string that is not an Event constant name.
		if (classifier != null)
		{
			mEventsSpinner.setSelection(Event.valueOf(classifier).ordinal());
		}

		return v;
	}

	@Override public String getClassifierString() throws FormErrorException
	{
		// Inverse of the lookup in onCreateView: position 2 gives Event.values()[2].name().
		return Event.values()[mEventsSpinner.getSelectedItemPosition()].name();
	}
}
