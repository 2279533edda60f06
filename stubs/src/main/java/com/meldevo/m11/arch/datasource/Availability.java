// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.datasource;

/*
 * Whether a data source is available.
 */
public class Availability {

    private final boolean theAvailable;

    public Availability(boolean anAvailable) {
        theAvailable = anAvailable;
    }

    public boolean isAvailable() {
        return theAvailable;
    }
}
