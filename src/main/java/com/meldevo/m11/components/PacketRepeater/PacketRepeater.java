package com.meldevo.m11.components.PacketRepeater;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.component.IComponent;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.m11component.M11ComponentSynchronizer;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.debug.util.ParameterDebugModel;
import com.meldevo.m11.ds.arch.interfaces.Component;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.ID;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Repeats event packets received on one port to the event ports of the installed groups.
 */
public class PacketRepeater implements IM11Component, IComponent, IDataSource {
    
    private static final String kComponentName = "Packet Repeater";
    private static final ComponentID kComponentID = new ComponentID("PacketRepeater");
    private static final String kComponentVersion = "1.0.0";
    
    private boolean theComponentIsEnabled = true;
    private Vector theSupportedOids;
    
    /**
     * State codes: 1 = stopped, 2 = started. RepeaterThread reads this same object and leaves its
     * loop once it sees 1.
     */
    private M11ComponentSynchronizer   theState                = null;
    private IPermanentStorage          thePermanentStorage;
    private GroupM11Reader             theGroupM11Reader       = null;
    private RepeaterThread             theRepeaterThread       = null;
    /**
     * This is true only when init created a RepeaterThread. stop clears it, so a later start takes
     * the branch without a thread.
     */
    private boolean                    theRepeaterThreadEnable = false;
    
    private static final String kInputEventPortKey = "EventPort";
    private static final String kInstallGroupKey   = "InstallGroup";
    private static final int kDefaultInputEventPort = 3052;
    private static final int kDefaultInstalledGroup = 1;

    /**
     * Used when init reads no port, which is the case for every group other than 1.
     */
    private int theInputEventPort  = kDefaultInputEventPort;
    private Integer theInstalledGroup = new Integer(kDefaultInstalledGroup);
    


    /**
     * Default Constructor
     *
     * Creates the component in the stopped state.
   	 */
    public PacketRepeater(){
        // 1 = stopped
        theState = new M11ComponentSynchronizer(1);
    }

    
     /**
    * Initialization method to be called before PacketRepeater start up.
    *
    * @param aPermanentStorage The storage to read the configuration from.
    * @throws ComponentFailureException In the case of errors creating this
    * component.
    */
    public void init(IPermanentStorage aPermanentStorage) 
        throws ComponentFailureException  {
              
		if (M11Debug.Development) {
			M11Debug.log("PacketRepeater init()");
		}

        thePermanentStorage = aPermanentStorage;

		try {
             // A missing value or a non-Integer value throws from the cast or from intValue. That
             // is turned into ComponentFailureException below.
             theInstalledGroup = (Integer)aPermanentStorage.readData(kComponentID, kInstallGroupKey);
             // Only installed group 1 reads its own input port. Other groups keep the default, and
             // no RepeaterThread is created for them.
             if(theInstalledGroup.intValue()==1) {
			    theInputEventPort = (Integer)aPermanentStorage.readData(kComponentID, kInputEventPortKey);
             }

		} catch (Exception e) {
            M11Debug.log("Unable to load a value from permanent storage");
			throw new ComponentFailureException("Unable to load a value from permanent storage");
		}
        
        if ((theInputEventPort > 0) && (theInstalledGroup.intValue()==1)) {
            // The RepeaterThread constructor retries every 500 ms until the port binds, so init
            // does not return while another socket holds that port.
            theRepeaterThread = new RepeaterThread(theInputEventPort, theState);
            theRepeaterThreadEnable = true;
        } else {
            M11Debug.log("Install group# " + theInstalledGroup.toString() + " port #" + theInputEventPort + ". Do not create RepeaterThread");
        }
        
        // Creating the reader reads every group's config now. This can block for about 50 seconds
        // for each config file that cannot be read.
        theGroupM11Reader = new GroupM11Reader();
		
		//initialize the list of supported OIDs.
		theSupportedOids = new Vector();
	}
     

