/*
 * Shows a preview image and calibration text for whichever file is selected in the given file
 * chooser. The constructor lays out a picture label above an info label, then registers two
 * listeners: mouse presses on the panel grow or shrink its preferred size, and selection changes
 * on the chooser start a load. Each load shows "Loading..." at once, builds a WTImage from the
 * file path as a task on displayQueue, and hands the image and its units per pixel back to the
 * event thread with invokeAndWait.
 */
package common;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import vdcomm.WTImage;

/**
 * Panel that previews the image file selected in a JFileChooser.
 */
public class WTImageFilePreview
    extends javax.swing.JPanel {
  private javax.swing.JLabel jAccessoryInfoLabel;
  private DrawingLabel jAccessoryPictureLabel;

  /**
   * Loads run on this queue rather than on the event thread, so reading an image file does not
   * freeze the chooser.
   */
  private ShallowBackgroundThreadQueue displayQueue = new ShallowBackgroundThreadQueue();

  /**
   * Shared by all instances; with four fraction digits, 0.123456 is shown as 0.1235.
   */
  static java.text.NumberFormat formatter = java.text.NumberFormat.getNumberInstance();

  static {
    formatter.setMaximumFractionDigits(4);
  }

  public WTImageFilePreview(final javax.swing.JFileChooser fc) {
    setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    // The picture row fills both directions and takes all extra space, while the info label below
    // it only stretches horizontally.
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;

    jAccessoryPictureLabel = new DrawingLabel();
    add(jAccessoryPictureLabel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
    jAccessoryInfoLabel = new javax.swing.JLabel();
    add(jAccessoryInfoLabel, gridBagConstraints);

    this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));

    // Each press scales by 1.25 with the result rounded up: a left press takes 200 to 250, another
    // takes 250 to 313 (312.5 rounded up), and any other button takes 250 back to 200.
    final double scaleFactor = 1.25;
    this.setPreferredSize(new Dimension(200, 200));

    addMouseListener(new MouseListener() {
      public void mouseClicked(java.awt.event.MouseEvent e) {
        // do nothing for click events
      }

      public void mousePressed(java.awt.event.MouseEvent e) {
        if (e.getButton() == java.awt.event.MouseEvent.BUTTON1) {
          // increase preferred size by scale factor
          Dimension curSize = WTImageFilePreview.this.getPreferredSize();
          Dimension newSize = new Dimension();
          newSize.height = (int) Math.ceil(curSize.height * scaleFactor);
          newSize.width = (int) Math.ceil(curSize.width * scaleFactor);
          WTImageFilePreview.this.setPreferredSize(newSize);
        } else {
          // decrease preferred size by scale factor
          Dimension curSize = WTImageFilePreview.this.getPreferredSize();
          Dimension newSize = new Dimension();
          newSize.height = (int) Math.ceil(curSize.height / scaleFactor);
          newSize.width = (int) Math.ceil(curSize.width / scaleFactor);
          WTImageFilePreview.this.setPreferredSize(newSize);
        }
        // Invalidating the panel and then validating the chooser makes the chooser lay out again
        // with the new preferred size.
        WTImageFilePreview.this.invalidate();
        fc.validate();
      }

      public void mouseReleased(java.awt.event.MouseEvent e) {
        // do nothing for release events
      }

      public void mouseEntered(java.awt.event.MouseEvent e) {
        // do nothing for enter events
      }

      public void mouseExited(java.awt.event.MouseEvent e) {
        // do nothing
      }
    });

    fc.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
          // Only a non-null new selection starts a load; clearing the selection leaves the
          // previous text and image in place.
          if (e != null && e.getNewValue() != null) {
            // show the loading message
            jAccessoryInfoLabel.setText("Loading...");
            // The old image is cleared before the task is scheduled, so the previous picture is
            // not shown beside the loading text.
            jAccessoryPictureLabel.setImage(null);
            // load the image and then display the info
            // schedule this to be done on a background thread
            displayQueue.scheduleTask(new Runnable() {
              public void run() {
                try {
                  // The new value is turned into a path string with toString, and WTImage is built
                  // from that path.
                  String highlightedFile = e.getNewValue().toString();
                  // create the WTImage from the file
                  final WTImage wtImage = new WTImage(highlightedFile);
                  // run on the AWT event thread
                  SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                      // set the image and info
                      jAccessoryPictureLabel.setImage(wtImage.getImage());
                      jAccessoryInfoLabel.setText("Units per Pixel: " + formatter.format(wtImage.getCalInfo().getUnitsPerPixel()));
                    }
                  });
                } catch (Exception exp) {
                  // Any exception from building the WTImage or from the first invokeAndWait lands
                  // here, and the text is replaced by an error message, again set on the event
                  // thread.
                  try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                      public void run() {
                        jAccessoryInfoLabel.setText("Error loading image");
                      }
                    });
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  } catch (InvocationTargetException e) {
                    e.printStackTrace();
                  }
                }
              }
            });
          }
        }
      }
    });
  }
}
