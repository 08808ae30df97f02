/*
 * Builds a three-character font library from letter images that it draws and saves as PNG files in
 * a temporary directory, then shows that library in a Swing window. OEM resources are initialized
 * first, on the main thread. The window is built later on the event dispatch thread, which reads
 * the finished library through a final local.
 */
package example;

import common.DefaultOEMResources;
import common.FontLibraryPanel;
import common.InternalKeyboard;
import common.OEMResources;
import common.RangeScrollBar;
import common.StaticInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import vdcomm.WTCharModel;
import vdcomm.WTCharModelList;
import vdcomm.WTFontLibrary;
import vdcomm.WTImage;

/**
 * The library as a host application uses it: a font library panel, a range slider, and a text
 * field edited with the on-screen keyboard.
 */
public class LibraryExample
{
    public static void main(String[] args) throws Exception
    {
        OEMResources.init(new DefaultOEMResources(), false, null);

        // a font library of three characters, each read from a small image file
        File dir = Files.createTempDirectory("fontlib").toFile();
        String chars = "ABC";
        WTCharModel[] models = new WTCharModel[chars.length()];
        for (int i = 0; i < chars.length(); i++)
        {
            // Each glyph is a 24 by 32 gray image: a white fill, then the letter in bold 26-point
            // sans-serif black, 3 pixels from the left with its baseline at y 26.
            BufferedImage image = new BufferedImage(24, 32, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 24, 32);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
            g.drawString(chars.substring(i, i + 1), 3, 26);
            g.dispose();
            // The file is named after its character, e.g. "A.png", so the three files never
            // collide in the directory.
            File file = new File(dir, chars.charAt(i) + ".png");
            ImageIO.write(image, "png", file);
            models[i] = new WTCharModel(chars.substring(i, i + 1), new WTImage(file.getPath()));
        }
        final WTFontLibrary library = new WTFontLibrary(new WTCharModelList(models));

        // Swing components are created and shown on the event dispatch thread, so the frame is
        // built there rather than in main.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JFrame frame = new JFrame("Library example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // The frame is registered with StaticInfo before any panel is created.
                StaticInfo.get().setApplicationFrame(frame);

                FontLibraryPanel fontPanel = new FontLibraryPanel();
                fontPanel.setFontLibrary(library);

                final JTextField field = new JTextField(20);
                JButton keyboard = new JButton("Keyboard...");
                // Each click on the button opens the on-screen keyboard for this field.
                keyboard.addActionListener(e -> InternalKeyboard.getInstance().createModal(field, false));
                JPanel entry = new JPanel();
                entry.add(field);
                entry.add(keyboard);

                // The font panel takes the center and grows with the frame, the range bar sits on
                // top and the entry row at the bottom.
                frame.getContentPane().add(fontPanel, BorderLayout.CENTER);
                frame.getContentPane().add(new RangeScrollBar(), BorderLayout.NORTH);
                frame.getContentPane().add(entry, BorderLayout.SOUTH);
                frame.setSize(500, 400);
                frame.setVisible(true);
            }
        });
    }
}
