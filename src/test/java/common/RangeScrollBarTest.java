package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** RangeScrollBar with RangeScrollUI, driven by mouse events on its inner scrollbar. */
public class RangeScrollBarTest {

    private JFrame frame;
    private RangeScrollBar bar;
    private JScrollBar sb;
    private double unitPx; // pixels per unit of the track

    @After
    public void dispose() throws Exception {
        // Runs on the event thread; frame stays null in a test that never shows a window.
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    /** Default bar (0..100, range 25..75) in a wide window. */
    private void show() {
        bar = new RangeScrollBar();
        bar.setPreferredSize(new Dimension(600, 75));
        frame = new JFrame();
        frame.add(bar);
        frame.pack();
        frame.setVisible(true);
        frame.validate();
        sb = bar.getScrollBar();
        // Track length in pixels is the scrollbar width minus both arrow buttons, spread over the
        // default 100 units; a 560 px bar with two 20 px arrows gives 5.2 px per unit.
        unitPx = (sb.getWidth() - sb.getComponent(0).getWidth() - sb.getComponent(1).getWidth()) / 100.0;
    }

    private static String text(Container panel) {
        Component c = panel.getComponent(0);
        // Descends through each first child until a JLabel is reached, so a label nested in panels
        // is still found.
        return c instanceof JLabel ? ((JLabel) c).getText() : text((Container) c);
    }

    private void mouse(Component c, int id, int x) {
        // The release carries no button mask because the button is up by then; press and drag
        // carry BUTTON1_DOWN_MASK so they read as left-button drags.
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, c.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
    }

    /** Presses the inner scrollbar at x, drags by dx (slowly: in steps of about 2 units), releases. */
    private void drag(int x, int dx, boolean slowly) {
        mouse(sb, MouseEvent.MOUSE_PRESSED, x);
        assertTrue(bar.getValueIsAdjusting());
        // One step per 2 units of movement, at least one; with 5.2 px per unit, dx = 52 px gives 5
        // steps.
        int steps = slowly ? Math.max(1, (int) Math.abs(dx / (2 * unitPx))) : 1;
        // Integer division, but the last step always lands exactly on x + dx.
        for (int i = 1; i <= steps; i++) mouse(sb, MouseEvent.MOUSE_DRAGGED, x + dx * i / steps);
        mouse(sb, MouseEvent.MOUSE_RELEASED, x + dx);
        assertFalse(bar.getValueIsAdjusting());
    }

    private int left() {
        // The edge is scaled by the parent's width, then shifted into the inner scrollbar's own
        // coordinates.
        return (int) Math.round(((RangeScrollUI) sb.getUI()).getMinRangeEdge() * sb.getParent().getWidth()) - sb.getX();
    }

    private int right() {
        return (int) Math.round(((RangeScrollUI) sb.getUI()).getMaxRangeEdge() * sb.getParent().getWidth()) - sb.getX();
    }

    private int px(int units) {
        return (int) Math.round(units * unitPx);
    }

    /**
     * Pressing just inside an edge grabs that end rather than the thumb's body or the track.
     */
    private void dragMin(int units) { drag(left() + 1, px(units), true); }

    private void dragMax(int units) { drag(right() - 2, px(units), false); }

    private void assertRange(double min, double max) {
        // Zero tolerance: the range must match exactly.
        assertEquals(min, bar.getMinRange(), 0);
        assertEquals(max, bar.getMaxRange(), 0);
    }

    @Test
    public void mouseMovesAndResizesTheRangeAndLabelsFollow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            show();
            SwingUtilities.updateComponentTreeUI(frame);   // the UI is uninstalled and installed again
            Container limits = (Container) bar.getComponent(1);
            Component minLabel = ((Container) bar.getComponent(0)).getComponent(0);
            List<double[]> heard = new ArrayList<>();
            // Records min, max and the adjusting flag (1 or 0) of every event.
            bar.addAdjustmentListener(e -> heard.add(new double[] {
                    bar.getMinRange(), bar.getMaxRange(), e.getValueIsAdjusting() ? 1 : 0 }));
            assertEquals("0", text((Container) limits.getComponent(0)));
            assertEquals("100", text((Container) limits.getComponent(2)));
            assertEquals("25", text((Container) bar.getComponent(0)));
            assertEquals("75", text((Container) bar.getComponent(2)));
            int labelX = minLabel.getLocationOnScreen().x;

            // the thumb's body moves the whole range; the labels show it and move along
            int x = (left() + right()) / 2;
            drag(x, px(10), true);
            // One unit of tolerance for rounding pixels to units; the width of 50 must stay exact.
            assertEquals(35, bar.getMinRange(), 1);
            assertEquals(bar.getMinRange() + 50, bar.getMaxRange(), 0);
            // Lays the labels out again before reading their text and position.
            frame.validate();
            assertEquals(String.valueOf((int) bar.getMinRange()), text((Container) bar.getComponent(0)));
            assertEquals(String.valueOf((int) bar.getMaxRange()), text((Container) bar.getComponent(2)));
            assertTrue(minLabel.getLocationOnScreen().x > labelX + px(5));
            double[] last = heard.get(heard.size() - 1);
            assertEquals(bar.getMinRange(), last[0], 0);
            assertEquals(bar.getMaxRange(), last[1], 0);
            // The last event comes after the release, with adjusting off.
            assertEquals(0, last[2], 0);

            // the ends move alone: widen at the low end, narrow at the high end
            bar.setMinRange(30);
            bar.setMaxRange(80);
            dragMin(-10);
            assertRange(20, 80);
            dragMax(-30);
            assertRange(20, 50);
            assertEquals("50", text((Container) bar.getComponent(2)));
            last = heard.get(heard.size() - 1);
            assertEquals(50, last[1], 0);

            // arrows step one unit, the track one range width
            Component incr = sb.getComponent(0).getX() > sb.getComponent(1).getX() ? sb.getComponent(0) : sb.getComponent(1);
            mouse(incr, MouseEvent.MOUSE_PRESSED, 1);
            mouse(incr, MouseEvent.MOUSE_RELEASED, 1);
            // One unit up, width 30 kept: 20..50 becomes 21..51.
            assertRange(21, 51);
            // A press on the track 5 units past the high end moves the range by its width of 30:
            // 21..51 becomes 51..81.
            int track = right() + px(5);
            mouse(sb, MouseEvent.MOUSE_PRESSED, track);
            mouse(sb, MouseEvent.MOUSE_RELEASED, track);
            assertRange(51, 81);
            assertEquals("51", text((Container) bar.getComponent(0)));
        });
    }

    /** Negative values and limits keep their place, as the labels show them. */
    @Test
    public void negativeBarKeepsItsValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Value -5 with extent 4 gives the range -5..-1 inside the limits -10..10.
            bar = new RangeScrollBar(JScrollBar.HORIZONTAL, -5, 4, -10, 10, 1);
            assertRange(-5, -1);
            assertEquals(-10, bar.getRangeScrollMin(), 0);
            assertEquals(10, bar.getRangeScrollMax(), 0);
            assertEquals("-10.0", text((Container) ((Container) bar.getComponent(1)).getComponent(0)));
        });
    }

    /** Dragging an end applies the range mode; widening never loses the other end at the limit. */
    @Test
    public void endDragsFollowTheRangeModes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            show();
            bar.setRangeMode(RangeScrollBar.FIXED_LOWER_RANGE);   // low end pinned at the scroll minimum, high end kept
            // The low end jumps to the scroll minimum; the high end keeps 75.
            assertRange(0, 75);
            dragMin(10);
            // The pinned end does not follow the mouse.
            assertRange(0, 75);
            dragMax(-35);
            assertRange(0, 40);

            bar.setRangeMode(RangeScrollBar.FIXED_UPPER_RANGE);   // high end pinned at the scroll maximum, low end kept
            // The high end jumps to 100; the low end keeps its 0.
            assertRange(0, 100);
            dragMin(30);
            assertRange(30, 100);
            dragMax(-10);
            assertRange(30, 100);

            bar.setRangeMode(RangeScrollBar.NORMAL_RANGE);         // the high end stays at the limit
            dragMin(-10);
            assertRange(20, 100);

            bar.setRangeMode(RangeScrollBar.CENTER_RANGE);         // both ends move about the center
            // The width of 80 is kept and centred on the middle of 0..100.
            assertRange(10, 90);
            dragMin(6);
            // Moving one end moves the other by the same amount the opposite way: 10..90 becomes
            // 16..84.
            assertRange(16, 84);
            dragMax(10);
            // Both ends move out by 10.
            assertRange(6, 94);
            dragMin(60);                                           // not past the center
            assertRange(50, 50);
            bar.setRange(40);
            sb.setValue(10);                                       // 10..50, center 30
            dragMax(60);                                           // the center stays: the low end stops at the limit
            assertRange(0, 60);
        });
    }
}
