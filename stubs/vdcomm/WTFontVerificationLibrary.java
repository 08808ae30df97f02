// Stand-in for the device communication library (vdcomm): a font verification library, the character contour models that a verifying tool knows.
package vdcomm;

public class WTFontVerificationLibrary extends WTBase
{
    private WTCharContourModelList models_;

    public WTFontVerificationLibrary(WTCharContourModelList models) { models_ = models; }

    public WTCharContourModelList getCharContourModels() { return models_; }

    public void setCharContourModels(WTCharContourModelList models) { models_ = models; }
}
