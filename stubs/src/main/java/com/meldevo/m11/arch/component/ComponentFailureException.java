// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.component;

public class ComponentFailureException extends Exception {

    public ComponentFailureException(String aMessage) {
        super(aMessage);
    }
}
