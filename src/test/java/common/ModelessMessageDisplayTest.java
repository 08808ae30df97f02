/*
 * Checks that ModelessMessageDisplay shows a non-modal dialog owned by the given frame. While that
 * dialog is open, a second call reuses it with a new title, two lines and button text. Once it is
 * closed by its button or by a window-closing event, a later call opens a new one. Each
 * displayMessage call runs on the event thread, while lookups and assertions go through
 * MessageDialogs on the test thread.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ModelessMessageDisplayTest
{
    @Test
    public void showsTwoLinesThenUpdatesThemInPlaceAndCloses() throws Exception
    {
        JFrame frame = new JFrame();
        try
        {
            SwingUtilities.invokeAndWait( () ->
                ModelessMessageDisplay.displayMessage( frame, "Busy", "Saving", "please wait", "Close" ) );
            JDialog dialog = MessageDialogs.await( "Busy" );
            assertFalse( dialog.isModal() );
            assertSame( frame, dialog.getOwner() );
            // The two message lines come before the button, as MessageDialogs.texts visits them.
            assertEquals( Arrays.asList( "Saving", "please wait", "Close" ), MessageDialogs.texts( dialog ) );

            SwingUtilities.invokeAndWait( () ->
                ModelessMessageDisplay.displayMessage( frame, "Done", "Saved", "3 files", "OK" ) );
            // assertSame proves the second message retitled the open dialog instead of opening
            // another.
            assertSame( dialog, MessageDialogs.await( "Done" ) );
            assertEquals( Arrays.asList( "Saved", "3 files", "OK" ), MessageDialogs.texts( dialog ) );

            MessageDialogs.click( dialog, "OK" );
            // Not displayable means the OK button disposed the dialog rather than just hiding it.
            assertFalse( dialog.isDisplayable() );

            // Once closed, the next message opens a new dialog; its close box closes it too.
            SwingUtilities.invokeAndWait( () ->
                ModelessMessageDisplay.displayMessage( frame, "Again", "a", "b", "Close" ) );
            JDialog again = MessageDialogs.await( "Again" );
            assertNotSame( dialog, again );
            SwingUtilities.invokeAndWait( () ->
                again.dispatchEvent( new WindowEvent( again, WindowEvent.WINDOW_CLOSING ) ) );
            assertFalse( again.isDisplayable() );
        }
        finally
        {
            // Disposes the owner frame even when an assertion fails, so no window outlives the
            // test.
            SwingUtilities.invokeAndWait( () -> frame.dispose() );
        }
    }
}
