/*
 * Checks PacketRepeater's interface look-up and its data source answers without init or start. The
 * data source answers are checked while it is enabled and again after suspend, resume and stop.
 */
package com.meldevo.m11.components.PacketRepeater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.ds.arch.interfaces.Component;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.ID;

import org.junit.Test;

/*
 * The interface look-up and the data source, called as the host calls them.
 */
public class PacketRepeaterTest {

    /**
     * Matches none of the interface oids, since ObjectId compares by name. The look-up must
     * therefore reject it.
     */
    private static final ObjectId kOtherOid = new ObjectId("other");

    /**
     * JUnit builds a fresh instance for each test, so a suspend or stop in one case does not carry
     * over to another.
     */
    private final PacketRepeater theRepeater = new PacketRepeater();

    @Test
    public void interfaceLookUp() throws Exception {
        assertSame(theRepeater, theRepeater.getInterface(M11Component.kOid));
        assertSame(theRepeater, theRepeater.getInterface(Component.kOid));
        assertSame(theRepeater, theRepeater.getInterface(DataSource.kOid));
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.getInterface(kOtherOid));

        assertSame(theRepeater, theRepeater.getInstanceOf(M11Component.kOid));
        assertSame(theRepeater, theRepeater.getInstanceOf(Component.kOid));
        // The three oids accepted by getInterface differ from getInstanceOf, which accepts
        // M11Component and Component but not DataSource.
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.getInstanceOf(DataSource.kOid));
    }

    @Test
    public void dataSourceWhileEnabled() throws Exception {
        // A freshly built repeater answers as enabled.
        assertEnabledAnswers();
    }

    @Test
    public void dataSourceWhileSuspendedOrStopped() throws Exception {
        theRepeater.suspend();
        assertDisabledAnswers();
        theRepeater.resume();
        assertEnabledAnswers();
        theRepeater.stop();
        assertDisabledAnswers();
    }

    /**
     * While enabled, get and set by oid alone throw, and namespace type 1 yields an available
     * Availability. Type 2 yields an error result, while types 3 and 9 throw.
     */
    private void assertEnabledAnswers() throws Exception {
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.get(ID.kOid));
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.set(ID.kOid, "value"));
        assertTrue(((Availability)theRepeater.get(ID.kOid, 1).getValue()).isAvailable());
        assertTrue(theRepeater.get(ID.kOid, 2).isError());
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.get(ID.kOid, 3));
        assertThrows(InvalidObjectIdException.class, () -> theRepeater.get(ID.kOid, 9));
    }

    /**
     * While disabled, nothing throws: ID's value is OSshutdown's oid, any other oid gives an error
     * result, and a set reports failure.
     */
    private void assertDisabledAnswers() throws Exception {
        assertSame(OSshutdown.kOid, theRepeater.get(ID.kOid).getValue());
        assertTrue(theRepeater.get(kOtherOid).isError());
        assertFalse(theRepeater.set(ID.kOid, "value").isSuccessful());
    }
}
