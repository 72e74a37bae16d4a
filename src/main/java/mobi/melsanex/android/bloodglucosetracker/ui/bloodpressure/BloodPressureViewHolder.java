/*
 * Shows one blood pressure entry as a list row and opens it for editing on click. The constructor
 * inflates the row layout and finds its text views once. bindView fills them from an entry each
 * time the row is bound. getItemClickListener returns a listener that starts the edit activity for
 * that entry.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collection;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

public class BloodPressureViewHolder extends ListItemHolder<BloodPressureEntry> {

    final TextView notes;
    final TextView tags;
    final TextView systolic;
    final TextView diastolic;
    final TextView date;
    final TextView time;
    final TextView arm;

    /**
     * The integer format rounds readings, so 120.6 shows as "121". These formats are static and
     * use the default locale that is current when the class loads.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance();
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);

    public BloodPressureViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_blood_pressure, parent, false), multiSelector);

        notes = (TextView) itemView.findViewById(R.id.notes);
        tags = (TextView) itemView.findViewById(R.id.tags);
        systolic = (TextView) itemView.findViewById(R.id.weight);
        diastolic = (TextView) itemView.findViewById(R.id.diastolic);
        date = (TextView) itemView.findViewById(R.id.date);
        time = (TextView) itemView.findViewById(R.id.time);
        arm = (TextView) itemView.findViewById(R.id.arm);

    }

    @Override
    public void bindView(BloodPressureEntry entry) {
        notes.setText(entry.notes);

        Collection<String> tagCollection = entry.getTags();
        // With no tags the row is hidden (GONE) so it takes no space. Otherwise tags are joined as
        // "morning, home".
        if (tagCollection.size() > 0) {
            tags.setText(TextUtils.join(", ", tagCollection));
            tags.setVisibility(View.VISIBLE);
        } else {
            tags.setVisibility(View.GONE);
        }

        systolic.setText(NUMBER_FORMAT.format(entry.systolicMmHg));
        diastolic.setText(NUMBER_FORMAT.format(entry.diastolicMmHg));
        // Date and time are both formatted from the same entry.date, in short style.
        date.setText(DATE_FORMAT.format(entry.date));
        time.setText(TIME_FORMAT.format(entry.date));

        // The label is "Left" when leftArm is true and "Right" otherwise.
        arm.setText(entry.leftArm ? "Left" : "Right");
    }

    @Override
    public View.OnClickListener getItemClickListener(BloodPressureEntry entry) {
        // The listener captures this entry and takes the context from itemView when clicked.
        return v -> {
            Context c = itemView.getContext();
            c.startActivity(EditEntryActivity.getIntent(c, entry));
        };
    }
}
