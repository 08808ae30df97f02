// Stand-in for the device communication library (vdcomm): a real value.
package vdcomm;

public class WTReal extends WTBase
{
    private final double val_;

    public WTReal(double val) { val_ = val; }

    public double getVal() { return val_; }
}
