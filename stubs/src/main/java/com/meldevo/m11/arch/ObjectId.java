// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch;

/*
 * Identifies an interface, an instance or a data element by its name.
 */
public class ObjectId {

    private final String theId;

    public ObjectId(String anId) {
        theId = anId;
    }

    public boolean equals(Object anObject) {
        return (anObject instanceof ObjectId) && theId.equals(((ObjectId)anObject).theId);
    }

    public int hashCode() {
        return theId.hashCode();
    }

    public String toString() {
        return theId;
    }
}
