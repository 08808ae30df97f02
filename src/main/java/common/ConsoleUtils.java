package common;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JOptionPane;

/**
 * The ConsoleUtils class holds the settings of this client (look and feel, processor family,
 * licensed software level, on-screen keyboard programs) and helpers for file names and
 * localized numbers.
 */
public class ConsoleUtils {
    static ConsoleUtils instance_;

    /** System property holding the command line of the external text on-screen keyboard. */
    public static final String OSK_TEXT_PROPERTY = "common.osk.text";
    /** System property holding the command line of the external numeric on-screen keyboard. */
    public static final String OSK_NUMERIC_PROPERTY = "common.osk.numeric";

    /**
     * Gets the singleton instance of this class.
     */
    public static ConsoleUtils getInstance() {
        if (instance_ == null) {
            instance_ = new ConsoleUtils();
        }

        return instance_;
    }

    private ConsoleUtils() {
    }

    /**
     * @return the file's extension in lower case without the dot, or null when it has none
     */
    public static String getExtension(File f) {
        return getExtension(f.getName());
    }

    /**
     * @return the text after the last '.' of the name in lower case, or null when there is none
     */
    public static String getExtension(String name) {
        int i = name.lastIndexOf('.');
        return (i < 0) ? null : name.substring(i + 1).toLowerCase();
    }

    /**
     * @return the name up to the last '.', or the whole name when there is none
     */
    public static String getNameWOExtension(String name) {
        int i = name.lastIndexOf('.');
        return (i < 0) ? name : name.substring(0, i);
    }

    /**
     * Parses the text as a number in the Localizer's locale.
     * 
     * @param text the text to parse
     * @param integerOnly true to accept whole numbers only
     * @return the number, or null when the whole text is not a (whole) number
     */
    public Number getNumberFromText(String text, boolean integerOnly) {
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Localizer.getLocale());
        numberFormatter.setParseIntegerOnly(integerOnly);

        String trimmed = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Number number = numberFormatter.parse(trimmed, pos);

        return (pos.getIndex() == trimmed.length()) ? number : null;
    }

    /**
     * Formats the value with the DecimalFormat pattern in the Localizer's locale.
     */
    public String formatDecimalToText(Double value, String pattern) {
        String formattedText = null;
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(Localizer.getLocale());
        if (numberFormatter instanceof DecimalFormat) {
            DecimalFormat decimalFormatter = (DecimalFormat) numberFormatter;
            decimalFormatter.applyPattern(pattern);
            formattedText = decimalFormatter.format(value);
        }
        return formattedText;
    }

    /**
     * Shows the exception's message in an error dialog.
     */
    public static void viewError(Exception e, String title) {
        JOptionPane.showMessageDialog(StaticInfo.get().getApplicationFrame(), e.getMessage(),
            title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @return false: this client uses the flat look, so toolbar buttons get NoBorderButtonUI
     */
    public boolean isUsing3DLookAndFeel() {
        return false;
    }

    /**
     * @return false: this client does not work with M-series processors
     */
    public boolean isMProcessor() {
        return false;
    }

    /**
     * @return true if the board ID names an M-series device
     */
    public boolean isMDevice(String boardId) {
        return boardId != null && boardId.startsWith("M");
    }

    /**
     * @return this client's licensed software level: 0, the base level. A negative level would
     *         mean "no licence needed", so it is never negative.
     */
    public int getVPMSoftwareLevel() {
        return 0;
    }

    /**
     * @return the command line of the external text keyboard, or null when unset
     */
    public String getOSKTextApplication() {
        return System.getProperty(OSK_TEXT_PROPERTY);
    }

    /**
     * @return the command line of the external numeric keyboard, or null when unset
     */
    public String getOSKNumericApplication() {
        return System.getProperty(OSK_NUMERIC_PROPERTY);
    }
}
