/*
 * Tests a wrapper that appends text to a JTextArea, keeps only a set number of the newest lines,
 * and puts a single count of the removed lines at the top.
 */
package common;

import static org.junit.Assert.*;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextAreaWrapperTest
{
    /** Only the newest entries stay; the removed ones are counted in one note at the top. */
    @Test
    public void keepsNewestEntriesWithRemovalNote() throws Exception
    {
        JTextArea area = new JTextArea();
        String[] text = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            // With a limit of 3, the fourth append drops "one" (count 1), and the fifth and sixth
            // drop two more (count 3); the note replaces the old one rather than adding a line.
            TextAreaWrapper wrapper = new TextAreaWrapper(area, 3);
            wrapper.append("one\n");
            wrapper.append("two\n");
            wrapper.append("three\n");
            text[0] = area.getText();
            wrapper.append("four\n");
            text[1] = area.getText();
            wrapper.append("five\n");
            wrapper.append("six\n");
            text[2] = area.getText();
        });
        assertEquals("one\ntwo\nthree\n", text[0]);
        assertEquals("...previous 1 lines removed...\ntwo\nthree\nfour\n", text[1]);
        assertEquals("...previous 3 lines removed...\nfour\nfive\nsix\n", text[2]);
    }
}
