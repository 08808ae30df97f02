/*
 * Supplies one shared Swing border, built on first request: a 5-pixel matte frame in the
 * active-caption system color around an empty-titled, lowered bevel with a white highlight and a
 * grey shadow.
 */
package common;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class FramelessBorder extends CompoundBorder
{
    static CompoundBorder instance_ = null;
    
    /**
     * Private, so the border is obtained only through getInstance.
     */
    private FramelessBorder()
    {
    }

    public static CompoundBorder getInstance()
    {
        if ( null == instance_ )
        {
            Color  frameColor = SystemColor.activeCaption;
            
            instance_ = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder( 5, 5, 5, 5, frameColor ),
                new TitledBorder( new BevelBorder( BevelBorder.LOWERED, Color.white,
                    new Color( 148, 145, 140 ) ), "" ) 
            );
        }
        
        return( instance_ );
    }

}
