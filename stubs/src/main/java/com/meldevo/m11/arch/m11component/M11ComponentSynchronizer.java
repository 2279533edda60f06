// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.m11component;

/*
 * The state of a component (1 stopped, 2 started), shared with its threads.
 */
public class M11ComponentSynchronizer {

    private int theState;

    public M11ComponentSynchronizer(int aState) {
        theState = aState;
    }

    public synchronized int getState() {
        return theState;
    }

    public synchronized void setState(int aState) {
        theState = aState;
    }
}
