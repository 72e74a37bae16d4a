/*
 * Shows one weight entry as a list row. The constructor inflates the row layout and finds its text
 * views once, bindView fills them for whichever entry the row currently shows, and a click opens
 * EditEntryActivity for that entry. The weight and the unit label both follow the preferred unit,
 * read from the settings each time a row is bound.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightUnit;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.ListNumberFormat;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

public class WeightViewHolder extends ListItemHolder<WeightEntry> {

    /**
     * Default-locale short styles, shared by every row.
     */
    private static final java.text.DateFormat DATE_FORMAT = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
    private static final java.text.DateFormat TIME_FORMAT = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);

    final TextView notes;
    final TextView tags;
    final TextView weight;
    final TextView unit;
    final TextView date;
    final TextView time;

    final BgtSettings settings;

    public WeightViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        // Inflated with attachToRoot false, so the parent is used only for layout parameters.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_weight, parent, false), multiSelector);
        notes = (TextView) itemView.findViewById(R.id.notes);
        tags = (TextView) itemView.findViewById(R.id.tags);
        weight = (TextView) itemView.findViewById(R.id.weight);
        unit = (TextView) itemView.findViewById(R.id.weightUnit);
        date = (TextView) itemView.findViewById(R.id.date);
        time = (TextView) itemView.findViewById(R.id.time);

        settings = new BgtSettings(itemView.getContext());
    }

    public void bindView(WeightEntry entry) {
        // The unit is read once, so the number and its abbreviation agree.
        WeightUnit preferredUnit = settings.getWeightUnit();

        notes.setText(entry.notes);

        Collection<String> tags = entry.getTags();
        if (tags.size() > 0) {
            this.tags.setText(TextUtils.join(", ", tags));
            // Visibility is set in both branches because bindView can run again on this row for
            // another entry, and an earlier call may have left the view hidden.
            this.tags.setVisibility(View.VISIBLE);
        } else {
            this.tags.setVisibility(View.GONE);
        }

        this.weight.setText(ListNumberFormat.format(entry.getWeight(preferredUnit)));
        this.unit.setText(preferredUnit.getAbbr());

        // The same entry date feeds both formats, giving the date and the time of day as separate
        // texts.
        date.setText(DATE_FORMAT.format(entry.date));
        time.setText(TIME_FORMAT.format(entry.date));
    }

    @Override
    public View.OnClickListener getItemClickListener(WeightEntry entry) {
        // The entry is captured when the listener is created, so a click opens the entry this row
        // was bound to at that time.
        return (v) -> {
            Context context = itemView.getContext();
            context.startActivity(EditEntryActivity.getIntent(context, entry));
        };
    }
}
