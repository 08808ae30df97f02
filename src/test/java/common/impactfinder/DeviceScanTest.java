package common.impactfinder;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceScanTest
{
    @Rule
    public TemporaryFolder tmp_ = new TemporaryFolder();

    /** A local emulator's shortcut counts as started only while something answers at its address. */
    @Test
    public void emulatorStartedOnlyWhileItAnswers() throws Exception
    {
        DeviceDescription emulator = new DeviceDescription();
        emulator.setShortcutIPAddr("127.0.0.1");
        int port;
        // Port 0 lets the system pick a free loopback port; the socket answers connection checks
        // until the try ends.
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
        // The socket is closed now, so the same check finds nothing answering.
        emulator.updateEmulatorStarted();
        assertFalse(emulator.isEmulatorStarted());
    }

    /**
     * A shortcut's emulator starts from a folder whose name holds a space, and the shortcut keeps
     * the address and port it was given.
     */
    @Test
    public void emulatorStartsFromFolderWithSpace() throws Exception
    {
        File dir = tmp_.newFolder("Program Files");
        File program = new File(dir, "emulator.sh");
        // A shell script run from a folder named with a space; the start must not split the path
        // there.
        Files.write(program.toPath(), "#!/bin/sh\necho Emulator started $1\n".getBytes());
        program.setExecutable(true);
        DeviceDescription emulator = new DeviceDescription();
        emulator.setIsShortcut(true);
        emulator.setShortcutIPAddr("127.0.0.1:1");   // nothing answers there: not yet running
        emulator.setExecutablePath(program.getPath());
        emulator.setWorkingDir(dir.getPath());
        assertTrue(emulator.startEmulator());
        assertEquals("127.0.0.1:1", emulator.getIpAddrAndHttpPort());
    }
}
