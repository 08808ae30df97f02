package common;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * <p>Title: Range Scroller Bar</p>
 *
 * <p>Description: A generic window scroller capable of limiting min and max range sides while scrolling.  This class expects all input/output in real decimal units.  Real to int conversion is handled internally.   The number of decimal places used is determined by the setPrecision() method.
 *
 * @see javax.swing.JScrollBar
 */
public class RangeScrollBar
    extends JPanel {
  private RangeScrollBarControl scrollBarControl_;
  private RangeScrollUI scrollBarUI_;
  private double maxRange_; // maximum range value, min range + range

  private int precision_ = 0; // number of digits after which we'll reduce
  private double precisionMultipler_; // multiplier used to shift decimal to
  // pixilated range; 1 = 10^0, 10 = 10^1, 100 = 10^2, etc
  private JLabel minThumbRangeText_; // text displaying range min
  private String minThumbRangeTextString_; // text displaying min range string value for disabled and enabled use
  private JLabel maxThumbRangeText_; // text displaying range max
  private String maxThumbRangeTextString_; // text disabled range max

  private JPanel minThumbRangePanel_; // panel holding min range text label
  private JPanel maxThumbRangePanel_; // panel holding max range text label
  private JPanel scrollBarPanel_; // panel holding scrollbar

  private JPanel minLimitPanel_; // panel holding min limit text label
  private JPanel maxLimitPanel_; // panel holding max limit text label
  private JLabel minLimitText_; // text displaying scroll limit min
  private String minLimitTextString_; // text disabled limit min
  private JLabel maxLimitText_; // text displaying scroll limit max
  private String maxLimitTextString_; // text disabled limit max
  private String rangePattern_ = "0.0"; // pattern used to convert decimal value to text

  boolean minLimitsDisplayed_= false; // flags when normal min limit displayed

  boolean maxLimitsDisplayed_= false; // flags when normal max limit displayed

  private Color textColor_; // color of all text
  private String disabledTextColorHex_; // if not null, color of all disabled text, otherwise won't be used
  private Font textFont_; // font of all text

  private int rangeMode_;

  private boolean adjustingScrollLimit_; // flags when a scroll limit
  // adjustment is occurring but shouldn't force range limit adjustments.

  private boolean adjustingRangeLimit_; // flags when a range limit
  // adjustment is occurring but shouldn't force scroll limit adjustments.

  private boolean scrollUnitRangeLimitChange_; // flags when scrollbar is
  // setting min and max range values as result of a unit scroll

  /**
   * No range scrollbar limitations are made when scrolling the range bar
   */
  public static final int NORMAL_RANGE = 0;

  /**
   * The scrollbar will operate under limited scrolling mode, where the lower range
   * will never be set lower or shifted down past the current minimum
   * value.  If necessary, the thumb range width will be shortened.
   */
  public static final int FIXED_LOWER_RANGE = 1;

  /**
   * The scrollbar will operate under limited scrolling mode, where the upper range
   * will never be set higher or shifted up past the current maximum
   * value.  If necessary, the thumb range width will be shortened.
   */
  public static final int FIXED_UPPER_RANGE = 2;

  /**
   * The scrollbar will operate under limits, where the center range
   * will stay fixed and never shifted past the scroll limits
   * value.  When a range is increased or decreased, it will always affect
   * both sides of the range, keeping the center range the same.
   */
  public static final int CENTER_RANGE = 3;

  /**
   * Creates a default RangeBar with horitzontal orientation, range min=0, max=100, range start=25, extent=50.
   */
  public RangeScrollBar() {
    this(JScrollBar.HORIZONTAL, 25, 50, 0, 100, 0);
    setMinimumSize(new Dimension(50, 50));
    setPreferredSize(new Dimension(250, 75));
    setFocusable(true);
  }

  /**
   * Creates a scrollbar containing text ranges and maximum and minimum labels.
   * @param orientation an integer specifying horizontal or vertical scrolling
   * @param value a decimal specifying the initial range start value
   * @param extent a decimal stating the extent size of the range box
   * @param min a decimal specifying the minimum range value
   * @param max a decimal specifying the maximum range value
   * @param precision number of decimal places the scrollbar operates with
   */
  public RangeScrollBar(int orientation, double value, double extent, double min,
      double max, int precision) {
    precision_ = precision;
    rangeMode_ = NORMAL_RANGE;
    // Every real value is stored as an int count of steps: real * 10^precision. Precision 2 gives
    // 100, so 3.25 is stored as 325.
    precisionMultipler_ = Math.pow(10, precision_);
    // Non-negative values get 0.5 added so the cast rounds to the nearest step. Negative values
    // get nothing, so the cast truncates toward zero. With precision 1, 2.37 becomes 24 and -2.37
    // becomes -23.
    int adjValue = (int) ((value < 0 ? 0 : 0.5) + value * precisionMultipler_);
    // The extent always gets 0.5 added, so it is rounded as if it were never negative.
    int adjExtent = (int) (0.5 + extent * precisionMultipler_);
    int adjMin = (int) ((min < 0 ? 0 : 0.5) + min * precisionMultipler_);
    int adjMax = (int) ((max < 0 ? 0 : 0.5) + max * precisionMultipler_);
    scrollBarControl_ = new RangeScrollBarControl(orientation, adjValue,
                                                  adjExtent, adjMin, adjMax);
    scrollBarUI_ = (RangeScrollUI) RangeScrollUI.createUI(this);
    // This must follow the control's construction. The control's updateUI reinstalls scrollBarUI_,
    // and that field is only assigned on the line above.
    scrollBarControl_.setUI(scrollBarUI_);
    // One unit increment moves exactly one whole real unit. With precision 2, that is 100 ticks,
    // or 1.0.
    scrollBarControl_.setUnitIncrement( (int) precisionMultipler_);

    setLayout(new VerticalFlowLayout());
    ( (VerticalFlowLayout) this.getLayout()).setVgap(1);

    // The pattern always shows one decimal, then one optional digit for each further place.
    // Precision 3 gives "0.0##". A negative precision keeps the default "0.0".
    if (precision_ > 0) {
      for (int i = 0; i < precision_ - 1; i++) {
        rangePattern_ += "#";
      }
    }
    else if (precision_ == 0) {
      rangePattern_ = "0";
    }

    minThumbRangePanel_ = new JPanel();
    ( (FlowLayout) minThumbRangePanel_.getLayout()).setAlignment(FlowLayout.
        LEFT);
    minThumbRangeText_ = new JLabel(formatDecimalToText(getMinRange(),
        rangePattern_));
    minThumbRangeTextString_ = minThumbRangeText_.getText();
    minThumbRangeText_.setHorizontalAlignment(SwingConstants.LEFT);
    minThumbRangePanel_.add(minThumbRangeText_);

    maxThumbRangePanel_ = new JPanel();
    ( (FlowLayout) maxThumbRangePanel_.getLayout()).setAlignment(FlowLayout.
        RIGHT);
    // create a default string for max range text to determine a decent size for it
    maxThumbRangeText_ = new JLabel(formatDecimalToText(getMaxRange(),
        rangePattern_));
    maxThumbRangeTextString_ = maxThumbRangeText_.getText();
    maxThumbRangeText_.setHorizontalAlignment(SwingConstants.RIGHT);
    maxThumbRangePanel_.add(maxThumbRangeText_);

    scrollBarPanel_ = new JPanel();
    scrollBarPanel_.setLayout(new BorderLayout());

    minLimitPanel_ = new JPanel();
    minLimitPanel_.setLayout(new BorderLayout());
    // create a default string for min limit text to determine a decent size for it
    minLimitText_ = new JLabel(formatDecimalToText(min, rangePattern_));
    minLimitTextString_ = minLimitText_.getText();
    minLimitText_.setBorder(new EmptyBorder(0, 0, 0, 2)); // top, left, bottom, right
    minLimitText_.setHorizontalAlignment(SwingConstants.LEFT);
    minLimitPanel_.add(minLimitText_);

    maxLimitPanel_ = new JPanel();
    maxLimitPanel_.setLayout(new BorderLayout());
    // create a default string for max limit text to determine a decent size for it
    maxLimitText_ = new JLabel(formatDecimalToText(max, rangePattern_));
    maxLimitTextString_ = maxLimitText_.getText();
    maxLimitText_.setBorder(new EmptyBorder(0, 2, 0, 0)); // top, left, bottom, right
    maxLimitText_.setHorizontalAlignment(SwingConstants.RIGHT);
    maxLimitPanel_.add(maxLimitText_);

    scrollBarPanel_.add(minLimitPanel_, BorderLayout.WEST);
    scrollBarPanel_.add(scrollBarControl_, BorderLayout.CENTER);
    scrollBarPanel_.add(maxLimitPanel_, BorderLayout.EAST);

    setTextColor(Color.BLACK);
    setTextFont(new Font("Dialog", Font.PLAIN, 12));
    add(minThumbRangePanel_);
    add(scrollBarPanel_);
    add(maxThumbRangePanel_);

    // This cached value is what getMaxRange returns while the UI reports it is ignoring
    // adjustments.
    maxRange_ = getMinRange() + getRange();
  }

  // overridden set preferred size of entire bar to proportionally size the labels
  /**
   * Overridden method for setting the preferred size of the scrollbar.  We adjust the size of text to reflect text font, since we specify text heights.
   * @param dim Dimension
   */
  public void setPreferredSize(Dimension dim) {

    // label height from the font metrics
    FontMetrics fontmetrics = getFontMetrics(textFont_);
    int labelHeight = fontmetrics.getHeight();

    // label height proportional to the font size, replaces the value above
    labelHeight = (int) (textFont_.getSize() * 1.25 + 1);
    if (textFont_.getSize() <= 12) {
      labelHeight += 2;
    }

    minThumbRangePanel_.setPreferredSize(new
                                         Dimension(dim.width, labelHeight));
    // The scroll bar row gets what is left after both label rows plus 2 pixels each. Height 75
    // with 18-pixel labels leaves 75 - 40 = 35.
    scrollBarPanel_.setPreferredSize(new Dimension(dim.width,
        dim.height - 2 * (labelHeight + 2)));
    maxThumbRangePanel_.setPreferredSize(new
                                         Dimension(dim.width, labelHeight));

    super.setPreferredSize(dim);
  }

  /**
   * Sets the precision of the scrollbar.  This number specifies under which decimal precision the scrollbar will operate.  For instance, lower precision values such as zero will allow only whole steps of one.  A value of 1 will allow steps of one tenth, a value of two will allow steps of one hundredth.
   * @param precision int Value to set precision to.  Zero and above are allowed.
   */
  public void setPrecision(int precision) {
    final double precisionMultipler = Math.pow(10, precision);
    double prevScrollMin = getRangeScrollMin();
    double prevScrollMax = getRangeScrollMax();
    // Integer parts of the current limits must survive scaling to the new precision, or the change
    // is refused. With a scroll min of 3.0 and precision 9, 3e9 clamps to Integer.MAX_VALUE. The
    // round trip then gives 2, not 3, so nothing changes.
    final int adjMin = (int) (prevScrollMin * precisionMultipler);
    final int adjMax = (int) (prevScrollMax * precisionMultipler);
    final int roundTripMin = (int) (adjMin / precisionMultipler);
    final int roundTripMax = (int) (adjMax / precisionMultipler);

    // check if new limits can support their corresponding decimal parts,
    // if not return and do nothing
    if (roundTripMin == (int) prevScrollMin
        && roundTripMax == (int) prevScrollMax) {
      precision_ = precision;
      // change the pattern to reflect this precision
      if (precision_ > 0) {
          rangePattern_ = "0.0";
          for (int i = 0; i < precision_-1; i++) {
            rangePattern_ += "#";
          }
      } else if (precision_ == 0) {
        rangePattern_ = "0";
      }

      // These are read before the multiplier changes, because every getter divides the raw ints by
      // the current multiplier.
      double prevRange = getRange();
      double prevMinRange = getMinRange();
      double prevMaxRange = getMaxRange();
      precisionMultipler_ = Math.pow(10, precision_);
      scrollBarControl_.setUnitIncrement( (int) precisionMultipler_);

      // The scroll limits are rescaled before the thumb values. Otherwise the new-scale values
      // would be clamped against limits still in the old scale.
      setRangeScrollMin(prevScrollMin);
      setRangeScrollMax(prevScrollMax);

      // Max is set first, then min, and range last. Each setter derives range from the other edge,
      // so the final setRange restores the exact previous width.
      setMaxRange(prevMaxRange);
      setMinRange(prevMinRange);
      setRange(prevRange);
      updateMaxLimitDisplay();
      updateMinLimitDisplay();
      updateMinThumbRangeDisplay();
      updateMaxThumbRangeDisplay();
    }
  }

  /**
   * Gets the precision of the scrollbar.  This number specifies under which decimal precision the scrollbar will operate.
   * @return int Value to set precision to.
   */
  public int getPrecision() {
    return precision_;
  }

  /**
   * Sets the color of all text.
   * @param color Color
   */
  public void setTextColor(Color color) {
    textColor_ = color;
    minThumbRangeText_.setForeground(textColor_);
    maxThumbRangeText_.setForeground(textColor_);
    minLimitText_.setForeground(textColor_);
    maxLimitText_.setForeground(textColor_);
  }

  /**
   * Gets the color of all text.
   * @return Color
   */
  public Color getTextColor() {
    return textColor_;
  }

  /**
   * Sets the hexadecimal color for display when disabled.  When not null, all labels of scrollbar will be displayed in the disabled color.
   * @param color String Hexadecimal representation of color to use for disabled labels.  In the form "00FFFF" for blues and greens.  If null then disabled text method will not be used.
   */
  public void setDisabledTextColorHex(String color) {
    disabledTextColorHex_ = color;
  }

  /**
   * Gets the hexadecimal color for display when disabled.  When not null, all labels of scrollbar will be displayed in the disabled color.
   * @return String Hexadecimal representation of color to use for disabled labels.  In the form "00FFFF" for blues and greens.  If null then disabled text method will not be used.
   */
  public String getDisabledTextColorHex() {
    return disabledTextColorHex_;
  }

  /**
   * Sets the font of all text.
   * @param font Font
   */
  public void setTextFont(Font font) {
    textFont_ = font;
    minThumbRangeText_.setFont(textFont_);
    maxThumbRangeText_.setFont(textFont_);
    minLimitText_.setFont(textFont_);
    maxLimitText_.setFont(textFont_);
    setPreferredSize(getPreferredSize()); // resize after fonts change
  }

  /**
   * Gets the font of all text.
   * @return Font
   */
  public Font getTextFont() {
    return textFont_;
  }

  /**
   * Sets the scrolling mode.
   * @param mode int New mode, as defined in constants of this class (see NORMAL_RANGE, FIXED_LOWER_RANGE, FIXED_UPPER_RANGE and CENTER_RANGE)
   */
  public void setRangeMode(int mode) {
    if (mode != rangeMode_) {
      // All labels are re-enabled first, so leaving a fixed mode restores the side it had
      // disabled.
      minThumbRangeText_.setEnabled(super.isEnabled());
      minLimitText_.setEnabled(super.isEnabled());
      maxThumbRangeText_.setEnabled(super.isEnabled());
      maxLimitText_.setEnabled(super.isEnabled());
      double newMin, newRange;
      double rounder = 0.5;
      switch (mode) {
        case NORMAL_RANGE:
          break;
        case FIXED_LOWER_RANGE:
          double min = getRangeScrollMin();
          // The thumb is stretched down to the scroll minimum while its max edge stays put. With
          // scroll min 0 and a range of 30..70, the extent becomes 70 and the value 0.
          newRange = getMaxRange() - min;
          setRange(newRange);
          if (min < 0) {
            rounder = 0;
          }
          scrollBarControl_.setValue( (int) (rounder + min * precisionMultipler_));
          updateMinThumbRangeDisplay();
          minThumbRangeText_.setEnabled(false);
          minLimitText_.setEnabled(false);
          break;
        case FIXED_UPPER_RANGE:
          newMin = getMinRange();
          // This pins the max edge to the scroll maximum from the current min. With scroll max 100
          // and a range of 30..70, the extent becomes 70 and the range 30..100.
          setRange(getRangeScrollMax() - getMinRange());
          newRange = getMaxRange() - newMin;
          setRange(newRange);
          if (newMin < 0) {
            rounder = 0;
          }
          scrollBarControl_.setValue( (int) (rounder + newMin * precisionMultipler_));
          updateMaxThumbRangeDisplay();
          maxThumbRangeText_.setEnabled(false);
          maxLimitText_.setEnabled(false);
          break;
        case CENTER_RANGE: {
          // This centres the current width in the scroll limits. With limits 0..100 and width 20,
          // the new min is 40.
          double scrollCenter = getRangeScrollMax() -
              (getRangeScrollMax() - getRangeScrollMin()) / 2d; // get exact center of scroll limits
          double rangeHalf = getRange() / 2d; // get half the range
          newMin = scrollCenter - rangeHalf;
          if (newMin < 0) {
            rounder = 0;
          }
          scrollBarControl_.setValue( (int) (rounder + newMin * precisionMultipler_));
          updateMinThumbRangeDisplay();
          updateMaxThumbRangeDisplay();
          break;
        }
        default:
          break;
      }
      // The mode is stored only after the switch, so the setters called above still behave as in
      // the old mode.
      rangeMode_=mode;
    }
  }


  /**
   * Gets the scrolling mode.
   * @return int Mode as defined in constants of this class (see NORMAL_RANGE, FIXED_LOWER_RANGE, FIXED_UPPER_RANGE and CENTER_RANGE)
   */
  public int getRangeMode() {
    return rangeMode_;
  }

  /**
   * Sets the scrollbar to a enabled state or disabled state.  When enabled, a user can manipulate the scrollbar.  When disabled, a user cannot manipulate the scrollbar, though the scrollbar can change values by means of property changes.
   * @param b boolean  True to enable, false to disable scrollbar.
   */
  public void setEnabled(boolean b) {
    // A fixed mode keeps its pinned side's labels disabled even when the whole bar is enabled.
    super.setEnabled(b);
    if (scrollBarControl_ != null)
      scrollBarControl_.setEnabled(b);
    if (minThumbRangeText_ != null) {
      minThumbRangeText_.setEnabled(b);
      if (disabledTextColorHex_ != null) { // if disabled text color used
        if (!b) {
          // The stored *TextString fields keep plain text, so re-enabling restores the label
          // without the HTML wrapper.
          minThumbRangeText_.setText(
              "<html><P ALIGN=\"LEFT\"><font color=\"" +
              disabledTextColorHex_ + "\">" + minThumbRangeTextString_ +
              "</font></P></html>");
        } else {
          minThumbRangeText_.setText(minThumbRangeTextString_);
        }
      }

      if (rangeMode_ == FIXED_LOWER_RANGE) {
        minThumbRangeText_.setEnabled(false);
      }
    }
    if (maxThumbRangeText_ != null) {
      maxThumbRangeText_.setEnabled(b);
      if (disabledTextColorHex_ != null) { // if disabled text color used
        if (!b) {
          maxThumbRangeText_.setText(
              "<html><P ALIGN=\"LEFT\"><font color=\"" +
              disabledTextColorHex_ + "\">" + maxThumbRangeTextString_ +
              "</font></P></html>");
        } else {
          maxThumbRangeText_.setText(maxThumbRangeTextString_);
        }
      }

      if (rangeMode_ == FIXED_UPPER_RANGE) {
        maxThumbRangeText_.setEnabled(false);
      }
    }
    if (minLimitText_ != null) {
      minLimitText_.setEnabled(b);
      if (disabledTextColorHex_ != null) { // if disabled text color used
        if (!b) {
          minLimitText_.setText("<html><P ALIGN=\"LEFT\"><font color=\"" +
                                disabledTextColorHex_ + "\">" +
                                minLimitTextString_ + "</font></P></html>");
        } else {
          minLimitText_.setText(minLimitTextString_);
        }
      }

      if (rangeMode_ == FIXED_LOWER_RANGE) {
        minLimitText_.setEnabled(false);
      }
    }
    if (maxLimitText_ != null) {
      maxLimitText_.setEnabled(b);
      if (disabledTextColorHex_ != null) { // if disabled text color used
        if (!b) {
          maxLimitText_.setText(
              "<html><P ALIGN=\"RIGHT\"><font color=\"" +
              disabledTextColorHex_ + "\">" + maxLimitTextString_ +
              "</font></P></html>");
        } else {
          maxLimitText_.setText(maxLimitTextString_);
        }
      }

      if (rangeMode_ == FIXED_UPPER_RANGE) {
        maxLimitText_.setEnabled(false);
      }
    }
  }

  /**
   * Sets the visibility of scrollbar.  When visible, a user can view the scrollbar.  When invisible it is hidden.
   * @param b boolean  True to display, false to hide scrollbar.
   */
  public void setVisible(boolean b) {
    super.setVisible(b);
    if (scrollBarControl_ != null)
      scrollBarControl_.setVisible(b);
    if (minThumbRangeText_ != null)
      minThumbRangeText_.setVisible(b);
    if (maxThumbRangeText_ != null)
      maxThumbRangeText_.setVisible(b);
    if (minLimitText_ != null)
      minLimitText_.setVisible(b);
    if (maxLimitText_ != null)
      maxLimitText_.setVisible(b);
  }

  /**
   * Sets the tool tip text for all components of the scrollbar.
   * @param text String  The text to use for toolTip.
   */
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    if (scrollBarControl_ != null)
      scrollBarControl_.setToolTipText(text);
    if (minThumbRangeText_ != null)
      minThumbRangeText_.setToolTipText(text);
    if (maxThumbRangeText_ != null)
      maxThumbRangeText_.setToolTipText(text);
    if (minThumbRangePanel_ != null)
      minThumbRangePanel_.setToolTipText(text);
    if (maxThumbRangePanel_ != null)
      maxThumbRangePanel_.setToolTipText(text);
    if (scrollBarPanel_ != null)
      scrollBarPanel_.setToolTipText(text);
    if (minLimitPanel_ != null)
      minLimitPanel_.setToolTipText(text);
    if (maxLimitPanel_ != null)
      maxLimitPanel_.setToolTipText(text);
    if (minLimitText_ != null)
      minLimitText_.setToolTipText(text);
    if (maxLimitText_ != null)
      maxLimitText_.setToolTipText(text);
  }

  /**
   * Sets the background color of all components of the scrollbar.
   * @param color Color New color to use.
   */
  public void setBackground(Color color) {
    // This can run from the JPanel constructor's look-and-feel install before the fields below are
    // assigned, hence the null checks.
    super.setBackground(color);
    if (scrollBarControl_ != null)
      scrollBarControl_.setBackground(color);
    if (minThumbRangeText_ != null)
      minThumbRangeText_.setBackground(color);
    if (maxThumbRangeText_ != null)
      maxThumbRangeText_.setBackground(color);
    if (minThumbRangePanel_ != null)
      minThumbRangePanel_.setBackground(color);
    if (maxThumbRangePanel_ != null)
      maxThumbRangePanel_.setBackground(color);
    if (scrollBarPanel_ != null)
      scrollBarPanel_.setBackground(color);
    if (minLimitPanel_ != null)
      minLimitPanel_.setBackground(color);
    if (maxLimitPanel_ != null)
      maxLimitPanel_.setBackground(color);
    if (minLimitText_ != null)
      minLimitText_.setBackground(color);
    if (maxLimitText_ != null)
      maxLimitText_.setBackground(color);
  }

  /**
   * Sets the background color of the scrollbar track.
   * @param color Color New color to use.
   */
  public void setTrackBackground(Color color) {
    ( (RangeScrollUI) scrollBarControl_.getUI()).setTrackBackground(color);
  }

  public Color getTrackBackground() {
    return ( (RangeScrollUI) scrollBarControl_.getUI()).getTrackBackground();
  }

  protected JScrollBar getScrollBar() {
    return scrollBarControl_;
  }

  public boolean getValueIsAdjusting() {
    return scrollBarControl_.getValueIsAdjusting();
  }

  double getPrecisionMultiplier() {
    return precisionMultipler_;
  }

  protected class RangeScrollBarControl
      extends JScrollBar {
    public RangeScrollBarControl(int orientation, int value, int extent,
                                 int min, int max) {
      super(orientation, value, extent, min, max);
      // make the inner scrollbar itself focusable
      setFocusable(true);
    }

    /*
     * Fires adjustment events to the listeners only when the value is not
     * being adjusted and the change does not come from a unit change of the
     * range limits.
     */
    protected void fireAdjustmentValueChanged(int id, int type, int value) {
      // Focus is requested before the check below, so suppressed events still move focus here.
      requestFocusInWindow(); // focus on invocation of any adjustment event
      // No events fire while the user drags, or during the first half of a unit range-limit
      // change. Listeners hear only the final value.
      if (!super.getValueIsAdjusting() && !scrollUnitRangeLimitChange_) {
        Object[] listeners = listenerList.getListenerList();
        AdjustmentEvent e = null;
        // The listener list holds pairs of class and listener. One event object is created lazily
        // and shared by all listeners.
        for (int i = 0; i < listeners.length; i += 2) {
          if (listeners[i] == AdjustmentListener.class) {
            if (e == null){
              e = new AdjustmentEvent(this, id, type, value);
            }
            ( (AdjustmentListener) listeners[i + 1]).adjustmentValueChanged(e);
          }
        }
      }
    }

    public void setVisibleAmount(int extent) {
      super.setVisibleAmount(extent);
      // A block scroll moves the thumb by its full width.
      setBlockIncrement(extent);
    }

    /**
     * UpdateUI intercepted, so scroll bar UI can always be set back.
     */
    public void updateUI() {
      // This keeps the custom UI across look-and-feel changes instead of installing the default
      // scroll bar UI.
      setUI(scrollBarUI_);
    }
  }

  public void addAdjustmentListener(AdjustmentListener listener) {
    scrollBarControl_.addAdjustmentListener(listener);
  }

  public void removeAdjustmentListener(AdjustmentListener listener) {
    scrollBarControl_.removeAdjustmentListener(listener);
  }

  public double getRange() {
    return scrollBarControl_.getVisibleAmount() / precisionMultipler_;
  }

  public void setRange(double range) {
    scrollBarControl_.setVisibleAmount( (int) (0.5 + range * precisionMultipler_));
  }

  public double getMinRange() {
    return scrollBarControl_.getValue() / precisionMultipler_;
  }

  public void setMinRange(final double min) {
    double oldMin = getMinRange();
    double newRange;

    // In fixed lower mode the min edge moves only during a scroll-limit change.
    if (rangeMode_ != FIXED_LOWER_RANGE || adjustingScrollLimit_) {
      // Range is derived from the current max edge, so the max edge stays where it was while the
      // min moves.
      newRange = getMaxRange() - min;
      setRange(newRange);

      double rounder = 0.5;
      if (min < 0) {
        rounder = 0;
      }
      scrollBarControl_.setValue( (int) (rounder + min * precisionMultipler_) );

      // check for max losses (from min decreasing) in fixed upper range mode
      if (rangeMode_ == FIXED_UPPER_RANGE && getMaxRange() != getRangeScrollMax()) {
        final double newMin = min;
        setRange(getRangeScrollMax() - getMinRange());

        newRange = getMaxRange() - newMin;
        setRange(newRange);

        if (newMin < 0) {
          rounder = 0;
        }
        scrollBarControl_.setValue( (int) (rounder + newMin * precisionMultipler_) );
        updateMaxThumbRangeDisplay();

        // disable max related components
        maxThumbRangeText_.setEnabled(false);
        maxLimitText_.setEnabled(false);
      }
    }

    // Centre mode mirrors the move on the other side. If the min drops from 40 to 35 (delta 5),
    // the max rises from 60 to 65.
    if (rangeMode_ == CENTER_RANGE && !adjustingRangeLimit_) {
      double deltaRange = oldMin - getMinRange();
      if (deltaRange != 0) { // if delta is zero range limit doesn't need to be set
        // The flag stops setMaxRange from mirroring back into setMinRange, which would recurse
        // without end.
        adjustingRangeLimit_ = true;
        setMaxRange(getMaxRange() + deltaRange);
        adjustingRangeLimit_ = false;
      }
    }
  }

  /**
   * Moves the minimum range by one unit increment.  This will change the entire range.  This only works in normal range mode.
   *
   */
  public void incrementMinRange() {

    double delta = precisionMultipler_;
    double currMin = scrollBarControl_.getValue();

    // Shrinking the extent first keeps value + extent within the maximum when the value rises
    // next. This shrink fires no event.
    scrollUnitRangeLimitChange_ = true; // flag that this change is from scrolling, so can <b>NOT</b> fire range changes

    // these changes will result in no events fired
    scrollBarControl_.setVisibleAmount( (int) (scrollBarControl_.getVisibleAmount() -
                                         delta));
    scrollUnitRangeLimitChange_ = false; // reset scrolling flag
    // The value change is unflagged, so it fires the single event. With precision 1, a value of 20
    // and an extent of 50 become 30 and 40, and the max edge stays at 70.
    scrollBarControl_.setValue( (int) (currMin + delta)); // this should be the last thing set so events fires propertly
  }

  /**
   * Moves the minimum range by one unit decrement.  This will change the entire range.  This only works in normal range mode.
   *
   */
  public void decrementMinRange() {

    double delta = precisionMultipler_;
    double currMin = scrollBarControl_.getValue();

    scrollUnitRangeLimitChange_ = true; // flag that this change is from scrolling, so can <b>NOT</b> fire range changes

    // these changes will result in no events fired
    scrollBarControl_.setValue( (int) (currMin - delta));
    scrollUnitRangeLimitChange_ = false; // reset scrolling flag
    scrollBarControl_.setVisibleAmount( (int) (scrollBarControl_.getVisibleAmount() +
                                         delta)); // this should be the last thing set so events fires propertly
  }

  /**
   * Moves the maximum range by one unit increment.  This will change the entire range.  This only works in normal range mode.
   *
   * @return boolean True if successful in incrementing.  False if unsuccessful in incrementing because the increment would cause the range to go beyond the maximum limits.
   */
  public boolean incrementMaxRange() {
    boolean successful = false;
    double delta = precisionMultipler_;
    // The max edge may not pass the scroll maximum. When it would, nothing changes and false is
    // returned.
    if ( (scrollBarControl_.getVisibleAmount() + delta +
          scrollBarControl_.getValue()) <= scrollBarControl_.getMaximum()) {
      scrollBarControl_.setVisibleAmount( (int) (scrollBarControl_.getVisibleAmount() +
                                           delta));
      successful = true;
    }
    return successful;
  }

  /**
   * Moves the maximum range by one unit decrement.  This will change the entire range.  This only works in normal range mode.
   */
  public void decrementMaxRange() {
    double delta = precisionMultipler_;
    scrollBarControl_.setVisibleAmount( (int) (scrollBarControl_.getVisibleAmount() -
                                         delta));
  }

  public double getMaxRange() {
    // While the UI's ignoreAdjustments() is true, the last computed max is returned instead of one
    // derived from the scroll bar.
    if (!( (RangeScrollUI) scrollBarControl_.getUI()).ignoreAdjustments()) {
      maxRange_ = getMinRange() + getRange();
    }
    return maxRange_;
  }

  public void setMaxRange(double max) {

    double oldMax = getMaxRange();

    // In fixed upper mode the max edge moves only during a scroll-limit change.
    if (rangeMode_ != FIXED_UPPER_RANGE || adjustingScrollLimit_) {
      setRange(max - getMinRange());
    }

    if (rangeMode_ == CENTER_RANGE && !adjustingRangeLimit_) {
      // A max moving up by 5 moves the min down by 5, keeping the centre in place.
      double deltaRange = oldMax - getMaxRange();
      if (deltaRange != 0) { // if delta is zero range limit doesn't need to be set
        adjustingRangeLimit_ = true;
        setMinRange(getMinRange() + deltaRange);
        adjustingRangeLimit_ = false;
      }
    }
  }

  /**
   * This should never be called unless you know what you are doing!  In order to change both range limits based on a related scroll axis set, need a mechanism to flag normal range adjustments are not allowed.
   *
   * If you set the adjust range limit to false at any time, be post condition fixing incase it has actually occurred.
   *
   * @param adjusting boolean
   */
  public void setAdjustingRangeLimit(boolean adjusting) {
    // Setting this true suppresses centre-mode mirroring between setMinRange and setMaxRange until
    // it is reset.
    adjustingRangeLimit_ = adjusting;
  }

  public void setRangeScrollMin(double min) {
    // This flag lets setMinRange move the min edge even in fixed lower mode. It is cleared at the
    // end of the method.
    adjustingScrollLimit_ = true;

    double rounder = 0.5;
    if (min < 0) {
      rounder = 0;
    }

    // do preliminary check to make sure min can actually exceed decimal
    // precision setting
    final int adjMin = (int) (min * precisionMultipler_);
    final int roundTripMin = (int) (adjMin / precisionMultipler_);
    // only change if can successfully set old min to this new precision
    if (roundTripMin == (int) min) {
      scrollBarControl_.setMinimum((int) (rounder + min * precisionMultipler_));
    }

    // In fixed lower mode the range min follows the new scroll minimum.
    if (rangeMode_ == FIXED_LOWER_RANGE) {
      setMinRange(getRangeScrollMin());
      updateMinThumbRangeDisplay();
    }

    // Centre mode recentres the unchanged width between the new limits.
    if (rangeMode_ == CENTER_RANGE) {
      double scrollCenter = getRangeScrollMax() -
          (getRangeScrollMax() - getRangeScrollMin()) / 2d; // get exact center of scroll limits
      double rangeHalf = getRange() / 2d; // get half the range
      double newMin = scrollCenter - rangeHalf;
      scrollBarControl_.setValue( (int) (newMin * precisionMultipler_));
      updateMinThumbRangeDisplay();
      updateMaxThumbRangeDisplay();
    }
    adjustingScrollLimit_ = false;
  }

  public double getRangeScrollMin() {
    return scrollBarControl_.getMinimum() / precisionMultipler_;
  }

  public void setRangeScrollMax(double max) {
    // This flag lets setMaxRange move the max edge even in fixed upper mode. It is cleared at the
    // end of the method.
    adjustingScrollLimit_ = true;

    double rounder = 0.5;
    if (max < 0) {
      rounder = 0;
    }

    // do preliminary check to make sure max can actually exceed decimal
    // precision setting
    final int adjMax = (int) (max * precisionMultipler_);
    final int roundTripMax = (int) (adjMax / precisionMultipler_);

    // only change if can successfully set old max to this new precision
    if (roundTripMax == (int) max) {
      scrollBarControl_.setMaximum((int) (rounder + max * precisionMultipler_));
    }

    if (rangeMode_ == FIXED_UPPER_RANGE) {
      setMaxRange(getRangeScrollMax());
      updateMaxThumbRangeDisplay();
    }

    if (rangeMode_ == CENTER_RANGE) {
      double scrollCenter = getRangeScrollMax() -
          (getRangeScrollMax() - getRangeScrollMin()) / 2d; // get exact center of scroll limits
      double rangeHalf = getRange() / 2d; // get half the range
      double newMin = scrollCenter - rangeHalf;
      scrollBarControl_.setValue( (int) (newMin * precisionMultipler_));
      updateMinThumbRangeDisplay();
      updateMaxThumbRangeDisplay();
    }
    adjustingScrollLimit_ = false;
  }

  public double getRangeScrollMax() {
    return scrollBarControl_.getMaximum() / precisionMultipler_;
  }

  public void updateMinLimitDisplay() {
    // While minLimitsDisplayed_ is true, this leaves the limit text untouched.
    if (!minLimitsDisplayed_) {
      minLimitTextString_ = formatDecimalToText( (scrollBarControl_.getMinimum()) /
                                           precisionMultipler_, rangePattern_);
      if (disabledTextColorHex_ != null) {
        if (!minLimitText_.isEnabled()) {
          minLimitText_.setText("<html><P ALIGN=\"LEFT\"><font color=\"" +
                                disabledTextColorHex_ + "\">" +
                                minLimitTextString_ + "</font></P></html>");
        }
        else {
          minLimitText_.setText(minLimitTextString_);
        }
      }
      else {
        minLimitText_.setText(minLimitTextString_);
      }
    }
  }

  public void updateMaxLimitDisplay() {

    // While maxLimitsDisplayed_ is true, this leaves the limit text untouched.
    if (!maxLimitsDisplayed_) {
      maxLimitTextString_ = formatDecimalToText( (scrollBarControl_.getMaximum()) /
                                           precisionMultipler_, rangePattern_);

      if (disabledTextColorHex_ != null) {
        if (!maxLimitText_.isEnabled()) {
          maxLimitText_.setText("<html><P ALIGN=\"RIGHT\"><font color=\"" +
                                disabledTextColorHex_ + "\">" +
                                maxLimitTextString_ + "</font></P></html>");
        }
        else {
          maxLimitText_.setText(maxLimitTextString_);
        }
      }
      else {
        maxLimitText_.setText(maxLimitTextString_);
      }
    }
  }

  /**
   * Updates the display of the range min text and sets its location to match range.
   *
   */
  public void updateMinThumbRangeDisplay() {

    String minText = formatDecimalToText(getMinRange(), rangePattern_);
    minThumbRangeTextString_ = minText;
    if (disabledTextColorHex_ != null) {
      if (!minThumbRangeText_.isEnabled()) {
        minThumbRangeText_.setText("<html><P ALIGN=\"LEFT\"><font color=\"" +
                                   disabledTextColorHex_ + "\">" +
                                   minThumbRangeTextString_ +
                                   "</font></P></html>");
      }
      else {
        minThumbRangeText_.setText(minThumbRangeTextString_);
      }
    }
    else {
      minThumbRangeText_.setText(minThumbRangeTextString_);
    }

    FontMetrics metrics = minThumbRangeText_.getFontMetrics(minThumbRangeText_.
        getFont());
    Rectangle2D stringBounds = metrics.getStringBounds(minText,
        minThumbRangeText_.getGraphics());
    // The label is shifted so that 30% of its text sits past the thumb edge. The left offset is
    // the edge fraction times the panel width, less 70% of the text width.
    int stringOffset = (int) (stringBounds.getWidth() * .7); // get 70% of original size
    double minEdgePercent = ( (RangeScrollUI) scrollBarControl_.getUI()).
        getMinRangeEdge();
    // With an edge of 0.25, a 200-pixel panel and a 30-pixel text width: 50 - 21 = 29.
    int pixelOffset = (int) (0.5 + minEdgePercent * scrollBarPanel_.getWidth());
    minThumbRangeText_.setBorder(new EmptyBorder( -1, 0, 1, 0)); // top, left, bottom, right
    int leftOffset = pixelOffset - stringOffset;
    // Clamped so the label never slides more than 3 pixels past the left side.
    if (leftOffset < -3) {
      leftOffset = -3;
    }
    minThumbRangePanel_.setBorder(new EmptyBorder( -2, leftOffset, 2, 0)); // top, left, bottom, right
  }

  /**
   * Updates the display of the range max text and sets its location to match range.
   *
   */
  public void updateMaxThumbRangeDisplay() {
    String maxText = formatDecimalToText(getMaxRange(), rangePattern_);
    maxThumbRangeTextString_ = maxText;
    if (disabledTextColorHex_ != null) {
      if (!maxThumbRangeText_.isEnabled()) {
        maxThumbRangeText_.setText("<html><P ALIGN=\"RIGHT\"><font color=\"" +
                                   disabledTextColorHex_ + "\">" +
                                   maxThumbRangeTextString_ +
                                   "</font></P></html>");
      }
      else {
        maxThumbRangeText_.setText(maxThumbRangeTextString_);
      }
    }
    else {
      maxThumbRangeText_.setText(maxThumbRangeTextString_);
    }

    FontMetrics metrics = maxThumbRangeText_.getFontMetrics(maxThumbRangeText_.
        getFont());
    Rectangle2D stringBounds = metrics.getStringBounds(maxText,
        maxThumbRangeText_.getGraphics());
    int stringOffset = (int) (stringBounds.getWidth() *
                              .7); // get 70% of original size
    // The max edge is measured from the right side. An edge at 0.8 leaves 0.2 of the width to the
    // right.
    double maxEdgePercent = 1 - ( (RangeScrollUI) scrollBarControl_.getUI()).
        getMaxRangeEdge();
    int pixelOffset = (int) (0.5 + maxEdgePercent * scrollBarPanel_.getWidth());
    maxThumbRangeText_.setBorder(new EmptyBorder( -1, 0, 0, 0)); // top, left, bottom, right
    int rightOffset = pixelOffset - stringOffset;
    if (rightOffset < -3) {
      rightOffset = -3;
    }
    maxThumbRangePanel_.setBorder(new EmptyBorder( -1, 0, 0, rightOffset));
  }

  /**
   * Converts a decimal value to text based on a format string pattern.
   * @param value double Decimal value to convert to text.
   * @param pattern String Pattern used to represent decimal value of text.
   * @return String Text representation of the decimal value.
   */
  private String formatDecimalToText(double value, String pattern) {
    String formattedText = null;
    NumberFormat numberFormatter;
    DecimalFormat decimalFormatter;
    // Digits and separators follow the default locale. The result is null if that locale's
    // formatter is not a DecimalFormat.
    numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault());
    if (numberFormatter instanceof DecimalFormat) {
      decimalFormatter = (DecimalFormat) numberFormatter;
      decimalFormatter.applyPattern(pattern);
      formattedText = decimalFormatter.format(value);
    }
    return formattedText;
  }
}
