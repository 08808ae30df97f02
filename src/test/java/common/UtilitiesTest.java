/*
 * Tests helpers that check dotted-quad IP addresses with an optional port, restore a window's
 * bounds from Preferences, serialise objects to bytes and back, and turn text into HTML. The
 * window checks run on the event thread against a throwaway Preferences node, which is removed in
 * finally even when a check fails.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UtilitiesTest
{
    /** Dotted quads with numbers up to 255 and an optional port up to 65535. */
    @Test
    public void validIPAddress()
    {
        // Leading zeros are accepted, as are ports 0 and 65535, the ends of the port range.
        for (String ok : new String[]{"127.0.0.1", "0.0.0.0", "255.255.255.255", "10.1.2.3:0", "10.1.2.3:65535",
                                      "010.001.002.003"})
        {
            assertTrue(ok, Utilities.validIPAddress(ok));
        }
        // Numbers too long for any integer, empty parts, spaces, signs and non-digits must all be
        // refused.
        for (String bad : new String[]{"", "256.1.1.1", "1.2.3.256", "1.2.3", "1.2.3.4.5", "1.2.3.4:65536",
                                       "1.2.3.4:", ":80", "a.b.c.d", " 1.2.3.4", "1.2.3.-4",
                                       "99999999999.1.1.1", "1.2.3.4:99999999999"})
        {
            assertFalse(bad, Utilities.validIPAddress(bad));
        }
    }

    /** Saved bounds are clipped to the screen; without saved bounds the window is 450 x 400, centred. */
    @Test
    public void restoreWindowStateClipsAndDefaults() throws Exception
    {
        // A node name with nanoTime keeps each run's saved values apart.
        Preferences prefs = Preferences.userNodeForPackage(UtilitiesTest.class).node("UtilitiesTest" + System.nanoTime());
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle[] got = new Rectangle[3];
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                JFrame frame = new JFrame();
                // With nothing saved, the window gets the default 450 x 400, centred.
                Utilities.restoreWindowState(prefs, frame);
                got[0] = frame.getBounds();
                prefs.putInt("window width", 400);
                prefs.putInt("window height", 300);
                // Saved at x = width-100, y = -50, 400 x 300: the expected bounds keep x, move y
                // to 0 and cut the size to 100 x 250 so the window fits on the screen.
                prefs.putInt("window x", screen.width - 100);
                prefs.putInt("window y", -50);
                Utilities.restoreWindowState(prefs, frame);
                got[1] = frame.getBounds();
                prefs.putInt("window x", screen.width + 500);   // on a monitor that is gone
                // When the saved position lies wholly off the screen, the saved size 400 x 300 is
                // kept and the window is centred.
                Utilities.restoreWindowState(prefs, frame);
                got[2] = frame.getBounds();
                frame.dispose();
            });
        }
        finally
        {
            prefs.removeNode();
        }
        assertEquals(new Rectangle((screen.width - 450) / 2, (screen.height - 400) / 2, 450, 400), got[0]);
        assertEquals(new Rectangle(screen.width - 100, 0, 100, 250), got[1]);
        assertEquals(new Rectangle((screen.width - 400) / 2, (screen.height - 300) / 2, 400, 300), got[2]);
    }

    /** Serialisation round trip of a palette order, and its failures. */
    @Test
    public void serialisation() throws Exception
    {
        PaletteOrder order = PaletteOrderTest.sampleOrder();
        PaletteOrderTest.assertSameOrder(order, (PaletteOrder) Utilities.bytesToObject(Utilities.objectToBytes(order)));
        try
        {
            // A plain Object is not Serializable, so an Error with "Unable to Serialize" is
            // expected.
            Utilities.objectToBytes(new Object());
            fail("serialised a plain Object");
        }
        catch (Error e)
        {
            assertEquals("Unable to Serialize", e.getMessage());
        }
        try
        {
            // Three arbitrary bytes are not a serialisation stream and must give "Unable to
            // Unserialize".
            Utilities.bytesToObject(new byte[]{1, 2, 3});
            fail("read garbage");
        }
        catch (Error e)
        {
            assertEquals("Unable to Unserialize", e.getMessage());
        }
        // Each newline becomes a br tag inside the html and body elements.
        assertEquals("<html><body>a<br>b<br></body></html>", Utilities.textToHtml("a\nb\n"));
    }
}
