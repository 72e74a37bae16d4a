/*
 * Connects a WeightFormFragment's view fields to the views in its layout: bind finds each view by
 * id in the source, casts it to the field's type and stores it, and unbind clears the same six
 * fields. The text passed with each lookup names the field in the error the Finder raises when a
 * required view is missing.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.weight;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.R;

public class WeightFormFragment$$ViewBinder<T extends WeightFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = finder.castView(view, R.id.notes, "field 'notesView'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tagsView'");
    // tagsView is declared as a plain View, so it is stored without a cast.
    target.tagsView = view;
    // The two weight views use the app's own R class, while the four lookups above use the shared
    // one.
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.weight, "field 'weightView'");
    target.weightView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.weight, "field 'weightView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.weightLabel, "field 'weightLabelView'");
    target.weightLabelView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.weightLabel, "field 'weightLabelView'");
  }

  @Override public void unbind(T target) {
    // Clearing the references stops the fragment from holding on to views once they are gone.
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.tagsView = null;
    target.weightView = null;
    target.weightLabelView = null;
  }
}
