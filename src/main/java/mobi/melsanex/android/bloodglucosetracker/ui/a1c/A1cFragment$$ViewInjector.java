/*
 * Binds the four views of the A1c layout to the fragment's fields by id, and clears them again.
 * ButterKnife.inject in the fragment runs inject. findRequiredView fails when an id is absent from
 * the source, and the string passed to it names the field in the error. reset nulls every field so
 * the fragment no longer holds the views.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.a1c;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class A1cFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.notes, "field 'notesView'");
    target.notesView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'averageType'");
    target.averageType = (android.widget.Spinner) view;
  }

  public static void reset(mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cFragment target) {
    target.dateView = null;
    target.timeView = null;
    target.notesView = null;
    target.averageType = null;
  }
}
