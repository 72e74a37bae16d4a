/*
 * Shows one food entry as a list row and opens the entry editor when the row is tapped. The
 * constructor inflates the row layout and looks up its six text views once. bindView refills those
 * views from whichever entry the row currently shows. getItemClickListener supplies the tap action
 * that the ListItemHolder base attaches.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import java.text.DateFormat;
import java.util.Collection;

import mobi.melsanex.android.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.ui.ListNumberFormat;
import mobi.melsanex.android.bloodglucosetracker.ui.common.EditEntryActivity;
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder;

/**
 * Display for lists of food entries
 */
public class FoodViewHolder extends ListItemHolder<FoodEntry> {

    /**
     * These are shared static formatters in the device locale's short style, fixed when the class
     * loads.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
    final TextView notes;
    final TextView tags;
    final TextView totalGramsEaten;
    final TextView date;
    final TextView time;
    final TextView textViewFoodName;

    public FoodViewHolder(ViewGroup parent, MultiSelector multiSelector) {
        // attachToRoot is false because the list adds the row to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(mobi.melsanex.android.bloodglucosetracker.R.layout.list_item_food, parent, false), multiSelector);

        this.notes = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.notes);
        this.tags = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.tags);
        this.totalGramsEaten = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.totalGrams);
        this.date = (TextView) itemView.findViewById(R.id.date);
        this.time = (TextView) itemView.findViewById(R.id.time);
        this.textViewFoodName = (TextView) itemView.findViewById(mobi.melsanex.android.bloodglucosetracker.R.id.textViewFoodName);
    }

    @Override
    public void bindView(FoodEntry entry) {
        notes.setText(entry.notes);

        Collection<String> foodTags = entry.getTags();
        // An entry with no tags hides the tags view with GONE so it takes no space. Otherwise the
        // tags are joined with a comma and space, for example "lunch, snack".
        if (foodTags.size() > 0) {
            tags.setText(TextUtils.join(", ", foodTags));
            tags.setVisibility(View.VISIBLE);
        } else {
            tags.setVisibility(View.GONE);
        }
        totalGramsEaten.setText(ListNumberFormat.format(entry.getTotalGrams()));

        // Both views read the same entry.date. One shows only the calendar day and the other only
        // the clock time.
        this.date.setText(DATE_FORMAT.format(entry.date));
        this.time.setText(TIME_FORMAT.format(entry.date));

        this.textViewFoodName.setText(entry.getFoodEaten());
    }

    @Override
    public View.OnClickListener getItemClickListener(final FoodEntry entry) {
        // The listener opens the entry captured when it was created, not whatever the holder binds
        // later.
        return v -> {
            Context context = itemView.getContext();
            context.startActivity(EditEntryActivity.getIntent(context, entry));
        };
    }

}
