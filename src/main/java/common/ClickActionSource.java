/*
 * Stores the object that created it in a protected field for subclasses.
 */
package common;

public class ClickActionSource {
  protected Object creator_;

  public ClickActionSource(Object creator) {
    creator_ = creator;
  }
}
