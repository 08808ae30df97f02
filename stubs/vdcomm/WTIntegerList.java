// Stand-in for the device communication library (vdcomm): a list of integers.
package vdcomm;

public class WTIntegerList extends WTBase
{
    private final int[] val_;

    public WTIntegerList(int[] val) { val_ = val; }

    public int[] getList() { return val_; }
}
