// Stand-in for the device communication library (vdcomm): a boolean value.
package vdcomm;

public class WTBoolean extends WTBase
{
    private final boolean val_;

    public WTBoolean(boolean val) { val_ = val; }

    public boolean getVal() { return val_; }
}
