/*
 * Holds the properties of a shortcut (folder, name, description, target path, arguments, working
 * directory and icon) and loads a native library so that load() can call the native nLoad method.
 * Construction must succeed first, because the library is loaded in the constructor and is picked
 * by the JVM's os.arch value. setPath fills in the working directory from the target's parent
 * folder, but only while no working directory is set. load() turns a false result from nLoad into
 * a RuntimeException.
 */
package common.impactfinder;

import java.io.File;

public class JShortcut
{
    String folder_;
    String name_;
    String description_;
    String path_;
    String arguments_;
    String workingDirectory_;
    String iconLocation_;
    int iconIndex_;
    
    // load the jShortcut dll to load existing shortcuts
    // from the lib folder under the given path, falling back to
    // the build output folders of the source tree.
    //
    // path cannot be null
    JShortcut(String path) throws NullPointerException {
        String arch = System.getProperty("os.arch");
        String dllName = null;
        // Picks the 64-bit library when "64" appears after the first character of the architecture
        // name: "amd64" gives 3 and loads jshortcut64.dll, while "x86" gives -1 and loads
        // jshortcut.dll.
        if (arch.lastIndexOf("64") > 0) {
            dllName = "/jshortcut64.dll";
        } else {
            dllName = "/jshortcut.dll";
        }
        if (path != null) {
            try {
                File cwd = new File(path);
                String absolutePath = cwd.getAbsolutePath();
                System.load(absolutePath + "/lib" + dllName);
            } catch (UnsatisfiedLinkError ule) {
                System.out.println("JShortcut.dll - UnsatisfiedLinkError " + ule.getMessage());
                // The fallback starts from the process working directory, not the given path, and
                // climbs two folders up from it.
                File cwd = new File(System.getProperty("user.dir"));
                File parentFile = cwd.getParentFile();
                parentFile = parentFile.getParentFile();
                String absolutePath = parentFile.getAbsolutePath();
                try {
                    // Tries the x64 build first whatever the architecture; if the Win32 load also
                    // fails, the UnsatisfiedLinkError leaves the constructor.
                    System.load(absolutePath + "/utils/common/jshortcut/x64/Release/jshortcut64.dll");
                } catch (UnsatisfiedLinkError ule2) {
                    System.load(absolutePath + "/utils/common/jshortcut/Win32/Release/jshortcut.dll");
                }
            }
        } else {
            // Nothing is loaded when the path is null.
            throw new NullPointerException();
        }
    }

    public JShortcut(String path, String folder, String name) 
           throws NullPointerException
    {
        // The library is loaded before folder and name are set, so a load failure leaves no
        // half-built object.
        this(path);
        setFolder(folder);
        setName(name);
    }
        
    public void setFolder(String folder) {
        folder_ = folder;
    }

    public String getFolder() {
        return folder_;
    }
    
    public void setName(String name) {
        name_ = name;
    }
    
    public String getName() {
        return name_;
    }
    
    public String getDescription() {
        return description_;
    }
    
    public void setPath(String path) {
        path_ = path;
        // A working directory set earlier is kept; calling setWorkingDirectory after setPath
        // overrides the default. For a bare name such as "a.exe", getParent returns null, so the
        // directory stays unset and the next setPath tries again.
        if (workingDirectory_ == null) {
            File file = new File(path);
            String parent = file.getParent();
            setWorkingDirectory(parent);
        }
    }
    
    public String getPath() {
        return path_;
    }
    
    public String getArguments() {
        return arguments_;
    }
    
    public void setWorkingDirectory(String workingDirectory) {
        workingDirectory_ = workingDirectory;
    }
    
    public String getWorkingDirectory() {
        return workingDirectory_;
    }
    
    public String getIconLocation() {
        return iconLocation_;
    }
    
    public int getIconIndex() {
        return iconIndex_;
    }
    
    public void load() {
        // The native call reports success as a boolean, and a false result becomes an exception
        // here.
        if (!nLoad()) {
            throw new RuntimeException("Failed to load Shortcut");
        }
    }
    
    private native boolean nLoad();
}
