// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.datasource;

/*
 * The answer to a set.
 */
public class SetResult {

    private boolean theSuccessful = false;

    public void setSuccessful(boolean aSuccessful) {
        theSuccessful = aSuccessful;
    }

    public boolean isSuccessful() {
        return theSuccessful;
    }
}
