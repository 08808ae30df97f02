// Stand-in for the device communication library (vdcomm): a colour, each part in percent (0-100).
package vdcomm;

public class WTColor extends WTBase
{
    private final double r_;
    private final double g_;
    private final double b_;

    public WTColor(double r, double g, double b) { r_ = r; g_ = g; b_ = b; }

    public double getR() { return r_; }

    public double getG() { return g_; }

    public double getB() { return b_; }
}
