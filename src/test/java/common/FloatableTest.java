/*
 * Drives the Floatable and Threshold singletons on the event thread and checks their window state,
 * their listener notices and their stacking over an application frame, read through a Robot as
 * screen pixels. Window events go straight to processWindowEvent, and the opposite window stands
 * for where focus came from: the application's frame, or null for another application. Because
 * both windows are singletons, the After method closes them and disposes the test's windows so
 * that a later test starts from a hidden float.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Floatable and Threshold, a panel in an always-on-top floating window over the application's window. */
public class FloatableTest {

    /**
     * Kept in fields so that dispose can still reach these windows after a failed assertion.
     */
    private JFrame main;
    private JDialog dialog;
    /**
     * Listener notices in arrival order; the second test compares the list and then clears it
     * before the threshold part.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Runs r on the Swing event thread and blocks until it is done, so each check sees the window
     * state left by the steps before it.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Polls condition on the event thread every 20 ms for up to 5 seconds and returns whether it
     * came true; the one-element array carries the result out of the lambda, which cannot assign a
     * local.
     */
    private static boolean waitFor(BooleanSupplier condition) throws Exception {
        boolean[] met = new boolean[1];
        for (long end = System.currentTimeMillis() + 5000; !met[0] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            onEdt(() -> met[0] = condition.getAsBoolean());
        }
        return met[0];
    }

    @After
    public void dispose() throws Exception {
        onEdt(() -> {
            Floatable.getInstance().closeFloat();
            Threshold.getInstance().closeIfVisible();
            if (dialog != null) dialog.dispose();
            if (main != null) main.dispose();
        });
    }

    /** Activated from another application (no opposite window), the float comes in front of the application's window. */
    @Test
    public void activatedFromAnotherApplicationComesToTheFront() throws Exception {
        OEMResources.init(new DefaultOEMResources(), false, null);
        Threshold t = Threshold.getInstance();
        JPanel red = new JPanel();
        red.setBackground(Color.RED);
        onEdt(() -> {
            // The threshold at (100,100), 200 by 200, covers screen points 100 to 300, so pixel
            // (200,200) lies inside it and inside the 400 by 400 frame: red means the threshold is
            // on top, blue means the frame is.
            t.initThreshold(new Dimension(200, 200), new Point(100, 100));
            t.addPanel(null, red, null);
            main = new JFrame("main");
            main.getContentPane().setBackground(Color.BLUE);
            main.setBounds(0, 0, 400, 400);
            main.setVisible(true);
        });
        Robot robot = new Robot();
        assertTrue(waitFor(() -> {   // sent again until the window's own focus events are over
            // Deactivation with a null opposite drops the float behind the frame until the pixel
            // reads blue, so the later red reading can only come from the activation.
            t.processWindowEvent(new WindowEvent(t, WindowEvent.WINDOW_DEACTIVATED, null));
            return Color.BLUE.equals(robot.getPixelColor(200, 200));
        }));
        onEdt(() -> t.processWindowEvent(new WindowEvent(t, WindowEvent.WINDOW_ACTIVATED, null)));
        assertTrue(waitFor(() -> Color.RED.equals(robot.getPixelColor(200, 200))));
    }

    @Test
    public void floatsAPanelOnTopOfTheApplication() throws Exception {
        OEMResources.init(new DefaultOEMResources(), false, null);
        JPanel panel = new JPanel();
        onEdt(() -> { main = new JFrame("main"); main.setBounds(0, 0, 300, 200); main.setVisible(true); });
        // The frame is made active first, so focus passes from it to the float when the float
        // opens.
        assertTrue(waitFor(main::isActive));

        Floatable f = Floatable.getInstance();
        FloatableListener listener = new FloatableListener() {
            public void floatableOpened() { heard.add("opened"); }
            public void floatableClosing() { heard.add("closing"); }
        };
        // The float goes at (400,100), 300 by 200, and the bounds assertion below expects exactly
        // that rectangle.
        onEdt(() -> { f.initFloatable(new Dimension(300, 200), new Point(400, 100)); f.addPanel(listener, panel, null); });
        assertTrue(waitFor(f::isActive));
        onEdt(() -> {
            assertTrue(f.isAlwaysOnTop());                     // activated from the application's window
            assertTrue(f.isFloating());
            assertSame(panel, f.getContentPane().getComponent(0));
            assertEquals(new Rectangle(400, 100, 300, 200), f.getBounds());
            dialog = new JDialog(main, "dialog");
            dialog.setBounds(50, 50, 100, 100);
            dialog.setVisible(true);
        });
        assertTrue(waitFor(dialog::isActive));
        onEdt(() -> {
            assertTrue(dialog.isAlwaysOnTop());                // the application's dialog comes over the float
            assertTrue(f.isAlwaysOnTop());
            f.processWindowEvent(new WindowEvent(f, WindowEvent.WINDOW_DEACTIVATED, null));
            assertFalse(f.isAlwaysOnTop());                    // another application: no longer covered
            // With ignoreOnTop(true) a later activation from the application leaves the on-top
            // flag cleared.
            f.ignoreOnTop(true);
            f.processWindowEvent(new WindowEvent(f, WindowEvent.WINDOW_ACTIVATED, main));
            assertFalse(f.isAlwaysOnTop());                    // ignored until setOnTop
            f.setOnTop();
            f.processWindowEvent(new WindowEvent(f, WindowEvent.WINDOW_ACTIVATED, main));
            assertTrue(f.isAlwaysOnTop());

            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)); // the close box
            assertFalse(f.isVisible());
            assertFalse(f.isFloating());
            f.addPanel(listener, panel, null);                 // floated again where it was
            assertEquals(new Rectangle(400, 100, 300, 200), f.getBounds());
            // Sleeping hides the float and waking shows it again without adding the panel a second
            // time.
            f.setSleeping(true);
            assertFalse(f.isVisible());
            f.setSleeping(false);
            assertTrue(f.isVisible());
            f.reset();
            assertNull(f.getPanel());
            assertEquals(0, f.getContentPane().getComponentCount());
            // The list begins with "closing", so the first addPanel sent no "opened" notice; the
            // rest comes from the close box, the second float and the steps after it.
            assertEquals(Arrays.asList("closing", "opened", "closing"), heard);
        });

        heard.clear();
        Threshold t = Threshold.getInstance();
        ThresholdListener tl = new ThresholdListener() {
            public void thresholdStartedClosing() { heard.add("started"); }
            public void thresholdFinishedClosing() { heard.add("finished"); }
            public void thresholdOpened() { heard.add("opened"); }
        };
        onEdt(() -> {
            t.initThreshold(new Dimension(320, 180), new Point(420, 300));
            // addPanel alone makes the threshold visible, with no wait for activation first.
            t.addPanel(tl, panel, null);
            assertTrue(t.isVisible());
            t.processWindowEvent(new WindowEvent(t, WindowEvent.WINDOW_ACTIVATED, main));
            assertTrue(t.isAlwaysOnTop());
            assertSame(panel, t.getPanel());
            assertEquals(new Rectangle(420, 300, 320, 180), t.getBounds());
            // The close box hides the threshold and sends started, then finished; no "opened"
            // entry shows that addPanel sent no opened notice here.
            t.dispatchEvent(new WindowEvent(t, WindowEvent.WINDOW_CLOSING));
            assertFalse(t.isVisible());
            assertFalse(t.isFloating());
            assertEquals(Arrays.asList("started", "finished"), heard);
        });
    }
}
