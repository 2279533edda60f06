/*
 * Starts the component through M11Host and checks its work with UDP sockets on the loopback
 * address, plus GroupM11Reader's list of event ports. Each case first writes the m11.cfg of groups
 * 1 to 3 with writeConfig and then calls start, because M11Host reads group 1's m11.cfg from the
 * working directory during init. The groups' configs persist between cases, so each case rewrites
 * every config it depends on.
 */
package com.meldevo.m11.components.PacketRepeater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.meldevo.m11.arch.M11Host;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.ds.arch.interfaces.M11Component;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

/*
 * The component as M11Host loads it for group 1, with the groups' m11.cfg
 * files beside the working directory (target/group1).
 */
public class GroupRepeatTest {

    private static final InetAddress kLoopback = InetAddress.getLoopbackAddress();
    /**
     * One empty temporary storage, passed to every start and stop call.
     */
    private static final ITemporaryStorage kTemporaryStorage = new ITemporaryStorage() {};

    @Test
    public void repeatsEachPacketToEveryGroup() throws Exception {
        // Listener 0's port becomes each group's StdPowerSource.EventReceiverPort, and listeners 1
        // and 2 become the aggregate event ports of groups 2 and 3. Each listener should therefore
        // receive every packet.
        DatagramSocket[] listeners = new DatagramSocket[3];
        for (int i = 0; i < 3; i++) {
            listeners[i] = new DatagramSocket(0, kLoopback);
            // With a 20-second timeout, a packet that never arrives fails the receive instead of
            // hanging the test.
            listeners[i].setSoTimeout(20000);
        }
        int std = listeners[0].getLocalPort();
        int inputPort = freePort();
        writeConfig(1, "PacketRepeater.InstallGroup", 1, "PacketRepeater.EventPort", inputPort,
            "StdPowerSource.EventReceiverPort", std);
        writeConfig(2, "PowerSourceAggregator.AggregateEventPort", listeners[1].getLocalPort(),
            "StdPowerSource.EventReceiverPort", std);
        writeConfig(3, "PSAggregator.AggregateEventPort", listeners[2].getLocalPort(),
            "StdPowerSource.EventReceiverPort", std);

        IM11Component component = start();
        byte[][] packets = { "first event packet".getBytes(), new byte[] { 7, 0, 1 } };
        DatagramSocket sender = new DatagramSocket();
        for (byte[] packet : packets) {
            sender.send(new DatagramPacket(packet, packet.length, kLoopback, inputPort));
        }
        // Listeners are read one at a time, and each must return the packets in the order they
        // were sent. A text packet and a three-byte binary packet are both compared byte for byte.
        for (DatagramSocket listener : listeners) {
            for (byte[] packet : packets) {
                DatagramPacket received = new DatagramPacket(new byte[4096], 4096);
                listener.receive(received);
                assertArrayEquals(packet, Arrays.copyOf(received.getData(), received.getLength()));
            }
        }
        component.stop(kTemporaryStorage);
        // Stopping must free the event port. Binding inputPort again succeeds only once the
        // component has released it; otherwise the constructor throws and the test fails.
        Thread.sleep(2000);
        new DatagramSocket(inputPort).close();
    }

    @Test
    public void skipsEventPortsOfZeroOrBelowOrMissing() throws Exception {
        // Group 1's port 0 and group 2's port -1 are dropped, leaving only 4000.
        writeConfig(1, "StdPowerSource.EventReceiverPort", 0);
        writeConfig(2, "PowerSourceAggregator.AggregateEventPort", -1);
        writeConfig(3, "PSAggregator.AggregateEventPort", 4000);
        assertEquals(Arrays.asList(4000), new GroupM11Reader().getEventPorts());
        // When group 1's config lacks StdPowerSource.EventReceiverPort, the result is still just
        // 4000.
        writeConfig(1, "PacketRepeater.InstallGroup", 1);
        assertEquals(Arrays.asList(4000), new GroupM11Reader().getEventPorts());
    }

    @Test
    public void initNeedsTheInstallGroupAndOnlyGroupOneRepeats() throws Exception {
        int port = freePort();
        writeConfig(1, "PacketRepeater.EventPort", port);
        // Without PacketRepeater.InstallGroup, starting the component must fail with
        // ComponentFailureException.
        assertThrows(ComponentFailureException.class, () -> start());

        writeConfig(1, "PacketRepeater.InstallGroup", 2, "PacketRepeater.EventPort", port);
        PacketRepeater repeater = (PacketRepeater)start();
        // The component is configured with install group 2, so this bind succeeds only if it never
        // opened its event port.
        new DatagramSocket(port).close();
        assertFalse(repeater.getSupportedOids().hasMoreElements());
    }

    private static IM11Component start() throws Exception {
        // Gets the component through the M11Component interface, as M11Host.main does. init must
        // run before start so that the config is read first.
        IM11Component component = (IM11Component)new PacketRepeater().getInterface(M11Component.kOid);
        component.init(new M11Host());
        component.start(kTemporaryStorage);
        return component;
    }

    private static int freePort() throws Exception {
        // Binds to port 0 so the system chooses a free port, then closes the socket and returns
        // that port's number.
        DatagramSocket socket = new DatagramSocket(0, kLoopback);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /**
     * Arguments alternate between key and value; an odd count throws
     * ArrayIndexOutOfBoundsException. Keys are written as given, so callers pass
     * "<ComponentID>.<key>" strings, and ints are boxed to the Integers that M11Host reads.
     */
    private static void writeConfig(int aGroup, Object... aKeysAndValues) throws Exception {
        Hashtable config = new Hashtable();
        for (int i = 0; i < aKeysAndValues.length; i += 2) {
            config.put(aKeysAndValues[i], aKeysAndValues[i + 1]);
        }
        // Writes "../groupN/m11.cfg" relative to the working directory (target/group1), so group 1
        // overwrites M11Host's own m11.cfg. mkdirs creates the directory of any group that does
        // not exist yet.
        File file = new File(".." + File.separator + "group" + aGroup + File.separator + "m11.cfg");
        file.getParentFile().mkdirs();
        ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file));
        output.writeObject(config);
        output.close();
    }
}
