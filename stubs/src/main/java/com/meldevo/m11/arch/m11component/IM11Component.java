// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.m11component;

import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;

/*
 * The calls the host makes to load, start and stop a component.
 */
public interface IM11Component {

    void init(IPermanentStorage aPermanentStorage) throws ComponentFailureException;

    void start(ITemporaryStorage aTemporaryStorage) throws ComponentFailureException;

    void stop(ITemporaryStorage aTemporaryStorage);
}
