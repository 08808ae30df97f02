/*
 * Builds descriptions of locally installed device emulators from Windows shortcut (.lnk) files
 * kept in an Emulator folder beside the working directory. For each shortcut, JShortcut supplies
 * the target, folder, working directory and arguments. A settings file under that working
 * directory supplies the device name, and NetworkInterface.txt can override the default loopback
 * address and port. A scan that runs to its end is cached in a static array and returned by later
 * calls. parseArg and removeAnyQuotes pull single values out of argument and XML text.
 */
package common.impactfinder;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

class ShortcutUtilities
{
    private static String shortcutExtension_ = ".lnk";
    private static WindowsShortcutFilter_ shortcutFilter_ = 
        new WindowsShortcutFilter_();
    /**
     * Cache of the last scan that ran to its end; null until one does. A scan ended by the outer
     * catch is not stored, so the next call scans again.
     */
    private static DeviceDescription[] shortcutsFound_ = null;

    /**
     * Accepts names ending in .lnk exactly; the test is case-sensitive, so X.LNK is skipped.
     */
    static class WindowsShortcutFilter_ implements FilenameFilter 
    {
        public boolean accept(File dir, String name) {
            return ((name != null) && name.endsWith(shortcutExtension_));
        }  
    }

    static DeviceDescription[] findEmulatorShortcuts() {
        // implementation for PC shortcuts (.lnk) 
                                        
        if (null != shortcutsFound_) {
            return shortcutsFound_;
        }
        
        Vector shortcuts = new Vector();
        String fileSep = File.separator;
        // Replaces the last path element of user.dir with Emulator: "/opt/app/bin" gives separator
        // 8 and path "/opt/app/Emulator". With no separator, lastIndexOf is -1, the whole text is
        // deleted and the relative path Emulator remains.
        StringBuffer sb = new StringBuffer(System.getProperty("user.dir"));
        String userDir = sb.toString();
        int len = sb.length();
        int separator = sb.lastIndexOf(fileSep);
        sb.delete(separator + 1, len);
        sb.append("Emulator");
        String path = sb.toString();
        File emuDir = new File(path);
        if (emuDir.isDirectory()) {    
            try{
                File[] emuFiles = emuDir.listFiles(shortcutFilter_);
                for (int i=0; i<emuFiles.length; i++) {
                    try {
                        // Defaults kept when NetworkInterface.txt is missing or has fewer lines
                        // than needed.
                        String ipAddr = "127.0.0.1";
                        String httpPort = "10010";
                        sb = new StringBuffer(emuFiles[i].getName());
                        len = sb.length();
                        // Drops the extension; the filter guarantees a dot, so "Cam1.lnk" becomes
                        // "Cam1".
                        int sep = sb.lastIndexOf(".");
                        sb.delete(sep,len);
                        String name = sb.toString();
                        JShortcut link = new JShortcut(userDir, path, name);
                        link.load();
                        String deviceName = null;
                        String execPath = link.getPath();
                        DeviceDescription desc = new DeviceDescription();
                        desc.setExecutablePath(execPath);
                        desc.setShortcutFolder(link.getFolder());
                        String workingDir = link.getWorkingDirectory();
                        desc.setWorkingDir(workingDir);
                    
                        // settings.xml is preferred; DevInfo.xml is tried only when it does not
                        // exist.
                        StringBuffer sbwd = new StringBuffer(workingDir);
                        sbwd.append("/cf/settings.xml");
                        String devInfoLoc = sbwd.toString();
                        File infoFile = new File(devInfoLoc);
                        if (!infoFile.exists()) {
                            sbwd = new StringBuffer(workingDir);
                            sbwd.append("/cf/DevInfo.xml");
                            devInfoLoc = sbwd.toString();
                            infoFile = new File(devInfoLoc);
                        }
                        if (infoFile.exists()) {
                            try {
                                FileReader fr = new FileReader(infoFile);
                                char[] buf = new char[1024];
                                // Only the first 1024 characters are read, so a name attribute
                                // further into the file is not found.
                                fr.read(buf, 0, buf.length);
                                fr.close();
                                String devXMLinfo = new String(buf);
                                // The name is the text after the first name= up to the next >,
                                // with quotes stripped: name="Cam A" id="3"> gives Cam A, since
                                // only the text between the first two quotes is kept.
                                int nameIndex = devXMLinfo.indexOf("name=");
                                if (nameIndex != -1) {
                                    String sub = devXMLinfo.substring(nameIndex);
                                    sub = sub.substring(5);
                                    int index = sub.indexOf(">");
                                    if (index != -1) {
                                        deviceName = sub.substring(0,index);
                                        deviceName = removeAnyQuotes(deviceName);
                                    }
                                }
                            }
                            catch( IOException iox) {
                            }
                        }
                    
                        sbwd = new StringBuffer(workingDir);
                        sbwd.append("/NetworkInterface.txt");
                        String nwInfLoc = sbwd.toString();
                        File nwInfoFile = new File(nwInfLoc);
                        if (nwInfoFile.exists()) {
                            try {
                                FileReader fr = new FileReader(nwInfoFile);
                                char[] buf = new char[1024];
                                int count = fr.read(buf, 0, buf.length);
                                fr.close();
                                String nwInfo = new String(buf, 0, Math.max(count, 0));
                                // Lines are split on CRLF; the first line is the IP address and
                                // the third the HTTP port, while the second is ignored.
                                String[] entries = nwInfo.split("\r\n");
                                if (entries.length > 0) {
                                    ipAddr = entries[0];
                                }
                                if (entries.length > 2) {
                                    httpPort = entries[2];
                                }
                            }
                            catch( IOException iox) {
                            }
                        }
                        
                        desc.setExecutableArgs(link.getArguments());
                        desc.setIsShortcut(true);
                        desc.setShortcutIPAddr(ipAddr);
                        desc.setHttpPort(httpPort);
                        desc.setName(deviceName);
                        // Without a name from the settings file, the shortcut is labelled with its
                        // file name minus the extension.
                        desc.setShortcutName(deviceName != null ? deviceName : name);                        
                        shortcuts.add(desc);
                    } catch (Throwable ex) {
                        // only this shortcut is left out
                        System.out.println(ex.toString());
                    }
                } // for
            } catch (Throwable ex) {
                // Failure of the whole listing, such as listFiles returning null, yields an empty
                // result that is not cached.
                System.out.println(ex.toString());
                return new DeviceDescription[0];
            }
        } // if emulator directory
        // Also reached when the folder is missing, so an empty array is cached and the folder is
        // not checked again.
        shortcutsFound_ = new DeviceDescription[shortcuts.size()];
        shortcutsFound_ = (DeviceDescription[])shortcuts.toArray(shortcutsFound_);
        return shortcutsFound_;
    }
    
    static String parseArg(String lookin, String prefix) {
        String returnString = null;
        int index = lookin.indexOf(prefix);
        if (index != -1) {
            String sub = lookin.substring(index);
            sub = sub.substring(prefix.length());
            index = sub.indexOf(" ");
            if (index != -1) {
                returnString = sub.substring(0,index);
            }
            else {
                returnString = sub;
            }
            returnString = removeAnyQuotes(returnString);
        }
        return returnString;
    }

    /**
     * Keeps the text between the first two double quotes, everything after a lone quote, or the
     * whole string when it has none; a null argument throws NullPointerException.
     */
    private static String removeAnyQuotes(String strWithQuotes) {
        String returnString = strWithQuotes;
        int index = returnString.indexOf('\"');
        if (index != -1) {
            returnString = returnString.substring(index + 1);
            index = returnString.indexOf('\"');
            if (index != -1)
                returnString = returnString.substring(0,index);
        }
        return returnString;
}
}
