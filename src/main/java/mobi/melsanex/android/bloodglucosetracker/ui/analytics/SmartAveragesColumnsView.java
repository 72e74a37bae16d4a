/*
 * Shows up to three columns of blood glucose averages, each with a title and week, month and
 * three-month values next to a unit label. Every constructor runs init, which inflates the layout,
 * binds the fields, gathers the title and amount views into a 3×4 table and hides all three
 * columns. setValues fills one column of that table and makes it visible, so columns that never
 * receive values stay hidden. The visibility of the three columns is saved in a Bundle and
 * restored from it, while the texts are not kept. Container carries the values for the constructor
 * that fills the view as soon as it is built.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.NumberFormat;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;

public class SmartAveragesColumnsView extends LinearLayout {
    /**
     * Shared by all instances and uses the default locale, so an average of 6.14 is shown as "6.1"
     * in an English locale.
     */
    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        numberFormat.setMaximumFractionDigits(1);
    }

    /**
     * Holds one row per column: index 0 is the title, 1 is the week value, 2 the month value and 3
     * the three-month value. It stays null until init runs.
     */
    private TextView[][] viewTable = null;

    TextView labelUnit0;
    TextView labelUnit1;
    TextView labelUnit2;
    TextView labelUnit3;
    TextView labelUnit4;
    TextView labelUnit5;
    TextView labelUnit6;
    TextView labelUnit7;
    TextView labelUnit8;
    TextView amountWeekColumn1;
    TextView amountMonthColumn1;
    TextView amountThreeMonthColumn1;
    TextView amountWeekColumn2;
    TextView amountMonthColumn2;
    TextView amountThreeMonthColumn2;
    TextView amountWeekColumn3;
    TextView amountMonthColumn3;
    TextView amountThreeMonthColumn3;
    TextView labelEventColumn3;
    TextView labelEventColumn1;
    TextView labelEventColumn2;


    public SmartAveragesColumnsView(Context context) {
        super(context);
        init(this);
    }

    public SmartAveragesColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this);

    }

    public SmartAveragesColumnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(this);
    }

    /**
     * Inflates the layout into the given viewGroup instead of this view, and binds the fields from
     * that group.
     */
    public SmartAveragesColumnsView(Context context, ViewGroup viewGroup) {
        super(context);
        init(viewGroup);
    }


    /**
     * A null viewGroup falls back to inflating into this view. Any null slot in container.columns
     * is skipped, which leaves that column hidden. The primitive doubles are boxed into setValues'
     * Double parameters.
     */
    public SmartAveragesColumnsView(Context context, ViewGroup viewGroup, Container container) {
        super(context);
        if (viewGroup == null) {
            init(this);
        } else {
            init(viewGroup);
        }
        for (int i = 0; i < container.columns.length; i++) {
            if (container.columns[i] == null) {
                continue;
            }
            setValues(i, container.columns[i].title, container.columns[i].week, container.columns[i].month, container.columns[i].threeMonths);
        }
    }

    private void init(ViewGroup root) {

        // The layout is attached to root, so the bound views live under root, and that may not be
        // this view.
        inflate(getContext(), R.layout.view_smart_averages_columns, root);
        // Binding must follow the inflation, since the required views only exist in root after it.
        ButterKnife.bind(this, root);

        // Sized for exactly three columns, so setValues accepts col values from 0 to 2 only.
        viewTable = new TextView[3][4];

        // The hiding below goes through the parent of each title view, so the layout must keep
        // each title inside the group that holds its whole column.
        viewTable[0][0] = labelEventColumn1;
        viewTable[0][1] = amountWeekColumn1;
        viewTable[0][2] = amountMonthColumn1;
        viewTable[0][3] = amountThreeMonthColumn1;

        viewTable[1][0] = labelEventColumn2;
        viewTable[1][1] = amountWeekColumn2;
        viewTable[1][2] = amountMonthColumn2;
        viewTable[1][3] = amountThreeMonthColumn2;

        viewTable[2][0] = labelEventColumn3;
        viewTable[2][1] = amountWeekColumn3;
        viewTable[2][2] = amountMonthColumn3;
        viewTable[2][3] = amountThreeMonthColumn3;

        ((ViewGroup) viewTable[0][0].getParent()).setVisibility(GONE);
        ((ViewGroup) viewTable[1][0].getParent()).setVisibility(GONE);
        ((ViewGroup) viewTable[2][0].getParent()).setVisibility(GONE);

        // The unit is read from settings once per init, so a later change of concentration type
        // only appears in a newly built view.
        String unit = BgtApp.get().getComponent().getBgtSettings().getConcentrationType().getAbbreviation();
        labelUnit0.setText(unit);
        labelUnit1.setText(unit);
        labelUnit2.setText(unit);
        labelUnit3.setText(unit);
        labelUnit4.setText(unit);
        labelUnit5.setText(unit);
        labelUnit6.setText(unit);
        labelUnit7.setText(unit);
        labelUnit8.setText(unit);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle built by onSaveInstanceState. Any other
        // Parcelable throws a ClassCastException.
        Bundle b = (Bundle) state;
        Parcelable parentState = b.getParcelable("parent");

        ((ViewGroup) viewTable[0][0].getParent()).setVisibility(b.getBoolean("col0", false) ? VISIBLE : GONE);
        ((ViewGroup) viewTable[1][0].getParent()).setVisibility(b.getBoolean("col1", false) ? VISIBLE : GONE);
        ((ViewGroup) viewTable[2][0].getParent()).setVisibility(b.getBoolean("col2", false) ? VISIBLE : GONE);
        // The parent's own state is passed on unchanged. A missing "col" flag restores that column
        // as hidden.
        super.onRestoreInstanceState(parentState);

    }

    /**
     * Wraps the parent state under "parent" and stores one visibility flag per column. The title
     * and amount texts are not saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();

        b.putParcelable("parent", super.onSaveInstanceState());

        b.putBoolean("col0", ((ViewGroup) viewTable[0][0].getParent()).getVisibility() == VISIBLE);
        b.putBoolean("col1", ((ViewGroup) viewTable[1][0].getParent()).getVisibility() == VISIBLE);
        b.putBoolean("col2", ((ViewGroup) viewTable[2][0].getParent()).getVisibility() == VISIBLE);

        return b;
    }


    /**
     * A value holder for the constructor: up to three columns of one page, filled by
     * SmartAveragesFragment.
     */
    public static class Container {
        public static class Column {
            String title;
            double week;
            double month;
            double threeMonths;
        }

        /**
         * Always three slots. Slots left null stay hidden when the view is built.
         */
        Column[] columns = new Column[3];
    }

    /**
     * Shows column col and writes its texts. Any value that is zero or negative is shown as "-",
     * for example -1 becomes "-" and 5.67 becomes "5.7". A null Double throws on unboxing in the
     * comparison.
     */
    public void setValues(int col, String event, Double week, Double month, Double threeMonths) {
        ((ViewGroup) viewTable[col][0].getParent()).setVisibility(VISIBLE);

        viewTable[col][0].setText(event);

        viewTable[col][1].setText(week > 0 ? numberFormat.format(week) : "-");
        viewTable[col][2].setText(month > 0 ? numberFormat.format(month) : "-");
        viewTable[col][3].setText(threeMonths > 0 ? numberFormat.format(threeMonths) : "-");

    }
}
