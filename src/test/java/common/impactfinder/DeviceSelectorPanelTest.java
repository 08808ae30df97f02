/*
 * Tests DeviceSelectorPanel with the devices read from the file named by the vdcomm.devices
 * property, normally stubs/devices.txt with five devices. Each test resets the OEM resources and
 * the remembered selections in Preferences first, and afterwards clears the selections and
 * disposes every frame it opened. Panels are built and read on the event thread through onEdt,
 * while the test thread polls until the scan has filled the list.
 */
package common.impactfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.DefaultOEMResources;
import common.GeneralFrame;
import common.OEMResources;

import java.awt.Component;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The device selector: its program and the panel as a host uses it. */
public class DeviceSelectorPanelTest
{
    /**
     * The panel remembers selections in this node, so both keys are removed around each test to
     * keep runs independent.
     */
    private final Preferences prefs_ = Preferences.userNodeForPackage(DeviceSelectorPanel.class);
    private final List<Frame> frames_ = new ArrayList<Frame>();
    @Rule
    public TemporaryFolder tmp_ = new TemporaryFolder();

    @Before
    public void setUp()
    {
        // setUp puts the shipped file back for each test after a test has pointed the property at
        // a pipe.
        System.setProperty("vdcomm.devices", "stubs/devices.txt");
        OEMResources.init(new DefaultOEMResources(), false, null);
        prefs_.remove("lastSelection");
        prefs_.remove("lastSelections");
    }

    @After
    public void tearDown() throws Exception
    {
        prefs_.remove("lastSelection");
        prefs_.remove("lastSelections");
        SwingUtilities.invokeAndWait(() -> frames_.forEach(Frame::dispose));
    }

    /** The program's window lists every device of the file and marks the emulator. */
    @Test
    public void mainListsEveryDevice() throws Exception
    {
        OEMResources.init(null, false, null);
        SwingUtilities.invokeAndWait(() -> DeviceSelectorPanel.main(new String[0]));
        // main opens its own window, so the panel is found as the first content component of the
        // visible GeneralFrame; recording the frame lets tearDown dispose it.
        DeviceSelectorPanel panel = onEdt(() -> {
            for (Frame f : Frame.getFrames())
            {
                if (f instanceof GeneralFrame && f.isVisible())
                {
                    frames_.add(f);
                    return (DeviceSelectorPanel) ((JFrame) f).getContentPane().getComponent(0);
                }
            }
            return null;
        });
        waitForDevices(panel);
        assertEquals("LocalEmulator   (127.0.0.1:8081) - Local Emulator", onEdt(() -> {
            Component c = panel.jDeviceList_.getCellRenderer().getListCellRendererComponent(
                panel.jDeviceList_, panel.getDevices()[3], 3, false, false);
            return ((JLabel) c).getText();
        }));
    }

    /**
     * After the scan the remembered device is selected and the host is told with the full
     * list; a device picked in the list, or addresses typed in the IP field, are the selection.
     */
    @Test
    public void typedAddressesSelectDevicesAndAreRemembered() throws Exception
    {
        prefs_.put("lastSelection", "127.0.0.3");
        DeviceSelectorPanel panel = show(onEdt(DeviceSelectorPanel::new));
        List<Integer> listed = new ArrayList<Integer>();
        panel.addActionListener(e -> listed.add(panel.getDevices().length));
        SwingUtilities.invokeAndWait(panel::refreshList);
        waitForDevices(panel);
        assertEquals(List.of(5), listed);
        assertArrayEquals(new int[] { 1 }, onEdt(panel.jDeviceList_::getSelectedIndices));

        SwingUtilities.invokeAndWait(() -> panel.jDeviceList_.setSelectedIndex(0));
        assertEquals("127.0.0.2", panel.jIpField_.getText());
        List<String> events = new ArrayList<String>();
        panel.addPropertyChangeListener(e -> events.add(e.getPropertyName()));

        // The field is cleared and then filled through its Document one character at a time; the
        // last property event tells whether the whole text is valid.
        SwingUtilities.invokeAndWait(() -> panel.jIpField_.setText(""));
        type(panel, "127.0.0.2, 127.0.0.3");
        assertArrayEquals(new int[] { 0, 1 }, onEdt(panel.jDeviceList_::getSelectedIndices));
        assertEquals("127.0.0.2, 127.0.0.3", panel.jIpField_.getText());
        assertEquals("validIPAddress", events.get(events.size() - 1));
        // Board IDs come back in list order, each followed by a comma.
        assertEquals("1100,1400,", panel.getSelectedDeviceBoardIDs());

        // A new panel restores both typed addresses, and getLastDevice gives the first of them.
        assertEquals("127.0.0.2", DeviceSelectorPanel.getLastDevice().getIpAddrAndHttpPort());
        assertEquals("127.0.0.2, 127.0.0.3", onEdt(() -> new DeviceSelectorPanel().jIpField_.getText()));

        type(panel, "x");
        assertEquals("invalidIPAddress", events.get(events.size() - 1));
    }

