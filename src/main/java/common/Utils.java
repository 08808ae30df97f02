package common;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import vdcomm.WTOrigin;
import vdcomm.WTSize;

/**
 * The Utils class contains utility methods for formatting values with the localized number format
 * and for simple geometry and color calculations.
 */
public class Utils {
    static Utils instance_;
    /**
     * U+00B0 is the Unicode degree sign, appended after angles in format(WTOrigin).
     */
    public static final String SYMBOL_DEGREES = new String(new char[]{0x00B0});
    private NumberFormat formatter_;
    /**
     * Gets the singleton instance of this class. The user should call this method to acquire the
     * instance of this class; the constructor is not public.
     */
    public static Utils getInstance() {
        // Created lazily on the first call, and every later call returns the same instance and
        // formatter.
        if (instance_ == null) {
            instance_ = new Utils();
        }

        return instance_;
    }

    /**
     * Converter utility for displaying Strings such as coordinates.
     */
    private Utils() {
        // The locale is read once, when the singleton is first created. Later changes to
        // Localizer's locale do not affect this formatter.
        formatter_ = NumberFormat.getInstance(Localizer.getLocale());
    }

    /**
     * Convenience method formatting a double as per the NumberFormat instance variable
     * 
     * @param value the double value to be formatted
     * @return the string formatted with the NumberFormat instance variable
     */
    public String format(double value) {
        return formatter_.format(value);
    }

