/*
 * Property editor for a Double that parses locale-formatted text and formats the stored value with
 * up to the set number of fraction digits.
 */
package common;

import java.beans.PropertyEditorSupport;

public class PPTDoubleEditor extends PropertyEditorSupport {
	int precision_ = 12;
	public void setPrecision (int precision) {
		precision_ = precision;
	}
	
	public int getPrecision () {
		return precision_;
	}
	
	public void setAsText (String text) 
		throws IllegalArgumentException
	{
		// If the text can't be turned into a number (null result), the previous value is kept and
		// no change is fired.
		Number number = ConsoleUtils.getInstance().getNumberFromText(text, false);
		if (number != null) {
			super.setValue(new Double(number.doubleValue()));
		}
	}

	public String getAsText () {
		String text = null;
		
		// A value that is not a Double yields null text.
		String pattern = getPrecisionPattern();
		Object value = super.getValue();
		if (value instanceof Double) {
			Double dObj = (Double)value;
			text = ConsoleUtils.getInstance().formatDecimalToText(dObj, pattern);
		}
		
		return text;
	}
	
	private String getPrecisionPattern () {
		String pattern = "";
		// Optional '#' digits drop trailing zeros, so a precision of 3 gives "0.###". A precision
		// of zero or less gives "0", which shows whole numbers only.
		if (precision_ > 0) {
			pattern = "0.";
			for (int i = 0; i < precision_; ++i) {
				pattern += "#";
			}
		}
		else {
			pattern = "0";
		}
		
		return pattern;
	}
}
