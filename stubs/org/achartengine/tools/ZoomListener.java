/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls.
 */
package org.achartengine.tools;

public interface ZoomListener {
    void zoomApplied(ZoomEvent e);

    /** Called when the zoom is reset; this stand-in draws no reset button, so it never is. */
    void zoomReset();
}
