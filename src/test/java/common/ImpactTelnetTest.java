/*
 * Runs a minimal scripted telnet device on a background thread, listening on the loopback port 23
 * that ImpactTelnet connects to, and checks what sendCommand returns or throws. The device prompts
 * for a user name and a password, then it refuses, hangs up, or echoes one command followed by its
 * output and a prompt. The test thread reads the recorded command after sendCommand returns.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.telnet.TelnetCommand;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import com.jscape.inet.telnet.TelnetException;

/** ImpactTelnet.sendCommand against a tiny telnet device on 127.0.0.1:23. */
public class ImpactTelnetTest {
    private ServerSocket server_;
    /**
     * Command lines the device received; written on the device thread and read on the test thread,
     * so both sides lock it.
     */
    private final StringBuilder commands_ = new StringBuilder();

    @After
    public void stop() throws IOException {
        if (server_ != null) server_.close();
    }

    /** A device for one session: logs on DEVICE_USER/DEVICE_PASSWORD when acceptLogon, echoes
     *  the command and prints its output, unless it hangs up after the logon. */
    private void startDevice(boolean acceptLogon, boolean hangUp) throws Exception {
        try {
            server_ = new ServerSocket(23, 1, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            // Where port 23 cannot be bound, the test is skipped rather than failed.
            Assume.assumeNoException("ImpactTelnet always uses port 23, which can't be bound here", e);
        }
        Thread t = new Thread(() -> {
            try (Socket s = server_.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                write(out, "Welcome\r\nUsername: ");
                String user = readLine(in);
                write(out, "Password: ");
                String pass = readLine(in);
                // A refused logon gets a fresh username prompt; one more line is read, and then
                // the socket closes, ending the session.
                if (!acceptLogon || !user.equals("DEVICE_USER") || !pass.equals("DEVICE_PASSWORD")) {
                    write(out, "\r\nLogin incorrect\r\nusername: ");
                    readLine(in);
                    return;
                }
                write(out, "\r\n/$ ");
                // Returning here closes the socket right after the shell prompt, before any
                // command is read.
                if (hangUp) return;
                String cmd = readLine(in);
                synchronized (commands_) { commands_.append(cmd); }
                write(out, cmd + "\r\nversion 2.1\r\nready\r\n/$ ");
                // Waits for one more line before closing, so the session ends only when the client
                // sends another line or disconnects.
                readLine(in);
            } catch (IOException ignore) {
            }
        });
        // As a daemon, the thread cannot keep the JVM running if a session never ends.
        t.setDaemon(true);
        t.start();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Reads a line, skipping telnet negotiation bytes; "" at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            // Carriage returns and other control bytes are dropped, so a CRLF line comes back
            // without its ending.
            if (b == TelnetCommand.IAC) { in.read(); in.read(); }   // IAC, verb, option
            else if (b >= ' ' && b < 127) line.append((char) b);
        }
        return line.toString();
    }

    @Test(timeout = 30000)
    public void sendCommandReturnsTheDevicesOutput() throws Exception {
        startDevice(true, false);
        String out = new ImpactTelnet("127.0.0.1").sendCommand("showver");
        // The expected text holds only the output lines; the echoed command and the prompts are
        // not part of it.
        assertEquals("version 2.1\r\nready\r\n", out);
        synchronized (commands_) { assertEquals("showver", commands_.toString()); }
    }

    @Test(timeout = 60000)
    public void failuresMapToImpactTelnetException() throws Exception {
        // {accept logon, hang up after it, expected message, expected cause}
        Object[][] cases = {
            {false, false, "Cannot open interface to device", TelnetException.class},  // refused logon
            {true, true, "IO Error", IOException.class},            // connection lost in the command
        };
        for (Object[] c : cases) {
            startDevice((Boolean) c[0], (Boolean) c[1]);
            try {
                new ImpactTelnet("127.0.0.1").sendCommand("showver");
                fail("no exception for case " + c[2]);
            } catch (ImpactTelnetException e) {
                assertEquals(c[2], e.getMessage());
                assertTrue(e.getCause().toString(), ((Class<?>) c[3]).isInstance(e.getCause()));
            }
            // The server is closed and cleared between cases so that the next case can bind port
            // 23 again.
            stop();
            server_ = null;
        }
    }
}
