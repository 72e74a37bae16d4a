/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls.
 */
package org.achartengine.tools;

public interface PanListener {
    void panApplied();
}
