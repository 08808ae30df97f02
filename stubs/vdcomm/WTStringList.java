// Stand-in for the device communication library (vdcomm): a list of strings.
package vdcomm;

public class WTStringList extends WTBase
{
    private final String[] val_;

    public WTStringList(String[] val) { val_ = val; }

    public String[] getList() { return val_; }
}
