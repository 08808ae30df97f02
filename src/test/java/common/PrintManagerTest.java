package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PrintManager.print shows the print dialog; Print sends the file to the printer. */
public class PrintManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("stubprinter.dir");
    }

    /** Prints file on a thread; once the print dialog shows, presses Print or closes it. */
    private void printAndAnswer(File file, boolean print) throws Exception {
        Thread t = new Thread(() -> new PrintManager().print(file.getPath()));
        t.start();
        JDialog[] dialog = new JDialog[1];
        while (dialog[0] == null) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) dialog[0] = (JDialog) w;
                }
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            if (print) dialog[0].getRootPane().getDefaultButton().doClick();   // Print
            else dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
        });
        t.join(10000);
        assertFalse(t.isAlive());
    }

    @Test(timeout = 30000)
    public void printWritesTheFilesBytesToThePrinterFolder() throws Exception {
        File out = tmp.newFolder("printer");
        System.setProperty("stubprinter.dir", out.getPath());
        File doc = tmp.newFile("report.txt");
        byte[] bytes = "line 1\nline 2\n\u0000\u00ff".getBytes("ISO-8859-1");
        Files.write(doc.toPath(), bytes);

        printAndAnswer(doc, true);
        File[] jobs = out.listFiles();
        assertEquals(1, jobs.length);
        assertArrayEquals(bytes, Files.readAllBytes(jobs[0].toPath()));
    }

    @Test(timeout = 30000)
    public void closedDialogOrMissingFilePrintsNothing() throws Exception {
        File out = tmp.newFolder("printer");
        System.setProperty("stubprinter.dir", out.getPath());
        File doc = tmp.newFile("report.txt");
        Files.write(doc.toPath(), new byte[] {1, 2, 3});

        printAndAnswer(doc, false);
        new PrintManager().print(new File(tmp.getRoot(), "missing.txt").getPath());   // no dialog
        assertEquals(0, out.listFiles().length);
    }
}
