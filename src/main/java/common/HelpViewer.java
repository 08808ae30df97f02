/*
 * Opens the help file in a reader executable found in a sibling directory, at a named destination
 * or at page 1. If that reader is absent or fails to launch, it falls back to the shell's start
 * command. If the help file itself is missing or that launch fails, it shows an error dialog with
 * a localized title.
 */
package common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

public final class HelpViewer
{
    private String helpFileName_;
    
    public HelpViewer( String filename )
    {
        helpFileName_ = filename;
    }

    public void goToBookmark( String bookmark )
    {
        Process proc = null;

        try
        {
           // Resolved against the working directory, and also used as the reader's working
           // directory when it is launched.
           File  startDir = new File( "..\\SumatraPDF" );
           File  filePath = new File( helpFileName_ );
           // The absolute path is needed because the reader runs in startDir, where a relative
           // help path would no longer resolve.
           ArrayList<String> command = new ArrayList<String>( Arrays.asList( "cmd", "/c", "start", "SumatraPDF.exe", filePath.getAbsolutePath() ) );
           
           // A null or empty bookmark opens page 1 instead of a named destination.
           if ( null != bookmark && !bookmark.isEmpty() )
           {
               command.add( "-named-dest" );
               command.add( bookmark );
           }
           else
           {
               command.add( "-page" );
               command.add( "1" );
           }
           command.add( "-reuse-instance" );
           // The shell starts even without the reader, so look for the reader itself.
           if ( new File( startDir, "SumatraPDF.exe" ).exists() )
           {
               // When the reader executable is absent, proc stays null, which sends control to the
               // fallback below.
               proc = Runtime.getRuntime().exec( command.toArray( new String[0] ), null, startDir );
           }
        }
        catch ( Exception se )
        {
            System.out.println( "Sumatra error" );
            // Resetting proc makes any launch error also take the fallback path.
            proc = null;
        }
        
        if ( null == proc )
        {
            try
            {
                // If we cannot launch with Sumatra PDF Reader, then launch with the
                // default PDF viewer.
                if ( new File( helpFileName_ ).exists() )
                {
                    // The empty title "" keeps start from taking a quoted path as the window title.
                    Runtime.getRuntime().exec( new String[] { "cmd", "/c", "start", "\"\"", helpFileName_ } ); 
                }
                else
                {
                    String  helpMissingTitle = Localizer.getString( "Help_Missing_Title" );
                    JOptionPane.showMessageDialog( null, helpFileName_, helpMissingTitle, JOptionPane.ERROR_MESSAGE );
                }
            }
            catch ( Exception e )
            {
                String  helpMissingTitle = Localizer.getString( "Help_Missing_Title" );
                JOptionPane.showMessageDialog( null, e.getMessage(), helpMissingTitle, JOptionPane.ERROR_MESSAGE );
            }
        }
    }
}
