/*
 * Shows one A1c entry in a list row: its short date, its concentration in the settings unit with
 * that unit's abbreviation, its A1c value and its notes. A click opens EditEntryActivity for the
 * entry.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;

import mobi.melsanex.android.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType;
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;
import mobi.melsanex.android.bloodglucosetracker.ui.ListNumberFormat;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

public class A1cViewHolder extends ListItemHolder<A1cEntry> {

    /**
     * One short-style date format shared by all holders and fixed when the class loads.
     */
    private final static DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Field initializers run after the super constructor has set itemView, so each lookup happens
     * once per holder.
     */
    private final TextView dateView = (TextView) itemView.findViewById(R.id.date);
    private final TextView concentrationView = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.concentration);
    private final TextView concentrationTypeView = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.labelUnit);
    private final TextView a1cView = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.a1c);
    private final TextView notesView = (TextView) itemView.findViewById(R.id.notes);
    private final BgtSettings settings;

    public A1cViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        super(LayoutInflater.from(parent.getContext()).inflate(mobi.melsanex.android.bloodglucosetracker.R.layout.list_item_a1c, parent, false), multiSelector);
        settings = new BgtSettings(itemView.getContext());
    }

    @Override
    public void bindView(A1cEntry item) {
        // The unit is read on every bind, so a changed setting shows the next time a row is bound.
        ConcentrationType conversionType = settings.getConcentrationType();
        dateView.setText(DATE_FORMAT.format(item.date));
        // Entries store concentration in WEIGHT units; it is converted to the chosen unit before
        // formatting.
        concentrationView.setText(ListNumberFormat.format(ConcentrationType.WEIGHT.convertTo(conversionType, item.concentration)));
        concentrationTypeView.setText(conversionType.getAbbreviation());
        a1cView.setText(ListNumberFormat.format(item.getA1c()));

        // Null or empty notes hide the view. Visibility is set in both branches because a reused
        // holder may carry the previous row's state.
        if (!TextUtils.isEmpty(item.notes)) {
            notesView.setText(item.notes);
            notesView.setVisibility(View.VISIBLE);
        } else {
            notesView.setVisibility(View.GONE);
        }
    }

    @Override
    public View.OnClickListener getItemClickListener(final A1cEntry item) {
        // The listener captures the item passed in, so the click opens the entry it was built for.
        return view -> {
            Context context = itemView.getContext();

            context.startActivity(EditEntryActivity.getIntent(context, item));
        };
    }
}
