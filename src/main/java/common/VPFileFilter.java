package common;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File filter that limits files by extensions and provides a regular-expression check for the
 * filename.
 *
 */
public class VPFileFilter extends CommonFileFilter {
    private Pattern pattern_;

    /**
     * Constructor
     * 
     * @param extensions array of strings containing the file extensions to accept.
     * @param description a descriptive string of the list to provide to the user somehow
     * @param pattern a regular-expression to verify the filename matches
     */
    public VPFileFilter(String[] extensions, String description, Pattern pattern) {
        super(extensions, description);
        pattern_ = pattern;
    }

    /**
     * Constructor
     * 
     * @param extensions array of strings containing the file extensions to accept.
     * @param description a descriptive string of the list to provide to the user somehow
     * @param pattern a regular-expression to verify the filename matches
     * @param allowDirs specifying whether allow directories been chosen
     */
    public VPFileFilter(String[] extensions, String description, Pattern pattern,
        boolean allowDirs) {
        super(extensions, description, allowDirs);
        pattern_ = pattern;
    }

    /**
     * Accepts the file if the base filter accepts it and, when a pattern is set, the file name
     * without its extension matches the pattern.
     * 
     * @param f is the file to check.
     * @return true if all is well.
     */
    @Override
    public boolean accept(File f) {
        boolean acceptable = super.accept(f);

        if (acceptable && pattern_ != null) {
            Matcher m = pattern_.matcher(ConsoleUtils.getNameWOExtension(f.getName()));
            acceptable = m.matches();
        }

        return acceptable;
    }
}
