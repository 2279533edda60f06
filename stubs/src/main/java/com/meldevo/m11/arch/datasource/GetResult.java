// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.datasource;

/*
 * The answer to a get: a value, or an error.
 */
public class GetResult {

    private Object theValue = null;
    private boolean theError = false;

    public void setValue(Object aValue) {
        theValue = aValue;
    }

    public void setError() {
        theError = true;
    }

    public Object getValue() {
        return theValue;
    }

    public boolean isError() {
        return theError;
    }
}
