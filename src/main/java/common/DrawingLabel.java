/*
 * Paints an optional BufferedImage over the label's normal rendering. With fitToSize on,
 * paintComponent scales the image to fill one axis while keeping its proportions and centres it
 * along the other; otherwise it is drawn unscaled at the top-left. setImage stores the image and
 * repaints, so a new image shows with no other call.
 */
package common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class DrawingLabel
    extends JLabel
{
  BufferedImage image;
  boolean fitToSize = true;

  public DrawingLabel ()
  {
    // A zero minimum and preferred size leave the label's size to the layout rather than to the
    // image.
    Dimension zero = new Dimension (0, 0);
    setMinimumSize (zero);
    setPreferredSize (zero);
  }

  protected void paintComponent (Graphics g)
  {
    super.paintComponent (g);

    if (image != null)
    {
      if (fitToSize)
      {
        int surfaceWidth = getWidth ();
        int surfaceHeight = getHeight ();
        int imageWidth = image.getWidth ();
        int imageHeight = image.getHeight ();
        Ratio surfaceRatio = new Ratio (surfaceWidth, surfaceHeight);
        Ratio imageRatio = new Ratio (imageWidth, imageHeight);

        int x, y;
        int x2, y2;

        if (imageRatio.equals (surfaceRatio))
        {
          x = y = 0;
          x2 = surfaceWidth;
          y2 = surfaceHeight;
        }
        else if (imageRatio.asDouble () > surfaceRatio.asDouble ())
        {
          // Width compresses before height.
          x = 0;
          x2 = surfaceWidth;

          // Surface 200x100 and image 400x100 give a scale of 0.5, h 50, y 25 and y2 75, a centred
          // band 50 pixels high.
          double scaleFactor = (double)surfaceWidth / imageWidth;
          int h = (int)Math.round (scaleFactor * imageHeight);
          y = (surfaceHeight - h) / 2;
          y2 = y + h;
        }
        else
        {
          // Height compresses before width.
          y = 0;
          y2 = surfaceHeight;

          double scaleFactor = (double)surfaceHeight / imageHeight;
          int w = (int)Math.round (scaleFactor * imageWidth);
          x = (surfaceWidth - w) / 2;
          x2 = x + w;
        }

        g.drawImage (image, x, y, x2, y2, 0, 0, imageWidth, imageHeight, null);
      }
      else
      {
        g.drawImage (image, 0, 0, null);
      }
    }
  }

  public BufferedImage getImage ()
  {
    return image;
  }

  public void setImage (BufferedImage image)
  {
    this.image = image;
    repaint ();
  }

}
