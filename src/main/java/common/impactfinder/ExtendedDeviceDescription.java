/*
 * Holds extra device details and renders them as an HTML fragment for display. The serial-number
 * and board-id setters parse text into a number through ConsoleUtils and store it reformatted in
 * the default locale without grouping separators. When parsing yields null, the old value is kept.
 * Calling setName marks the load module as loaded, and isReplaceableFor relies on that flag to
 * decide whether this entry should supersede another description at the same address and HTTP
 * port.
 */
package common.impactfinder;

import common.ConsoleUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class ExtendedDeviceDescription extends DeviceDescription
{
    private String serialNumber;
    private String boardId;
    private String ipMask;
    private String reportedIp;
    private String osInfo;
    private String version;
    /**
     * Starts false and is set to true only by setName; it is never cleared.
     */
    private boolean loadModuleLoaded = false;

    @Override
	public String toExtraString() {
        StringBuffer out = new StringBuffer();
        out.append("<html><body>");

        outputHelper(out, null, getComment());
        outputHelper(out, Localizer.getString("Serial"), serialNumber);
        outputHelper(out, Localizer.getString("Mask"), ipMask);
        outputHelper(out, Localizer.getString("Model"), boardId);
        outputHelper(out, Localizer.getString("Kernel_Info"), osInfo);
        outputHelper(out, Localizer.getString("Version"), version);

        out.append("</body></html>");

        return out.toString();
    }

    public String getBoardId() {
        return boardId;
    }

    public String getIpMask() {
        return ipMask;
    }

    public String getReportedIp() {
        return reportedIp;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setBoardId(String id) {
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
        // Grouping is off, so 12345 becomes "12345" rather than "12,345", and the stored text
        // stays a plain digit string.
        numberFormatter.setGroupingUsed(false);

        Number val = ConsoleUtils.getInstance().getNumberFromText(id, true);
        if (val != null)
        {
            // intValue drops any fraction, so a parsed 42.9 is stored as "42".
            boardId = numberFormatter.format(val.intValue());
        }
    }

    public void setIpMask(String mask) {
        this.ipMask = mask;
    }

    public void setReportedIp(String ip) {
        this.reportedIp = ip;
    }

    @Override
    public void setSerialNumber(String num) {
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormatter.setGroupingUsed(false);

        Number val = ConsoleUtils.getInstance().getNumberFromText(num, true);
        if (val != null)
        {
            // Same parse-and-reformat rule as setBoardId; a null parse result leaves serialNumber
            // unchanged.
            serialNumber = numberFormatter.format(val.intValue());
        }
    }
    
    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String os) {
        this.osInfo = os;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String ver) {
        this.version = ver;
    }
    
    @Override
    public String toString() 
    {
        return super.toString();
    }

    /**
     * True only when both entries share the same address and port and this one has a loaded module
     * that the other lacks. For example, if both are loaded, the result is false, while a loaded
     * entry replaces a plain DeviceDescription.
     */
    public boolean isReplaceableFor(DeviceDescription dd) 
    {
        if (!(getIpAddrAndHttpPort().equals(dd.getIpAddrAndHttpPort())))
        {
            return false;
        }

        if (dd instanceof ExtendedDeviceDescription)
        {
            ExtendedDeviceDescription edd = (ExtendedDeviceDescription) dd;
            return (loadModuleLoaded && !edd.loadModuleLoaded);
        }
        else
        {
            return loadModuleLoaded;
        }
    }

    @Override
    public void setName(String name)
    {
        super.setName(name);
        // The flag is set after the superclass stores the name, so any call to setName counts as a
        // loaded module.
        loadModuleLoaded = true;
    }
}
