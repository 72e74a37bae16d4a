/*
 * A stand-in for achartengine (org.achartengine), which no registry serves. It has only the members
 * the app calls: a series whose x values are dates,
 * kept as milliseconds.
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
