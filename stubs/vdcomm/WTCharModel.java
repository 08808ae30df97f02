// Stand-in for the device communication library (vdcomm): a character model of a font library, a named image.
package vdcomm;

public class WTCharModel extends WTBase
{
    private String name_;
    private final WTImage image_;

    public WTCharModel(String name, WTImage image) { name_ = name; image_ = image; }

    public String getName() { return name_; }

    public void setName(String name) { name_ = name; }

    public WTImage getImage() { return image_; }
}
