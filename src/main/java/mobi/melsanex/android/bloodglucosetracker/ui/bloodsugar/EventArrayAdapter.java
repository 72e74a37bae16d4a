/*
 * Lists every Event value in a one-line platform layout, for both the closed view and the
 * drop-down rows, and replaces the default toString text with each event's string resource.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;

public class EventArrayAdapter extends ArrayAdapter<Event> {

  public EventArrayAdapter(Context context) {
    super(context, android.R.layout.simple_list_item_1, Event.values());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    updateText(position, view);
    return view;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view = super.getDropDownView(position, convertView, parent);
    updateText(position, view);
    return view;
  }

  /**
   * Runs after super has filled the row with toString text and overwrites it. The row must contain
   * android.R.id.text1, which simple_list_item_1 provides.
   */
  private void updateText(int position, View view) {
    TextView textView = (TextView) view.findViewById(android.R.id.text1);
    textView.setText(getContext().getString(getItem(position).getStringId()));
  }
}
