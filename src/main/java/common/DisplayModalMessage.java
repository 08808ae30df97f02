/*
 * Shows an error-style option pane with one localized OK button on its own thread, so an event
 * handler that starts it can return before the user closes the dialog. The text-field constructor
 * ties the dialog to the field's window and restores the field afterwards. The message-only
 * constructor uses a temporary frame instead. Once the dialog closes, the single registered
 * listener, if any, receives an ActionEvent.
 */
package common;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
Displays a modal message.
This will display a modal message asynchronously so that
the ActionPerformed() action can exit before the dialog is closed.
**/
public class DisplayModalMessage
    extends Thread
{
  private ActionListener listener_;

  private JTextField textField_;
  private String prevValue_;
  private String message_;
  private String title_;

  public DisplayModalMessage (JTextField textField, String prevValue,
                              String message, String title)
  {
    textField_ = textField;
    prevValue_ = prevValue;
    message_ = message;
    title_ = title;
  }

  public DisplayModalMessage (String message, String title)
  {
    textField_ = null;
    prevValue_ = null;
    message_ = message;
    title_ = title;
  }

  public void addActionListener (ActionListener listener)
  {
    listener_ = listener;
  }

  /**
   * Clears the one stored listener whatever argument is passed.
   */
  public void removeActionListener (ActionListener listener)
  {
    listener_ = null;
  }

  public void run ()
  {
    // This method is run asynchronously so that the caller's ActionPerformed()
    // method can exit before the dialog is closed.

    Container frame;
    // Without a field there is no window to own the dialog, so a throwaway frame is created and
    // disposed once the dialog closes.
    if (textField_ != null)
    {
      textField_.selectAll ();
      frame = textField_.getTopLevelAncestor ();
    }
    else
    {
      frame = new JFrame ();
    }

    Object[] options = { Localizer.getString ("OK") };
    JOptionPane pane = new JOptionPane (message_, JOptionPane.ERROR_MESSAGE,
                                        JOptionPane.DEFAULT_OPTION, null,
                                        options, options[0]);

    pane.setToolTipText (title_);
    JDialog dialog = pane.createDialog (frame, title_);
    dialog.setAlwaysOnTop (true);
    dialog.setModal (true);
    dialog.setVisible (true);
    dialog.dispose ();
    if (textField_ == null) ((JFrame) frame).dispose ();

    // Puts back prevValue_ and selects it so the user can type over it.
    if (textField_ != null)
    {
      textField_.setText (prevValue_);
      textField_.selectAll ();
      textField_.requestFocus ();
    }

    if (listener_ != null)
    {
      // The command string "Message Removed" tells the listener that the dialog has closed.
      listener_.actionPerformed (new ActionEvent (this,
                                                  ActionEvent.ACTION_PERFORMED,
                                                  "Message Removed"));
    }
  }

}
