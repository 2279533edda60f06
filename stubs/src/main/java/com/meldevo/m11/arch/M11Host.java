// Stand-in for the M11 framework's host program, which is not to be had: it loads PacketRepeater with m11.cfg as its permanent storage.
package com.meldevo.m11.arch;

import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.components.PacketRepeater.PacketRepeater;
import com.meldevo.m11.ds.arch.interfaces.M11Component;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/*
 * Runs one group: its working directory holds the group's m11.cfg, a serialized
 * Hashtable of Integers keyed "<ComponentID>.<key>".
 */
public class M11Host implements IPermanentStorage {

    private static final String kM11Config = "m11.cfg";

    /**
     * Reads a value of a component from m11.cfg.
     *
     * @return the value, or null when the key is missing.
     */
    public Object readData(ComponentID aComponentID, String aKey) throws Exception {
        return readConfig().get(aComponentID + "." + aKey);
    }

    private static Hashtable readConfig() throws Exception {
        ObjectInputStream theInput = new ObjectInputStream(new FileInputStream(kM11Config));
        try {
            return (Hashtable)theInput.readObject();
        } finally {
            theInput.close();
        }
    }

    /**
     * Adds each KEY=VALUE argument to m11.cfg, then loads and starts the
     * component and runs until it is ended.
     */
    public static void main(String[] args) throws Exception {
        Hashtable config = new File(kM11Config).exists() ? readConfig() : new Hashtable();
        for (String arg : args) {
            int split = arg.indexOf('=');
            config.put(arg.substring(0, split), Integer.valueOf(arg.substring(split + 1)));
        }
        ObjectOutputStream theOutput = new ObjectOutputStream(new FileOutputStream(kM11Config));
        theOutput.writeObject(config);
        theOutput.close();

        final IM11Component component = (IM11Component)new PacketRepeater().getInterface(M11Component.kOid);
        final ITemporaryStorage temporaryStorage = new ITemporaryStorage() {};
        try {
            component.init(new M11Host());
        } catch (ComponentFailureException e) {
            System.err.println("M11Host: " + e);
            System.exit(1);
        }
        component.start(temporaryStorage);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> component.stop(temporaryStorage)));
        Thread.currentThread().join();
    }
}
