/*
 * Binds the twenty-one TextView fields of SmartAveragesColumnsView from a view hierarchy and
 * clears them again. The fields are nine average amounts (week, month and three months for each of
 * three columns), three column titles and nine unit labels. bind must run after the layout holding
 * these ids has been inflated into source, because every lookup is required. unbind nulls the same
 * set of fields, so a view added to one method has to be added to the other.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

/**
 * The type bound lets the same binder fill a SmartAveragesColumnsView or any subclass of it, since
 * only the inherited package-visible fields are touched.
 */
public class SmartAveragesColumnsView$$ViewBinder<T extends SmartAveragesColumnsView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fetches the view by id from source, then castView
   * converts it to the field's declared type. The quoted description names the field in the error
   * raised when the id is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is stored in its target field
    // straight after the cast.
    View view;
    // Amount fields follow the pattern amount{Week,Month,ThreeMonth}Column{1,2,3}, which is nine
    // cells in all, bound column by column.
    view = finder.findRequiredView(source, R.id.amountWeekColumn1, "field 'amountWeekColumn1'");
    target.amountWeekColumn1 = finder.castView(view, R.id.amountWeekColumn1, "field 'amountWeekColumn1'");
    view = finder.findRequiredView(source, R.id.amountMonthColumn1, "field 'amountMonthColumn1'");
    target.amountMonthColumn1 = finder.castView(view, R.id.amountMonthColumn1, "field 'amountMonthColumn1'");
    view = finder.findRequiredView(source, R.id.amountThreeMonthColumn1, "field 'amountThreeMonthColumn1'");
    target.amountThreeMonthColumn1 = finder.castView(view, R.id.amountThreeMonthColumn1, "field 'amountThreeMonthColumn1'");
    view = finder.findRequiredView(source, R.id.amountWeekColumn2, "field 'amountWeekColumn2'");
    target.amountWeekColumn2 = finder.castView(view, R.id.amountWeekColumn2, "field 'amountWeekColumn2'");
    view = finder.findRequiredView(source, R.id.amountMonthColumn2, "field 'amountMonthColumn2'");
    target.amountMonthColumn2 = finder.castView(view, R.id.amountMonthColumn2, "field 'amountMonthColumn2'");
    view = finder.findRequiredView(source, R.id.amountThreeMonthColumn2, "field 'amountThreeMonthColumn2'");
    target.amountThreeMonthColumn2 = finder.castView(view, R.id.amountThreeMonthColumn2, "field 'amountThreeMonthColumn2'");
    view = finder.findRequiredView(source, R.id.amountWeekColumn3, "field 'amountWeekColumn3'");
    target.amountWeekColumn3 = finder.castView(view, R.id.amountWeekColumn3, "field 'amountWeekColumn3'");
    view = finder.findRequiredView(source, R.id.amountMonthColumn3, "field 'amountMonthColumn3'");
    target.amountMonthColumn3 = finder.castView(view, R.id.amountMonthColumn3, "field 'amountMonthColumn3'");
    view = finder.findRequiredView(source, R.id.amountThreeMonthColumn3, "field 'amountThreeMonthColumn3'");
    target.amountThreeMonthColumn3 = finder.castView(view, R.id.amountThreeMonthColumn3, "field 'amountThreeMonthColumn3'");
    // The three column titles come next. SmartAveragesColumnsView later hides or shows each column
    // through the parent of these labels.
    view = finder.findRequiredView(source, R.id.labelEventColumn1, "field 'labelEventColumn1'");
    target.labelEventColumn1 = finder.castView(view, R.id.labelEventColumn1, "field 'labelEventColumn1'");
    view = finder.findRequiredView(source, R.id.labelEventColumn2, "field 'labelEventColumn2'");
    target.labelEventColumn2 = finder.castView(view, R.id.labelEventColumn2, "field 'labelEventColumn2'");
    view = finder.findRequiredView(source, R.id.labelEventColumn3, "field 'labelEventColumn3'");
    target.labelEventColumn3 = finder.castView(view, R.id.labelEventColumn3, "field 'labelEventColumn3'");
    // All nine unit labels are required, so the layout must contain every one of labelUnit0
    // through labelUnit8.
    view = finder.findRequiredView(source, R.id.labelUnit0, "field 'labelUnit0'");
    target.labelUnit0 = finder.castView(view, R.id.labelUnit0, "field 'labelUnit0'");
    view = finder.findRequiredView(source, R.id.labelUnit1, "field 'labelUnit1'");
    target.labelUnit1 = finder.castView(view, R.id.labelUnit1, "field 'labelUnit1'");
    view = finder.findRequiredView(source, R.id.labelUnit2, "field 'labelUnit2'");
    target.labelUnit2 = finder.castView(view, R.id.labelUnit2, "field 'labelUnit2'");
    view = finder.findRequiredView(source, R.id.labelUnit3, "field 'labelUnit3'");
    target.labelUnit3 = finder.castView(view, R.id.labelUnit3, "field 'labelUnit3'");
    view = finder.findRequiredView(source, R.id.labelUnit4, "field 'labelUnit4'");
    target.labelUnit4 = finder.castView(view, R.id.labelUnit4, "field 'labelUnit4'");
    view = finder.findRequiredView(source, R.id.labelUnit5, "field 'labelUnit5'");
    target.labelUnit5 = finder.castView(view, R.id.labelUnit5, "field 'labelUnit5'");
    view = finder.findRequiredView(source, R.id.labelUnit6, "field 'labelUnit6'");
    target.labelUnit6 = finder.castView(view, R.id.labelUnit6, "field 'labelUnit6'");
    view = finder.findRequiredView(source, R.id.labelUnit7, "field 'labelUnit7'");
    target.labelUnit7 = finder.castView(view, R.id.labelUnit7, "field 'labelUnit7'");
    view = finder.findRequiredView(source, R.id.labelUnit8, "field 'labelUnit8'");
    target.labelUnit8 = finder.castView(view, R.id.labelUnit8, "field 'labelUnit8'");
  }

  /**
   * Dropping each reference lets the views be collected while the target object lives on. After
   * this call, any access through these fields before the next bind will fail.
   */
  @Override public void unbind(T target) {
    target.amountWeekColumn1 = null;
    target.amountMonthColumn1 = null;
    target.amountThreeMonthColumn1 = null;
    target.amountWeekColumn2 = null;
    target.amountMonthColumn2 = null;
    target.amountThreeMonthColumn2 = null;
    target.amountWeekColumn3 = null;
    target.amountMonthColumn3 = null;
    target.amountThreeMonthColumn3 = null;
    target.labelEventColumn1 = null;
    target.labelEventColumn2 = null;
    target.labelEventColumn3 = null;
    target.labelUnit0 = null;
    target.labelUnit1 = null;
    target.labelUnit2 = null;
    target.labelUnit3 = null;
    target.labelUnit4 = null;
    target.labelUnit5 = null;
    target.labelUnit6 = null;
    target.labelUnit7 = null;
    target.labelUnit8 = null;
  }
}
