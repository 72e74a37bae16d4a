/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls; the app reads nothing from a zoom event.
 */
package org.achartengine.tools;

/**
 * achartengine's ZoomEvent carries isZoomIn and getZoomRate; this one has neither.
 */
public class ZoomEvent {
}
