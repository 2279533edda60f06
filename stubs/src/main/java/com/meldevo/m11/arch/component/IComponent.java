// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.component;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;

/*
 * The lifecycle and interface look-up of a component.
 */
public interface IComponent {

    void start() throws ComponentFailureException;

    void stop();

    void suspend();

    void resume();

    Object getInterface(ObjectId anInterfaceID) throws InvalidObjectIdException;

    Object getInstanceOf(ObjectId anInstanceID) throws InvalidObjectIdException;

    String getComponentName();

    ComponentID getComponentID();

    String getComponentVersion();
}
