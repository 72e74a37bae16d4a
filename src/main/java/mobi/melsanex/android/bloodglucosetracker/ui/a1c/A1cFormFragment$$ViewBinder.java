/*
 * Binds four views of an A1cFormFragment by id on bind, and clears the same fields on unbind.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.view.View;

import butterknife.ButterKnife;

public class A1cFormFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the view with this id
    // is missing, so a layout without it fails at bind time.
    view = finder.findRequiredView(source, mobi.melsanex.android.R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, mobi.melsanex.android.R.id.date, "field 'dateView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, mobi.melsanex.android.R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.R.id.notes, "field 'notesView'");
    target.notesView = finder.castView(view, mobi.melsanex.android.R.id.notes, "field 'notesView'");
    // The spinner id comes from the app's own R class, while the other three ids come from the
    // mobi.melsanex.android R class.
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.spinner, "field 'averageType'");
    target.averageType = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.spinner, "field 'averageType'");
  }

  /**
   * Nulls every bound field so the fragment keeps no reference to views that have been torn down.
   */
  @Override public void unbind(T target) {
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.averageType = null;
  }
}
