/*
 * An AutoCompleteTextView that offers its suggestions without the user typing anything. Every
 * constructor ends in setup, so a touch opens the drop-down, and enoughToFilter returning true
 * lets filtering run at zero characters.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewWithZeroThreshold extends AutoCompleteTextView {
    public AutoCompleteTextViewWithZeroThreshold(Context context) {
        super(context);
        setup();
    }

    public AutoCompleteTextViewWithZeroThreshold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public AutoCompleteTextViewWithZeroThreshold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(21)
    public AutoCompleteTextViewWithZeroThreshold(Context context, AttributeSet attrs, int defStyleAttr, int stylingRes) {
        super(context, attrs, defStyleAttr, stylingRes);
        setup();
    }

    private void setup() {
        // Goes through super because this class's own setOnTouchListener always throws, which
        // keeps this listener the only one.
        super.setOnTouchListener((v, event) -> {
            showDropDown();
            // Returning false leaves the touch unconsumed, so cursor placement and typing still
            // work.
            return false;
        });
    }

    // The touch listener is reserved for showing the drop-down.
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        throw new RuntimeException("Cannot set touch listener");
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // With no adapter there is nothing to filter, so gaining focus early does nothing.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }
}
