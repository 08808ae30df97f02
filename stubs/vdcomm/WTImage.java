// Stand-in for the device communication library (vdcomm): an 8-bit grey image, read from and
// written to image files with javax.imageio; its picture shows each level as that sRGB grey.
package vdcomm;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import vdm.ErrorType;

public class WTImage extends WTBase
{
    private final BufferedImage image_;

    /**
     * Reads an image file; a grey picture keeps its levels, scaled to 8 bits, a colour picture is
     * turned to grey by its luminance.
     * @throws IOException if the file can't be read as an image
     */
    public WTImage(String filePath) throws IOException
    {
        BufferedImage read = ImageIO.read(new File(filePath));
        if (read == null) throw new IOException("Not a readable image file: " + filePath);
        byte[] ramp = new byte[256];
        for (int i = 0; i < ramp.length; i++) ramp[i] = (byte) i;
        // the levels shown as they are in sRGB, whatever draws the picture
        image_ = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_BYTE_INDEXED,
                                   new IndexColorModel(8, 256, ramp, ramp, ramp));
        boolean grey = read.getRaster().getNumBands() == 1
                       && read.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_GRAY;
        double scale = 255.0 / ((1 << read.getColorModel().getComponentSize(0)) - 1);
        for (int y = 0; y < read.getHeight(); y++)
        {
            for (int x = 0; x < read.getWidth(); x++)
            {
                int level;
                if (grey)
                {
                    level = (int) Math.round(read.getRaster().getSample(x, y, 0) * scale);   // samples as they are, in 8 bits
                }
                else
                {
                    int rgb = read.getRGB(x, y);
                    level = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff) + 500) / 1000;
                }
                image_.getRaster().setSample(x, y, 0, level);
            }
        }
    }

    public int getWidth() { return image_.getWidth(); }

    public int getHeight() { return image_.getHeight(); }

    /** The pixels, one byte each, row by row from the top left: width*height bytes. */
    public byte[] getPixels() { return ((DataBufferByte) image_.getRaster().getDataBuffer()).getData().clone(); }

    /** The picture, for display. */
    public BufferedImage getImage() { return image_; }

    /** A plain image file carries no calibration: one unit per pixel. */
    public WTCalInfo getCalInfo() { return new WTCalInfo(1.0); }

    /** Writes the image in the format that the file's extension names. */
    public ErrorType saveToDisk(String filePath)
    {
        String ext = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
        try
        {
            return ImageIO.write(image_, ext, new File(filePath)) ? ErrorType.kOk : ErrorType.kFileWriteError;
        }
        catch (IOException e)
        {
            return ErrorType.kFileWriteError;
        }
    }
}
