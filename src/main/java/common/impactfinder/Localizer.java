/*
 * Resolves UI text keys to localized strings through a ResourceBundle held in static state shared
 * by all callers. init may supply the bundle, locale, error mode and log file up front. If it is
 * not called, getString loads the bundle on first use, using getLocale, which falls back to the
 * default locale. A key that cannot be resolved comes back wrapped in '!' marks. In verbose mode
 * the key is either appended to the log file or shown in an error dialog.
 */
package common.impactfinder;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Localizer
{
    private static final String BUNDLE_NAME = 
                                            "common.impactfinder.Resources"; //$NON-NLS-1$
    private static ResourceBundle resourceBundle_ = null;
    private static Locale locale_ = null;
    private static boolean verboseErrors_ = false;
    private static String errLogName_ = null;
    
    // button labels
    final static String OK = "OK";
    final static String CANCEL = "Cancel";    

    // title text
    final static String TITLE = "Device_Selector_Title";
    /**
     * Keys looked up through getString, not display text themselves.
     */
    final static String DEVICE_LIST_LABEL =
                               "Device_Selector_Device_List_Label";
    
    // button labels
    final static String REFRESH = "Device_Selector_Refresh_Button";
    final static String CONNECT = "Device_Selector_Connect_Button";
    final static String EMULATOR = "Emulator";
    final static String LOCAL_EMULATOR = "Local_Emulator";
    final static String RECONNECT = "Device_Selector_Reconnect_Checkbox";
    final static String DEVICE_DETAILS = "Device_Selector_Details_Label";
    final static String WAIT_MSG = "Emulator_Startup_Message";

    private Localizer() {
    }
    
    /**
     * Replaces all four settings at once. A null bundle makes the next getString load the default
     * bundle, and a null locale makes getLocale fall back to the default locale.
     */
    public static void init(ResourceBundle bundle, Locale locale, 
                                                       boolean verboseErrors,
                                                       String errLogName) {
        resourceBundle_ = bundle;
        locale_ = locale;
        verboseErrors_ = verboseErrors;
        errLogName_ = errLogName;
    }

    
    static final Locale getLocale() {
        // The default locale is cached on first use, so later changes to the JVM default are not
        // picked up.
        if (locale_ == null) {
            locale_ = Locale.getDefault();
        }
        return locale_;
    }
    
    static final String getString(String key)
    {
        try {
            if (resourceBundle_ == null) {
                // Loaded only once and then reused until init replaces it.
                resourceBundle_ = 
                        ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
            }
            return resourceBundle_.getString(key);
            
        } catch (MissingResourceException mre) {
            if (verboseErrors_ == true) {
                if (errLogName_ != null) {
                    // Appends a line such as "common.impactfinder.Resources: Emulator" to the log.
                    // Any failure while writing is ignored, so the lookup still returns its
                    // marker.
                    String error = BUNDLE_NAME + ": " + key + "\r\n";
                    try {
                        File logFile = new File(errLogName_);
                        FileWriter writer = new FileWriter(logFile, true);
                        writer.write(error);
                        writer.flush();
                        writer.close();
                    } catch (Exception ex) {
                    }
                } 
            }
            // The char and the String join into a String, so the key "Emulator" yields
            // "!Emulator!".
            return '!' + key + '!';           
        } catch (Exception ex) {
            if (verboseErrors_ == true) {
                JOptionPane.showMessageDialog( null, key, 
                        "Error Loading ResourceBundle - " + BUNDLE_NAME, 
                        JOptionPane.ERROR_MESSAGE );
            }
            return '!' + key + '!';
        }
    }
}
