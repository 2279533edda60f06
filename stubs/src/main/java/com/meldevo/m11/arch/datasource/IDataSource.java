// Stand-in for the M11 framework, which is not to be had: only what PacketRepeater uses.
package com.meldevo.m11.arch.datasource;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;

import java.util.Enumeration;

/*
 * A component whose data elements are read and set by ObjectId.
 */
public interface IDataSource {

    Enumeration getSupportedOids();

    GetResult get(ObjectId anObjectId, int namespaceType) throws InvalidObjectIdException;

    GetResult get(ObjectId anObjectId) throws InvalidObjectIdException;

    GetResult get(ObjectId anOid, Object aValue)
        throws InvalidObjectIdException, CommunicationException, InvalidValueException;

    SetResult set(ObjectId anOid, Object aValue) throws InvalidObjectIdException;
}
