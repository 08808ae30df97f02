/*
 * Tests several Swing pieces by building them on the event thread and checking their state or the
 * pixels they paint into a white image. The pieces are a combo box that lays its popup list inside
 * its own panel, button UIs that fill their content only while rolled over or selected, three
 * border types, and a label with a left inset that takes focus on a mouse press. The focus test
 * shows a real frame and polls for it, so it needs a display.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.Test;

/** FlatComboBoxContainer, FocusableLabel, the no-border button UIs and the borders. */
public class WidgetsTest {

    /**
     * The white fill lets later checks tell painted pixels from background; given a border, only
     * the border is painted, over the whole image.
     */
    private static BufferedImage paint(Component c, Border border, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        if (border != null) border.paintBorder(c, g, 0, 0, w, h);
        else c.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void flatComboBoxShowsItsListInsideThePanel() throws Exception {
        // Checked exceptions are rethrown unchecked because the Runnable can't throw them;
        // anything thrown comes back from invokeAndWait wrapped, so a failed assertion still fails
        // the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                FlatComboBoxContainer box = new FlatComboBoxContainer();
                JComboBox combo = box.getComboBox();
                combo.addItem("alpha");
                combo.addItem("beta");
                JList list = (JList) box.getComponent(1);   // the popup's list, in the panel
                box.setSize(200, 300);
                box.doLayout();
                assertFalse(list.isVisible());
                // The layout is run again after showPopup, and the checks follow it, so they see
                // the positions for the open popup.
                combo.showPopup();
                box.doLayout();
                assertTrue(list.isVisible());
                assertEquals(0, combo.getY());
                assertEquals(combo.getHeight(), list.getY());           // one column, no gaps
                assertEquals(200, list.getWidth());                     // stretched to the width
                // A selected cell comes back opaque with a 128, 128, 255 background, and an
                // unselected one transparent.
                Component cell = combo.getRenderer().getListCellRendererComponent(list, "beta", 1, true, false);
                assertTrue(cell.isOpaque());
                assertEquals(new Color(128, 128, 255), cell.getBackground());
                cell = combo.getRenderer().getListCellRendererComponent(list, "alpha", 0, false, false);
                assertFalse(cell.isOpaque());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void noBorderButtonsFillTheirContentOnlyWhenActive() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton("b");
            button.setUI(new NoBorderButtonUI());
            JToggleButton toggle = new JToggleButton("t");
            toggle.setUI(new NoBorderToggleButtonUI());
            // Both UIs follow one cycle: the content area is off at rest, on once painted while
            // rolled over, and off again after rollover ends and the button is repainted.
            for (AbstractButton b : new AbstractButton[] {button, toggle}) {
                b.setSize(40, 20);
                assertFalse(b.isContentAreaFilled());
                b.getModel().setRollover(true);
                paint(b, null, 40, 20);
                assertTrue(b.isContentAreaFilled());
                b.getModel().setRollover(false);
                paint(b, null, 40, 20);
                assertFalse(b.isContentAreaFilled());
            }
            toggle.setSelected(true);                    // a selected toggle stays filled
            paint(toggle, null, 40, 20);
            assertTrue(toggle.isContentAreaFilled());
        });
    }

    @Test
    public void bordersPaintTheirLines() {
        JPanel c = new JPanel();
        // On the 10 by 10 image, column 0 and column 9 at row 5 sample the left and right sides.
        BufferedImage raised = paint(c, new SingleLineBevelBorder(), 10, 10);
        BufferedImage lowered = paint(c, new SingleLineBevelBorder(false), 10, 10);
        assertTrue(raised.getRGB(0, 5) != raised.getRGB(9, 5));     // light and dark sides ...
        assertEquals(raised.getRGB(0, 5), lowered.getRGB(9, 5));    // ... swap when lowered
        assertEquals(raised.getRGB(9, 5), lowered.getRGB(0, 5));

        Border inset = new SingleLineInsetBorder(Color.RED);
        BufferedImage image = paint(c, inset, 10, 10);
        assertEquals(Color.RED.getRGB(), image.getRGB(0, 0));
        assertEquals(Color.RED.getRGB(), image.getRGB(9, 9));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(5, 5));
        assertEquals(6, inset.getBorderInsets(c).left);

        Border frameless = FramelessBorder.getInstance();
        image = paint(c, frameless, 40, 40);
        // Column 2 at mid height lies in the left edge; new Color(int) makes the caption colour
        // opaque, to match the image, which has no alpha.
        assertEquals(new Color(SystemColor.activeCaption.getRGB()).getRGB(), image.getRGB(2, 20));
        assertTrue(frameless.getBorderInsets(c).left > 5);
    }

    @Test(timeout = 20000)
    public void focusableLabelIndentsItsTextAndTakesFocusOnClick() throws Exception {
        FocusableLabel[] label = new FocusableLabel[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                label[0] = new FocusableLabel();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            label[0].setText("Hi");
            // The preferred width is read before setLeftInset, so the check shows the inset adds
            // exactly its 7 pixels.
            int width = label[0].getPreferredSize().width;
            label[0].setLeftInset(7);
            assertEquals(width + 7, label[0].getPreferredSize().width);
            label[0].setSize(label[0].getPreferredSize());
            label[0].doLayout();
            BufferedImage image = paint(label[0], null, label[0].getWidth(), label[0].getHeight());
            // firstInk scans columns from the left, so 7 or more means no text pixel falls inside
            // the inset.
            assertTrue(firstInk(image) >= 7);                // text drawn, right of the inset

            frame[0] = new JFrame();
            // With a text field above it, the label isn't the only component in the frame, so
            // gaining focus can be traced to the click.
            frame[0].add(new JTextField(5), "North");
            frame[0].add(label[0], "South");
            frame[0].pack();
            frame[0].setVisible(true);
        });
        try {
            // Polls up to 100 times at 50 ms, about five seconds, because the window becomes
            // active asynchronously.
            for (int i = 0; i < 100 && !frame[0].isActive(); i++) Thread.sleep(50);
            assertFalse(label[0].isFocusOwner());            // not before the click
            SwingUtilities.invokeAndWait(() -> label[0].dispatchEvent(new MouseEvent(label[0],
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 3, 3, 1, false, MouseEvent.BUTTON1)));
            for (int i = 0; i < 100 && !label[0].isFocusOwner(); i++) Thread.sleep(50);
            assertTrue(label[0].isFocusOwner());
        } finally {
            // Disposing in finally keeps a failed assertion from leaving a window open.
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }

    /** The first column with a non-white pixel, or -1 if none. */
    private static int firstInk(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) return x;
        return -1;
    }
}
