/*
 * Keeps a single on-screen keyboard dialog open at a time. createModal edits a copy of a text
 * component's text in an enlarged field, with OK and Cancel buttons and either a numeric keypad or
 * a full virtual keyboard. The copy is written back only on OK or Enter. createModeless shows a
 * keyboard window for an owner, which is told when that window closes. Every close goes through
 * MyDialog.dispose, which clears the shared fields so isKeyboardOpen turns false and a new dialog
 * can be created.
 */
package common;

import de.t68.utils.keyboard.LanguageMap;
import de.t68.utils.keyboard.VKeyboard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class InternalKeyboard implements Keyboard, ActionListener, KeyListener
{
    static InternalKeyboard  instance_ = null;
    /**
     * Static and set only by createModeless, so a non-null owner marks the open dialog as the
     * modeless kind.
     */
    static KeyboardOwner     owner_ = null;

    VKeyboard      keyboard_;
    /**
     * Non-null exactly while a dialog is open; MyDialog.dispose resets it to null.
     */
    MyDialog       dialog_;
    JTextComponent destination_;
    JTextField     textField_;
    JButton        okButton_;
    JButton        cancelButton_;
    
    
    private InternalKeyboard()
    {
    }
    
    public static InternalKeyboard getInstance()
    {
        if ( null == instance_ )
        {
            instance_ = new InternalKeyboard();
        }
        
        return( instance_ );
    }
    
    /**
     * The dialog is modal, so the setVisible call at the end blocks until the dialog is disposed.
     */
    public void createModal( JTextComponent destination, boolean numericOnly )
    {
        if ( isKeyboardOpen() ) 
        {
            return;
        }
        
        JFrame  appFrame = StaticInfo.get().getApplicationFrame();
        
        dialog_ = new MyDialog( appFrame, true );
        
        dialog_.setUndecorated( true );

        JPanel  mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setBorder( FramelessBorder.getInstance() );

        Font    largeFont = new Font( "Dialog", Font.PLAIN, 24 );
        
        destination_ = destination;
        
        // Copying into a password field keeps the text masked while it is edited.
        if ( destination instanceof JPasswordField )
        {
            textField_ = new JPasswordField( destination_.getText(), 40 );
        }
        else
        {
            textField_ = new JTextField( destination_.getText(), 40 );
        }
        
        textField_.setFont( largeFont );
        mainPanel.add( textField_, BorderLayout.NORTH );
        
        textField_.addKeyListener( this );
        
        Dimension buttonDim = new Dimension( 150, 60 );
        
        okButton_ = new JButton( Localizer.getString( "OK" ) );
        okButton_.addActionListener( this );
        okButton_.setPreferredSize( buttonDim );
        okButton_.setFont( largeFont );
        
        cancelButton_ = new JButton( Localizer.getString( "Cancel" ) );
        cancelButton_.addActionListener( this );
        cancelButton_.setPreferredSize( buttonDim );
        cancelButton_.setFont( largeFont );

        JPanel  buttonPanel = new JPanel();
        buttonPanel.add( okButton_ );
        buttonPanel.add( cancelButton_ );
        mainPanel.add( buttonPanel, BorderLayout.SOUTH );
        
        // On the numeric path keyboard_ stays null, so the keyboard branch in actionPerformed
        // cannot match and dispose skips destruct.
        if ( numericOnly )
        {
            mainPanel.add( new NumKeypad(), BorderLayout.CENTER );
        }
        else
        {
            keyboard_ = createKeyboard();
            mainPanel.add( keyboard_, BorderLayout.CENTER );
            // instance_ is the object getInstance created, which is this one, so Enter or Escape
            // on the keyboard arrives in actionPerformed.
            keyboard_.setEnterOrEscapeListener( instance_ );
        }
        
        dialog_.add( mainPanel );
        dialog_.pack();
        dialog_.setLocationRelativeTo( null );
        // The window's close button does nothing, so the dialog closes only through OK, Cancel,
        // Enter or Escape.
        dialog_.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

        textField_.addAncestorListener( new RequestFocusListener() );

        dialog_.setVisible( true );
    }
    
    public void createModeless( KeyboardOwner owner )
    {
        if ( isKeyboardOpen() ) 
        {
            return;
        }
        
        owner_ = owner;
        
        JFrame  appFrame = StaticInfo.get().getApplicationFrame();
        
        dialog_ = new MyDialog( appFrame );
        
        keyboard_ = createKeyboard();
        
        // With no listener, Enter or Escape on the keyboard does not close the modeless window.
        keyboard_.setEnterOrEscapeListener( null );
        JPanel  panel = new JPanel( new BorderLayout() );
        panel.add( keyboard_, BorderLayout.CENTER );
        // Closing the window calls dispose, which runs MyDialog's cleanup and notifies the owner.
        dialog_.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        dialog_.getContentPane().add( panel );
        dialog_.pack();
        dialog_.setLocationByPlatform( true );
        // The window never becomes the focused window, so focus stays on the application's own
        // component.
        dialog_.setFocusableWindowState( false );
        dialog_.setVisible( true );
    }
    
    /**
     * Every event handled here closes the dialog. Text is copied back only for OK or a keyboard
     * event whose ID is VK_ENTER. Cancel and any other keyboard event discard the edit.
     */
    public void actionPerformed( ActionEvent e )
    {
        Object  src = e.getSource();
        
        if ( src == okButton_ )
        {
            destination_.setText( textField_.getText() );
        }
        else if ( src == keyboard_ )
        {
            // The keyboard reports which key was pressed through the event ID rather than through
            // a key code.
            switch ( e.getID() )
            {
                case KeyEvent.VK_ENTER:
                    destination_.setText( textField_.getText() );
                    break;
                default:
                    break;
            }
            
        }
        
        dialog_.dispose();
    }

    private VKeyboard createKeyboard()
    {
        LanguageMap lm = LanguageMap.getInstance();

        return new VKeyboard( lm.getKeyboardLayoutForCurrentLocale(), 
                              11 );
    }
    
    /**
     * Does nothing when no dialog is open.
     */
    public void closeKeyboard()
    {
        if ( null != dialog_ )
        {
            dialog_.dispose();
        }
    }
    
    public boolean isKeyboardOpen()
    {
        return( dialog_ != null );
    }

    // Just to do some state maintenance on dispose.
    class MyDialog extends JDialog
    {
        MyDialog( JFrame frame ) 
        {
            super( frame );
        }
        
        MyDialog( JFrame frame, boolean modal )
        {
            super( frame, modal );
        }

        /**
         * dialog_ is cleared first, so isKeyboardOpen already reports false while the owner's
         * callback runs.
         */
        @Override
        public void dispose()
        {
            dialog_ = null;
            // A modeless close notifies the owner. A modal close instead returns focus to the
            // edited component.
            if ( null != owner_ )
            {
                owner_.keyboardClosed();
            }
            else if ( null != destination_ )
            {
                destination_.requestFocusInWindow();
            }
            // Clearing the owner and destination means a later session never sees state from this
            // one.
            owner_ = null;
                
            destination_ = null;
            // destruct runs only when a full keyboard was created; the numeric keypad path leaves
            // keyboard_ null.
            if ( null != keyboard_ ) keyboard_.destruct();
            keyboard_ = null;
            super.dispose();
        }
    }

    @Override
    public void keyTyped( KeyEvent e )
    {
    }

    @Override
    public void keyReleased( KeyEvent e )
    {
    }

    @Override
    public void keyPressed( KeyEvent e )
    {
        // In the text field, Enter commits the text and closes the dialog, while Escape closes it
        // without copying.
        switch ( e.getKeyCode() )
        {
            case KeyEvent.VK_ENTER:
                destination_.setText( textField_.getText() );
                dialog_.dispose();
                break;
                
            case KeyEvent.VK_ESCAPE:
                dialog_.dispose();
                break;

            default:
                break;
        }
    }

}
