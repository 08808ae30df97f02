package common;

import java.beans.PropertyEditorSupport;
import java.text.NumberFormat;

/**
 * This class implements a simple editor for Integer data.
 */
public class PPTIntegerEditor extends PropertyEditorSupport
{
    /**
    * Empty Constructor
    */
    public PPTIntegerEditor()
    {
    }

    /**
     * Converts the String to an Integer.
     */
    public void setAsText(String text) throws IllegalArgumentException
    {
        // If the text yields no number, the current value is kept and nothing is thrown.
        Number number = ConsoleUtils.getInstance().getNumberFromText(text, true);
        if (number != null)
        {
            // Any fractional part is dropped by intValue.
            super.setValue(new Integer(number.intValue()));
        }
    }

    /**
     * Converts the Integer to a String.
     */
    public String getAsText()
    {
        String text = null;

        Object value = super.getValue();

        // A missing or non-Integer value returns null.
        if (value instanceof Integer)
        {
            Integer iObj = (Integer) value;

            // The number is formatted in the application locale, with that locale's grouping
            // separators.
            NumberFormat numberFormatter = NumberFormat.getNumberInstance(
                Localizer.getLocale());

            text = numberFormatter.format(iObj);
        }

        return text;
    }
}
