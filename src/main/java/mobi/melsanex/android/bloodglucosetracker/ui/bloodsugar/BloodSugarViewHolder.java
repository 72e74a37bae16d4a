/*
 * Binds one blood sugar entry to a list row and opens the edit screen when the row is tapped. The
 * stored concentration is treated as the WEIGHT unit and converted to the user's preferred unit
 * for display. The number is colored by whether the stored value falls inside the range configured
 * for the entry's event. The settings object and the range map are read once when the holder is
 * built, while the unit preference is re-read on every bind.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.ListNumberFormat;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

public class BloodSugarViewHolder extends ListItemHolder<BloodSugarEntry> {

  /**
   * Both formats are shared by every holder and use the default locale in effect when the class is
   * loaded.
   */
  private static final java.text.DateFormat DATE_FORMAT = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
  private static final java.text.DateFormat TIME_FORMAT = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);

  final TextView concentration;
  final TextView labelUnit;
  final TextView event;
  final TextView time;
  final TextView date;
  final TextView notes;
  final int colorGood;
  final int colorBad;
  final BgtSettings settings;
  final TextView tags;
  /**
   * Captured in the constructor, so range changes only show in holders created afterwards.
   */
  private Map<Event, BgtSettings.EventRange> ranges;

  public BloodSugarViewHolder(ViewGroup parent, MultiSelector multiSelector) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_blood_sugar, parent, false), multiSelector);
    Context context = parent.getContext();
    colorGood = ContextCompat.getColor(context, R.color.number_good);
    colorBad = ContextCompat.getColor(context, R.color.number_bad);
    concentration = (TextView) itemView.findViewById(R.id.concentration);
    labelUnit = (TextView) itemView.findViewById(R.id.labelUnit);
    event = (TextView) itemView.findViewById(R.id.event);
    notes = (TextView) itemView.findViewById(R.id.notes);
    tags = (TextView) itemView.findViewById(R.id.tags);
    time = (TextView) itemView.findViewById(R.id.time);
    date = (TextView) itemView.findViewById(R.id.date);
    settings = new BgtSettings(itemView.getContext());
    ranges = settings.getRangesMap();
  }

  @Override public void bindView(BloodSugarEntry entry) {
    ConcentrationType userPref = settings.getConcentrationType();
    Double displayedConcentration = ConcentrationType.WEIGHT.convertTo(userPref, entry.concentration);
    concentration.setText(ListNumberFormat.format(displayedConcentration));
    labelUnit.setText(" " + userPref.getAbbreviation());
    event.setText(itemView.getContext().getString(entry.event.getStringId()));
    if (TextUtils.isEmpty(entry.notes)) {
      notes.setVisibility(View.GONE);
    } else {
      notes.setVisibility(View.VISIBLE);
      notes.setText(entry.notes);
    }

    Collection<String> entryTags = entry.getTags();
    // Empty tags use INVISIBLE, which keeps the row's space, whereas empty notes use GONE and
    // collapse it.
    if (entryTags.size() == 0) {
      tags.setVisibility(View.INVISIBLE);
    } else {
      tags.setVisibility(View.VISIBLE);
      tags.setText(TextUtils.join(", ", entryTags));
    }

    notes.setText(entry.notes);

    Date d = entry.date;
    time.setText(TIME_FORMAT.format(d));
    date.setText(DATE_FORMAT.format(d));

    // The range check uses the stored concentration, not the converted display value, so the
    // ranges are compared in the stored unit. The map must hold an entry for every event that
    // appears in the data.
    boolean inRange = ranges.get(entry.event).getRange().inRangeInclusive(entry.concentration);
    if (inRange) {
      concentration.setTextColor(colorGood);
    } else {
      concentration.setTextColor(colorBad);
    }
  }

  /**
   * The listener captures this entry, so a tap opens EditEntryActivity with the entry bound at
   * that time, wrapped by EditEntryActivity.getIntent.
   */
  @Override public View.OnClickListener getItemClickListener(BloodSugarEntry entry) {
    return v -> {
      Context context = itemView.getContext();
      context.startActivity(EditEntryActivity.getIntent(context, entry));
    };
  }

}
