// Stand-in for the device communication library (vdcomm): a point in the image plane.
package vdcomm;

public class WTPoint extends WTBase
{
    private final double x_;
    private final double y_;

    public WTPoint(double x, double y) { x_ = x; y_ = y; }

    public double getX() { return x_; }

    public double getY() { return y_; }
}
