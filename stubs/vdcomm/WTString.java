// Stand-in for the device communication library (vdcomm): a string value.
package vdcomm;

public class WTString extends WTBase
{
    private final String val_;

    public WTString(String val) { val_ = val; }

    public String getStr() { return val_; }
}
