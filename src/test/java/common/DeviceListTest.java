/*
 * Checks that a DeviceList built from the stub device file finds five devices and looks them up by
 * index, address and name, and that a Device keeps its fields through Java serialization.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A blocking device scan with look-ups by index, address and name. */
public class DeviceListTest
{
    @Test
    public void scansAndLooksUpDevices()
    {
        // Points the device scan at a stub list; the constructor scans at once and returns with
        // the results.
        System.setProperty("vdcomm.devices", "stubs/devices.txt");
        DeviceList list = new DeviceList();
        assertEquals(5, list.getSize());
        assertEquals("Line1Camera", list.getDeviceAt(0).getName());
        assertEquals("LabCamera", list.getDeviceAt("127.0.0.4").getName());
        // An address not in the list gives null, not an exception.
        assertNull(list.getDeviceAt("127.0.0.9"));
        assertTrue(list.isNameInList("CellProcessor"));
        assertFalse(list.isNameInList("Nobody"));
        // Clearing empties the list, so its size drops to zero.
        list.clearList();
        assertEquals(0, list.getSize());
    }

    /** A device read back from its serialized form keeps its address, name and comment. */
    @Test
    public void deviceSurvivesSerialization() throws Exception
    {
        // Constructor order is address, name, comment, as the joined string below shows.
        Device device = new Device("127.0.0.4", "LabCamera", "Test bench");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(device);
        Device back = (Device) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("127.0.0.4 LabCamera Test bench", back.getAddress() + " " + back.getName() + " " + back.getComment());
        // The copy compares equal to the original, not just with matching getters.
        assertEquals(0, back.compareTo(device));
    }
}
