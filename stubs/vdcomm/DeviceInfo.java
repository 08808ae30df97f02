// Stand-in for the device communication library (vdcomm): one device found by the scan.
package vdcomm;

public class DeviceInfo
{
    private final String ipAddr_;
    private final int httpPort_;
    private final String name_;
    private final String description_;
    private final String boardId_;
    private final String ipMask_;
    private final String serialNumber_;
    private final String osInfo_;
    private final String version_;
    private final int licenseLevel_;
    private final boolean multicastData_;
    private final String xmlData_;

    public DeviceInfo(String ipAddr, int httpPort, String name, String description, String boardId,
                      String ipMask, String serialNumber, String osInfo, String version,
                      int licenseLevel, boolean multicastData, String xmlData)
    {
        ipAddr_ = ipAddr;
        httpPort_ = httpPort;
        name_ = name;
        description_ = description;
        boardId_ = boardId;
        ipMask_ = ipMask;
        serialNumber_ = serialNumber;
        osInfo_ = osInfo;
        version_ = version;
        licenseLevel_ = licenseLevel;
        multicastData_ = multicastData;
        xmlData_ = xmlData;
    }

    /** "ip", or "ip:port" when the HTTP port is not 80. */
    public String getIpAddrAndHttpPort() { return httpPort_ == 80 ? ipAddr_ : ipAddr_ + ":" + httpPort_; }

    public String getIpAddrOnly() { return ipAddr_; }

    public String getName() { return name_; }

    public String getDescription() { return description_; }

    public String getBoardId() { return boardId_; }

    public String getIpMask() { return ipMask_; }

    public String getSerialNumber() { return serialNumber_; }

    public String getOsInfo() { return osInfo_; }

    public String getVersion() { return version_; }

    public String getXMLData() { return xmlData_; }

    public boolean isMulticastData() { return multicastData_; }

    public int getLicenseLevel() { return licenseLevel_; }
}
