/*
 * Runs the ImpactFinder device scan against stubs/devices.txt, set once as the vdcomm.devices
 * property. It checks what main prints, how findDevices marks board IDs as supported, and which
 * devices fillInDevices adds for the device types an OEM bundle declares. An empty invokeAndWait
 * after each scan lets queued event-thread work finish before the model is read.
 */
package common.impactfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.DefaultOEMResources;
import common.OEMResources;
import common.TSDefaultListModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The device scan over the devices file shipped in stubs/. */
public class ImpactFinderTest
{
    @BeforeClass
    public static void devicesFile()
    {
        System.setProperty("vdcomm.devices", "stubs/devices.txt");
    }

    /** The program prints the smart cameras it finds, one a line. */
    @Test
    public void mainPrintsTheSmartCameras() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing buffer and restored in finally, even if main
        // throws.
        System.setOut(new PrintStream(buf, true));
        try
        {
            ImpactFinder.main(new String[0]);
            SwingUtilities.invokeAndWait(() -> { });
        }
        finally
        {
            System.setOut(out);
        }
        // Line separators are normalised so the expected text holds on any platform.
        assertEquals("Line1Camera   (127.0.0.2)\nLine2Camera   (127.0.0.3)\n"
                     + "LabCamera   (127.0.0.4:8080) - Not Supported\n",
                     buf.toString().replace(System.lineSeparator(), "\n"));
    }

    /** The supported board IDs, the "!" negative list and the licence level. */
    @Test
    public void supportedBoardIDsAndLicenceLevel() throws Exception
    {
        // With no list only 1600 is unsupported; listing 1100 and 1600, or excluding 1400 with
        // "!", both leave 1400 and 1600 unsupported.
        assertEquals("[1100, 1400, 1600 -]", scan(null));
        assertEquals("[1100, 1400 -, 1600 -]", scan(new String[] { "1100", "1600" }));
        assertEquals("[1100, 1400 -, 1600 -]", scan(new String[] { "!", "1400" }));
    }

    /** The OEM's device types, and what kind of device each is. */
    @Test
    public void oemDeviceTypesAndKinds() throws Exception
    {
        // The default bundle gives five devices, with the local emulator at index 3 and the M
        // device at 4.
        List<DeviceDescription> all = fill(new DefaultOEMResources());
        assertEquals(5, all.size());
        DeviceDescription emulator = all.get(3);
        DeviceDescription mDevice = all.get(4);
        assertTrue(emulator.isEmulator() && emulator.isLocalEmulator() && !emulator.isSmartCamera());
        assertTrue(mDevice.isMDevice() && !mDevice.isSmartCamera() && !mDevice.isEmulator());
        assertTrue(all.get(0).isSmartCamera() && !all.get(0).isLocalEmulator());

        // "!" before M210 drops that device, leaving four; a plain list keeps only the named
        // types, here 1400 then M210.
        assertEquals(4, fill(oem("!", "M210")).size());
        List<DeviceDescription> only = fill(oem("M210", "1400"));
        assertEquals("1400", only.get(0).getBoardID());
        assertEquals("M210", only.get(1).getBoardID());
        assertEquals(2, only.size());
    }

    private static String scan(String[] supportedBoardIDs) throws Exception
    {
        ListModel model = ImpactFinder.findDevices(supportedBoardIDs, null);
        SwingUtilities.invokeAndWait(() -> { });
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++)
        {
            DeviceDescription dd = (DeviceDescription) model.getElementAt(i);
            // Unsupported boards get " -" appended, so the result compares as one short string.
            ids.add(dd.getBoardID() + (dd.isSupported() ? "" : " -"));
        }
        return ids.toString();
    }

    private static List<DeviceDescription> fill(ListResourceBundle oem) throws Exception
    {
        // The bundle is installed globally before the fill, so it decides which device types are
        // added.
        OEMResources.init(oem, false, null);
        final TSDefaultListModel model = new TSDefaultListModel();
        SwingUtilities.invokeAndWait(() -> ImpactFinder.fillInDevices(model, false));
        List<DeviceDescription> devices = new ArrayList<DeviceDescription>();
        for (int i = 0; i < model.getSize(); i++)
        {
            devices.add((DeviceDescription) model.getElementAt(i));
        }
        return devices;
    }

    private static ListResourceBundle oem(final String... types)
    {
        return new ListResourceBundle()
        {
            @Override
            protected Object[][] getContents()
            {
                // Only Version_ID and SupportedDeviceTypes are offered, the latter holding the
                // given type strings.
                return new Object[][] { { "Version_ID", 1 }, { "SupportedDeviceTypes", types } };
            }
        };
    }
}
