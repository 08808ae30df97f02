package common;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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
        BufferedImage image = new BufferedImage(greys[0].length, greys.length, type);
        for (int y = 0; y < greys.length; y++)
            for (int x = 0; x < greys[y].length; x++)
                image.setRGB(x, y, greys[y][x] * 0x010101);
        File file = new File(tmp.getRoot(), name);
        assertTrue(ImageIO.write(image, name.substring(name.indexOf('.') + 1), file));
        return file;
    }

    private static int[] pixels(BufferedImage image)
    {
        return image.getRaster().getPixels(0, 0, image.getWidth(), image.getHeight(), (int[]) null);
    }

    /** A .png and a .bmp load into grey indexed images with statistics, a region of interest and saving. */
    @Test
    public void loadsGreyImageWithStatisticsRegionAndSaves() throws Exception
    {
        PPTImage image = PPTImage.loadFile(write("part.png", BufferedImage.TYPE_INT_RGB,
                                                 new int[][] {{0, 0, 200, 200}, {0, 100, 200, 200}}));
        assertEquals(BufferedImage.TYPE_BYTE_INDEXED, image.getType());
        assertTrue(image.getColorModel() instanceof HighlightedColorModel);
        assertArrayEquals(new int[] {0, 0, 200, 200, 0, 100, 200, 200}, pixels(image));
        assertEquals(0xff646464, image.getRGB(1, 1));

        ImageStatistics stats = image.getImageStatistics();
        assertEquals(112.5, stats.getMean(), 1e-9);
        assertEquals(0, stats.getLowestPixelValue().intValue());
        assertEquals(200, stats.getHighestPixelValue().intValue());
        assertEquals(201, stats.getPixelValueRange().intValue());
        assertEquals(4, stats.getHistoCount(200));
        assertEquals(4, stats.getHotPixels(150).length);
        assertEquals(3, stats.getColdPixels(50).length);
        assertArrayEquals(new Double[] {0.0, 50.0, 200.0, 200.0}, stats.getColumnMeans());

        image.setRegionOfInterest(new Rectangle(1, 1, 10, 10));
        assertEquals(new Rectangle(1, 1, 3, 1), image.getRegionOfInterest());
        stats = image.getImageStatistics();
        assertEquals(500 / 3.0, stats.getMean(), 1e-9);
        assertEquals(100, stats.getLowestPixelValue().intValue());
        image.setRegionOfInterest(null);
        assertNull(image.getRegionOfInterest());
        assertEquals(112.5, image.getImageStatistics().getMean(), 1e-9);

        IndexColorModel pseudo = HighlightedColorModel.getPseudoColorModel(100, 200, false, true);
        assertEquals(0xff00ff00, pseudo.getRGB(150));
        assertEquals(0xff0000ff, pseudo.getRGB(0));
        assertEquals(0xffff0000, pseudo.getRGB(255));
        assertEquals(0xff000000 | ((150 * 3 / 4 + 64) << 8),
                     HighlightedColorModel.getPseudoColorModel(100, 200, true, false).getRGB(150));

        File saved = new File(tmp.getRoot(), "saved.bmp");
        assertEquals(ErrorType.kOk, image.saveFile(saved));
        assertArrayEquals(pixels(image), pixels(PPTImage.loadFile(saved)));

        PPTImage bmp = PPTImage.loadFile(write("plain.bmp", BufferedImage.TYPE_3BYTE_BGR, new int[][] {{150, 150}, {150, 50}}));
        assertArrayEquals(new int[] {150, 150, 150, 50}, pixels(bmp));
        assertEquals(125.0, bmp.getImageStatistics().getMean(), 1e-9);
    }

    /** A file that is no image can't be loaded; a format without a writer can't be saved. */
    @Test
    public void unreadableAndUnwritableFiles() throws Exception
    {
        File text = tmp.newFile("notes.png");
        Files.write(text.toPath(), "not an image".getBytes("US-ASCII"));
        for (File bad : new File[] {text, new File(tmp.getRoot(), "missing.png")})
        {
            try
            {
                PPTImage.loadFile(bad);
                fail("loaded " + bad);
            }
            catch (IOException expected)
            {
            }
        }
        PPTImage image = PPTImage.loadFile(write("part.png", BufferedImage.TYPE_INT_RGB, new int[][] {{10}}));
        File unwritable = new File(tmp.getRoot(), "part.xyz");
        ErrorType err = image.saveFile(unwritable);
        assertFalse(VDCommErrorWrap.isOk(err));
        assertFalse(unwritable.exists());
        assertNotEquals(ErrorType.kOk, image.saveFile(new File(tmp.getRoot(), "no/such/dir/part.png")));
    }
}