    /**
     * This method is called to start up this component.
     * 
     * It sets the state of this component to "started".
     * 
     * @throws ComponentFailureException when the component cannot start.
     */
    public void start()
            throws ComponentFailureException{
        
        if (theRepeaterThreadEnable == true) {
            // Ports are read from the configs loaded in init. Config changes made after init are
            // not seen.
            Vector EventPorts = theGroupM11Reader.getEventPorts();
        
            // This must come before the thread starts, because run forwards to whatever Vector it
            // holds.
            theRepeaterThread.setEventPorts(EventPorts);
            // A Thread can be started only once. A second start on the same thread throws
            // IllegalThreadStateException.
            theRepeaterThread.start();
            // 2 = started
            theState.setState(2);
            theComponentIsEnabled = true;
            
            if (M11Debug.Development) {
                M11Debug.log("PacketRepeater start()");
            }
        } else {
            // Without a thread, the component still reports started and enabled, and it forwards
            // nothing.
            theState.setState(2);
            theComponentIsEnabled = true;
            M11Debug.log("Can't start RepeaterThread");
        }
     }
    
    /**
     * This method is called to start up this component.
     * 
     * @throws ComponentFailureException when the component cannot start.
     */
    public void start(ITemporaryStorage aTemporaryStorage)
	throws ComponentFailureException{
        this.start();
    }
    
    /**
     * This method is called to stop this component.
     * 
     * It sets the state of this component to "stopped".
     * 
     */
    public void stop()
     {
        theComponentIsEnabled = false;
        theRepeaterThreadEnable = false;
        // Setting state 1 ends the repeater loop within about one socket timeout (500 ms), and the
        // thread then closes its sockets.
        theState.setState(1);
     }
    
    /**
     * This method is called to stop this component.
     * 
     */
    public void stop(ITemporaryStorage aTemporaryStorage){
        this.stop();
     }

    
    /**
     *  Suspend the component.
     */
    public void suspend(){
        // Only this flag changes. A running RepeaterThread keeps forwarding packets.
        theComponentIsEnabled = false;
    }

    
    /**
     * Resume the operation of the component.
     */
    public void resume(){
        theComponentIsEnabled = true;
    }

    
    
    /**
     * Gets an interface from this component.
     *
     * @param anInterfaceID Id of the interface to retrieve.
     *
     * @throws InvalidObjectIdException If the requested interface is not provided.
     */
    
    //register the interfaces supported by this component.
    public Object getInterface(ObjectId anInterfaceID) throws InvalidObjectIdException 
    {
        Object Interface = null;
        
        
        // Any of the three component interfaces returns this same object.
        if(anInterfaceID.equals(M11Component.kOid)) {
            Interface = this;
        } else if (anInterfaceID.equals(Component.kOid)){ 
            Interface = this;
        } else if (anInterfaceID.equals(DataSource.kOid)){
            Interface = this;
        }  else   {
            ParameterDebugModel debug = new ParameterDebugModel(anInterfaceID);
            if (M11Debug.Development) {
                M11Debug.log(M11Debug.kSeverityDevelopment,"Packet Repeater", "getInterface: bad interfac ID (anInterfaceID)");
            }
            if (M11Debug.Development) {
                M11Debug.log(M11Debug.kSeverityDevelopment,debug," ");
            } 
            throw new InvalidObjectIdException("Interface Not Supported");
        }
              
        return Interface;
    }
    
    
    /**
     * Get a instance of an interface.
     *
     * @param anInstanceID Id of the instance to create.
     *
     * @throws InvalidObjectIdException If the request instance is not provided.
     */
    public Object getInstanceOf(ObjectId anInstanceID) throws InvalidObjectIdException 
    {
         Object Interface = null;
         
         
         // Unlike getInterface, the DataSource OID is rejected here.
         if(anInstanceID.equals(M11Component.kOid)) {
             Interface = this;
         } else if (anInstanceID.equals(Component.kOid)){ 
             Interface = this;
         }  else   {
             ParameterDebugModel debug = new ParameterDebugModel(anInstanceID);
             M11Debug.log("Invalid Instance" + debug.toString());
             throw new InvalidObjectIdException();
         }
               
         return Interface;
    }
    
