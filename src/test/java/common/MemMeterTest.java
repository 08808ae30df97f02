/*
 * Opens the memory meter dialog on the event thread, then polls its max-memory label from the test
 * thread until the timer has filled it in with a " kB" figure. It then checks the label's prefix
 * and that the progress bar holds a positive value. The poll loop has no limit of its own, so the
 * 20 s test timeout bounds it.
 */
package common;

import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The memory meter dialog opens and shows the memory figures. */
public class MemMeterTest {

    @Test(timeout = 20000)
    public void memMeterOpensAndUpdates() throws Exception {
        final MemMeter[] meter = new MemMeter[1];
        SwingUtilities.invokeAndWait(() -> {
            meter[0] = MemMeter.getInstance(null, "Memory", false);
            meter[0].setVisible(true);
        });
        try {
            assertTrue(meter[0].isShowing());
            // the timer refreshes the labels every second
            String text;
            do {
                Thread.sleep(100);
                text = meter[0].maxMemoryLabel.getText();
            } while (!text.endsWith(" kB"));
            assertTrue(text, text.startsWith("Max Memory: "));
            assertTrue(meter[0].maxMemProgBar.getValue() > 0);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // Sends the closing event first so the dialog's own close handling runs, then
                // disposes it either way, even if an assertion failed.
                meter[0].dispatchEvent(new WindowEvent(meter[0], WindowEvent.WINDOW_CLOSING));
                meter[0].dispose();
            });
        }
    }
}
