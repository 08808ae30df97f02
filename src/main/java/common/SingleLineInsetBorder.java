/*
 * Swing border that draws a one-pixel rectangle in a chosen colour around a component and reserves
 * padding inside it. The constructors chain down to the full form, which stores the colour and
 * builds one Insets object that every layout query returns. Painting only outlines the edge, so
 * the border reports itself as not opaque.
 */
package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * SingleLineInsetBorder class.
 *
 */
public class SingleLineInsetBorder
    implements Border
{
    //The Border insets
    private final static int DEFAULT_TOP = 0;
    private final static int DEFAULT_LEFT = 5;
    private final static int DEFAULT_BOTTOM = 0;
    private final static int DEFAULT_RIGHT = 5;

    private Color   color_;
    private Insets  insets_;

    //--------------------------------------------------------------------
    //							Public Methods
    //--------------------------------------------------------------------

    public SingleLineInsetBorder()
    {
        this(Color.BLACK);
    }

    public SingleLineInsetBorder(Color a_color)
    {
        this(a_color, DEFAULT_TOP, DEFAULT_LEFT, DEFAULT_BOTTOM, DEFAULT_RIGHT);
    }

    public SingleLineInsetBorder(Color a_color, int p_top, int p_left, int p_bottom, int p_right)
    {
        super();
        color_ = a_color;
        // Each side gets one extra pixel for the drawn line, so the defaults give insets of 1, 6,
        // 1, 6.
        insets_ = new Insets(p_top+1, p_left+1, p_bottom+1, p_right+1);
    }

    public void paintBorder(
        Component a_component,
        Graphics a_graphics,
        int       a_x,
        int       a_y,
        int       a_width,
        int       a_height)
    {
        Color oldColor = a_graphics.getColor();
        a_graphics.setColor(color_);
        // Width and height are reduced by one because drawRect covers width+1 pixels, and this
        // keeps the line inside the component bounds.
        a_graphics.drawRect(a_x, a_y, a_width-1, a_height-1);
        a_graphics.setColor(oldColor);
    }

    public Insets getBorderInsets(Component a_component)
    {
        return insets_;
    }

    public boolean isBorderOpaque()
    {
        return false;
    }
}
