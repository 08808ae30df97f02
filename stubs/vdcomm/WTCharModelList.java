// Stand-in for the device communication library (vdcomm): the character models of a font library.
package vdcomm;

public class WTCharModelList extends WTBase
{
    private WTCharModel[] list_;

    public WTCharModelList(WTCharModel[] list) { list_ = list; }

    public WTCharModel[] getList() { return list_; }

    /** Replaces the contents. */
    public void setList(WTCharModel[] list) { list_ = list; }

    public int length() { return list_.length; }
}
