package common;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WTImageFilePreviewTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFileChooser chooser_;
    private WTImageFilePreview preview_;

    /** Selects the file in the chooser and waits until the preview shows the expected info text. */
    private void select(final File file, String expectedInfo) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // One chooser and preview serve every selection of a test, made on the event thread.
            if (chooser_ == null)
            {
                chooser_ = new JFileChooser(tmp.getRoot());
                preview_ = new WTImageFilePreview(chooser_);
                chooser_.setAccessory(preview_);
            }
            chooser_.setSelectedFile(file);
        });
        final String[] text = new String[1];
        // The info text may change after setSelectedFile returns, so it is polled every 50 ms, for
        // up to 10 s.
        for (int i = 0; i < 200 && !expectedInfo.equals(text[0]); i++)
        {
            Thread.sleep(50);
            // Child 0 of the preview is the picture, child 1 the info label; the tests rely on
            // that order.
            SwingUtilities.invokeAndWait(() -> text[0] = ((JLabel) preview_.getComponent(1)).getText());
        }
        assertEquals(expectedInfo, text[0]);
    }

    /** Selecting an image file shows its picture, fitted to the label, and its calibration. */
    @Test
    public void showsTheSelectedImageFile() throws Exception
    {
        BufferedImage white = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D w = white.createGraphics();
        w.setColor(Color.WHITE);
        w.fillRect(0, 0, 30, 20);
        w.dispose();
        File file = new File(tmp.getRoot(), "white.png");
        ImageIO.write(white, "png", file);

        select(file, "Units per Pixel: 1");
        // 30x20 fitted into 100x100 keeps its ratio: 100 wide, about 67 high, top near y 16, so y
        // 50 is inside and y 10 above.
        final BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        SwingUtilities.invokeAndWait(() -> {
            DrawingLabel label = (DrawingLabel) preview_.getComponent(0);
            // getImage gives the image at its own size; fitting happens when painting.
            assertEquals(30, label.getImage().getWidth());
            assertEquals(20, label.getImage().getHeight());
            label.setSize(100, 100);
            Graphics2D g = canvas.createGraphics();
            label.paint(g);
            g.dispose();
        });
        assertEquals(0xffffffff, canvas.getRGB(50, 50));   // the picture, 100x67, centred
        assertEquals(0, canvas.getRGB(50, 10));             // above it the label stays clear
    }

    /** A file that can't be read as an image gives the error text and no picture. */
    @Test
    public void unreadableFileShowsError() throws Exception
    {
        File broken = tmp.newFile("broken.png");
        // Three bytes under a .png name, which ImageIO can't decode.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        select(broken, "Error loading image");
        SwingUtilities.invokeAndWait(() -> assertNull(((DrawingLabel) preview_.getComponent(0)).getImage()));
    }
}
