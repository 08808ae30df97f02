package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts files by their extensions and, when allowed, directories.
 */
public class CommonFileFilter extends FileFilter {
    private String[] extensions_;
    private String description_;
    private boolean allowDirs_;

    /**
     * Constructor; directories are accepted.
     * 
     * @param extensions array of strings containing the file extensions to accept.
     * @param description a descriptive string of the list to provide to the user somehow
     */
    public CommonFileFilter(String[] extensions, String description) {
        this(extensions, description, true);
    }

    /**
     * Constructor
     * 
     * @param extensions array of strings containing the file extensions to accept.
     * @param description a descriptive string of the list to provide to the user somehow
     * @param allowDirs specifying whether allow directories been chosen
     */
    public CommonFileFilter(String[] extensions, String description, boolean allowDirs) {
        extensions_ = extensions;
        description_ = description;
        allowDirs_ = allowDirs;
    }

    /**
     * @param f is the file to check.
     * @return true for a directory when allowed, or for a file with one of the extensions,
     *         ignoring case.
     */
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return allowDirs_;
        }

        String extension = ConsoleUtils.getExtension(f);
        if (extension != null) {
            for (String ext : extensions_) {
                if (ext.equalsIgnoreCase(extension)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getDescription() {
        return description_;
    }
}
