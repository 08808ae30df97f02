/*
 * Stand-in for JBuilder's layout library (com.borland.jbcl.layout): VerticalFlowLayout.
 * Written from the callers in this tree: a FlowLayout that lays the components out top to
 * bottom in one column.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays the visible components out top to bottom in one column. The alignment (TOP, MIDDLE,
 * BOTTOM) says where the column sits; hFill stretches each component to the container's
 * width, vFill stretches the last component to the height that is left.
 */
public class VerticalFlowLayout extends FlowLayout
{
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private boolean hFill_;
    private boolean vFill_;

    public VerticalFlowLayout()
    {
        this(TOP);
    }

    public VerticalFlowLayout(int align)
    {
        this(align, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hFill, boolean vFill)
    {
        super(align, hgap, vgap);
        hFill_ = hFill;
        vFill_ = vFill;
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred)
    {
        synchronized (target.getTreeLock())
        {
            Dimension dim = new Dimension(0, 0);
            for (Component c : target.getComponents())
            {
                if (c.isVisible())
                {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    dim.width = Math.max(dim.width, d.width);
                    dim.height += d.height + getVgap();
                }
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right + 2 * getHgap();
            dim.height += insets.top + insets.bottom + getVgap();
            return dim;
        }
    }

    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            Insets insets = target.getInsets();
            int width = target.getWidth() - insets.left - insets.right - 2 * getHgap();
            int bottom = target.getHeight() - insets.bottom - getVgap();
            int total = 0;
            Component last = null;
            for (Component c : target.getComponents())
            {
                if (c.isVisible())
                {
                    total += c.getPreferredSize().height + getVgap();
                    last = c;
                }
            }
            int y = insets.top + getVgap();
            int free = bottom + getVgap() - y - total;
            if (!vFill_ && free > 0)
            {
                if (getAlignment() == MIDDLE)
                    y += free / 2;
                else if (getAlignment() == BOTTOM)
                    y += free;
            }
            for (Component c : target.getComponents())
            {
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    int w = hFill_ ? width : Math.min(d.width, width);
                    int h = (vFill_ && c == last) ? Math.max(d.height, bottom - y) : d.height;
                    c.setBounds(insets.left + getHgap(), y, w, h);
                    y += h + getVgap();
                }
            }
        }
    }
}
