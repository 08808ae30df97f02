/*
 * Event whose constructor fixes the change kind: MODIFICATION, optionally with font data, a
 * caller-given type, or ZOOM with a factor.
 */
package common;

import java.util.EventObject;

import vdcomm.WTFontData;

/**
 * FontDataEvent carries a font data modification, a float panel change
 * or a zoom change.
 */
public class FontDataEvent extends EventObject {

	/**
	 * Transient, so change type and zoom factor are left out when the event is serialized.
	 */
	private transient int changeType_ = 0;
	private transient double zoomFactor_ = 1.0;
	public static final int MODIFICATION = 0;
	public static final int FLOAT_PANEL = 1;
	public static final int ZOOM = 2;
	
	private final WTFontData fontdata_;
	
	public FontDataEvent (Object source) {
		super(source);
		changeType_ = MODIFICATION;
		fontdata_ = null;
	}
	
	/**
	 * Stores the given type unchecked; zoom stays 1.0 and font data null.
	 */
	public FontDataEvent(Object source, int changeType) {
		super(source);
		changeType_ = changeType;
		fontdata_ = null;
	}
	
	public FontDataEvent (Object source, WTFontData data) {
		super(source);
		fontdata_ = data;
		changeType_ = MODIFICATION;
	}
	
	public FontDataEvent (Object source, double zoom) {
		super(source);
		changeType_ = ZOOM;
		zoomFactor_ = zoom;
		fontdata_ = null;
	}
	

	public WTFontData getFontData () { return fontdata_;}
	public int getChangeType () { return changeType_;}
	/**
	 * Returns 1.0 unless the zoom constructor was used.
	 */
	public double getZoomFactor () { return zoomFactor_;}
}
