package common;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 *  This class is a good start when implementing a common style
 *  application frame.
 *  
 *  The window position and size are saved when the user chooses to close
 *  the application and automatically restored when the user starts the 
 *  application.
 */

public abstract class GeneralFrame extends JFrame
{
    private Preferences applicationPreferences;

    public GeneralFrame( String applicationName ) throws HeadlessException
    {
        super();
        
        final GeneralFrame  parent = this;
        
        setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        
        // Set dynamic layout to true.  On a Toolkit, this must be done inside a try
        // block because a headless access to the toolkit will throw an exception.
        try
        {
            Toolkit.getDefaultToolkit().setDynamicLayout( true );
        }
        catch ( java.lang.Exception e )
        {
            // In the event of an exception, this means we do not have dynamic
            // layout support.  At that point, there is nothing that we can do
            // about it.  Continue quietly.
        }

        applicationPreferences = Preferences.userNodeForPackage(GeneralFrame.class).node(applicationName);
        addWindowListener( new WindowAdapter() 
        {
            public void windowClosing(WindowEvent evt) 
            {
                Utilities.saveWindowState( applicationPreferences, parent );
                saveState( applicationPreferences );
                windowClose();
            }
        });
    }

    public void show()
    {
        Utilities.restoreWindowState( applicationPreferences, this );
        restoreState( applicationPreferences );

        super.show();
    }
    
    /**
     *  This method should be overriden in order to handle windows closing
     */
    protected void windowClose()
    {
    }

    /**
     *  This method should be overriden in order to save the 
     *  editor specific state.  The called should create a node
     *  in the passed in preferences object and store the current
     *  state of the frame, saving important information like window
     *  location, size, maximum state, etc.
     * 
     *  @param preferences A preferences entry which corresponds to the entire window.
     */
    protected void            saveState( Preferences preferences ) 
    {
    }
    
    /**
     *  This method should be overriden in order to restore the 
     *  editor specific state.  The called should get a node
     *  according to the enclosing windows title and then restore 
     *  the editors dimensions/state based on values in the Preferences
     *  object.
     */
    protected void            restoreState( Preferences preferences )
    {
    }

}
