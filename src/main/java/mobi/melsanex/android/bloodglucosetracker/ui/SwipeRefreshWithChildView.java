/*
 * Swipe-to-refresh layout that asks the view passed to setTarget, rather than its own direct
 * child, whether the content can still scroll up. Until setTarget is called, canChildScrollUp
 * returns false, so any pull down starts a refresh.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * A SwipeRefreshLayout whose scroll-up check uses an explicitly set target view.
 */
public class SwipeRefreshWithChildView extends SwipeRefreshLayout {
    public SwipeRefreshWithChildView(Context context) {
        super(context);
    }

    public SwipeRefreshWithChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View mTarget;

    @Override
    public boolean canChildScrollUp() {
        if (mTarget == null) {
            return false;
        }
        // Before API 14, a list counts as scrolled if its first visible position is past 0 or its
        // first child sits above the top padding, and any other view counts as scrolled if scrollY
        // is positive. From API 14 the view is asked directly, and -1 means upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    public void setTarget(View view) {
        mTarget = view;
    }
}
