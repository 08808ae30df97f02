package common.impactfinder;

import common.ConsoleUtils;
import common.OEMResources;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import vdcomm.LogonManager;

public class DeviceDescription implements Comparable
{
    private String trimmedName_;
    protected boolean usetrimmedName_ = true;
    /**
     * The reluctant group plus the anchors keep everything between leading and trailing
     * whitespace, for example "  Cam 1 " becomes "Cam 1".
     */
    private Pattern trimPattern_ = Pattern.compile("^\\s*(.*?)\\s*$");

    private String ipAddress_;
    private String httpPort_;
    private String name_;
    private String comment_;
    private String serialNumber_ = "N/A";
    private String ipMask_ = "N/A";
    private String boardId_ = "N/A";
    private String osInfo_ = "N/A";
    private String version_ = "N/A";

    private int licenseLevel_ = 0;
    private InetAddress originatingInterface_;
    private boolean connectAtStartup_;
    private boolean isLocalEmulator_;
    private boolean localEmulatorRunning_;
    /**
     * Defaults to true, so a device never told otherwise is treated as having locking privileges.
     */
    private boolean hasLockingPrivileges_ = true; // assume so unless explicitly changed
    private Process emulatorProcess_;
    private String xmlData_;
    private boolean isMulticastData_;
    private String vdmAddress_;

    /**
     * If isShortcut_ is true, the device is a local emulator described by a shortcut.
     * shortcutIPAddr_ holds the shortcut's address, shortcutName_ its name, and shortcutFolder_
     * is set if the shortcut is contained in a folder.
     */
    private boolean isShortcut_;
    private String   shortcutIPAddr_;
    private String   shortcutName_;
    private String   shortcutFolder_;
    private String   workingDir_;
    private String   executablePath_;
    private String   executableArgs_;
    
    private boolean supported_ = true;
    private volatile ReaderThread readerThread_;
    private Timer readTimer_;
    ReadTimerTask readTimerTask_;
    private boolean readTimedOut_;
    
    private boolean reading_;


    class ReadTimerTask extends TimerTask
    {
		@Override
    	public void run()
    	{
    		// The flag must be set before reading ends. Otherwise readWithTimeout could return and
    		// the caller could check didReadTimeOut before it reads true.
    		setReadTimedOut(true);
    		setReading(false, null, 0, 0);
    	}
    }

    class ProcessOutputReader extends Thread
    {

        Process process_;

        ProcessOutputReader(Process p)
        {
            process_ = p;
        }

        @Override
        public void run()
        {
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(process_.getInputStream()));

                String line = null;

