package common;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Utility class to display modeless dialogs.
 *
 * @see JDialog
 */
public class ModelessMessageDisplay
    implements ActionListener
{
    // The instance of me.
    private static ModelessMessageDisplay instance_ = null;

    // The main dialog
    private JDialog dialog_;

    // Labels to display the two given message lines.
    private JLabel label1_;
    private JLabel label2_;

    // The close button
    private JButton closeButton_ = new JButton();

    /**
     * Private constructor so this is a singleton.
     */
    private ModelessMessageDisplay()
    {
        //
        // Add the button to listen for clicks.
        // (Assumes only the close button clicks will be heard.)
        //
        closeButton_.addActionListener( this );
    }

    /**
     * Returns the instance of me.
     *
     * @return  the instance.
     */
    public static ModelessMessageDisplay get()
    {
        if ( null == instance_ )
        {
            instance_ = new ModelessMessageDisplay();
        }
        // eof if ( null == instance_ )

        return instance_;
    }

    public void actionPerformed( ActionEvent evt )
    {
        closeDialog();
    }

    /**
     * Closes and disposes the dialog
     */
    private void closeDialog()
    {
        if ( null != dialog_ )
	    {
	        dialog_.setVisible( false );
	        dialog_.dispose();
	        dialog_ = null;
	    }
	    // eof if ( null != dialog_ )
    }
	
    /**
     * Displays a modeless message to the user.
     *
     * @param  frame        The frame to be parent of dialog
     * @param  title        Title of dialog
     * @param  msg1         First message line to display
     * @param  msg2         Second message line to display
     * @param  buttonTitle  Text for the Close button
     */
    public static void displayMessage( JFrame frame, String title, String msg1, String msg2, String buttonTitle )
    {
        final ModelessMessageDisplay me = get();
        
        if ( me.dialog_ == null )
        {
            // First time: Build dialog, add listener for close box
            me.dialog_ = new JDialog( frame, false );
            me.dialog_.addWindowListener( new WindowAdapter()
	        {
                /**
                 * Called when user clicks on close box.
                 *
                 * @param  evt  Associated event.
                 */
                public void windowClosing( WindowEvent evt )
	            {
	                me.closeDialog();
	            }
	            // eof public void windowClosing
	        } );

            // Set to given title
            me.dialog_.setTitle( title );

            // Add the two labels
            me.label1_ = new JLabel( msg1, SwingConstants.CENTER );
            me.label2_ = new JLabel( msg2, SwingConstants.CENTER );

            Container contentPane = me.dialog_.getContentPane();

            Box mainBox = Box.createHorizontalBox();
            mainBox.add( Box.createHorizontalStrut( 20 ) );
            {
                // vertBox is to hold messages 1 & 2 above
                // & the button below
                Box vertBox = Box.createVerticalBox();
                vertBox.add( Box.createVerticalStrut( 15 ) );
                {
                    // label1_Box is just to horizontally center the label
                    Box label1Box = Box.createHorizontalBox();
                    label1Box.add( Box.createHorizontalGlue() );
                    label1Box.add( me.label1_ );
                    label1Box.add( Box.createHorizontalGlue() );
                    vertBox.add( label1Box );
                }
                vertBox.add( Box.createVerticalStrut( 5 ) );
                {
                    // label2_Box is just to horizontally center the label
                    Box label2Box = Box.createHorizontalBox();
                    label2Box.add( Box.createHorizontalGlue() );
                    label2Box.add( me.label2_ );
                    label2Box.add( Box.createHorizontalGlue() );
                    vertBox.add( label2Box );
                }
                vertBox.add( Box.createVerticalStrut( 15 ) );

                // add the Close button
                me.closeButton_.setText( buttonTitle );
                {
                    // bottomBox is just to horizontally center the button
                    Box bottomBox = Box.createHorizontalBox();
                    bottomBox.add( Box.createHorizontalGlue() );
                    bottomBox.add( me.closeButton_ );
                    bottomBox.add( Box.createHorizontalGlue() );
                    vertBox.add( bottomBox );
                }

                mainBox.add( vertBox );
            }
            mainBox.add( Box.createHorizontalStrut( 20 ) );
            contentPane.add( mainBox );

            me.dialog_.setResizable( false );
            me.dialog_.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
            me.dialog_.pack();
            me.dialog_.setLocationRelativeTo( frame );
            me.dialog_.setVisible( true );
            Graphics g = me.dialog_.getGraphics();
            if ( g != null )
            {
                me.dialog_.paint( g );
            }

        }
        else
        {
            // Subsequent calls: Change title, messages & close button text
            me.dialog_.setTitle( title );
            me.label1_.setText( msg1 );
            me.label2_.setText( msg2 );
            me.closeButton_.setText( buttonTitle );

            me.dialog_.pack();
            Graphics g = me.dialog_.getGraphics();
            if ( g != null )
            {
                me.dialog_.paint( g );
            }

        } // eof else not first time


    } // eof public void displayMessage


} // eof public class
