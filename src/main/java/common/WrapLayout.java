package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;

/**
 * Improved flow layout that can control horizontal and vertical spacing
 */
public class WrapLayout extends java.awt.FlowLayout {
  // member variables
  private int Hgap = 3;
  private int Vgap = 3;

  /**
   * Constructs a new <code>WrapLayout</code> with the default
   * alignment and gaps.
   */
  public WrapLayout() {
    super();
  }

  /**
   * Constructs a new <code>WrapLayout</code> with the specified alignment
   * and the default gaps.
   * The value of the alignment argument must be one of
   * <code>LEFT</code>, <code>RIGHT</code>, <code>CENTER</code>,
   * <code>LEADING</code>, or <code>TRAILING</code>.
   *
   * @param align the alignment value
   */
  public WrapLayout(int align) {
    super(align);
  }

  /**
   * Creates a new flow layout manager with the indicated alignment
   * and the indicated horizontal and vertical gaps.
   * <p/>
   * The value of the alignment argument must be one of
   * <code>WrapLayout.LEFT</code>, <code>WrapLayout.RIGHT</code>,
   * <code>WrapLayout.CENTER</code>, <code>WrapLayout.LEADING</code>,
   * or <code>WrapLayout.TRAILING</code>.
   *
   * @param align the alignment value
   * @param hgap  the horizontal gap between components
   * @param vgap  the vertical gap between components
   */
  public WrapLayout(int align, int hgap, int vgap) {
    super(align, hgap, vgap);
    Hgap = hgap;
    Vgap = vgap;
  }


  /**
   * Returns the preferred dimensions for this layout, computed from the
   * current bounds of all components in the specified target container.
   *
   * @param target the component which needs to be laid out
   * @return the preferred dimensions to lay out the
   *         subcomponents of the specified container
   */

  public Dimension preferredLayoutSize(Container target) {

    super.preferredLayoutSize(target);

    Insets insets = target.getInsets();

    int bottom = insets.bottom;
    int right = insets.right;
    int maxwidth = 0;
    int maxheight = 0;

    // look thru all components

    Component[] m = target.getComponents();
    for (int i = 0; i < m.length; i++) {
      Point p = m[i].getLocation();
      Dimension d = m[i].getSize();

      if (maxwidth < (p.x + d.width)) {
        maxwidth = p.x + d.width;
      }
      if (maxheight < (p.y + d.height)) {
        maxheight = p.y + d.height;
      }
    }

    maxwidth += right;
    maxwidth += Hgap;
    maxheight += bottom;
    maxheight += Vgap;

    if (maxwidth < 20) maxwidth = 20;
    if (maxheight < 20) maxheight = 20;
    return new Dimension(maxwidth, maxheight);
  }


  /**
   * Returns the minimum dimensions, which are the same as the
   * preferred dimensions.
   *
   * @param target the component which needs to be laid out
   * @return the minimum dimensions to lay out the
   *         subcomponents of the specified container
   */
  public Dimension minimumLayoutSize(Container target) {
    return preferredLayoutSize(target);
  }
}
