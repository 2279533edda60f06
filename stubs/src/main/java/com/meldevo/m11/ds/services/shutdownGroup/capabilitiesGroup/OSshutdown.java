// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup;

import com.meldevo.m11.arch.ObjectId;

public class OSshutdown {

    public static final ObjectId kOid = new ObjectId("ds.services.shutdownGroup.capabilitiesGroup.OSshutdown");
}
