package common;

import javax.swing.JTextField;

/**
 * A text field to which single characters may be appended, e.g. from the ASCII table of
 * {@link CharEntryDialog}.
 */
public class ExtendedTextField extends JTextField {

  /**
   * Appends the character to the text.
   *
   * @param c char
   */
  public void appendChar(char c) {
    setText(getText() + c);
  }
}
