/*
 * Lets a view holder fill its own views from one entry.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.common;

public interface SelfBinding<T> {
    public void bindView(T entry);
}
