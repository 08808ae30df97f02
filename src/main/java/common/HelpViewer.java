package common;

import java.io.File;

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
           File  startDir = new File( "..\\SumatraPDF" );
           File  filePath = new File( helpFileName_ );
           StringBuilder command = new StringBuilder( "cmd /c start SumatraPDF.exe " + filePath.getAbsolutePath() );
           
           if ( null != bookmark && !bookmark.isEmpty() )
           {
               command.append( " -named-dest " );
               command.append( "\"" );
               command.append( bookmark );
               command.append( "\"" );
           }
           else
           {
               command.append( " -page 1" );
           }
           command.append( " -reuse-instance" );
           proc = Runtime.getRuntime().exec( command.toString(), null, startDir );
        }
        catch ( Exception se )
        {
            System.out.println( "Sumatra error" );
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
                    StringBuilder sb = new StringBuilder("cmd /c start ");
                    sb.append( helpFileName_ );
                    Runtime.getRuntime().exec( sb.toString() ); 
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
