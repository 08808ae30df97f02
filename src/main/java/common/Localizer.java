package common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized strings of package common, read from the bundle common/Resources.
 */
public class Localizer
{
    private static final String BUNDLE_NAME = "common.Resources"; //$NON-NLS-1$
    private static ResourceBundle resourceBundle_ = null;
    private static Locale locale_ = null;

    private Localizer() {
    }

    public static final Locale getLocale() {
        if (locale_ == null) {
            locale_ = Locale.getDefault();
        }
        return locale_;
    }

    /**
     * @return the localized string of the key, or "!key!" when the key is missing
     */
    public static final String getString(String key)
    {
        try {
            if (resourceBundle_ == null) {
                resourceBundle_ = 
                        ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
            }
            return resourceBundle_.getString(key);

        } catch (MissingResourceException mre) {
            return '!' + key + '!';
        }
    }
}
