/*
 * Binds the blood sugar form fragment's date, time, notes, tags and event fields to views in its
 * layout, and clears them on unbind. The date and time ids come from the mobi.melsanex.android R
 * class, the others from the app's own R class. Each view is required.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar;

import android.view.View;

import butterknife.ButterKnife;

import mobi.melsanex.android.R;

public class BloodSugarFormFragment$$ViewBinder<T extends mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.notes, "field 'notesView'");
    target.notesView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.notes, "field 'notesView'");
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.tags, "field 'tagsView'");
    // tagsView is stored as a plain View, with no cast.
    target.tagsView = view;
    view = finder.findRequiredView(source, mobi.melsanex.android.bloodglucosetracker.R.id.event, "field 'eventView'");
    target.eventView = finder.castView(view, mobi.melsanex.android.bloodglucosetracker.R.id.event, "field 'eventView'");
  }

  /**
   * Clears the five fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.tagsView = null;
    target.eventView = null;
  }
}
