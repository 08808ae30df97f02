/*
 * Checks the error message the help viewer shows when it cannot open a help PDF, once for a
 * missing file and once for an empty file that exists.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpViewerTest
{
    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    // Opens the help at a bookmark on its own thread (the message is modal) and returns the message shown.
    private static Object shownMessage( String helpFile ) throws Exception
    {
        Thread viewer = new Thread( () -> new HelpViewer( helpFile ).goToBookmark( "Getting_Started" ) );
        viewer.start();
        // The dialog is found by its localized title and dismissed through the look and feel's OK
        // label, which lets the viewer thread return; join gives it up to 10 seconds.
        JDialog dialog = MessageDialogs.await( Localizer.getString( "Help_Missing_Title" ) );
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent( 0 );
        assertEquals( JOptionPane.ERROR_MESSAGE, pane.getMessageType() );
        MessageDialogs.click( dialog, UIManager.getString( "OptionPane.okButtonText" ) );
        viewer.join( 10000 );
        return pane.getMessage();
    }

    @Test
    public void withoutSumatraAMissingHelpFileIsReported() throws Exception
    {
        String helpFile = new File( folder_.getRoot(), "Help.pdf" ).getPath();
        // For a missing file the message is the file's path alone.
        assertEquals( helpFile, shownMessage( helpFile ) );
    }

    @Test
    public void aHelpFileThatCannotBeOpenedReportsTheReason() throws Exception
    {
        String helpFile = folder_.newFile( "Help.pdf" ).getPath();
        assertTrue( String.valueOf( shownMessage( helpFile ) ).contains( "cmd" ) );
    }
}
