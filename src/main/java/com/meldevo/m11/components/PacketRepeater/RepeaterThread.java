package com.meldevo.m11.components.PacketRepeater;

import com.meldevo.m11.arch.m11component.M11ComponentSynchronizer;
import com.meldevo.m11.debug.M11Debug;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * A listener
 */
public class RepeaterThread extends Thread {
	
		/**
		 * Listen port not yet assigned.
		 */
		private final static int kPortNotYetAssigned  = -1;
		/**
		 * This is both the receive timeout in run and the wait between bind attempts in the
		 * constructor.
		 */
		private final static int kHalfSecond          = 500; 
		/**
		 * Received datagrams longer than this are cut to 4096 bytes by DatagramSocket.receive.
		 */
		private final static int kMaximumPacketSize   = 4096;
		
		// objects for socket communication
		private DatagramSocket theInputSocket  = null;
		private DatagramSocket theOutputSocket = null;
		
		// port that this thread listens for messages on
		private int theInputPort;
		
		// address of server
		private InetAddress theLocalServerAddress;
		private M11ComponentSynchronizer theSynchronizer;
		private Vector theEventPorts;

		/**
		 * Constructor.  
		 * 
		 * Sets which port this thread is listening on, and opens the socket,
		 * retrying until it succeeds.
		 * 
		 * @param aListenPort the port on which we listen.
		 * @param aSynchronizer the state of the owning component.
		 */
		public RepeaterThread(int aListenPort,M11ComponentSynchronizer aSynchronizer){
			theInputPort = aListenPort;
			theSynchronizer = aSynchronizer;
            // This never gives up, so the caller is blocked until the port can be bound.
            while (theInputSocket==null) {
			    try {
				    theInputSocket    = new DatagramSocket(theInputPort);
			    } catch (Exception e) {
			    	if (M11Debug.Development) { 
						M11Debug.log("RepeaterThread() failed to open UDP# "+theInputPort);
			    	}    
				    theInputSocket = null;
			    }
            //wait for a bit
                try { Thread.sleep(kHalfSecond); } catch (Exception e) {}	
            } 
		try {
            // Sends go out from a system-chosen local port. If this fails the socket stays null,
            // which the close in run allows for.
            theOutputSocket = new DatagramSocket();
		} catch (Exception e)   {           
        }		
		if (M11Debug.Development) {
			M11Debug.log("RepeaterThread() port open UDP# "+theInputPort);
		}   
		}
        
        public void setEventPorts(Vector aEventPorts)
        {
            // The given Vector itself is stored, not a copy. It must be set before run reaches its
            // loop.
            theEventPorts = aEventPorts;
        }

		/**
		 * Receives packets and forwards each one to every event port on the local host.
		 * 
		 */
		public void run(){
			try {
				//wait before starting
				sleep(5000);
						
				// the array buffer
				byte buf[] = new byte[kMaximumPacketSize];
		
				// Every copy goes to this host's own address, not to the sender.
				theLocalServerAddress = InetAddress.getLocalHost(); 
				// wake every half second to see whether the component has stopped
				theInputSocket.setSoTimeout(kHalfSecond);
				// loop until told to exit (1 = stopped)
				boolean validPacket = false;
				while ((theSynchronizer != null) && (theSynchronizer.getState()!=1)) {
					clear_buffer(buf, kMaximumPacketSize);
					
					DatagramPacket  packet = new DatagramPacket(buf, buf.length);	
					
					// wait up to half a second for a message on the socket.
					try {
						// This is reset on each pass so that a timeout does not resend the
						// previous packet.
						validPacket = false;
						theInputSocket.receive(packet);
						validPacket = true;
					} catch (SocketTimeoutException e) {
						// no message yet
					} catch (Exception e) {
						if (M11Debug.Development) { 
			   				M11Debug.log("Invalid packet" + e.toString());
			   			}   
					}
						
					if (validPacket==true) {
						// One packet object is reused for all sends. Only address and port change,
						// and data and length stay as received.
						packet.setAddress(theLocalServerAddress);
					    Enumeration eventPortEnum = theEventPorts.elements();
						while (eventPortEnum.hasMoreElements()) {
						    // One copy goes to each entry. An empty Vector forwards nothing.
						    packet.setPort(((Integer)eventPortEnum.nextElement()));
						    theOutputSocket.send(packet);
					    }
				    }
				} //end of loop		
			} catch(Exception ioe) {
				if (M11Debug.Development) { 
					M11Debug.log(ioe.toString());   
				}
			} 
			theInputSocket.close();
			if (theOutputSocket != null) {
				theOutputSocket.close();
			}
			
			if (M11Debug.Development) {
				M11Debug.log("exit");
			}
		}
		
		/**
		 * Zeroes out the array of bytes.
		 */
		private void clear_buffer(byte [] aBuffer, int aSize)
		{
			for (int i=0; i<aSize; i++) {
				aBuffer[i] = 0;
			}	
		}
		
		/**
		 * Return the port that is being used to listen.
		 *
		 * @return the port this thread is listening on.
		 */
		public int getListenPort(){
			return theInputPort;
		}
}
