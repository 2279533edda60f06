// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.storage;

import com.meldevo.m11.arch.component.ComponentID;

/*
 * The values a component keeps across starts, read by its ComponentID and a key.
 */
public interface IPermanentStorage {

    Object readData(ComponentID aComponentID, String aKey) throws Exception;
}
