/*
 * Tests the shared ExternalKeyboard: it starts the program named by a system property, reports it
 * open until it ends, then calls the owner's callback. When the program file is missing it shows
 * an "Error" dialog, returns null and records an error. Settings and error state are reset after
 * each test because the instance is shared.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExternalKeyboard launches the configured program and tells its owner when it ends. */
public class ExternalKeyboardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The singleton keeps numeric mode and error state across tests, so both are reset along with
     * the properties.
     */
    @After
    public void clearSettings() {
        // One property names the text keyboard program, the other the numeric one.
        System.clearProperty("common.osk.text");
        System.clearProperty("common.osk.numeric");
        ExternalKeyboard.getInstance().setNumericOnly(false);
        ExternalKeyboard.getInstance().clearError();
    }

    @Test(timeout = 20000)
    public void launchesProgramAndTellsOwnerWhenItEnds() throws Exception {
        File dir = tmp.getRoot();
        File script = new File(dir, "osk.sh");
        // A shell script marks that it started, then loops until a "stop" file appears, so the
        // test decides when the program ends.
        Files.writeString(script.toPath(), "#!/bin/sh\n"
            + "touch " + dir + "/started\n"
            + "while [ ! -f " + dir + "/stop ]; do sleep 0.05; done\n");
        assertTrue(script.setExecutable(true));
        // The numeric property is used because the keyboard is switched to numeric only below.
        System.setProperty("common.osk.numeric", script.getPath());

        CountDownLatch closed = new CountDownLatch(1);
        ExternalKeyboard keyboard = ExternalKeyboard.getInstance();
        keyboard.setNumericOnly(true);
        // On success createKeyboard returns the instance itself; closed.countDown is the callback
        // for when the program ends.
        assertSame(keyboard, keyboard.createKeyboard(closed::countDown));
        assertFalse(keyboard.isError());

        File started = new File(dir, "started");
        // Waits for the marker so the program is surely running before the checks.
        while (!started.exists()) {
            Thread.sleep(20);
        }
        assertTrue(keyboard.isKeyboardOpen());
        // The callback must not run while the program is still running.
        assertEquals(1, closed.getCount());

        assertTrue(new File(dir, "stop").createNewFile());   // the program ends
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // The open flag may clear after the callback has run, so it is polled.
        while (keyboard.isKeyboardOpen()) {
            Thread.sleep(20);
        }
    }

    @Test(timeout = 20000)
    public void refusesAMissingProgramWithAnError() throws Exception {
        ExternalKeyboard keyboard = ExternalKeyboard.getInstance();
        final Object[] result = { "not set" };
        // createKeyboard does not return until the error dialog is closed, so it runs on a
        // separate thread and its result is read after join.
        Thread opener = new Thread(() -> result[0] = keyboard.createKeyboard(() -> { }));

        // With numeric mode reset, the text keyboard property is the one read, and it names a
        // missing file.
        System.setProperty("common.osk.text", new File(tmp.getRoot(), "missing").getPath());
        opener.start();
        JDialog dialog = null;
        // Polls the open windows until the "Error" dialog shows; the test timeout limits the wait.
        while (dialog == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
                    dialog = (JDialog) w;
                }
            }
        }
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals(Localizer.getString("Keyboard_Control_Keyboard_App_Error"), pane.getMessage());
        SwingUtilities.invokeAndWait(dialog::dispose);
        opener.join();
        // A failed launch returns null and leaves the keyboard marked in error and not open.
        assertNull(result[0]);
        assertTrue(keyboard.isError());
        assertFalse(keyboard.isKeyboardOpen());
    }
}
