// Stand-in for the device communication library (vdcomm): the calibration of an image.
package vdcomm;

public class WTCalInfo
{
    private final double unitsPerPixel_;

    public WTCalInfo(double unitsPerPixel) { unitsPerPixel_ = unitsPerPixel; }

    public double getUnitsPerPixel() { return unitsPerPixel_; }
}
