package common;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import vdcomm.WTImage;

import vdm.ErrorType;

/**
 * PPTImage.java
 * This file is an extension of the BufferedImage that will be used for loading from
 * pattern databases. It is an indexed-color image built from the pixels of a WTImage,
 * using a HighlightedColorModel.
 */
public class PPTImage extends BufferedImage implements Cloneable
{
    /**
     * time at which this image was created
     */
    Date creationTime;

    /**
     * minimum (black) pixel value of the pseudo color bands
     */
    int pseudoMin = -1;
    /**
     * maximum (white) pixel value of the pseudo color bands
     */
    int pseudoMax = -1;
    /**
     * boolean to enable use of pseudo coloring
     */
    boolean pseudoEnabled = false;
    /**
     * boolean to enable use of pseudo color highlighting
     */
    boolean pseudoHighlightEnabled = false;

    /**
     * Image stats for the whole image or the region of interest
     */
    ImageStatistics imageStats = null;

    /**
     * Region of interest
     */
    Rectangle regionOfInterest = null;

    /**
     * Source image from which this was created
     */
    private WTImage sourceWtImage;

    /**
     *
     * @param pixels 8-bit pixel data, one byte per pixel
     */
    private PPTImage(int width, int height, byte pixels[])
    {
        this(width, height, pixels, new HighlightedColorModel());
    }

    private PPTImage(int width, int height, byte pixels[], HighlightedColorModel mod)
    {
        // The color model must come with TYPE_BYTE_INDEXED, so each pixel byte is an index into
        // the HighlightedColorModel.
        super(width, height, BufferedImage.TYPE_BYTE_INDEXED, mod);
        // The pixel array is written row by row from the top-left corner and must hold at least
        // width * height bytes.
        getRaster().setDataElements(0, 0, width, height, pixels);

        creationTime = new Date();

        // This must come after the pixels are written, so the first statistics cover the whole
        // loaded image.
        imageStats = new ImageStatistics(getRaster());
    }

    /**
     * Create a new PPTImage from a WTImage, copying its size and pixels
     * @param image source image
     */
    public PPTImage(WTImage image)
    {
        // The WTImage pixels become the raster, so width and height come from the same source.
        this(image.getWidth(), image.getHeight(), image.getPixels());
        sourceWtImage = image;
    }

    /**
     *
     * @param file image file to load
     * @throws InterruptedException
     * @throws IOException
     * @return the loaded image
     */
    public static PPTImage loadFile(File file) throws InterruptedException, IOException
    {
        return new PPTImage(new WTImage(file.getPath()));
    }

    /**
     *
     * @param file target file
     * @return the vDC error type of the save operation
     */
    public ErrorType saveFile(File file)
    {
        // This saves the source WTImage, not this raster.
        return sourceWtImage.saveToDisk(file.getPath());
    }

    public String toString()
    {
        return "PPT Image " + creationTime;
    }

    /**
     * The pixel bytes are deep-copied, while the color model and the source WTImage are shared
     * with this image.
     */
    protected Object clone() throws CloneNotSupportedException
    {
        DataBufferByte oldBuffer = (DataBufferByte) this.getRaster().
            getDataBuffer();
        byte[] oldPixels = oldBuffer.getData();

        byte[] newPixels = new byte[oldPixels.length];
        System.arraycopy(oldPixels, 0, newPixels, 0, oldPixels.length);

        // The copy starts with no region of interest, and its statistics cover the whole image.
        PPTImage copy = new PPTImage(getWidth(), getHeight(),
            newPixels, (HighlightedColorModel) this.getColorModel());
        copy.sourceWtImage = sourceWtImage;
        return copy;
    }

    /**
     * Returns <code>true</code> if the source <code>Object</code> is an instance
     * of <code>BufferedImage</code> and has the same raster data.
     * Does not compare color model property hashtables.
     * @param obj
     * @return boolean
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof BufferedImage)
        {
            BufferedImage image = (BufferedImage) obj;
            // Sizes are checked first, so reading the same area from the other raster stays in
            // bounds.
            return getWidth() == image.getWidth() && getHeight() == image.getHeight()
                && Arrays.equals(getRaster().getPixels(0, 0, getWidth(), getHeight(), (int[]) null),
                                 image.getRaster().getPixels(0, 0, getWidth(), getHeight(), (int[]) null));
        }
        return false;
    }

    /**
     * Returns the hash code for this image. Uses the raster data's hash code
     * @return int
     */
    public int hashCode()
    {
        // This hashes the same pixel samples that equals compares, so equal images give equal hash
        // codes.
        return Arrays.hashCode(getRaster().getPixels(0, 0, getWidth(), getHeight(), (int[]) null));
    }

    /*----------------------------------*/
    /* Image stats queries & calculations
    /*----------------------------------*/
    /* Calculation and retrieval of stats */

    /**
     * Returns the previously calculated image statistics.
     */
    public ImageStatistics getImageStatistics()
    {
        return imageStats;
    }

    /**
     * Perform a new image statistics calculation based upon the image and
     *  region of interest
     */
    public void refreshImageStatistics()
    {
        // setRegionOfInterest always clips the region to the image bounds, which getSubimage
        // requires.
        if (this.regionOfInterest != null)
        {
            imageStats = new ImageStatistics(
                this.getSubimage(regionOfInterest.x, regionOfInterest.y,
                                 regionOfInterest.width, regionOfInterest.height).getRaster());
        } else
        {
            imageStats = new ImageStatistics(getRaster());
        }
    }

    /**
     * Returns the image's ROI.
     */
    public Rectangle getRegionOfInterest()
    {
        return regionOfInterest;
    }

    /**
     * Sets the ROI for the PPTImage, which is used for stats calculations. If
     * this ROI differs from the existing ROI, the image statistics
     * are refreshed.
     * @param regionOfInterest
     */
    public void setRegionOfInterest(Rectangle regionOfInterest)
    {
        // Local convenience vars for clarity
        Rectangle oldRoi = this.regionOfInterest;
        // Used to clip the new region, e.g. a 100x80 image turns (90, 70, 20, 20) into (90, 70,
        // 10, 10).
        Rectangle wholeImage = new Rectangle(0, 0, getWidth(), getHeight());

        // A region holding none of the image's pixels is no region
        if (null != regionOfInterest && regionOfInterest.intersection(wholeImage).isEmpty())
        {
            regionOfInterest = null;
        }

        // Statistics are only recalculated when the stored region actually changes.
        if (null == oldRoi)
        {
            if (null == regionOfInterest)
            {
                return;
            }
            this.regionOfInterest = regionOfInterest.intersection(wholeImage);
        } else
        {
            if (null == regionOfInterest)
            {
                // Clearing an existing region recalculates statistics over the whole image.
                this.regionOfInterest = regionOfInterest;
            } else
            {
                Rectangle tempRect = regionOfInterest.intersection(wholeImage);
                // A region that clips to the stored one is a no-op.
                if (oldRoi.equals(tempRect))
                {
                    return;
                }
                this.regionOfInterest = tempRect;
            }
        }
        refreshImageStatistics();
    }
}