    public String format(double value1, double value2, String delimiter) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatter_.format(value1));
        sb.append(delimiter);
        sb.append(formatter_.format(value2));
        return sb.toString();
    }

    public String format(double[] values, String delimiter) {
        StringBuilder sb = new StringBuilder();
        // The delimiter goes only between elements, so an empty array gives an empty string and a
        // single element gives no delimiter.
        for (int i = 0; i < values.length; i++) {
            sb.append(formatter_.format(values[i]));
            if (i < values.length - 1) {
                sb.append(delimiter);
            }
        }
        return sb.toString();

    }

    /**
     * Convenience method formatting a Point2D as per the NumberFormat instance variable
     * 
     * @param pt the Point2D coordinate value to be formatted
     * @return the string formatted with the NumberFormat instance variable
     */
    public String format(Point2D pt) {

        StringBuilder sb = new StringBuilder();

        sb.append("(");
        sb.append(formatter_.format(pt.getX()));
        sb.append(", ");
        sb.append(formatter_.format(pt.getY()));
        sb.append(")");

        return sb.toString();
    }

    /**
     * Utility for transforming an Point2D object to a localized String.
     *
     * @param pt must be an instance of the Point2D class.
     */
    public String objectToString(Point2D pt) {

        StringBuilder sb = new StringBuilder();

        sb.append(formatter_.format(pt.getX()));
        sb.append(", ");
        sb.append(formatter_.format(pt.getY()));

        return sb.toString();
    }

    public String objectToString(Float flt) {
        return formatter_.format(flt.floatValue());
    }

    public String objectToString(Double dbl) {
        return formatter_.format(dbl.doubleValue());
    }

    public String objectToString(Integer intg) {
        return formatter_.format(intg.intValue());
    }

    public String objectToString(Long lng) {
        return formatter_.format(lng.longValue());
    }

    public String objectToString(Short shrt) {
        return formatter_.format(shrt.shortValue());
    }

    public String objectToString(Byte byt) {
        return formatter_.format(byt.byteValue());
    }

    /**
     * Float, Double, Integer, Long and Short are cast to their own overloads. Any other Number
     * type falls through to toString and is not localized.
     */
    public String objectToString(Number number) {
        if (number instanceof Float) {
            return objectToString((Float) number);
        } else if (number instanceof Double) {
            return objectToString((Double) number);
        } else if (number instanceof Integer) {
            return objectToString((Integer) number);
        } else if (number instanceof Long) {
            return objectToString((Long) number);
        } else if (number instanceof Short) {
            return objectToString((Short) number);
        } else // fail-safe,
        {
            return number.toString();
        }
    }

    /**
     * Convenience method formatting a Point2D as per the NumberFormat instance variable with labels
     * for X and Y
     * 
     * @param pt the Point2D coordinate value to be formatted
     * @return the string formatted with the NumberFormat instance variable
     */
    public String formatXY(Point2D pt) {

        StringBuilder sb = new StringBuilder();

        sb.append("X ");
        sb.append(formatter_.format(pt.getX()));
        // The two spaces before Y separate the labelled pairs visually. Unlike format(Point2D), no
        // parentheses are added.
        sb.append(",  Y ");
        sb.append(formatter_.format(pt.getY()));

        return sb.toString();
    }

    /**
     * Convenience method formatting an array of Point2Ds as per the NumberFormat instance variable
     * and the seperator string used
     * 
     * @param pts an array of Point2Ds to be formatted
     * @param delimiter is a string such as ", " used to seperate points in display
     * @return the string formatted with the NumberFormat instance variable and the delimiter
     */
    public String format(Point2D[] pts, String delimiter) {

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // Each point is wrapped in its own parentheses inside an outer pair, so an empty array
        // gives "()".
        for (int i = 0; i < pts.length; i++) {

            sb.append("(");
            sb.append(formatter_.format(pts[i].getX()));
            sb.append(", ");
            sb.append(formatter_.format(pts[i].getY()));
            sb.append(")");
            if (i < pts.length - 1) {
                sb.append(delimiter);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Convenience method formatting a WTOrigin as per the NumberFormat instance variable
     * 
     * @param wtOrigin the WTOrigin to be formatted
     * @return the string formatted with the NumberFormat instance variable
     */
    public String format(WTOrigin wtOrigin) {
        StringBuilder sb = new StringBuilder();
        sb.append("((");
        sb.append(formatter_.format(wtOrigin.getPoint().getX()));
        sb.append(", ");
        sb.append(formatter_.format(wtOrigin.getPoint().getY()));
        sb.append("), ");
        // The angle is taken to be in radians and shown in degrees. For example, PI/2 is shown as
        // 90 followed by the degree sign.
        double radians = wtOrigin.getAngle();
        double degrees = radians * 180 / Math.PI;
        sb.append(formatter_.format(degrees));
        sb.append(SYMBOL_DEGREES);
        sb.append(")");

        return sb.toString();
    }

    /**
     * Convenience method formatting a WTSize as per the NumberFormat instance variable
     * 
     * @param wtSize the WTSize to be formatted
     * @return the string formatted with the NumberFormat instance variable
     */
    public String format(WTSize wtSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(formatter_.format(wtSize.getWidth()));
        sb.append(", ");
        sb.append(formatter_.format(wtSize.getHeight()));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Calculates the angle in radians between the two points. The calculation assumes a Cartesian
     * coordinate system, where values increase upwards and to the right. If the Points were
     * displayed in a computer screen, Y values increase following the vertical axis downwards and
     * X values, to the right. In order to correct for that, we have to invert the vertical axis.
     *
     * @param startPt the endpoint to be considered as the origin
     * @param endPt the endpoint to be considered as the positive direction endpoint
     * @return The angled in radians
     */
    public static double calculateAngle(Point2D startPt, Point2D endPt) {
        double x1 = startPt.getX();
        double y1 = startPt.getY();
        double x2 = endPt.getX();
        double y2 = endPt.getY();

        return calculateAngle(x1, y1, x2, y2);
    }

    /**
     * Calculates the angle in radians between the two points. The calculation assumes a Cartesian
     * coordinate system, where values increase upwards and to the right. If the Points were
     * displayed in a computer screen, Y values increase following the vertical axis downwards and
     * X values, to the right. In order to correct for that, we have to invert the vertical axis.
     *
     * @param x1 the X value of the startPt endpoint to be considered as the origin
     * @param y1 the Y value of the startPt endpoint to be considered as the origin
     * @param x2 the X value of the endPt endpoint to be considered as the positive direction
     *        endpoint
     * @param y2 the Y value of the endPt endpoint to be considered as the positive direction
     *        endpoint
     * @return The angled in radians
     */
    public static double calculateAngle(double x1, double y1, double x2, double y2) {

        // The result equals the direction from start to end in raw screen coordinates, measured
        // from +X towards +Y (clockwise on screen), in the range [0, 2*PI). For example, (0,0) to
        // (1,1) gives PI/4, and (0,0) to (0,-1) gives 3*PI/2.
        double angle = 0.0;

        // correct for the inverted Y axis such that we can operate as if Cartesian
        double xDist = x2 - x1;
        double yDist = y2 - y1;
        yDist = 0.0 - yDist;

        double sumSq = (xDist * xDist) + (yDist * yDist);
        double length = Math.sqrt(sumSq);

        // A vertical line is handled here, and so are coincident points: with both distances zero
        // the else branch returns PI/2.
        if (xDist == 0.0) {
            if (yDist > 0.0) {
                angle = (Math.PI * 0.5) + (Math.PI * 1.0);
            } else {
                angle = (Math.PI) * 0.5;
            }
        } else if (yDist == 0.0) {
            if (xDist > 0.0) {
                angle = 0.0;
            } else {
                angle = (Math.PI);
            }
        } else {
            if (length > 0.0) {
                angle = Math.asin(yDist / length);
            } else {
                angle = 0.0;
            }

            // asin only yields [-PI/2, PI/2], so the magnitude is kept and the signs of xDist and
            // yDist place it in its quadrant below.
            if (angle < 0.0) {
                angle = 0.0 - angle;
            }

            if (xDist < 0) {
                if (yDist < 0) // 3rd quadrant
                {
                    angle = (Math.PI) - angle;
                } else // 2nd quadrant
                {
                    angle = angle + (Math.PI);
                }
            } else if (yDist > 0) // 4th quadrant
            {
                angle = (Math.PI * 2) - angle;
            }
        }

        return angle;
    }

    /**
     * Calculates the length of the line defined by the two points.
     *
     * @param startPt the endpoint to be considered as the origin
     * @param endPt the endpoint to be considered as the positive direction endpoint
     * @return The distance between the points in whatever units the device is set to
     */
    public static double calculateLength(Point2D startPt, Point2D endPt) {

        double xDist = endPt.getX() - startPt.getX();
        double yDist = endPt.getY() - startPt.getY();

        double sumSq = (xDist * xDist) + (yDist * yDist);
        return Math.sqrt(sumSq);
    }

    /**
     * Specifies whether this number is in the range of the two values.
     * 
     * @param value the value to test
     * @param thisValue one bound of the range
     * @param thatValue the other bound of the range
     * @return return true if between the two values.
     */
    public static boolean inRange(double value, double thisValue, double thatValue) {
        boolean result = false;
        // Both bounds are inclusive and may be given in either order. A NaN value or bound makes
        // every comparison false, so the result is false.
        if ((value <= thisValue && value >= thatValue)
            || (value >= thisValue && value <= thatValue)) {
            result = true;
        }
        return result;
    }

    /**
     * Specifies whether this number is in the range of the two values.
     * 
     * @param value the value to test
     * @param thisValue one bound of the range
     * @param thatValue the other bound of the range
     * @return return true if between the two values.
     */
    public static boolean inRange(int value, int thisValue, int thatValue) {
        boolean result = false;
        // Both bounds are inclusive and may be given in either order.
        if ((value <= thisValue && value >= thatValue)
            || (value >= thisValue && value <= thatValue)) {
            result = true;
        }
        return result;
    }

    /**
     * Converts the 8 bit signed bytes to boolean values. Any positive numerical value is true;
     * anything else is false.
     *
     * @param bytes the 8 bit signed bytes to be converted.
     * @return the converted boolean[].
     */
    public static boolean[] convertBytesToBooleans(byte[] bytes) {
        boolean[] booleans = new boolean[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so values 0x80 to 0xFF are negative and map to false, as does
            // zero. For example, (byte) 200 is -56.
            booleans[i] = (bytes[i] > 0);
        }
        return booleans;
    }

    /**
     * Rounds the value to the given number of decimal places.
     *
     * @param d the value to be rounded.
     * @param places the number of places to which the value is to be rounded
     * @return The rounded number
     */
    public static final double roundDouble(double d, int places) {
        // Math.round rounds halves towards positive infinity. For example, 3.14159 with 2 places
        // gives 314.159, rounded to 314, then 3.14. Negative places round to tens: 1234 with -2
        // gives 1200.
        return Math.round(d * Math.pow(10.0, places)) / Math.pow(10.0, places);
    }

    /**
     * Returns a color that is guaranteed to be different than an incoming color.
     * 
     * @param c Color which to use as a basis
     * @return Color which is contrasted to the value of the incoming color.
     */
    public static Color createContrastingColor(Color c) {
        int red = c.getRed();
        int green = c.getGreen();
        int blue = c.getBlue();

        float[] hsb = Color.RGBtoHSB(red, green, blue, null);
        float hue = hsb[0];
        // Hue is cyclic in [0, 1], and shifting down above 0.33 and up otherwise keeps it inside
        // that range. Saturation and brightness move by 0.5 the same way. Black (0,0,0) becomes
        // hue 0.33, saturation 0.5, brightness 0.5.
        if (hue > 0.33) {
            hue = (float) (hue - 0.33);
        } else {
            hue = (float) (hue + 0.33);
        }

        float sat = hsb[1];
        if (sat < 0.50) {
            sat = (float) (sat + 0.50);
        } else {
            sat = (float) (sat - 0.50);
        }

        float bright = hsb[2];
        if (bright < 0.50) {
            bright = (float) (bright + 0.50);
        } else {
            bright = (float) (bright - 0.50);
        }

        // HSBtoRGB sets the alpha bits to opaque, so any transparency of the incoming color is not
        // carried over.
        int rgb = Color.HSBtoRGB(hue, sat, bright);
        return new Color(rgb);
    }

}
