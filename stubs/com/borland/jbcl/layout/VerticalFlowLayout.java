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
 * Lays the visible components out top to bottom in one column, from the top; hFill stretches
 * each component to the container's width.
 */
public class VerticalFlowLayout extends FlowLayout
{
    public static final int TOP = 0;

    private boolean hFill_;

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
            int y = insets.top + getVgap();
            for (Component c : target.getComponents())
            {
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    int w = hFill_ ? width : Math.min(d.width, width);
                    c.setBounds(insets.left + getHgap(), y, w, d.height);
                    y += d.height + getVgap();
                }
            }
        }
    }
}
