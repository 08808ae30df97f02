// Stand-in for the device communication library (vdcomm): an origin, a point and an angle in radians.
package vdcomm;

public class WTOrigin extends WTBase
{
    private final WTPoint point_;
    private final double angle_;

    public WTOrigin(WTPoint point, double angle) { point_ = point; angle_ = angle; }

    public WTPoint getPoint() { return point_; }

    public double getAngle() { return angle_; }
}
