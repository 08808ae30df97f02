/*
 * File-chooser filter that shows directories and any file whose extension, as returned by
 * ConsoleUtils.getExtension, equals "gif". It also acts as its own FileFilterListener, returning
 * itself as the filter and "gif" as the extension.
 */
package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GifFileFilter extends FileFilter implements FileFilterListener
{
    //Accept all directories and all gif files.
    public synchronized boolean accept(File f) 
    {
        boolean acceptable = false;
        
        if ( f.isDirectory() )
        {
            acceptable = true;
        }
        else 
        {
            String  extension = ConsoleUtils.getExtension( f );
            // A null extension (no extension found) is rejected, and equals is case-sensitive.
            if ( ( null != extension ) 
                 && ( extension.equals( "gif" ) ) )
            {
                acceptable = true;
            }
        }
        
        return( acceptable );
    }

    //The description of this filter
    public String getDescription()
    {
        return( Localizer.getString( "GIF_File_Description" ) );
    }

    public FileFilter getFileFilter()
    {
        return( this );
    }
    
    /**
     * Ignores its argument, so getFileFilter keeps returning this object.
     */
    public void setFileFilter( FileFilter fileFilter )
    {
    }
    
    public String getFileExtension()
    {
        return( "gif" );
    }
}
