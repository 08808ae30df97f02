/*
 * Stand-in for the virtual-keyboard library (de.t68.utils.keyboard): LanguageMap.
 * Written from the callers in this tree (InternalKeyboard): gives the key layout for the
 * default locale. Only the plain US layout is known, so every locale gets it.
 */
package de.t68.utils.keyboard;

public class LanguageMap
{
    /** The rows of the plain US layout, one character a key. */
    private static final String[] US_LAYOUT_ = {
        "`1234567890-=",
        "qwertyuiop[]\\",
        "asdfghjkl;'",
        "zxcvbnm,./"
    };

    private static LanguageMap instance_ = null;

    private LanguageMap()
    {
    }

    public static LanguageMap getInstance()
    {
        if (null == instance_)
        {
            instance_ = new LanguageMap();
        }
        return instance_;
    }

    /**
     * @return the key rows for the default locale
     */
    public String[] getKeyboardLayoutForCurrentLocale()
    {
        return US_LAYOUT_.clone();
    }
}
