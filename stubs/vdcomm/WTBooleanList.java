// Stand-in for the device communication library (vdcomm): a list of booleans.
package vdcomm;

public class WTBooleanList extends WTBase
{
    private final boolean[] val_;

    public WTBooleanList(boolean[] val) { val_ = val; }

    public boolean[] getList() { return val_; }
}
