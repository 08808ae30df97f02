package common;

import java.text.NumberFormat;

/**
 * Ratio class.
 * Utility class to describe a ratio of two integers.
 *
 */
public class Ratio
{
    int num;
    int den;

    private static final NumberFormat formatter = NumberFormat.getPercentInstance();

    static {
        // With three fraction digits, 1 / 3 prints as 33.333% in an English locale.
        formatter.setMinimumFractionDigits(3);
    };

    /**
     * Constructor
     * @param numerator The top number
     * @param denominator The bottom number
     */
    public Ratio( int numerator, int denominator )
    {
        num = numerator;
        den = denominator;
    }

    /**
     * Translate to string.
     */
    public String toString()
    {
        return num + " / " + den +
               " (" + formatter.format((double)num / den) + ")";
    }

    /**
     * Convert to Double.
     * @return The ratio as a Double.
     */
    public Double asDouble()
    {
        // Floating division: a zero denominator gives infinity or NaN, not an exception.
        return new Double((double)num / den);
    }

    /**
     * Reduce the Ratio.
     */
    public void reduce()
    {
        // Changes this ratio in place; getReduced leaves it unchanged.
        int d = gcd(num, den);
        num /= d;
        den /= d;
    }

    /**
     * Return a Ratio reduced to its lowest terms.
     * @return The reduced ratio as a Ratio.
     */
    public Ratio getReduced()
    {
        int d = gcd(num, den);
        return new Ratio(num/d, den/d);
    }

    /**
     * Calculate the greatest common divisor using Euclid's method.
     * @param n The top number.
     * @param d The bottom number.
     * @return The Greatest Common Divisor of the two numbers.
     */
    public static int gcd(int n, int d)
    {
        // A zero d yields 1, so reducing a zero denominator leaves both parts as they are.
        if(d==0)
            return 1;

        int r = n % d;

        // Euclid on 12 and 8: 12 % 8 = 4, then 8 % 4 = 0, giving 4. The sign follows Java's %, so
        // 4 and -6 give -2.
        return r==0 ? d : gcd(d, r);
    }

    /**
     * Calculate the least common multiple.
     * @param a The top number.
     * @param b The bottom number.
     * @return The Least Common Multiple of the two numbers.
     */
    public static int lcm(int a, int b)
    {
        // The product is formed before dividing, so a*b must fit in an int; 4 and 6 give 24 / 2 =
        // 12.
        return a*b / gcd(a,b);
    }

    /**
     * Compare this Ratio to another ratio.
     * @param obj The Object to compare to.  If not a ratio returns false.
     * @return True if the other ratio equals this one.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof Ratio))
            return false;

        Ratio o = (Ratio) obj;

        if(o.den==den && o.num==num)
            return true;

        // Reducing lets 2 / 4 equal 1 / 2.
        Ratio reducedThis = getReduced();
        Ratio reducedOther = o.getReduced();

        if(reducedThis.num == reducedOther.num && reducedThis.den==reducedOther.den)
            return true;

        return false;
    }

    /**
     * Hash code that agrees with equals: that of the ratio in its lowest terms.
     * @return The hash code.
     */
    public int hashCode()
    {
        // Equal ratios share a hash: 2 / 4 and 1 / 2 both give 31 * 1 + 2 = 33.
        Ratio reduced = getReduced();
        return 31 * reduced.num + reduced.den;
    }
}
