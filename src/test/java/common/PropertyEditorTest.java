/*
 * Checks that the property editors turn locale-formatted text into Integer, Double, Boolean and
 * Enumeration values and back, and that rejected text leaves the current value in place. Expected
 * strings are built with the NumberFormat and decimal separator of Localizer's locale, so the
 * checks hold whatever grouping and separator that locale uses.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import org.junit.Test;

/** The property editors turn text into values and back. */
public class PropertyEditorTest {

    @Test
    public void editorsConvertTextAndValues() {
        // Formatting 1234567 with this format gives the locale's grouped text, which the integer
        // editor must both parse and reproduce exactly.
        NumberFormat nf = NumberFormat.getNumberInstance(Localizer.getLocale());
        // The separator is fetched on its own because the precision checks below build their
        // expected text by hand.
        char sep = DecimalFormatSymbols.getInstance(Localizer.getLocale()).getDecimalSeparator();

        PPTIntegerEditor intEditor = new PPTIntegerEditor();
        String big = nf.format(1234567);
        intEditor.setAsText(big);
        assertEquals(Integer.valueOf(1234567), intEditor.getValue());
        assertEquals(big, intEditor.getAsText());

        PPTDoubleEditor dblEditor = new PPTDoubleEditor();
        dblEditor.setAsText(nf.format(2.5));
        assertEquals(Double.valueOf(2.5), dblEditor.getValue());
        // Precision is applied when the text is produced: setting it to 0 after the value is set
        // changes the text from "3", separator, "14" to "3" without setting the value again.
        dblEditor.setPrecision(2);
        dblEditor.setValue(Double.valueOf(3.14159));
        assertEquals("3" + sep + "14", dblEditor.getAsText());
        dblEditor.setPrecision(0);
        assertEquals("3", dblEditor.getAsText());

        PPTBooleanEditor boolEditor = new PPTBooleanEditor();
        assertArrayEquals(new String[] { "True", "False" }, boolEditor.getTags());
        boolEditor.setAsText("True");
        assertEquals(Boolean.TRUE, boolEditor.getValue());
        boolEditor.setAsText("true");                       // tags are case sensitive
        // The earlier TRUE is not kept when the text matches no tag; the editor then reports
        // False.
        assertEquals("False", boolEditor.getAsText());

        Enumeration speed = new Enumeration();
        speed.setItems(new String[] { "Slow", "Medium", "Fast" });
        // The Enumeration's value is an item index: setting the text "Fast", the third item, must
        // give 2.
        speed.setValue(0);
        speed.setMax(2);
        EnumerationEditor enumEditor = new EnumerationEditor();
        // The editor works on the Enumeration object itself, so setAsText changes speed directly,
        // as the check on speed.getValue() shows.
        enumEditor.setValue(speed);
        enumEditor.setAsText("Fast");
        assertEquals(2, speed.getValue());
        assertEquals("Fast", enumEditor.getAsText());
        enumEditor.setAsText("Warp");                       // not an item: unchanged
        assertEquals("Fast", enumEditor.getAsText());
    }

    @Test
    public void numericEditorsKeepTheirValueOnRejectedText() {
        PPTIntegerEditor intEditor = new PPTIntegerEditor();
        intEditor.setValue(Integer.valueOf(7));
        // 12.5 has a fractional part, so the integer editor refuses it and keeps 7.
        intEditor.setAsText(NumberFormat.getNumberInstance(Localizer.getLocale()).format(12.5));
        assertEquals(Integer.valueOf(7), intEditor.getValue());

        PPTDoubleEditor dblEditor = new PPTDoubleEditor();
        assertNull(dblEditor.getAsText());                  // no value yet
        dblEditor.setValue(Double.valueOf(-0.75));
        dblEditor.setAsText("abc");
        assertEquals(Double.valueOf(-0.75), dblEditor.getValue());
    }
}
