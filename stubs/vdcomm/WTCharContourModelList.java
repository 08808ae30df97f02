// Stand-in for the device communication library (vdcomm): the character contour models of a font verification library.
package vdcomm;

public class WTCharContourModelList extends WTBase
{
    private WTCharContourModel[] list_;

    public WTCharContourModelList(WTCharContourModel[] list) { list_ = list; }

    public WTCharContourModel[] getList() { return list_; }

    /** Replaces the contents. */
    public void setList(WTCharContourModel[] list) { list_ = list; }

    public int length() { return list_.length; }
}
