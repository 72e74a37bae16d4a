/*
 * Holds one row of the medication list. The constructor inflates the row and looks up its views
 * once. bindView fills them from an entry: dosage, unit label and icon, name, notes, tags, time
 * and date. A click opens the edit screen for the bound entry.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.meds;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;
import java.util.Collection;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedUnitOfMeasure;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.ListNumberFormat;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

public class MedicationViewHolder extends ListItemHolder<MedicationEntry> {
    /**
     * Shared by all rows; both use the default locale's short style.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
    private final TextView dosage;
    private final TextView labelUnit;
    private final TextView medName;
    private final TextView notes;
    private final TextView tags;
    private final TextView time;
    private final TextView date;
    private final ImageView icon;
    private final BgtSettings settings;

    public MedicationViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        // Inflated against the parent for layout params but not attached, since the list attaches
        // the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_medication, parent, false), multiSelector);

        dosage = (TextView) itemView.findViewById(R.id.dosage);
        labelUnit = (TextView) itemView.findViewById(R.id.labelUnit);
        medName = (TextView) itemView.findViewById(R.id.medication_name);
        notes = (TextView) itemView.findViewById(R.id.notes);
        tags = (TextView) itemView.findViewById(R.id.tags);
        time = (TextView) itemView.findViewById(mobi.melsanex.android.R.id.time);
        date = (TextView) itemView.findViewById(mobi.melsanex.android.R.id.date);
        icon = (ImageView) itemView.findViewById(R.id.medIcon);
        settings = new BgtSettings(itemView.getContext());
    }

    @Override
    public void bindView(MedicationEntry entry) {
        dosage.setText(ListNumberFormat.format(entry.dosage));
        MedUnitOfMeasure uom = entry.unitOfMeasure;
        // The label is taken from the unit's string resource id, and the icon also depends on the
        // unit.
        labelUnit.setText(uom.getAbbreviationStringResource());
        icon.setImageResource(uom.getIconResource());
        medName.setText(entry.name);
        // Empty notes are removed with GONE and give up their space. Empty tags below use
        // INVISIBLE, which keeps the row's layout space.
        if (TextUtils.isEmpty(entry.notes)) {
            notes.setVisibility(View.GONE);
        } else {
            notes.setVisibility(View.VISIBLE);
            notes.setText(entry.notes);
        }
        Collection<String> tagsList = entry.getTags();
        if (tagsList.size() == 0) {
            tags.setVisibility(View.INVISIBLE);
        } else {
            tags.setVisibility(View.VISIBLE);
            // Tags are shown as one comma-separated line.
            tags.setText(TextUtils.join(", ", tagsList));
        }
        notes.setText(entry.notes);
        time.setText(TIME_FORMAT.format(entry.date));
        date.setText(DATE_FORMAT.format(entry.date));
    }


    @Override
    public View.OnClickListener getItemClickListener(MedicationEntry entry) {
        // The listener keeps this entry, so each click edits the entry the row was bound with.
        return v -> {
            Context context = itemView.getContext();
            context.startActivity(EditEntryActivity.getIntent(context, entry));
        };
    }
}
