/*
 * Drives the InternalKeyboard singleton through its package-visible dialog, text field, key panel
 * and buttons, clicking keys as a user would and checking what reaches the destination field. In
 * modal use the keys type into the keyboard's own field, and the text goes back to the destination
 * only when the dialog closes with OK or Enter. In modeless use the keys type into the field that
 * has the focus, and a callback hears the close. Swing state is read and changed on the event
 * thread, with polling waits until the dialog catches up.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** InternalKeyboard, modal and modeless, with the virtual keyboard and NumKeypad. */
public class InternalKeyboardTest {
    /**
     * One keyboard is shared by all tests, and close shuts it after each one so that no dialog is
     * left open for the next.
     */
    private final InternalKeyboard kb_ = InternalKeyboard.getInstance();
    private JFrame frame_;

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            kb_.closeKeyboard();
            if (frame_ != null) frame_.dispose();
        });
    }

    /**
     * Polls condition on the event thread every 20 ms for up to 10 seconds and throws an
     * AssertionError if it never holds; a checked exception from condition is wrapped so the
     * event-thread call can carry it out.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean[] ok = new boolean[1];
        while (System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(() -> {
                try { ok[0] = condition.call(); } catch (Exception e) { throw new RuntimeException(e); }
            });
            if (ok[0]) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Finds the button in c labelled (text) or named (NumKeypad) key, and clicks it. */
    static void click(Container c, String key) throws Exception {
        AbstractButton[] found = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> found[0] = find(c, key));
        assertTrue("no key " + key, found[0] != null);
        SwingUtilities.invokeAndWait(found[0]::doClick);
    }

    /**
     * Depth-first search through c's children; the first button whose text or component name
     * equals key wins, so a repeated label resolves to the first one found.
     */
    private static AbstractButton find(Container c, String key) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton
                && (key.equals(((AbstractButton) child).getText()) || key.equals(child.getName())))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, key);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Opens the modal keyboard for dest and waits until its field has the focus. */
    private void openModal(JTextField dest, boolean numeric) throws Exception {
        // This uses invokeLater, not invokeAndWait, because the event-thread call would block
        // while the modal dialog stays open, and the test must keep running to click keys.
        SwingUtilities.invokeLater(() -> kb_.createModal(dest, numeric));
        waitUntil(() -> kb_.dialog_ != null && kb_.textField_.isFocusOwner());
    }

    @Test(timeout = 30000)
    public void modalKeysTypeIntoFieldAndOkHandsTextBack() throws Exception {
        JTextField dest = new JTextField();
        openModal(dest, false);
        click(kb_.keyboard_, "a");
        click(kb_.keyboard_, "b");
        waitUntil(() -> "ab".equals(kb_.textField_.getText()));
        assertEquals("", dest.getText());
        SwingUtilities.invokeAndWait(kb_.okButton_::doClick);
        waitUntil(() -> !kb_.isKeyboardOpen());
        assertEquals("ab", dest.getText());
    }

    @Test(timeout = 60000)
    public void enterHandsBackWhileEscAndCancelLeaveTheField() throws Exception {
        // {numeric keypad?, key to type, key that closes, text the destination ends with}
        Object[][] cases = {
            {false, "z", "Enter", "z"},    // the virtual keyboard's Enter
            {false, "q", "Esc", "old"},    // its Esc
            {false, "w", "Cancel", "old"},
            {true, "7", "Enter", "7"},     // NumKeypad types Enter into the field
        };
        for (Object[] c : cases) {
            JTextField dest = new JTextField("old");
            openModal(dest, (Boolean) c[0]);
            // The keyboard's field starts with the destination's "old" text, so it is cleared to
            // make the typed key its whole content.
            SwingUtilities.invokeAndWait(() -> kb_.textField_.setText(""));   // it starts with "old"
            // NumKeypad keys sit in the dialog's content pane and are found by name; the letter
            // keys are in keyboard_ and are found by their text.
            Container keys = (Boolean) c[0] ? kb_.dialog_.getContentPane() : kb_.keyboard_;
            click(keys, (String) c[1]);
            waitUntil(() -> c[1].equals(kb_.textField_.getText()));
            if ("Cancel".equals(c[2])) SwingUtilities.invokeAndWait(kb_.cancelButton_::doClick);
            else click(keys, (String) c[2]);
            waitUntil(() -> !kb_.isKeyboardOpen());
            assertEquals("case " + c[1], c[3], dest.getText());
        }
    }

    @Test(timeout = 30000)
    public void modelessTypesIntoFocusedFieldAndTellsOwnerOnClose() throws Exception {
        JTextField field = new JTextField(10);
        SwingUtilities.invokeAndWait(() -> {
            frame_ = new JFrame();
            frame_.add(field);
            frame_.pack();
            frame_.setVisible(true);
            field.requestFocusInWindow();
        });
        waitUntil(field::isFocusOwner);
        AtomicInteger closed = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> kb_.createModeless(closed::incrementAndGet));
        waitUntil(() -> kb_.dialog_.isShowing());
        assertTrue(field.isFocusOwner());
        click(kb_.keyboard_, "k");
        click(kb_.keyboard_, "Space");
        click(kb_.keyboard_, "1");
        waitUntil(() -> "k 1".equals(field.getText()));
        assertEquals(0, closed.get());
        SwingUtilities.invokeAndWait(kb_::closeKeyboard);
        // closeKeyboard calls the owner's callback once and before it returns, since the count is
        // already 1 when the event-thread call comes back.
        assertEquals(1, closed.get());
        assertFalse(kb_.isKeyboardOpen());
    }
}
