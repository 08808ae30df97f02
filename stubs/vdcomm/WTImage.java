// Stand-in for the device communication library (vdcomm): an 8-bit grey image, read from and
// written to image files with javax.imageio.
package vdcomm;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import vdm.ErrorType;

public class WTImage extends WTBase
{
    private final BufferedImage image_;

    /**
     * Reads an image file; a colour picture is turned to grey by its luminance.
     * @throws IOException if the file can't be read as an image
     */
    public WTImage(String filePath) throws IOException
    {
        BufferedImage read = ImageIO.read(new File(filePath));
        if (read == null) throw new IOException("Not a readable image file: " + filePath);
        image_ = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        if (read.getType() == BufferedImage.TYPE_BYTE_GRAY)
        {
            image_.setData(read.getRaster());   // grey samples as they are
            return;
        }
        for (int y = 0; y < read.getHeight(); y++)
        {
            for (int x = 0; x < read.getWidth(); x++)
            {
                int rgb = read.getRGB(x, y);
                int grey = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff) + 500) / 1000;
                image_.getRaster().setSample(x, y, 0, grey);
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
