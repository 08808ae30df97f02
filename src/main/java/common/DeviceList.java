package common;

import java.util.ArrayList;

import vdcomm.DeviceInfo;
import vdcomm.LogonManager;

/**
A device list.
**/

public class DeviceList
{
    private ArrayList deviceList_ = new ArrayList();

/**
Constructs a DeviceList object.
**/
    public DeviceList()
    {
        super();

        boolean mProcessor          = ConsoleUtils.getInstance ().isMProcessor();
        // Discovery runs once, in the constructor. The list is a snapshot, and clearList does not
        // refill it.
        DeviceInfo[] devInfo = LogonManager.findDevices(1000, mProcessor);

        for(int i=0; i<devInfo.length; ++i)
        {
            deviceList_.add(new Device(
                devInfo[i].getIpAddrOnly(),
                devInfo[i].getName(),
                devInfo[i].getDescription()));
        }
    }

/**
Returns the number of devices in the list.
@return The number of devices in the list.
**/
    public int getSize()
    {
        return deviceList_.size();
    }

/**
Returns the Device stored at the given position in the list.
@param ndx The position.
@return The Device at position ndx.
**/
    public Device getDeviceAt(int ndx)
    {
        // Throws IndexOutOfBoundsException unless 0 <= ndx < getSize().
        return (Device)deviceList_.get(ndx);
    }


/**
  * Retrieves the named device by IP Address.
  * @param ipAddr the device IP Address
  * @return The named Device object, or null of non-existant.
 **/
    public Device getDeviceAt(String ipAddr) {
        //short circut
        Device foundDevice = null; 
        // Stops at the first match, so with duplicate addresses the earliest device wins. Returns
        // null when no device has the address.
        for (int i=0; i<deviceList_.size() && foundDevice == null; i++) {
            Device device = (Device) deviceList_.get(i);
            if (device.getAddress().equals(ipAddr)==true) {
                foundDevice = device; 
            }
        }
        return foundDevice; 
    }

/**
Returns whether or not a name is already in the list.
@param name The name.
@return true if the name is in the list; false otherwise.
**/
    public boolean isNameInList(String name)
    {
        boolean inList = false;

        // Stops at the first match. A null name matches no device, since String.equals(null) is
        // false.
        for(int i=0; (i<deviceList_.size()) && !inList; ++i)
        {
            Device device = (Device)deviceList_.get(i);
            if(device.getName().equals(name))
                inList = true;
        }

        return inList;

    }

/**
Removes all devices from the list.
 */
    public void clearList()
    {
        deviceList_.clear();

    }


}
