/*
 * Tests that an exception escaping an anonymous ApplicationLoader's main_overload opens a modal
 * "Uncaught Exception" dialog, and that choosing "View Error" there opens an "Error Details"
 * dialog listing each cause and the stack trace. waitForDialog polls the open windows on the event
 * thread, and each dialog is answered by setting its pane's value before disposing its window. The
 * look-and-feel in force before the loader ran is restored afterwards.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class ApplicationLoaderTest
{
    /**
     * Generic erasure turns the cast into a no-op, so a checked exception can be thrown from a
     * method with no throws clause; callers fix T as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }

    private static JOptionPane waitForDialog(String title) throws Exception
    {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        // Polls up to 500 times, 20 ms apart, about ten seconds in all, and stops as soon as a
        // match is found.
        for (int i = 0; i < 500 && pane.get() == null; ++i)
        {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    {
                        // Expects the JOptionPane to be the content pane's first child, as it is
                        // in dialogs built by JOptionPane.createDialog.
                        pane.set((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
                    }
                }
            });
            Thread.sleep(20);
        }
        assertNotNull("no dialog " + title, pane.get());
        return pane.get();
    }

    /** An exception escaping the application's thread opens the error dialog, whose "View Error" shows the causes. */
    @Test
    public void uncaughtExceptionDialog() throws Exception
    {
        LookAndFeel laf = UIManager.getLookAndFeel();
        Exception failure = new Exception("boom", new IllegalStateException("root cause"));
        try
        {
            new ApplicationLoader()
            {
                public void main_overload()
                {
                    // Throws the checked Exception itself, not a wrapper, so the causes listed are
                    // exactly "boom" and "root cause".
                    ApplicationLoaderTest.<RuntimeException>sneakyThrow(failure);
                }

                public String getExceptionString()
                {
                    return ": disk full";
                }
            };
            JOptionPane error = waitForDialog("Uncaught Exception");
            assertEquals("Unexpected Application Error: disk full", error.getMessage());
            SwingUtilities.invokeAndWait(() -> {
                error.setValue("View Error");
                SwingUtilities.getWindowAncestor(error).dispose();
            });

            JOptionPane details = waitForDialog("Error Details");
            String text = details.getMessage().toString();
            // The trace starts where failure was created, in this test method, not where it was
            // thrown, so its first frame names this class.
            assertTrue(text, text.startsWith("Exception causes:\n  java.lang.Exception: boom\n"
                + "  java.lang.IllegalStateException: root cause\nStack trace:\n  "
                + ApplicationLoaderTest.class.getName()));
            SwingUtilities.invokeAndWait(() -> {
                details.setValue(JOptionPane.OK_OPTION);
                SwingUtilities.getWindowAncestor(details).dispose();
            });
        }
        finally
        {
            UIManager.setLookAndFeel(laf);
        }
    }
}
