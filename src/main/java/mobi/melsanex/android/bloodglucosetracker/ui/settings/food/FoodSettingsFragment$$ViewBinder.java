/*
 * Looks up the four portion-size EditText fields of the food settings layout in a given source,
 * stores them on the fragment, and clears them again on unbind. ButterKnife.bind calls bind once
 * the layout is inflated, and unbind drops the view references.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.food;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class FoodSettingsFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.settings.food.FoodSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is missing from the
    // layout, and castView checks that the found view is an EditText before it is assigned.
    view = finder.findRequiredView(source, R.id.editTextSnackSize, "field 'editTextSnackSize'");
    target.editTextSnackSize = finder.<EditText>castView(view, R.id.editTextSnackSize, "field 'editTextSnackSize'");
    view = finder.findRequiredView(source, R.id.editTextSmallMealSize, "field 'editTextSmallMealSize'");
    target.editTextSmallMealSize = finder.<EditText>castView(view, R.id.editTextSmallMealSize, "field 'editTextSmallMealSize'");
    view = finder.findRequiredView(source, R.id.editTextMediumMealSize, "field 'editTextMediumMealSize'");
    target.editTextMediumMealSize = finder.<EditText>castView(view, R.id.editTextMediumMealSize, "field 'editTextMediumMealSize'");
    view = finder.findRequiredView(source, R.id.editTextLargeMealSize, "field 'editTextLargeMealSize'");
    target.editTextLargeMealSize = finder.<EditText>castView(view, R.id.editTextLargeMealSize, "field 'editTextLargeMealSize'");
  }

  /**
   * Nulls each field so the fragment keeps no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.editTextSnackSize = null;
    target.editTextSmallMealSize = null;
    target.editTextMediumMealSize = null;
    target.editTextLargeMealSize = null;
  }
}
