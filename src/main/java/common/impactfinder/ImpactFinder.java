/*
 * Runs a device search and turns each reported device into a DeviceDescription held in a list
 * model that callers can show. The public findDevices overloads return a new, still empty model at
 * once and queue the search on the Swing event thread. There, fillInDevices probes for devices,
 * flags emulators running on this host, filters the results and adds them to the model, after
 * which registered listeners get a deviceListChanged event. The board IDs, listeners and current
 * model live in static fields shared by every call, so a later search replaces the IDs and model_
 * of an earlier one.
 */
package common.impactfinder;

import common.ConsoleUtils;
import common.TSDefaultListModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import vdcomm.DeviceInfo;
import vdcomm.LogonManager;

public class ImpactFinder
{
    private static TSDefaultListModel model_;
    private static String[] supportedBoardIDs_;
    /**
     * Listeners waiting for the end of a search, shared by all searches; a notified listener is
     * removed from it.
     */
    private static ArrayList actionListeners_ = new ArrayList();
    
    /**
     * Main Method
     * 
     * @param args - command line arguments.
     */
    public static void main(String[] args) {
        // Passes no board IDs and prints the model's contents once the search has filled it.
        findDevices(null, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (int i=0; i<model_.getSize(); i++) {
                    System.out.println(model_.getElementAt(i));
                }
            }
        });
    }    
    
    /**
     * fill in the found devices
     */
    public static ListModel findDevices() {
        // Registers no listener, so the caller can only watch the returned model fill.
        return findDevices(null, null);
    }

    /**
     * fill in the found devices
     */
    public static ListModel findDevices(String[] supportedBoardIDs, 
                                        ActionListener lis) {
        // Installer mode: keeps smart cameras only, without the OEM filter.
        return findDevices(supportedBoardIDs, Boolean.valueOf(false), lis);
    }
    
    /**
     * fill in the found devices
     */
    public static ListModel findDevices(final String[] supportedBoardIDs, 
    		final Boolean notInstaller, ActionListener lis) {
        if (lis != null) {
            actionListeners_.add(lis);
        }
        // Stored now and again inside the queued task, because another call made before the task
        // runs overwrites this shared field.
        supportedBoardIDs_ = supportedBoardIDs;
        
        model_ = new TSDefaultListModel();
        final TSDefaultListModel model = model_;
        // The model is returned empty and filled later on the event dispatch thread, after this
        // method has returned.
        SwingUtilities.invokeLater(
            new Runnable() {
                @Override
				public void run() {
                	supportedBoardIDs_ = supportedBoardIDs;
                	// notInstaller is unboxed here and must not be null. True keeps every device
                	// type but only OEM-supported ones; false keeps only smart cameras, whatever
                	// their OEM status.
                	if (notInstaller) {
                		fillInDevices(model, false, true);
                	}
                	else {
                		fillInDevices(model, true, false);
                	}
            		ActionEvent event = new ActionEvent(this, 0, 
            				                               "deviceListChanged");
            		// A listener is removed right after it is notified, so a registration serves
            		// one search.
            		for (int i=0; i<actionListeners_.size(); i++) {
            			ActionListener listener = 
            				                (ActionListener)actionListeners_.get(i);
            			listener.actionPerformed(event);
            			actionListeners_.remove(listener);
                    }            		
                }  
            } );
        
        return model;
    }
    
    static void fillInDevices(TSDefaultListModel model, 
    		                               boolean smartCamerasOnly) {
    	fillInDevices(model, smartCamerasOnly, true);
    }
    
    static void fillInDevices(TSDefaultListModel model, 
    		boolean smartCamerasOnly, boolean oemSupportedDevicesOnly) {
    	boolean mProcessor = ConsoleUtils.getInstance().isMProcessor();
        DeviceInfo[] devInfo = LogonManager.findDevices(1000, mProcessor);
        
        // get array of local host inet addresses if there are any
        String[] localAddresses = new String[0];
        // Collects every address of this host's name, so emulators reached through a network
        // address can also count as local. On any failure the list stays empty and only the
        // loopback test applies.
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            String localHostName = localHost.getHostName();
            InetAddress[] addresses = InetAddress.getAllByName(localHostName);
            localAddresses = new String[addresses.length];
            for (int i=0; i<addresses.length; i++) {
                localAddresses[i] = addresses[i].getHostAddress();
            }
        } catch (Exception ex) {
            localAddresses = new String[0];
        }
        
        String loopback = new String("127");
        for (int i=0; i<devInfo.length; i++) {
            DeviceDescription devDesc = new DeviceDescription(
                devInfo[i].getIpAddrAndHttpPort(), devInfo[i].getName(), 
                devInfo[i].getDescription());
            devDesc.setName(devInfo[i].getName());
            devDesc.setBoardID(devInfo[i].getBoardId());
            devDesc.setIPMask(devInfo[i].getIpMask());
            devDesc.setSerialNumber(devInfo[i].getSerialNumber());
            devDesc.setOSInfo(devInfo[i].getOsInfo());
            devDesc.setVersion(devInfo[i].getVersion());
            devDesc.setXMLData(devInfo[i].getXMLData());
            devDesc.setMulticastData(devInfo[i].isMulticastData());
            devDesc.setLicenseLevel(devInfo[i].getLicenseLevel());

            // check for local emulator by examining the ip address 
            // of each emulator listed
            String ipString = devDesc.getIpAddrAndHttpPort();
            if (ipString != null) {
                int index = ipString.indexOf(".");
                if (index > 0) {
                    String addr = ipString.substring(0,index);
                    if (loopback.equals(addr)) {
                        if (devDesc.isEmulator()) {
                            devDesc.setLocalEmulator(true);                            
                        }
                    }
                }
                if (!devDesc.isLocalEmulator()) {
                    for (int j=0; j<localAddresses.length; j++) {
                        if (devDesc.getIpAddrOnly().equals(localAddresses[j])) {
                            if (devDesc.isEmulator()) {
                                devDesc.setLocalEmulator(true);
                                break;
                            }
                        }
                    }
                }
            }
            // With both flags false every device is added, and each flag that is set drops devices
            // failing its test. Supported status is set from the IDs stored for the current
            // search.
            if (!smartCamerasOnly || devDesc.isSmartCamera()) {
            	if (!oemSupportedDevicesOnly || devDesc.isSupportedByOEM()) {
                    devDesc.updateSupportedStatus(supportedBoardIDs_);
            		model.addElement(devDesc);
            	}
            }
        }
    }
}
