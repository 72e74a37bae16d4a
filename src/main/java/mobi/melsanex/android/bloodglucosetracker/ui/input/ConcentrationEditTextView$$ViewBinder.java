/*
 * Binds and clears ConcentrationEditTextView's two child views for ButterKnife. bind finds each
 * required view by id in source and casts it into the target's package-visible field, using the
 * quoted field name in its error if the view is missing or the wrong type. unbind nulls both
 * fields so the target no longer holds the views.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import mobi.melsanex.android.bloodglucosetracker.R;

/**
 * Boilerplate for binding views in Concentration Edit views
 */
public class ConcentrationEditTextView$$ViewBinder<T extends ConcentrationEditTextView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.labelUnit, "field 'labelUnit'");
        // The same id is passed to castView so a type mismatch can be reported against the right
        // view.
        target.labelUnit = (TextView)finder.castView(view, R.id.labelUnit, "field 'labelUnit'");
        view = (View)finder.findRequiredView(source, R.id.concentration, "field 'concentrationView'");
        target.concentrationView = (EditText)finder.castView(view, R.id.concentration, "field 'concentrationView'");
    }

    @Override
    public void unbind(T target) {
        target.labelUnit = null;
        target.concentrationView = null;
    }
}
