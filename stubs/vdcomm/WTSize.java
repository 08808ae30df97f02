// Stand-in for the device communication library (vdcomm): a width and a height.
package vdcomm;

public class WTSize extends WTBase
{
    private final double width_;
    private final double height_;

    public WTSize(double width, double height) { width_ = width; height_ = height; }

    public double getWidth() { return width_; }

    public double getHeight() { return height_; }
}
