/*
 * Carries a change-type code describing how the library changed, plus either the library itself or
 * a zoom factor depending on which constructor built it. The library is null unless the library
 * constructor was used, and the zoom factor stays 1.0 except for ZOOM events.
 */
package common;

import java.util.EventObject;

import vdcomm.WTFontVerificationLibrary;

/**
 * Defines an event to signify that the character contour library has
 * been edited in some fashion.
 */
public class CharacterContourLibraryEvent
    extends EventObject {
  private WTFontVerificationLibrary library_;
  private int changeType_;
  private double zoomFactor_ = 1.0;

  // various change or notification types
  public static final int MODIFICATION = 0;
  public static final int ZOOM = 1;
  public static final int MODELS_DELETED = 2;
  public static final int FLOAT_PANEL = 3;

  public CharacterContourLibraryEvent(Object source, WTFontVerificationLibrary library) {
    super(source);
    library_ = library;
    changeType_ = MODIFICATION;
  }

  public CharacterContourLibraryEvent(Object source, double zoom) {
    super(source);
    changeType_ = ZOOM;
    zoomFactor_ = zoom;
  }

  public CharacterContourLibraryEvent(Object source) {
    super(source);
    changeType_ = MODELS_DELETED;
  }

  /**
   * Lets callers pick any code, such as FLOAT_PANEL. Overload choice matters: passing the int
   * literal 2 selects this constructor and yields MODELS_DELETED, whereas 2.0 would be a ZOOM
   * event with factor 2.0.
   */
  public CharacterContourLibraryEvent(Object source, int type) {
    super(source);
    changeType_ = type;
  }

  /**
   * getLibrary
   *
   * @return WTFontVerificationLibrary
   */
  public WTFontVerificationLibrary getLibrary() {
    return library_;
  }

  public int getChangeType() {
    return changeType_;
  }

  public double getZoomFactor() {
    return zoomFactor_;
  }
}
