/*
 * Drives CharEntryDialog on the event thread through its table and buttons. In sequence mode each
 * picked code is appended after a comma and written back on OK; in one-character mode Append is
 * allowed once after Clear. With an ExtendedTextField each table pick appends the character
 * itself.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** CharEntryDialog picks delimiter sequences and appends ASCII codes. */
public class CharEntryDialogTest {

    /**
     * Depth-first search; the cast to AbstractButton is only reached when text is non-null, so
     * callers passing text must ask for a button type.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null
                    || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void delimiterSequenceIsPickedFromTheTable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField display = new JTextField("0D");
            // false selects sequence mode: the existing "0D" stays and each appended code follows
            // a comma.
            CharEntryDialog dialog = new CharEntryDialog(display, false);
            Container pane = dialog.getContentPane();
            JTable table = find(pane, JTable.class, null);
            AbstractButton append = find(pane, AbstractButton.class, "Append");

            // The table holds code column * 32 + row: row 10, column 0 is 10 (0x0A); row 12,
            // column 1 is 32 + 12 = 44 (0x2C).
            table.changeSelection(10, 0, false, false);     // 0x0A LF
            append.doClick();
            table.changeSelection(12, 1, false, false);     // 0x2C ,
            append.doClick();
            find(pane, AbstractButton.class, "OK").doClick();
            assertEquals("0D,0A,2C", display.getText());
            dialog.dispose();

            // one-character delimiter: Append only works once after Clear
            dialog = new CharEntryDialog(display, true);
            pane = dialog.getContentPane();
            table = find(pane, JTable.class, null);
            append = find(pane, AbstractButton.class, "Append");
            assertFalse(append.isEnabled());
            find(pane, AbstractButton.class, "Clear").doClick();
            assertTrue(append.isEnabled());
            table.changeSelection(9, 0, false, false);      // 0x09 HT
            append.doClick();
            assertFalse(append.isEnabled());
            find(pane, AbstractButton.class, "OK").doClick();
            assertEquals("09", display.getText());
            dialog.dispose();
        });
    }

    @Test
    public void asciiTableAppendsClickedCharacters() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            ExtendedTextField field = new ExtendedTextField();
            field.setText("x");
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            CharEntryDialog dialog = new CharEntryDialog(field);
            try {
                JTable table = find(dialog.getContentPane(), JTable.class, null);
                // Row 1, column 2 is 64 + 1 = 65 (0x41); row 29, column 3 is 96 + 29 = 125 (0x7D).
                table.changeSelection(1, 2, false, false);      // 0x41 A
                table.changeSelection(29, 3, false, false);     // 0x7D }
                table.changeSelection(9, 0, false, false);      // 0x09 HT
                assertEquals("xA}\t", field.getText());
                // Each selection is cleared after its character is appended, so the same cell can
                // be picked twice in a row.
                assertEquals(-1, table.getSelectedRow());       // cleared after each pick
            } finally {
                dialog.dispose();
                frame.dispose();
            }
        });
    }
}
