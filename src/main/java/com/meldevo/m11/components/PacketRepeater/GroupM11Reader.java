/*
 * Loads a serialized configuration table for each of up to three groups and then pulls one event
 * port out of each. The constructor does all the file reading. For groups 1 to 3 it looks for a
 * config file one directory above the working directory and deserializes a Hashtable from it. Each
 * table it reads is appended to a shared Vector. getEventPorts only walks that Vector, so it sees
 * just the tables loaded at construction time.
 */
package com.meldevo.m11.components.PacketRepeater;

import com.meldevo.m11.debug.M11Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Reads the stored configuration of each installed group.
 */
public class GroupM11Reader  {
    
    /**
     * Holds one Hashtable per group whose file existed and was read, in group order. A missing or
     * unreadable group leaves no gap, so an index here need not match a group number.
     */
    private Vector theStorageGroup = new Vector();
    
    static private final String kM11Config = "m11.cfg";
    static private final String kGroup01Dir = "group1";
    static private final String kGroup02Dir = "group2";
    static private final String kGroup03Dir = "group3";
    /**
     * getEventPorts checks these three keys in the order 25, 26, 24, not in declaration order.
     */
    static private final String kStdPowerSourceEventPortKey = "StdPowerSource.EventReceiverPort";
    static private final String kPowerSourceAggregateEventPortKey = "PowerSourceAggregator.AggregateEventPort";
    static private final String kPSAggregateEventPortKey = "PSAggregator.AggregateEventPort";
    
	/**
	 * Default Constructor
	 *
	 * Called by the PacketRepeater
	 */
    public GroupM11Reader() {
		
		if (M11Debug.Development) {
			M11Debug.log("GroupM11Reader created");
		}
        
        for (int group=1;group<=3; group++){
            String GroupM11Dir;
            switch (group){
            case 1: {
                GroupM11Dir = kGroup01Dir;
                break;
            }
            case 2: {
                GroupM11Dir = kGroup02Dir;
                break;
            }
            case 3: {
                GroupM11Dir = kGroup03Dir;
                break;
            }
            default:
                GroupM11Dir = "dummy";
            }

            // For group 2 on a system whose separator is "/", this gives "../group2/m11.cfg".
            String M11configDir = ".." + File.separator + GroupM11Dir + File.separator + kM11Config;
            
            File cfgFile = new File(M11configDir);
            // A group without a file is skipped at once, with no retries and no entry in the
            // Vector.
            if (cfgFile.exists()==true) {                
                if (M11Debug.IO) {
                    M11Debug.log("Found config file " + M11configDir);
                }
                boolean flag=false;
                int retry=0;
                // Any exception during open, deserialize or cast counts as a failed attempt, and
                // the read is retried every half second.
                while (flag==false){
                    try (FileInputStream theFile = new FileInputStream(M11configDir);
                         ObjectInputStream theInput = new ObjectInputStream(theFile)) {
                        // The first object in the file must be a Hashtable. Anything else throws
                        // ClassCastException, which is handled as a failed attempt.
                        Hashtable info = (Hashtable)theInput.readObject();
                        theStorageGroup.add(info);
                        flag=true;
                    } catch (Exception e) {
                        if (M11Debug.Critical) {
                            M11Debug.log("GroupM11Reader Exception : " + e);
                        }
                        retry++;
                        // retry reaches 101 on the 101st failure, so a group is tried at most 101
                        // times, about 50 seconds, before it is given up. The half-second sleep
                        // still runs once after the last failure.
                        if (retry>100) {
                            if (M11Debug.Critical) {
                                M11Debug.log("Failed to read config file");
                            }
                            flag=true;
                        }
                        // wait for a bit
                        try { Thread.sleep(500); } catch (Exception e1) {}
                    }
                }
            }
         }
    }
    
    
    
    /**
     * Collects the event port of each group read from its configuration.
     * @return the valid event ports
     */
     public Vector getEventPorts() {
         if (M11Debug.Development) {
             M11Debug.log("getEventPorts()");
         }
         
         Vector eventPorts = new Vector();
         for (Enumeration e = theStorageGroup.elements() ; e.hasMoreElements(); ){
             Hashtable s = (Hashtable)e.nextElement();
                 // Only the first key found decides a table's port, so each group gives at most
                 // one port. For example, a table with the aggregator key set to 0 and the
                 // StdPowerSource key set to 5000 gives no port, because the 0 is rejected and the
                 // later key is never checked.
                 if (s.containsKey(kPowerSourceAggregateEventPortKey)) { 
                     // The values stored under these keys are cast to Integer.
                     Integer port = (Integer)s.get(kPowerSourceAggregateEventPortKey);
                     if (port.intValue()>0) {
                         eventPorts.add(port);
                         if (M11Debug.IO) {
                             M11Debug.log("port number to group : " + port.toString());
                         }
                    } else {
                         if (M11Debug.IO) {
                             M11Debug.log("invalid port number to group : " + port.toString());
                         }
                     }
                 } else if (s.containsKey(kPSAggregateEventPortKey)) {
                     Integer port = (Integer)s.get(kPSAggregateEventPortKey);
                     if (port.intValue()>0) {
                         eventPorts.add(port);
                         if (M11Debug.IO) {
                             M11Debug.log("port number to group : " + port.toString());
                         }
                    } else {
                         if (M11Debug.IO) {
                             M11Debug.log("invalid port number to group : " + port.toString());
                         }
                     }  
                 } else if (s.containsKey(kStdPowerSourceEventPortKey)) {
                     Integer port = (Integer)s.get(kStdPowerSourceEventPortKey);
                     if (port.intValue()>0) {
                         eventPorts.add(port);
                         if (M11Debug.IO) {
                             M11Debug.log("port number to group : " + port.toString());
                         }
                    } else {
                         if (M11Debug.IO) {
                             M11Debug.log("invalid port number to group : " + port.toString());
                         }
                     } 
                 }
         }

         // Ports follow group order. The Vector is empty when no table held a positive port under
         // any of the keys.
         return eventPorts;
    }
}
