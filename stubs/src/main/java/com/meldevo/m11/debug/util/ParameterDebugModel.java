// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.debug.util;

import java.util.Arrays;

/*
 * The parameters of a call, for a trace.
 */
public class ParameterDebugModel {

    private final Object[] theParameters;

    public ParameterDebugModel(Object... aParameters) {
        theParameters = aParameters;
    }

    public String toString() {
        return Arrays.toString(theParameters);
    }
}
