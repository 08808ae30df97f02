package common.impactfinder;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class DeviceScanTest
{
    /** A local emulator's shortcut counts as started only while something answers at its address. */
    @Test
    public void emulatorStartedOnlyWhileItAnswers() throws Exception
    {
        DeviceDescription emulator = new DeviceDescription();
        emulator.setShortcutIPAddr("127.0.0.1");
        int port;
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            port = device.getLocalPort();
            emulator.setHttpPort(String.valueOf(port));
            emulator.updateEmulatorStarted();
            assertFalse(emulator.isEmulatorStarted());   // not a shortcut: never checked
            emulator.setIsShortcut(true);
            emulator.updateEmulatorStarted();
            assertTrue(emulator.isEmulatorStarted());
        }
        emulator.updateEmulatorStarted();
        assertFalse(emulator.isEmulatorStarted());
    }
}
