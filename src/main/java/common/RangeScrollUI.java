package common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * <p>Title: Range Scroll UI</p>
 *
 * <p>Description: The UI of the horizontal scrollbar inside a RangeScrollBar.  The thumb spans the range; dragging its body moves the whole range, dragging within a few pixels of either end moves only that end through the RangeScrollBar, which applies its range mode.  After every move or resize of the thumb the RangeScrollBar's range labels are updated.</p>
 *
 * @see RangeScrollBar
 */
public class RangeScrollUI
    extends BasicScrollBarUI {
  private static final int NO_END = 0;
  private static final int MIN_END = 1;
  private static final int MAX_END = 2;
  private static final int END_ZONE = 4; // pixels at each end of the thumb that drag that end

  private RangeScrollBar rangeScrollBar_; // the range scrollbar this UI draws and drives
  private Color trackBackground_; // track color, if null the look and feel track color
  private int draggedEnd_ = NO_END; // end of the thumb being dragged
  private int pressX_; // mouse x where the end drag started
  private int pressValue_; // scrollbar value of the dragged end where the drag started

  /**
   * Creates the UI of a range scrollbar.
   * @param c JComponent The RangeScrollBar whose inner scrollbar will use the UI.
   * @return ComponentUI A new RangeScrollUI for that RangeScrollBar.
   */
  public static ComponentUI createUI(JComponent c) {
    return new RangeScrollUI( (RangeScrollBar) c);
  }

  /**
   * Creates the UI of a range scrollbar.
   * @param rangeScrollBar RangeScrollBar The range scrollbar this UI draws and drives.
   */
  public RangeScrollUI(RangeScrollBar rangeScrollBar) {
    rangeScrollBar_ = rangeScrollBar;
  }

  /**
   * Sets the background color of the track.
   * @param color Color New color, or null for the look and feel track color.
   */
  public void setTrackBackground(Color color) {
    trackBackground_ = color;
    scrollbar.repaint();
  }

  /**
   * Gets the background color of the track.
   * @return Color
   */
  public Color getTrackBackground() {
    return trackBackground_ != null ? trackBackground_ : trackColor;
  }

  /**
   * Tells the RangeScrollBar to keep its cached high end.  True while the low end is dragged in normal range mode, where the high end stays put while setMinRange changes extent and value one after the other.  In the other modes the range setters move the high end themselves and must read it live.
   * @return boolean True while the high end is not to be read from the scrollbar.
   */
  public boolean ignoreAdjustments() {
    return draggedEnd_ == MIN_END &&
        rangeScrollBar_.getRangeMode() == RangeScrollBar.NORMAL_RANGE;
  }

  /**
   * Gets where the left end of the thumb lies.
   * @return double Fraction (0..1) of the width of the panel holding the scrollbar and its limit labels.
   */
  public double getMinRangeEdge() {
    return (double) (scrollbar.getX() + thumbRect.x) / scrollbar.getParent().getWidth();
  }

  /**
   * Gets where the right end of the thumb lies.
   * @return double Fraction (0..1) of the width of the panel holding the scrollbar and its limit labels.
   */
  public double getMaxRangeEdge() {
    return (double) (scrollbar.getX() + thumbRect.x + thumbRect.width) /
        scrollbar.getParent().getWidth();
  }

  protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
    g.setColor(getTrackBackground());
    g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
  }

  // the range stays shown when the scrollbar is disabled
  protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
    g.setColor(thumbColor);
    g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
    g.setColor(thumbDarkShadowColor);
    g.drawRect(thumbBounds.x, thumbBounds.y, thumbBounds.width - 1, thumbBounds.height - 1);
  }

  /**
   * Sets the thumb bounds, then lets the range labels show the new values and follow the thumb.
   */
  protected void setThumbBounds(int x, int y, int width, int height) {
    if (width == 0) { // a range over the whole track fills it rather than hiding the thumb
      super.setThumbBounds(trackRect.x, trackRect.y, trackRect.width, trackRect.height);
    }
    else {
      super.setThumbBounds(x, y, width, height);
    }
    rangeScrollBar_.updateMinThumbRangeDisplay();
    rangeScrollBar_.updateMaxThumbRangeDisplay();
  }

  protected TrackListener createTrackListener() {
    return new RangeTrackListener();
  }

  /**
   * Gets the end of the thumb under a point.
   * @return int MIN_END, MAX_END or NO_END.
   */
  private int endAt(int x, int y) {
    int zone = Math.min(END_ZONE, thumbRect.width / 3);
    if (!thumbRect.contains(x, y)) {
      return NO_END;
    }
    if (x < thumbRect.x + zone) {
      return MIN_END;
    }
    return x >= thumbRect.x + thumbRect.width - zone ? MAX_END : NO_END;
  }

  /**
   * Moves the dragged end with the mouse, within the scroll limits and the other end (in center range mode, the center, and the limits for the mirrored end).
   * @param x int Mouse x.
   */
  private void dragEnd(int x) {
    int min = scrollbar.getMinimum();
    int max = scrollbar.getMaximum();
    int low = scrollbar.getValue();
    int high = low + scrollbar.getVisibleAmount();
    boolean center = rangeScrollBar_.getRangeMode() == RangeScrollBar.CENTER_RANGE;
    double multiplier = rangeScrollBar_.getPrecisionMultiplier();
    int value = pressValue_ + Math.round( (float) (x - pressX_) * (max - min) / trackRect.width);
    if (draggedEnd_ == MIN_END) {
      value = Math.max(center ? Math.max(min, low + high - max) : min,
                       Math.min(center ? (low + high) / 2 : high, value));
      rangeScrollBar_.setMinRange(value / multiplier);
      if (ignoreAdjustments()) {
        // widening below a high end near the limit clips the extent before the
        // value moves, so put back the high end the RangeScrollBar kept
        rangeScrollBar_.setMaxRange(rangeScrollBar_.getMaxRange());
      }
    }
    else {
      value = Math.min(center ? Math.min(max, low + high - min) : max,
                       Math.max(center ? (low + high) / 2 : low, value));
      if (center) { // setMinRange mirrors the change in an order the model never clips
        rangeScrollBar_.setMinRange( (low + high - value) / multiplier);
      }
      else {
        rangeScrollBar_.setMaxRange(value / multiplier);
      }
    }
  }

  /**
   * Drags an end of the thumb when pressed within a few pixels of it, otherwise tracks as a scrollbar does.
   */
  protected class RangeTrackListener
      extends TrackListener {
    public void mousePressed(MouseEvent e) {
      int end = endAt(e.getX(), e.getY());
      if (end == NO_END || !SwingUtilities.isLeftMouseButton(e) || !scrollbar.isEnabled()) {
        super.mousePressed(e);
        return;
      }
      rangeScrollBar_.getMaxRange(); // caches the high end before adjustments are ignored
      pressX_ = e.getX();
      pressValue_ = scrollbar.getValue() + (end == MAX_END ? scrollbar.getVisibleAmount() : 0);
      draggedEnd_ = end;
      scrollbar.setValueIsAdjusting(true);
    }

    public void mouseDragged(MouseEvent e) {
      if (draggedEnd_ == NO_END) {
        super.mouseDragged(e);
      }
      else {
        dragEnd(e.getX());
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (draggedEnd_ == NO_END) {
        super.mouseReleased(e);
        return;
      }
      draggedEnd_ = NO_END;
      scrollbar.setValueIsAdjusting(false);
    }
  }
}
