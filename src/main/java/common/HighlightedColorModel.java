/*
 * Builds 8-bit indexed color models for displaying grey images. The constructor gives a plain grey
 * ramp. getPseudoColorModel keeps grey outside the index window [min, max] and paints indexes
 * inside it green, either a solid green or a green whose brightness follows the index. An optional
 * saturation mode then recolors the extreme indexes: 255 becomes red and 0 becomes blue.
 */
package common;

import java.awt.image.IndexColorModel;

public class HighlightedColorModel extends IndexColorModel 
{
    final static byte[] stdIndexes = new byte[256];
    final static int[] zzz = {8};
    
    static 
    {
        for (int i=0; i < stdIndexes.length; i++) 
        {
            stdIndexes[i] = (byte)i;
        }
    }
    
    public HighlightedColorModel() 
    {
        // Identical red, green and blue tables make each index i the grey (i, i, i).
        super(8, 256, stdIndexes, stdIndexes, stdIndexes);
    }
    
    
    /**
     * Expects 0 <= min and max < 256, because a larger max runs past the 256-entry tables. If min
     * exceeds max, the window is empty and the whole ramp stays grey.
     */
    public static IndexColorModel getPseudoColorModel( int min, int max, 
                                                       boolean highlight, boolean saturation )
    {
        byte[] red   = new byte[256];
        byte[] green = new byte[256];
        byte[] blue  = new byte[256];
        
        int    i = 0;
        for ( i = 0; i < min; i++ )
        {
            red[ i ] = (byte) i;
            blue[ i ] = (byte) i;
            green[ i ] = (byte) i;
        }
        
        if ( highlight )
        {
            // Highlighted green follows scaledScale, so index 100 shows green 139 (100*3/4 + 64),
            // which keeps dark window values visibly green.
            for ( ; i <= max; i++ )
            {
                red[ i ] = 0;
                blue[ i ] = 0;
                green[ i ] = scaledScale[ i ];
            }
        }
        else
        {
            for ( ; i <= max; i++ )
            {
                red[ i ] = 0;
                blue[ i ] = 0;
                green[ i ] = (byte) 0xFF;
            }
        }
        
        for ( ; i < 256; i++ )
        {
            red[ i ] = (byte) i;
            blue[ i ] = (byte) i;
            green[ i ] = (byte) i;
        }

        // Applied last, so these two entries override the window colors even when min is 0 or max
        // is 255.
        if ( saturation )
        {
            red[ 255 ] = (byte) 0xFF;
            green[ 255 ] = 0;
            blue[ 255 ] = 0;
            
            red[ 0 ] = 0;
            green[ 0 ] = 0;
            blue[ 0 ] = (byte) 0xFF;
        }
        
        return new IndexColorModel( 8, 256, red, green, blue );
    }
    
    // Maps 0..255 onto 64..255 for the highlighted green channel
    static final byte scaledScale [] = new byte [256];
    static
    {
        for (int i=0; i < scaledScale.length; i++) 
        {
            scaledScale[i] = (byte) (i*3/4+64);
        }
    }

}