                // This echoes the process's standard output until end of stream. The error reader
                // below does the same for standard error.
                while((line = in.readLine()) != null)
                {
                    System.out.println(line);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    class ProcessErrorReader extends Thread
    {
        Process process_;

        ProcessErrorReader(Process p)
        {
            process_ = p;
        }

        @Override
        public void run()
        {
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(process_.getErrorStream()));
                String line = null;

                while((line = in.readLine()) != null)
                {
                    System.out.println(line);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Reads from a stream using a reader thread and a timer, and
     * keeps waiting until either the read has finished or the
     * timeout has expired.
     *
     * @param stream input stream to read data from
     * @param numBytes number of bytes to read
     * @param timeout time, in msec, to wait before a timeout occurs
     */
    synchronized void readWithTimeout(InputStream stream, int numBytes, int timeout)
    {
    	// The monitor is held for the whole call, and wait(1) releases it each millisecond so the
    	// timer task and the reader thread can get into the synchronized setReading to end the
    	// wait. The loop exits only when reading_ turns false, either because the read finished or
    	// because the timeout fired.
    	setReading(true, stream, numBytes, timeout);
    	do{
    		try
    		{
    			wait(1);
    		}
    		catch(Exception ex){}
    	}while(isReading());
    }

    synchronized void setReading(boolean reading, InputStream stream, int numBytes, int timeout)
    {
        reading_ = reading;

        if(reading_)
        {
        	// The flag is cleared before the timer starts, so a result left from an earlier call
        	// is never reported for this one.
        	setReadTimedOut(false);
        	// Daemon threads, so a pending timer or a blocked read never keeps the JVM alive.
        	// Timer.schedule rejects a negative timeout.
        	readTimer_ = new Timer(true);
        	readTimerTask_ = new ReadTimerTask();
        	readTimer_.schedule(readTimerTask_, timeout);
        	// numBytes must not be negative, or allocating the buffer throws here while reading_
        	// is already true.
        	readerThread_ = new ReaderThread(stream, numBytes);
        	readerThread_.setDaemon(true);
        	readerThread_.start();
        }
        else
        {
        	// Both paths that end a read, the reader finishing and the timer firing, come through
        	// here. Each cancels the other's half, so whichever comes second finds null fields.
        	if(readTimer_ != null){
        		readTimer_.cancel();
        		readTimer_ = null;
        	}

        	readTimerTask_ = null;

	        if(readerThread_ != null)
	        {
	        	readerThread_.interrupt();
	        	readerThread_ = null;
	        }
	    }
    }

    synchronized boolean isReading()
    {
        return reading_;
    }

    /**
     * Helper class used by routine above to wait for possibly
     * but not guaranteed to be present data to appear in input
     * stream object passed into ctor.
     */
    private class ReaderThread extends Thread
    {
    	/** Stream to read from */
    	InputStream stream_;
    	/** Number of bytes to read */
    	int numBytes_;
    	/** Temporary buffer for input data */
    	byte[] buf_;

    	/**
    	 * Creates an instance of the reader thread
    	 * from a stream and number of bytes.
    	 *
    	 * @param stream input stream to read from
    	 * @param numBytes number of bytes to read
    	 */
    	ReaderThread(InputStream stream, int numBytes)
    	{
    		stream_ = stream;
    		numBytes_ = numBytes;
    		buf_ = new byte[numBytes_];
    	}

        /** 'Reads' by blocking until data is available.
         *  The data read is printed to standard output.
         *  Caller can verify the successful wait by calling isReading or didReadTimeOut
         */
    	@Override
    	public void run()
    	{
    		// This locks and notifies the thread object itself, not the DeviceDescription that
    		// readWithTimeout waits on. That waiter sees the end of the read through its 1 ms
    		// polling of isReading.
    		synchronized(this)
    		{
	    		try
	    		{
		    		// The return value is ignored, so fewer than numBytes may arrive. The buffer
		    		// is still printed at its full length.
		    		stream_.read(buf_, 0, numBytes_);
		    		System.out.println(new String(buf_));
	    		}
	    		catch(Exception ex){System.out.println(ex.toString());}
	    		finally{
	    			// The outer field is cleared before setReading(false) runs, so the finishing
	    			// thread is never sent its own interrupt.
	    			readerThread_ = null;
	    			setReading(false, null, 0, 0);
	    			notifyAll();
	    		}
	    	}
    	}

    }

    /**
     * Records whether reading from the input stream of the
     * underlying process took too long.
     */
    synchronized void setReadTimedOut(boolean value)
    {
    	readTimedOut_ = value;
    }

    /**
     * Verifies how the reading for messages from the process
     * went when trying to retrieve its output.
     *
     * @return true if timeout occurred, false otherwise
     */
    synchronized boolean didReadTimeOut()
    {
    	return readTimedOut_;
    }

    public DeviceDescription(String ipAddress, String name, String comment)
    {
        setIpAddress(ipAddress);
        setName(name);
        setComment(comment);
    }

    public DeviceDescription(String ipAddress)
    {
        setIpAddress(ipAddress);
    }

    public DeviceDescription(){}


    public void setHasLockingPrivileges(boolean hasPrivileges)
    {
        hasLockingPrivileges_ = hasPrivileges;
    }

    public boolean hasLockingPrivileges()
    {
        return hasLockingPrivileges_;
    }
    
    public void setVdmAddress(String address)
    {
    	vdmAddress_ = address;
    }
    public String getVdmAddress()
    {
    	return vdmAddress_;
    }

    public void setConnectAtStartup(boolean connect)
    {
        connectAtStartup_ = connect;
    }

    public boolean isConnectAtStartup()
    {
        return connectAtStartup_;
    }

    public void setXMLData(String xmlData)
    {
        xmlData_ = xmlData;
    }

    public String getXMLData()
    {
        return xmlData_;
    }

    public void setMulticastData(boolean multiData)
    {
        isMulticastData_ = multiData;
    }

    public boolean isMulticastData()
    {
        return isMulticastData_;
    }

    public void setLicenseLevel(int level)
    {
        licenseLevel_ = level;
    }

    public int getLicenseLevel()
    {
        return licenseLevel_;
    }

    @Override
	public String toString()
    {
        String name = getName();

        // If the device has no name but is a shortcut, use the shortcut's name
        if(name.length() == 0 && isShortcut())
        {
            name = shortcutName_;
        }

        StringBuffer buf = new StringBuffer();
        if(name.length() > 0)
        {
            buf.append(name);
            buf.append("   (");
        }
        buf.append(getIpAddrAndHttpPort());
        if(name.length() > 0)
        {
            buf.append(")");
        }

        if(!isSupported())
        {
            buf.append(" - ");
            buf.append("Not Supported");
        }

        return buf.toString();
    }

    // getTrimmedName wont return null
    protected final String getTrimmedName()
    {
        return trimmedName_ == null ? "" : trimmedName_;
    }

    // getName wont return null
    public final String getName()
    {
        if (usetrimmedName_)
        {
            return getTrimmedName();
        }
        return name_ == null ? "" : name_;
    }


    public String toExtraString()
    {
        StringBuffer out = new StringBuffer();
        out.append("<html><body>");

        outputHelper(out, null, getComment());
        outputHelper(out, Localizer.getString("Serial"), serialNumber_);
        outputHelper(out, Localizer.getString("Mask"), ipMask_);
        outputHelper(out, Localizer.getString("Model"), boardId_);
        outputHelper(out, Localizer.getString("Kernel_Info"), osInfo_);
        outputHelper(out, Localizer.getString("Version"), version_);

        out.append("</body></html>");

        return out.toString();
    }

    @Override
    public int compareTo(Object o) throws ClassCastException
    {
        // Ordering is by display name only, so this can return 0 for two devices that equals()
        // tells apart by address.
        return this.getName().compareTo(((DeviceDescription) o).getName());
    }

    public String getComment()
    {
        return comment_;
    }

    /**
     * Two Device Descriptions are equal if they have the same IP address and HTTP port.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof DeviceDescription))
        {
            return false;
        }
        DeviceDescription other = (DeviceDescription) obj;
        boolean equal = false;
        // Shortcuts compare by their full shortcut address, others by address with port 80 left
        // out.
        String myIP = getIpAddrAndHttpPort();
        String otherIP = other.getIpAddrAndHttpPort();

        if(myIP != null)
        {
            equal = myIP.equals(otherIP);
        } 
        else
        {
            equal = otherIP == null;
        }

        return equal;
    }

    /**
     * The hash code is taken from the IP address alone.
     */
    @Override
    public int hashCode()
    {
        // Only the address part is hashed, so devices differing only by port share a hash code.
        // This requires an address to have been set, since the no-argument constructor leaves
        // ipAddress_ null.
        return ipAddress_.hashCode();
    }


    public InetAddress getOriginatingAddress()
    {
        return originatingInterface_;
    }

    public void setOriginatingAddress(InetAddress originatingInterface)
    {
        originatingInterface_ = originatingInterface;
    }

    public void setComment(String comment)
    {
        comment_ = comment;
    }

    public void setIpAddress(String ipAddress)
    {
        int indexOfColon = ipAddress.indexOf(":");
        if(indexOfColon > 0)
        {
            ipAddress_ = ipAddress.substring(0, indexOfColon);
            httpPort_ = ipAddress.substring(indexOfColon + 1);
        } else
        {
            ipAddress_ = ipAddress;
            httpPort_ = "80";
        }
    }

    private String createIpAddrAndHttpPort()
    {
        String ip;
        if(httpPort_ != null && !httpPort_.equals("80"))
        {
            ip = ipAddress_ + ":" + httpPort_;
        } 
        else
        {
            ip = ipAddress_;
        }

        return ip;
    }

    public String getIpAddress()
    {
        return getIpAddrAndHttpPort();
    }

    public String getIpAsString()
    {
        return getIpAddrAndHttpPort();
    }

    public String getIpAddrAndHttpPort()
    {
        return isShortcut_ ? getFullShortcutIPAddress() : createIpAddrAndHttpPort();
    }

    public String getIpAddrOnly()
    {
        return ipAddress_;
    }

    public void setName(String name)
    {
        name_ = name;
        if (null != name_)
        {
            Matcher m = trimPattern_.matcher(name_);
            m.matches();
            trimmedName_ = m.group(1);
        }
    }
    
    public void setSerialNumber(String num)
    {
        serialNumber_ = num;
        
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormatter.setGroupingUsed(false);
        
        // If the text yields no number, the raw text is kept. Otherwise it becomes the long value
        // without grouping separators, so 1234567 is not shown as 1,234,567.
        Number val = ConsoleUtils.getInstance().getNumberFromText(num, true);
        if(val != null)
        {
            
            serialNumber_ = numberFormatter.format(val.longValue());
        }
    }

    public String getSerialNumber()
    {
        return serialNumber_;
    }

    public void setIPMask(String mask)
    {
        ipMask_ = mask;
    }

    public String getIPMask()
    {
        return ipMask_;
    }

    public void setBoardID(String id)
    {
        boardId_ = id;
        
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormatter.setGroupingUsed(false);
        
        Number val = ConsoleUtils.getInstance().getNumberFromText(id, true);
        if(val != null)
        {
            // Board IDs go through intValue, so a value outside the int range wraps.
            boardId_ = numberFormatter.format(val.intValue());
        }
    }

    public String getBoardID()
    {
        return boardId_;
    }

    private boolean isLicenseLevelCompatible()
    {
        //Get the software level of this ConsoleUtils client
        int  clientLicenseLevel = ConsoleUtils.getInstance().getVPMSoftwareLevel();

        //If the level is negative, no license is required so just return true, otherwise compare our softwareLevel to the
        //device's license level
        return (clientLicenseLevel < 0) ? true : (clientLicenseLevel == getLicenseLevel());
    }

    void updateSupportedStatus(String[] supportedBoardIDs)
    {
        // This is needed because toString appends text based on the status
        supported_ = isLicenseLevelCompatible();
        // A null list leaves the license check as the only test. A non-null list must hold at
        // least one element, and boardId_ must be non-null.
        if(supported_ && null != supportedBoardIDs)
        {
            String not = "!";

            // A leading "!" turns the rest of the list into exclusions and is itself skipped. A
            // list holding only "!" therefore excludes nothing.
            if(not.equals(supportedBoardIDs[0]))
            {
                // This is the negative test case. that is, BoardID that appear in the list are NOT supported
                for(int i = 1; i < supportedBoardIDs.length; i++)
                {
                    if(boardId_.equals(supportedBoardIDs[i]))
                    {
                        supported_ = false;
                        break;
                    }
                }

            }
            else
            {
                // This is the positive test case. any BoardID in this list is supported.
                boolean found = false;
                for(int i = 0; i < supportedBoardIDs.length; i++)
                {
                    if(boardId_.equals(supportedBoardIDs[i]))
                    {
                        found = true;
                        break;
                    }
                }

                supported_ = found;
            }
        }
    }

    public boolean isSupported()
    {
        return supported_;
    }

    public void setOSInfo(String os)
    {
        osInfo_ = os;
    }

    public String getOSInfo()
    {
        return osInfo_;
    }
    
    public void setVersion(String ver)
    {
        version_ = ver;
    }
    
    public String getVersion()
    {
        return version_;
    }

    // This value is only set if the emulator is successfully started by this
    // app.  It is up to the caller to call setLocalEmulator().
    void setLocalEmulator(boolean isLocalEmulator)
    {
        isLocalEmulator_ = isLocalEmulator;
    }

    public boolean isLocalEmulator()
    {
        return isLocalEmulator_;
    }

    public boolean isEmulator()
    {
        boolean result = false;
        if (boardId_ != null) {
            // A case-sensitive substring test on the board ID.
            result = boardId_.contains("Emulator");
        }
        return result;
    }

    public boolean isMDevice()
    {
        return ConsoleUtils.getInstance().isMDevice(boardId_);
    }

    public boolean isSmartCamera()
    {
        // a smart camera is anything that is neither an MDevice nor an emulator
        return ( ! isMDevice() && ! isEmulator());
    }

    public boolean isSupportedByOEM()
    {
        boolean isSupported = true;
        // The same "!" convention as in updateSupportedStatus. The resource array must not be
        // empty.
        String[] types = OEMResources.getStringArray("SupportedDeviceTypes");

        String not = "!";

        // This is a negative test case. any BoardID that appears in the list is NOT supported
        if(not.equals(types[0]))
        {
            boolean found = false;
            for(int i = 1; i < types.length; i++)
            {
                if(boardId_.equals(types[i]))
                {
                    found = true;
                    break;
                }
            }

            isSupported = !found;
        }
        else
        {
            // This is a positive test case. only types in the list are supported.
            boolean found = false;
            for(int i = 0; i < types.length; i++)
            {
                if(boardId_.equals(types[i]))
                {
                    found = true;
                    break;
                }
            }

            isSupported = found;
        }

        return isSupported;
    }

    void setEmulatorProcess(Process process)
    {
        emulatorProcess_ = process;
    }

    public Process getEmulatorProcess()
    {
        return emulatorProcess_;
    }

    void setIsShortcut(boolean isShortcut)
    {
        isShortcut_ = isShortcut;
    }

    public boolean isShortcut()
    {
        return isShortcut_;
    }

    void setHttpPort(String port)
    {
        httpPort_ = port;
    }

    public String getHttpPort()
    {
        return httpPort_;
    }

    void setShortcutIPAddr(String shortcutIPAddr)
    {
        // The shortcut address is also parsed into ipAddress_ and httpPort_, so later address
        // lookups follow it.
        shortcutIPAddr_ = shortcutIPAddr;
        setIpAddress(shortcutIPAddr);
    }

    /**
     * Note: The string returned by this routine is NOT a representative of the
     * IP address and HTTP port of the device! To get that, see getIpAddrAndHttpPort.
     */
    String getShortcutIPAddr()
    {
        return shortcutIPAddr_;
    }
    
    private String getFullShortcutIPAddress()
    {
        String shortcutIPAddress = null;

        if(httpPort_ != null)
        {
            shortcutIPAddress = ipAddress_ + ":" + httpPort_;
        }
        else
        {
            shortcutIPAddress = shortcutIPAddr_;
        }
        
        return shortcutIPAddress;
    }

    void setShortcutName(String shortcutName)
    {
        shortcutName_ = shortcutName;
    }

    public String getShortcutName()
    {
        return shortcutName_;
    }

    void setShortcutFolder(String shortcutFolder)
    {
        shortcutFolder_ = shortcutFolder;
    }

    void setWorkingDir(String workingDir)
    {
        workingDir_ = workingDir;
    }

    void setExecutablePath(String path)
    {
        executablePath_ = path;
    }

    void setExecutableArgs(String args)
    {
        executableArgs_ = args;
    }
    
    void updateEmulatorStarted()
    {
        // The flag is reset first, so a failed or skipped check never leaves a stale true.
        // Non-shortcuts always report not running.
        localEmulatorRunning_ = false;
        if(!isShortcut())
        {
            return;
        }

        StringBuffer logonErr = new StringBuffer();
        String address = getFullShortcutIPAddress();

        LogonManager logonMan = LogonManager.getLogonManager(address, logonErr, false /* show dialogs */);

        if(logonMan != null)
        {
            // "Running" here means only that a LogonManager could be obtained for the shortcut
            // address.
            localEmulatorRunning_ = true;
        }
    }

    boolean isEmulatorStarted()
    {
        return localEmulatorRunning_;
    }
    
    boolean startEmulator()
    {
        return startEmulator(null);
    }

    boolean startEmulator(JDialog d)
    {
        if(!isShortcut())
        {
            return false;
        }

        // Check if the emulator is already running. If it is,
        // consider this a success
        updateEmulatorStarted();
        if (isEmulatorStarted())
        {
            return true;
        }

        JDialog waitDialog = createWaitDialog(d);

        try
        {
            // A null workingDir_ throws here. The exception is caught below and the call returns
            // false.
            File workingDir = new File(workingDir_);

            // the executable path is one argument, whatever spaces it holds
            List<String> command = new ArrayList<String>();
            command.add(executablePath_);
            if(executableArgs_ != null && executableArgs_.trim().length() > 0)
            {
                // The arguments are split on whitespace, so a quoted argument that holds spaces
                // becomes several arguments.
                command.addAll(Arrays.asList(executableArgs_.trim().split("\\s+")));
            }

            // The flag always goes last, after any user arguments.
            command.add("-MIN"); // run the emulator minimized
            Process process = Runtime.getRuntime().exec(command.toArray(new String[0]), null, workingDir);
            setEmulatorProcess(process);
            // The process is recorded before the startup read, so a later exception still leaves
            // it stored even though false is returned.
            setLocalEmulator(true);

            InputStream is = process.getInputStream();
            // Read the initial startup message
            readWithTimeout(is, 21, 10000);
            if(didReadTimeOut())
            {
                JOptionPane.showMessageDialog(null, "Reading Emulator startup message timed out.", "Warning", JOptionPane.WARNING_MESSAGE);
            }

            // Both streams are drained for the life of the process so its output pipes never fill
            // up and block it.
            ProcessOutputReader outreader = new ProcessOutputReader(process);
            outreader.start();

            ProcessErrorReader errorreader = new ProcessErrorReader(process);
            errorreader.start();

            // update the ip address entry in the console
            setIpAddress(getFullShortcutIPAddress());
            // give the emulator a short time to set up its connection
            synchronized(this)
            {
            	try
            	{
            		// A fixed pause of up to 3 s. Combined with the startup read, the call can
            		// block for about 13 s.
            		wait(3000);
            	}
            	catch(Exception w)
            	{
            		System.out.println(w.toString());
            	}
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on every path, including the early return on failure.
            destroyWaitDialog(waitDialog);
        }

        return true;
    }

    private JDialog createWaitDialog(JDialog d)
    {
        // A null owner gives an ownerless dialog.
        JDialog waitDialog = new JDialog(d);

        JLabel waitDialogLabel = new JLabel("Starting Emulator, Please Wait...", JLabel.CENTER);
        Border outsideBorder = BorderFactory.createRaisedBevelBorder();
        Border insideBorder = BorderFactory.createEmptyBorder(5,10,5,10);

        waitDialogLabel.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));

        waitDialog.getContentPane().add(waitDialogLabel);

        waitDialog.getLayeredPane().setLayer(waitDialog, JLayeredPane.MODAL_LAYER.intValue());

        waitDialog.setResizable(false);
        waitDialog.setUndecorated(true);
        waitDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        waitDialog.pack();

        waitDialog.setLocationRelativeTo(null);

        waitDialog.setAlwaysOnTop(true);
        waitDialog.setVisible(true);

        // The dialog is painted at once because startEmulator then blocks the calling thread
        // before returning.
        Graphics g = waitDialog.getGraphics();
        if (g != null)
        {
            waitDialog.paint(g);
        }

        return waitDialog;
    }

    private void destroyWaitDialog(JDialog waitDialog)
    {
        waitDialog.setVisible(false);
        waitDialog.dispose();
    }


    protected void outputHelper(StringBuffer buf, String label, String variable)
    {

        // Null or empty values produce no paragraph. A null label gives a plain paragraph, which
        // is used for the comment.
        if(variable != null && variable.length() > 0)
        {
            if(label == null)
            {
                buf.append("<p>" + variable + "</p>");
            }
            else
            {
                buf.append("<p><b>" + label + ":</b> " + variable + "</p>");
            }
        }
    }
}
