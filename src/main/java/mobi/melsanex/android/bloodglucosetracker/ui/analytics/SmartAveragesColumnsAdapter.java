/*
 * Supplies one SmartAveragesColumnsView page per Container to a pager, with the list held by
 * reference so that count and content follow the caller's list. Each page view is created on
 * demand and serves as its own key object.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.analytics;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SmartAveragesColumnsAdapter extends PagerAdapter {
    final List<SmartAveragesColumnsView.Container> containers;
    public SmartAveragesColumnsAdapter(Context context, List<SmartAveragesColumnsView.Container> containers) {
        this.containers = containers;
    }

    @Override
    public int getCount() {
        return containers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SmartAveragesColumnsView ownView = new SmartAveragesColumnsView(container.getContext(), null, containers.get(position));

        // The view goes in at its page index while that index is within the child count, and
        // otherwise it is appended.
        if (position <= container.getChildCount()) {
            container.addView(ownView, position);
        } else {
            container.addView(ownView);
        }

        return ownView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
