/*
 * Tests that PPTImage loads colour and grey image files as 8-bit indexed images whose index is the
 * grey level. It covers statistics over the whole image or a clipped region of interest,
 * pseudo-colour models, saving as BMP and cloning. Test files are written to a temporary folder by
 * write. pixels reads raw raster samples, which for these images are the grey levels.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdm.ErrorType;

public class PPTImageTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a colour-model image file whose pixels are the given grey levels. */
    private File write(String name, int type, int[][] greys) throws IOException
    {
        // The width is taken from the first row. Each level is copied into R, G and B, so 100
        // becomes 0x646464.
        BufferedImage image = new BufferedImage(greys[0].length, greys.length, type);
        for (int y = 0; y < greys.length; y++)
            for (int x = 0; x < greys[y].length; x++)
                image.setRGB(x, y, greys[y][x] * 0x010101);
        File file = new File(tmp.getRoot(), name);
        // The format is the text after the first dot, so "part.png" gives "png". ImageIO.write
        // returns false when no writer exists for it.
        assertTrue(ImageIO.write(image, name.substring(name.indexOf('.') + 1), file));
        return file;
    }

    private static int[] pixels(BufferedImage image)
    {
        return image.getRaster().getPixels(0, 0, image.getWidth(), image.getHeight(), (int[]) null);
    }

    /** Colour and grey .png files load into grey indexed images with statistics, a region of interest and saving. */
    @Test
    public void loadsGreyImageWithStatisticsRegionAndSaves() throws Exception
    {
        PPTImage image = PPTImage.loadFile(write("part.png", BufferedImage.TYPE_INT_RGB,
                                                 new int[][] {{0, 0, 200, 200}, {0, 100, 200, 200}}));
        assertEquals(BufferedImage.TYPE_BYTE_INDEXED, image.getType());
        assertTrue(image.getColorModel() instanceof HighlightedColorModel);
        assertArrayEquals(new int[] {0, 0, 200, 200, 0, 100, 200, 200}, pixels(image));
        // The level at (1, 1) is 100 = 0x64, read back as opaque grey through the colour model.
        assertEquals(0xff646464, image.getRGB(1, 1));

        ImageStatistics stats = image.getImageStatistics();
        // (0+0+200+200+0+100+200+200) / 8 = 900 / 8 = 112.5.
        assertEquals(112.5, stats.getMean(), 1e-9);
        assertEquals(0, stats.getLowestPixelValue().intValue());
        assertEquals(200, stats.getHighestPixelValue().intValue());
        // 201 = 200 - 0 + 1, so the range counts both end levels.
        assertEquals(201, stats.getPixelValueRange().intValue());
        assertEquals(4, stats.getHistoCount(200));
        // The four 200s are hot against 150 and the three 0s are cold against 50; 100 is neither.
        assertEquals(4, stats.getHotPixels(150).length);
        assertEquals(3, stats.getColdPixels(50).length);
        // Column means: (0+0)/2 = 0, (0+100)/2 = 50, (200+200)/2 = 200, and 200 again.
        assertArrayEquals(new Double[] {0.0, 50.0, 200.0, 200.0}, stats.getColumnMeans());

        image.setRegionOfInterest(new Rectangle(1, 1, 10, 10));
        // The 10×10 region is clipped to the 4×2 image, leaving x 1..3 of row 1.
        assertEquals(new Rectangle(1, 1, 3, 1), image.getRegionOfInterest());
        stats = image.getImageStatistics();
        // That row holds 100, 200 and 200, so the mean is 500 / 3 and the lowest value is 100.
        assertEquals(500 / 3.0, stats.getMean(), 1e-9);
        assertEquals(100, stats.getLowestPixelValue().intValue());
        image.setRegionOfInterest(null);
        assertNull(image.getRegionOfInterest());
        assertEquals(112.5, image.getImageStatistics().getMean(), 1e-9);

        IndexColorModel pseudo = HighlightedColorModel.getPseudoColorModel(100, 200, false, true);
        assertEquals(0xff00ff00, pseudo.getRGB(150));
        assertEquals(0xff0000ff, pseudo.getRGB(0));
        assertEquals(0xffff0000, pseudo.getRGB(255));
        // Only green is set here: 150 * 3 / 4 + 64 = 112 + 64 = 176, with integer division.
        assertEquals(0xff000000 | ((150 * 3 / 4 + 64) << 8),
                     HighlightedColorModel.getPseudoColorModel(100, 200, true, false).getRGB(150));

        File saved = new File(tmp.getRoot(), "saved.bmp");
        assertEquals(ErrorType.kOk, image.saveFile(saved));
        // Reloading the saved BMP must give the same levels, pixel for pixel.
        assertArrayEquals(pixels(image), pixels(PPTImage.loadFile(saved)));

        // a 16-bit grey file gives the same 8-bit levels as an 8-bit one
        for (int type : new int[] {BufferedImage.TYPE_USHORT_GRAY, BufferedImage.TYPE_BYTE_GRAY})
        {
            BufferedImage grey = new BufferedImage(2, 1, type);
            // 0x101 repeats the byte, so 0x80 becomes 0x8080 and 0x40 becomes 0x4040; both must
            // load as their high byte, 128 and 64.
            int scale = type == BufferedImage.TYPE_USHORT_GRAY ? 0x101 : 1;
            grey.getRaster().setPixels(0, 0, 2, 1, new int[] {0x80 * scale, 0x40 * scale});
            File file = new File(tmp.getRoot(), "grey" + type + ".png");
            assertTrue(ImageIO.write(grey, "png", file));
            assertArrayEquals(new int[] {128, 64}, pixels(PPTImage.loadFile(file)));
        }
    }

    /** A clone saves the image it was made from. */
    @Test
    public void cloneSaves() throws Exception
    {
        PPTImage image = PPTImage.loadFile(write("c.png", BufferedImage.TYPE_INT_RGB, new int[][] {{0, 200}}));
        File saved = new File(tmp.getRoot(), "clone.bmp");
        // The clone alone is saved, and the reload shows it kept the levels 0 and 200.
        assertEquals(ErrorType.kOk, ((PPTImage) image.clone()).saveFile(saved));
        assertArrayEquals(new int[] {0, 200}, pixels(PPTImage.loadFile(saved)));
    }

    /** A region of interest wholly outside the image is no region: statistics are the whole image's. */
    @Test
    public void regionOutsideTheImageIsNone() throws Exception
    {
        PPTImage image = PPTImage.loadFile(write("r.png", BufferedImage.TYPE_INT_RGB, new int[][] {{0, 200}}));
        // At (5, 5) the region misses the 2×1 image entirely, so it clears to null and the mean is
        // the whole image's (0 + 200) / 2 = 100.
        image.setRegionOfInterest(new Rectangle(5, 5, 2, 2));
        assertNull(image.getRegionOfInterest());
        assertEquals(100.0, image.getImageStatistics().getMean(), 1e-9);
    }
}
