/*
 * Tests formatting and geometry helpers: the shared Utils instance formats points, origins, sizes
 * and arrays with the locale's NumberFormat, and static helpers compute lengths, angles, range
 * checks, rounding, byte flags and contrasting colours. Ratio is checked for equality by reduced
 * terms, for its text form, and for gcd and lcm.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import org.junit.Test;

import vdcomm.WTOrigin;
import vdcomm.WTPoint;
import vdcomm.WTSize;

public class UtilsTest
{
    /** Points, origins and sizes are shown with the localized number format. */
    @Test
    public void formatsGeometryWithLocalizedNumbers()
    {
        // Clearing the shared instance makes getInstance create a new one for this test.
        Utils.instance_ = null;
        Utils utils = Utils.getInstance();
        NumberFormat nf = NumberFormat.getInstance(Localizer.getLocale());
        String a = nf.format(1.5), b = nf.format(2.25), c = nf.format(1234.5);

        // The origin's angle of pi/2 radians is shown as 90 followed by the degrees symbol.
        assertEquals("((" + a + ", " + b + "), " + nf.format(90) + Utils.SYMBOL_DEGREES + ")",
                     utils.format(new WTOrigin(new WTPoint(1.5, 2.25), Math.PI / 2)));
        assertEquals("(" + c + ", " + a + ")", utils.format(new WTSize(1234.5, 1.5)));
        Point2D p = new Point2D.Double(1.5, 2.25);
        assertEquals("(" + a + ", " + b + ")", utils.format(p));
        // formatXY puts two spaces before "Y".
        assertEquals("X " + a + ",  Y " + b, utils.formatXY(p));
        assertEquals("((" + a + ", " + b + "); (" + c + ", " + a + "))",
                     utils.format(new Point2D[]{p, new Point2D.Double(1234.5, 1.5)}, "; "));
        assertEquals(a + "|" + b + "|" + c, utils.format(new double[]{1.5, 2.25, 1234.5}, "|"));
        assertEquals(c, utils.objectToString((Number) Double.valueOf(1234.5)));
        // dx 3 and dy 4 give a length of 5.
        assertEquals(5.0, Utils.calculateLength(new Point2D.Double(1, 1), new Point2D.Double(4, 5)), 1e-12);
    }

    /** Angles are measured clockwise on the screen (Y down), in [0, 2 pi), on the axes and in every quadrant. */
    @Test
    public void anglesInEveryDirection()
    {
        int[][] d = {{5, 0}, {0, 5}, {-5, 0}, {0, -5}, {3, 4}, {-3, 4}, {-3, -4}, {3, -4}};
        for (int[] v : d)
        {
            // atan2 is shifted into [0, 2 pi): for (0, -5) it gives -pi/2, which becomes 3 pi/2.
            double expected = Math.atan2(v[1], v[0]);
            if (expected < 0)
            {
                expected += 2 * Math.PI;
            }
            assertEquals(v[0] + "," + v[1], expected,
                         Utils.calculateAngle(new Point2D.Double(10, 20), new Point2D.Double(10 + v[0], 20 + v[1])), 1e-9);
        }
    }

    /** Ranges in either order, rounding, byte flags and contrasting colours. */
    @Test
    public void rangesRoundingFlagsAndColours()
    {
        // The bounds may come in either order and are inclusive, as 3.0 in 1.0 to 3.0 shows.
        assertTrue(Utils.inRange(2.0, 1.0, 3.0) && Utils.inRange(2.0, 3.0, 1.0) && Utils.inRange(3.0, 1.0, 3.0));
        assertFalse(Utils.inRange(3.5, 1.0, 3.0) || Utils.inRange(0.5, 3.0, 1.0));
        assertTrue(Utils.inRange(2, 3, 1) && !Utils.inRange(4, 1, 3));
        // 1.235001 rounds to 1.24 at two places, and -1.6 rounds away from zero to -2.
        assertEquals(1.24, Utils.roundDouble(1.235001, 2), 1e-12);
        assertEquals(-2.0, Utils.roundDouble(-1.6, 0), 1e-12);
        // Only positive bytes give true: 0 and -1 give false, 1 and 127 give true.
        assertArrayEquals(new boolean[]{false, true, false, true},
                          Utils.convertBytesToBooleans(new byte[]{0, 1, -1, 127}));
        // hue turned a third on (black, hue 0) or back (blue, hue 2/3); saturation and brightness flipped by half
        assertEquals(new Color(65, 128, 64), Utils.createContrastingColor(Color.BLACK));
        assertEquals(new Color(64, 128, 65), Utils.createContrastingColor(Color.BLUE));
    }

    /** Ratios compare by their reduced terms, as DrawingLabel uses them. */
    @Test
    public void ratios()
    {
        Ratio r = new Ratio(640, 480);
        // 640/480 equals 4/3 because both reduce to the same terms; 3/4 does not.
        assertEquals(new Ratio(4, 3), r);
        assertNotEquals(new Ratio(3, 4), r);
        // A String is never equal to a Ratio, even one that reads the same.
        assertNotEquals(r, "640/480");
        assertEquals(4.0 / 3.0, r.asDouble(), 1e-12);
        // toString shows the unreduced terms until reduce() is called.
        assertTrue(r.toString().startsWith("640 / 480 ("));
        assertEquals(new Ratio(4, 3).toString(), r.getReduced().toString());
        r.reduce();
        assertEquals(new Ratio(4, 3).toString(), r.toString());
        // gcd(12, 18) is 6, and lcm is 12 * 18 / 6 = 36.
        assertEquals(6, Ratio.gcd(12, 18));
        assertEquals(36, Ratio.lcm(12, 18));
    }
}
