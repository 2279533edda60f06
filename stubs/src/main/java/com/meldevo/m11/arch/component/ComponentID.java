// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.component;

/*
 * Names a component; the permanent storage keys its values by it.
 */
public class ComponentID {

    private final String theName;

    public ComponentID(String aName) {
        theName = aName;
    }

    public String toString() {
        return theName;
    }
}
