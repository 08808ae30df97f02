// Stand-in for the device communication library (vdcomm): a list of reals.
package vdcomm;

public class WTRealList extends WTBase
{
    private final double[] val_;

    public WTRealList(double[] val) { val_ = val; }

    public double[] getList() { return val_; }
}
