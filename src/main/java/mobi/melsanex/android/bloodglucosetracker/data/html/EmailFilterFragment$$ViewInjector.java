/*
 * Copies the email form's six widgets from an inflated view into the fragment's package-visible
 * fields, and clears them again. inject must run before any code reads those fields, and after
 * reset they are all null until the next inject.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

public class EmailFilterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EmailFilterFragment target, Object source) {
    View view;
    // Each lookup is by resource id. The quoted field name labels the failure if the view is
    // absent, and the cast fixes the widget type the fragment expects.
    view = finder.findRequiredView(source, R.id.dateRange, "field 'dateRangeView'");
    target.dateRangeView = (Spinner) view;
    view = finder.findRequiredView(source, R.id.startDate, "field 'startDateView'");
    target.startDateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.endDate, "field 'endDateView'");
    target.endDateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.eventList, "field 'eventList'");
    target.eventList = (ListView) view;
    view = finder.findRequiredView(source, R.id.includeNotes, "field 'includeNotes'");
    target.includeNotes = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.includeTags, "field 'includeTags'");
    target.includeTags = (CheckBox) view;
  }

  public static void reset(EmailFilterFragment target) {
    target.dateRangeView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.eventList = null;
    target.includeNotes = null;
    target.includeTags = null;
  }
}
