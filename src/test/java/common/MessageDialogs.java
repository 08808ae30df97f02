/*
 * Helpers for the message-dialog tests, meant to run on the test thread. await polls
 * Window.getWindows for a showing JDialog with a given title. texts walks a container's components
 * depth-first and collects label and button texts. click finds a button by its text the same way
 * and presses it on the event thread.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds the dialogs the message tests open, reads and clicks them.
 */
final class MessageDialogs
{
    /**
     * No instances; only the static helpers are used.
     */
    private MessageDialogs()
    {
    }

    // Waits up to 10 s for a showing dialog with the title.
    static JDialog await( String title ) throws InterruptedException
    {
        for ( int i = 0; i < 500; i++ )
        {
            for ( Window w : Window.getWindows() )
            {
                if ( w instanceof JDialog && w.isShowing() && title.equals( ( (JDialog) w ).getTitle() ) )
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep( 20 );
        }
        // Reached after 500 polls of 20 ms each with no match; the message names the missing
        // title.
        throw new AssertionError( "no dialog \"" + title + "\"" );
    }

    // The texts of the labels and buttons in c.
    static List<String> texts( Container c )
    {
        List<String> texts = new ArrayList<String>();
        // Each child's own text comes before its descendants' texts. Every Swing component is a
        // Container, so labels and buttons are searched inside too.
        for ( Component child : c.getComponents() )
        {
            if ( child instanceof JLabel )
            {
                texts.add( ( (JLabel) child ).getText() );
            }
            else if ( child instanceof AbstractButton )
            {
                texts.add( ( (AbstractButton) child ).getText() );
            }
            if ( child instanceof Container )
            {
                texts.addAll( texts( (Container) child ) );
            }
        }
        return texts;
    }

    // Clicks the button with the text in c, on the event thread.
    static void click( Container c, String text ) throws Exception
    {
        AbstractButton button = button( c, text );
        if ( null == button )
        {
            throw new AssertionError( "no button " + text );
        }
        // invokeAndWait returns only after doClick has run, so the button's effects are in place
        // when click returns.
        SwingUtilities.invokeAndWait( () -> button.doClick() );
    }

    /**
     * Returns the first match in depth-first component order, or null when no button in c has the
     * text.
     */
    private static AbstractButton button( Container c, String text )
    {
        for ( Component child : c.getComponents() )
        {
            if ( child instanceof AbstractButton && text.equals( ( (AbstractButton) child ).getText() ) )
            {
                return (AbstractButton) child;
            }
            AbstractButton inner = ( child instanceof Container ) ? button( (Container) child, text ) : null;
            if ( null != inner )
            {
                return inner;
            }
        }
        return null;
    }
}
