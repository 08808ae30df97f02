package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * SingleLineBevelBorder class.
 *
 */

public class SingleLineBevelBorder
    implements Border
{
    /**
     * The direction of the bevel.  True = raised, false = lowered.
     */
    private transient boolean raised_;

    /**
     * The Insets in effect for this border.
     */
    private transient Insets insets_;

    /**
     * The color to use.
     */
    private transient Color color_;

    //-------------------------------------------------------------------
    //						Public Methods
    //-------------------------------------------------------------------

    /**
     * Constructor.
     * Defaults to a raised bevel.
     */
    public SingleLineBevelBorder()
    {
        this( true );
    }

    /**
     * Constructor.
     * @param a_raised Set the raised parameter to "true" for a raised
     *                 bevel, false for lowered.
     */
    public SingleLineBevelBorder( boolean a_raised )
    {
        super();
        raised_ = a_raised;
        insets_ = new Insets( 1, 1, 1, 1 );
        color_  = Color.LIGHT_GRAY;
    }

    /**
     * Set the color for this border, default is Color.LIGHT_GRAY.
     */
    public void setColor(Color color)
    {
        color_ = color;
    }

    /**
     * Get the color for this border, default is Color.LIGHT_GRAY.
     */
    public Color getColor()
    {
        return color_;
    }

    /**
     * Paint the border.
     * @param a_component The component the border will be painted on.
     * @param a_graphics The Graphics object to paint with.
     * @param a_x The left edge.
     * @param a_y The top edge.
     * @param a_width The width.
     * @param a_height The height.
     */
    public final void paintBorder( Component a_component, Graphics a_graphics,
                                   int a_x, int a_y, int a_width, int a_height )
    {
        Color oldColor = a_graphics.getColor();
        a_graphics.setColor(color_);
        a_graphics.draw3DRect( a_x, a_y, a_width-1, a_height-1, raised_ );
        a_graphics.setColor(oldColor);
    }

    /**
     * Get the Border insets.
     */
    public final Insets getBorderInsets( Component a_component )
    {
        return insets_;
    }

    /**
     * Always opaque.
     */
    public final boolean isBorderOpaque() { return true; }
}
