/*
 * Checks that a GeneralFrame takes its bounds from a preferences node named after it, calls its
 * restore, save and close hooks in that order, and writes its new bounds to the same node when the
 * close box closes it. The overridden hooks only record their calls, so the bounds are read and
 * written by GeneralFrame itself.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GeneralFrameTest
{
    /** The frame comes back where the preferences say and stores its bounds when the user closes it. */
    @Test
    public void windowStateKeptInPreferences() throws Exception
    {
        // A fresh node name on each run keeps values stored by earlier runs out of the test.
        String name = "GeneralFrameTest" + System.nanoTime();
        Preferences prefs = Preferences.userNodeForPackage(GeneralFrame.class).node(name);
        // The application frame is shared state, so the old one is kept here and put back in the
        // finally block.
        JFrame oldApp = StaticInfo.get().getApplicationFrame();
        List<String> calls = new ArrayList<>();
        GeneralFrame[] frame = new GeneralFrame[1];
        try
        {
            prefs.putInt("window width", 300);
            prefs.putInt("window height", 200);
            prefs.putInt("window x", 40);
            prefs.putInt("window y", 50);
            SwingUtilities.invokeAndWait(() -> {
                frame[0] = new GeneralFrame(name)
                {
                    protected void restoreState(Preferences p)
                    {
                        calls.add("restore " + p.name());
                    }

                    protected void saveState(Preferences p)
                    {
                        calls.add("save " + p.name());
                    }

                    protected void windowClose()
                    {
                        calls.add("close");
                    }
                };
                StaticInfo.get().setApplicationFrame(frame[0]);
                frame[0].setVisible(true);
            });
            // let the window system settle, so that its late notices don't move the frame back
            Robot robot = new Robot();
            robot.waitForIdle();
            Rectangle[] shown = new Rectangle[1];
            SwingUtilities.invokeAndWait(() -> {
                shown[0] = frame[0].getBounds();
                // The frame moves to 60,70 at 320 by 240; on close it must store these numbers,
                // not the 40,50,300,200 it opened with.
                frame[0].setBounds(60, 70, 320, 240);
            });
            robot.waitForIdle();
            SwingUtilities.invokeAndWait(() -> frame[0].dispatchEvent(new WindowEvent(frame[0], WindowEvent.WINDOW_CLOSING)));
            assertEquals(new Rectangle(40, 50, 300, 200), shown[0]);
            assertEquals("[restore " + name + ", save " + name + ", close]", calls.toString());
            assertFalse(frame[0].isDisplayable());
            assertEquals(320, prefs.getInt("window width", 0));
            assertEquals(240, prefs.getInt("window height", 0));
            assertEquals(60, prefs.getInt("window x", 0));
            assertEquals(70, prefs.getInt("window y", 0));
        }
        finally
        {
            StaticInfo.get().setApplicationFrame(oldApp);
            if (frame[0] != null)
            {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
            // Removes the test's node so that no preferences outlive the run.
            prefs.removeNode();
        }
    }
}
