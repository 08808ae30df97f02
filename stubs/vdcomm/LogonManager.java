// Stand-in for the device communication library (vdcomm): the device scan and the logon.
// The scan reads the devices from the text file named by the system property "vdcomm.devices",
// one device a line:
//   address|name|description|boardId|ipMask|serialNumber|osInfo|version|licenseLevel|multicast|xmlData
// where address is "ip" or "ip:httpPort" (port 80 when none is given). Lines starting with '#'
// and blank lines are skipped. The logon opens a TCP connection to the device.
package vdcomm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class LogonManager
{
    /** System property naming the devices file. */
    public static final String DEVICES_PROPERTY = "vdcomm.devices";

    private static final int LOGON_TIMEOUT_MS = 1000;

    private LogonManager() { }

    /**
     * The devices of the devices file; none (an empty array) when the property is unset or the
     * file can't be read. The stand-in lists every device of the file whatever timeoutMs and
     * mProcessor are.
     */
    public static DeviceInfo[] findDevices(int timeoutMs, boolean mProcessor)
    {
        String path = System.getProperty(DEVICES_PROPERTY);
        if (path == null) return new DeviceInfo[0];
        List<String> lines;
        try
        {
            lines = Files.readAllLines(Paths.get(path));
        }
        catch (IOException e)
        {
            return new DeviceInfo[0];
        }
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        for (String line : lines)
        {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 11);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            int colon = f[0].indexOf(':');
            String ip = (colon < 0) ? f[0] : f[0].substring(0, colon);
            int port = (colon < 0) ? 80 : Integer.parseInt(f[0].substring(colon + 1));
            devices.add(new DeviceInfo(ip, port, f[1], f[2], f[3], f[4], f[5], f[6], f[7],
                                       Integer.parseInt(f[8]), Boolean.parseBoolean(f[9]), f[10]));
        }
        return devices.toArray(new DeviceInfo[devices.size()]);
    }

    /**
     * Logs on to the device at "ip[:port]" (port 80 when none is given).
     * @return the LogonManager, or null when the device does not answer; the reason is then
     *         appended to err
     */
    public static LogonManager getLogonManager(String address, StringBuffer err, boolean showDialogs)
    {
        int colon = address.indexOf(':');
        String ip = (colon < 0) ? address : address.substring(0, colon);
        int port = (colon < 0) ? 80 : Integer.parseInt(address.substring(colon + 1));
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(ip, port), LOGON_TIMEOUT_MS);
            return new LogonManager();
        }
        catch (IOException e)
        {
            err.append("Could not log on to ").append(address).append(": ").append(e.getMessage());
            return null;
        }
    }
}
