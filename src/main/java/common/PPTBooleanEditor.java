/*
 * Lets a property sheet edit a boolean through two localized tags. The first tag means true and
 * any other text means false, and each change fires a property-change event.
 */
package common;

import java.beans.PropertyEditorSupport;

public class PPTBooleanEditor extends PropertyEditorSupport {
	
	String[] tags_ = {Localizer.getString("True"),Localizer.getString("False")};
	boolean value_;
	
	public void setAsText(String text) throws IllegalArgumentException {
		// Case sensitive
		value_ = tags_[0].equals(text);
		// Any text that isn't exactly the localized true tag, including null, sets the value to
		// false.
		firePropertyChange();
	}
	
	public String getAsText() {
		return value_?tags_[0]:tags_[1];
	}
	
	public String getJavaInitializationString() {
		// Gives "true" or "false" whatever the locale, unlike the display text.
		return String.valueOf(value_);
	}
	
	public String[] getTags() {
		return tags_;
	}
	
	public void setValue(Object value) {
		if(value instanceof Boolean) {
			value_ = ((Boolean)value).booleanValue();
			firePropertyChange();
		} else if(value instanceof String) {
			setAsText((String)value);
		}
	}
	
	public void setValue(boolean value) {
		value_ = value;
		firePropertyChange();
	}
	
	public Object getValue() {
		return new Boolean(value_);
	}
	
}