    /** What the user types in the IP field is taken at once, while a scan still runs. */
    @Test
    public void typingDoesNotWaitForTheScan() throws Exception
    {
        Path devices = tmp_.getRoot().toPath().resolve("devices");
        // Reading the named pipe blocks until the helper thread writes to it, about two seconds
        // later, holding the scan open; the test needs a system with mkfifo.
        new ProcessBuilder("mkfifo", devices.toString()).start().waitFor();
        System.setProperty("vdcomm.devices", devices.toString());   // the scan waits for the file
        DeviceSelectorPanel panel = show(onEdt(DeviceSelectorPanel::new));
        SwingUtilities.invokeAndWait(panel::refreshList);
        AtomicBoolean scanned = new AtomicBoolean();
        new Thread(() -> {
            try
            {
                Thread.sleep(2000);
                scanned.set(true);
                Files.write(devices, Files.readAllBytes(Paths.get("stubs/devices.txt")));
            }
            catch (Exception ex)
            {
                throw new RuntimeException(ex);
            }
        }).start();
        // Typing starts 500 ms in, and scanned still being false afterwards shows typing returned
        // while the scan was blocked.
        Thread.sleep(500);
        type(panel, "127.0.0.3");
        assertFalse(scanned.get());
        waitForDevices(panel);
    }

    /** In checkbox mode the smart cameras are check boxes; checking one fills the IP field. */
    @Test
    public void checkboxModeChecksDevices() throws Exception
    {
        // With "!" first, 1400 is marked unsupported rather than dropped, so three devices remain
        // and index 1 is not supported.
        DeviceSelectorPanel panel = show(onEdt(() -> new DeviceSelectorPanel(true, new String[] { "!", "1400" })));
        AtomicReference<JCheckBox> checked = new AtomicReference<JCheckBox>();
        panel.addCheckboxListener(e -> checked.set((JCheckBox) e.getSource()));
        for (int i = 0; i < 100 && onEdt(() -> panel.getDevices().length) < 3; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(3, panel.getDevices().length);
        assertFalse(panel.getDevices()[1].isSupported());

        // Checking the box for an address fills the IP field and reaches the checkbox listener
        // with the box as its source.
        SwingUtilities.invokeAndWait(() -> panel.setIPSelectedState("127.0.0.2", true));
        assertEquals("127.0.0.2", panel.jIpField_.getText());
        assertEquals("127.0.0.2", checked.get().getText());
        assertTrue(checked.get().isSelected());
    }

    private DeviceSelectorPanel show(DeviceSelectorPanel panel) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.getContentPane().add(panel);
            frame.setSize(400, 300);
            frame.setVisible(true);
            frames_.add(frame);
        });
        return panel;
    }

    /**
     * Each insert runs in its own invokeAndWait on the event thread, so the document listeners
     * fire once per character.
     */
    private static void type(DeviceSelectorPanel panel, String text) throws Exception
    {
        for (char c : text.toCharArray())
        {
            SwingUtilities.invokeAndWait(() -> {
                Document doc = panel.jIpField_.getDocument();
                try
                {
                    doc.insertString(doc.getLength(), String.valueOf(c), null);
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }
            });
        }
    }

    /**
     * After about five seconds of polling for five devices, an empty invokeAndWait lets
     * event-thread tasks already queued finish before the caller checks.
     */
    private static void waitForDevices(DeviceSelectorPanel panel) throws Exception
    {
        for (int i = 0; i < 100 && onEdt(() -> panel.getDevices().length) != 5; i++)
        {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(5, panel.getDevices().length);
    }

    /**
     * A checked exception from the callable is rethrown unchecked and reaches the caller through
     * invokeAndWait.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(call.call());
            }
            catch (Exception ex)
            {
                throw new RuntimeException(ex);
            }
        });
        return result.get();
    }
}
