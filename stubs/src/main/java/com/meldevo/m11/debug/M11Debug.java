// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.debug;

/*
 * Trace switches and the trace log, one line to standard output.
 */
public class M11Debug {

    public static final boolean Development = true;
    public static final boolean IO = true;
    public static final boolean Critical = true;

    public static final int kSeverityDevelopment = 1;

    public static void log(String aMessage) {
        System.out.println(aMessage);
    }

    public static void log(int aSeverity, Object aSource, String aMessage) {
        System.out.println(aSeverity + " " + aSource + ": " + aMessage);
    }
}
