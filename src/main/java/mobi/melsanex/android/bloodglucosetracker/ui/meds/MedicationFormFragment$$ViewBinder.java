/*
 * Binds the medication form's views into the fragment's fields with Butter Knife. bind looks up
 * each required view by id in the source and casts it to the field's type, and unbind sets every
 * one of those fields back to null.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.meds;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class MedicationFormFragment$$ViewBinder<T extends MedicationFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming the quoted field, when the layout lacks the id. castView then
    // converts the result to the declared field type.
    target.medicationView = finder.castView(finder.<View>findRequiredView(source, R.id.medicationAutoCompleteTextView, "field 'medicationView'"), R.id.medicationAutoCompleteTextView, "field 'medicationView'");
    target.unitOfMeasureSpinner = finder.castView(finder.<View>findRequiredView(source, R.id.unitOfMeasureSpinner, "field 'unitOfMeasureSpinner'"), R.id.unitOfMeasureSpinner, "field 'unitOfMeasureSpinner'");
    // The date and time ids come from the mobi.melsanex.android R class, not the app's own R, so
    // that library's layout ids must appear in this layout.
    target.dateView = finder.castView(finder.<View>findRequiredView(source, mobi.melsanex.android.R.id.date, "field 'dateView'"), mobi.melsanex.android.R.id.date, "field 'dateView'");
    target.timeView = finder.castView(finder.<View>findRequiredView(source, mobi.melsanex.android.R.id.time, "field 'timeView'"), mobi.melsanex.android.R.id.time, "field 'timeView'");
    target.notesView = finder.castView(finder.<View>findRequiredView(source, R.id.notes, "field 'notesView'"), R.id.notes, "field 'notesView'");
    // tagsView is declared as a plain View, so no cast is needed.
    target.tagsView = finder.findRequiredView(source, R.id.tags, "field 'tagsView'");
    target.dosageContainer = finder.castView(finder.<View>findRequiredView(source, R.id.dosageContainer, "field 'dosageContainer'"), R.id.dosageContainer, "field 'dosageContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.medicationView = null;
    target.unitOfMeasureSpinner = null;
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.tagsView = null;
    target.dosageContainer = null;
  }
}
