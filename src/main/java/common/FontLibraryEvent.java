/*
 * Event that tells listeners how a font library changed. The constructor chosen sets the change
 * type: a modification carries the library, a zoom carries a factor, the source-only form means
 * models were deleted, and the int form takes whatever type the caller passes. Getters read these
 * back, and fields a constructor does not set keep their defaults (library null, zoom 1.0).
 */
package common;

import java.util.EventObject;

import vdcomm.WTFontLibrary;

public class FontLibraryEvent extends EventObject
{
    private transient WTFontLibrary library_;
    private transient int           changeType_;
    /**
     * Defaults to 1.0 so events other than zooms report no scaling.
     */
    private transient double        zoomFactor_ = 1.0;
    
    public static final int MODIFICATION = 0;
    public static final int ZOOM = 1;
    public static final int MODELS_DELETED = 2;
    public static final int FLOAT_PANEL = 3;
    
    public FontLibraryEvent( Object source, WTFontLibrary library )
    {
        super( source );
        library_ = library;
        changeType_ = MODIFICATION;
    }
    
    public FontLibraryEvent( Object source, double zoom )
    {
        super( source );
        
        changeType_ = ZOOM;
        zoomFactor_ = zoom;
    }
    
    public FontLibraryEvent( Object source )
    {
        super( source );
        
        changeType_ = MODELS_DELETED;
    }

    public FontLibraryEvent( Object source, int type )
    {
        super( source );
        
        changeType_ = type;
    }
    
    public WTFontLibrary getFontLibrary()
    {
        return( library_ );
    }
    
    public int getChangeType()
    {
        return( changeType_ );
    }
    
    public double getZoomFactor()
    {
        return( zoomFactor_ );
    }
}
