// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class Component {

    public static final ObjectId kOid = new ObjectId("ds.arch.interfaces.Component");
}
