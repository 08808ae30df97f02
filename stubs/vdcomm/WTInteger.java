// Stand-in for the device communication library (vdcomm): an integer value with its allowed range.
package vdcomm;

public class WTInteger extends WTBase
{
    private int val_;
    private int min_;
    private int max_;

    /** An integer without a range limit. */
    public WTInteger(int val) { this(val, Integer.MIN_VALUE, Integer.MAX_VALUE); }

    public WTInteger(int val, int min, int max) { val_ = val; min_ = min; max_ = max; }

    public int getVal() { return val_; }

    public void setVal(int val) { val_ = val; }

    public int getMin() { return min_; }

    public void setMin(int min) { min_ = min; }

    public int getMax() { return max_; }

    public void setMax(int max) { max_ = max; }
}