    /**
     * Returns the ObjectIds for Data elements supported by this DataSource.
     *
     * @return An Enumeration of ObjectIds for all of the elements supported
     * by this DataSource.
     */
    public Enumeration getSupportedOids(){
        return theSupportedOids.elements();
    }

    
    /**
     * Returns a GetResult for the destination object specified by the given
     * ObjectId.
     * <br>
     * If the get is a local get, just call get() and return the result.
     *
     * @param anObjectId The ObjectId of data being requested.
     * @param namespaceType The kind of get requested.
     *
     * @return GetResult for the request.
     *
     * @throws InvalidObjectIdException Anticipated Exception
     */
    public GetResult get(ObjectId anObjectId, int namespaceType)
    throws InvalidObjectIdException {
        GetResult getResult = new GetResult();
        
        // While disabled, the fresh GetResult is returned unchanged, with neither a value nor an
        // error set.
        if (theComponentIsEnabled) {
       
            switch (namespaceType)   {
                case 0:
                    getResult = get(anObjectId);
                    break;
                    
                case 1:
                    // While enabled, namespace 1 always reports the element as available.
                    getResult.setValue(new Availability(true));
                    break;
                
                case 2:
                    getResult = new GetResult();
                    getResult.setError();
                    break;
                    
                case 3:
                    throw new InvalidObjectIdException();
                    
                default:
                    ParameterDebugModel debug = new ParameterDebugModel(anObjectId, new Integer(namespaceType));
                    if (M11Debug.Development) {
                        M11Debug.log("Invalid Get code or Get type" + debug.toString());
                    }
                    throw new InvalidObjectIdException();
            }
        }
       
    
        return getResult;
    }

    
   /**
     * Returns a GetResult for the destination object specified by the given
     * ObjectId.
     *
     * @param anObjectId The ObjectId of data being requested.
     *
     * @return GetResult for the request.
     *
     * @throws InvalidObjectIdException Anticipated Exception
     */
    public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException {
         GetResult getResult = new GetResult();
      
   
      if (theComponentIsEnabled) {
        throw new InvalidObjectIdException();
      } else {
          if (anObjectId.equals(ID.kOid)) {
            getResult.setValue(OSshutdown.kOid);
          } else {
            getResult.setError();
          }
      }
      
      return getResult;
    }

    
    /**
     * This get() method is required by the DataSource interface.
     *
     * @throws InvalidObjectIdException always
     */
    public GetResult get(ObjectId anOid, java.lang.Object Value) 
      throws InvalidObjectIdException, CommunicationException, InvalidValueException {
        throw new InvalidObjectIdException("This component does not support this method.");
    }
    
    
    /**
     * Sets data in this component.
     *
     * @param anOid The ObjectId of data being set.
     * @param aValue the value to set.
     *
     * @return SetResult, unsuccessful while the component is disabled.
     *
     * @throws InvalidObjectIdException Anticipated Exception
     */
    public SetResult set(ObjectId anOid, Object aValue)
      throws InvalidObjectIdException {
          
          SetResult setResult = new SetResult();
          
          if (theComponentIsEnabled) {
              ParameterDebugModel debug = new ParameterDebugModel(anOid);
              if (M11Debug.Development) {
                  M11Debug.log("get: bad id   (anOid)" + debug.toString());
              }
              throw new InvalidObjectIdException("This component does not support this method.");
          } else {
            if (M11Debug.Critical) {
                M11Debug.log("get: Component not initialized");
            }
            
            setResult.setSuccessful(false);
          }
          
          return setResult;
    }

    
    public String getComponentName() {
        return kComponentName;
    }
    
    public ComponentID getComponentID() {
        return kComponentID;
    }
    
    public String getComponentVersion(){
        return kComponentVersion;
    }

}
