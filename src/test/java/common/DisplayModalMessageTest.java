/*
 * Checks that DisplayModalMessage, run on its own thread, shows a modal, always-on-top error
 * dialog while selecting the field's text. Once OK is clicked it restores the given value and
 * tells its listener with the command "Message Removed".
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

public class DisplayModalMessageTest
{
    @Test
    public void showsTheErrorModallyThenRestoresTheFieldAndTellsTheListener() throws Exception
    {
        JTextField field = new JTextField( "12345" );
        AtomicReference<ActionEvent> heard = new AtomicReference<ActionEvent>();
        // Arguments are the field, the value to restore ("100"), the message text and the dialog
        // title.
        DisplayModalMessage message = new DisplayModalMessage( field, "100", "At most 1000", "Bad value" );
        message.addActionListener( e -> heard.set( e ) );
        message.start();

        JDialog dialog = MessageDialogs.await( "Bad value" );
        assertTrue( dialog.isModal() );
        assertTrue( dialog.isAlwaysOnTop() );
        assertTrue( MessageDialogs.texts( dialog ).contains( "At most 1000" ) );
        // While the dialog shows, the field keeps its bad text, all of it selected.
        assertEquals( "12345", field.getSelectedText() );
        // The listener hears nothing until the dialog is dismissed.
        assertNull( heard.get() );

        MessageDialogs.click( dialog, Localizer.getString( "OK" ) );
        // Waits up to ten seconds for the message thread to finish after OK.
        message.join( 10000 );
        assertEquals( "100", field.getText() );
        assertSame( message, heard.get().getSource() );
        assertEquals( "Message Removed", heard.get().getActionCommand() );
    }
}
