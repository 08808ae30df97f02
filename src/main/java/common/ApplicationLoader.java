/*
 * Runs an application's startup on a new thread in this thread group, so any throwable escaping
 * that thread reaches uncaughtException here. The constructor starts the thread at once; it sets
 * the system look and feel and then calls main_overload, an empty hook a subclass overrides.
 * uncaughtException shows a modal error dialog, optionally a details dialog, and exits for
 * unchecked throwables.
 */
package common;

import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ApplicationLoader
  extends ThreadGroup {
  static String[] args;

  protected ApplicationLoader() {
    super("ApplicationLoader");
    main_start();
  }

  private void main_start() {
    Runnable appStarter = new Runnable() {
      public void run() {
        main_wrap();
      }
    };

    // Passing this as the group routes the new thread's uncaught throwables to this class's
    // uncaughtException.
    new Thread(this, appStarter).start();
  }

  private void main_wrap() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      Toolkit.getDefaultToolkit().setDynamicLayout(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    main_overload();
  }

  public void main_overload() {}

  public void uncaughtException(Thread thread, Throwable exception) {
    exception.printStackTrace();
    Object[] options = new Object[] {"OK", "View Error"};
    JOptionPane errPane
      = new JOptionPane("Unexpected Application Error" +
                        getExceptionString(),
                        JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,
                        null, options, options[0]);
    errPane.setInitialSelectionValue(options[0]);
    errPane.setInitialValue(options[0]);

    JDialog dialog = errPane.createDialog( null,
                                          "Uncaught Exception");
    dialog.setAlwaysOnTop(true);
    dialog.setModal(true);
    dialog.setVisible(true);

    Object selectedValue = errPane.getValue();
    if (options[1].equals(selectedValue)) {
      StringBuffer details = new StringBuffer("Exception causes:");
      Throwable cause = exception;
      Throwable lastCause;
      // Walks the cause chain, one line per throwable cut to 200 characters, leaving lastCause on
      // the innermost cause.
      do {
        String out = cause.toString();
        details.append("\n  " +
                       out.substring(0, (out.length() > 200) ? 200 : out.length()));
        lastCause = cause;
      }
      while ( (cause = cause.getCause()) != null);
      details.append("\nStack trace:");
      StackTraceElement[] stackElements = lastCause.getStackTrace();
      // At most 25 frames are listed; a 40-frame trace shows frames 0 to 24.
      int stackDepth = (stackElements.length > 25) ? 25 : stackElements.length;
      for (int i = 0; i < stackDepth; i++) {
        details.append("\n  ");
        details.append(stackElements[i].toString());
      }
      JOptionPane.showMessageDialog( null, details,
                                    "Error Details", JOptionPane.PLAIN_MESSAGE);
    }
    // Only unchecked throwables end the process with status 1; others leave it running after the
    // dialogs.
    if (exception instanceof Error || exception instanceof RuntimeException) {
      System.exit(1);
    }
  }

  public String getExceptionString() {
    return "";
  }
}
