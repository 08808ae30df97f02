// Stand-in for the device communication library (vdcomm): a font library, the character models that a reading tool knows.
package vdcomm;

public class WTFontLibrary extends WTBase
{
    private WTCharModelList models_;

    public WTFontLibrary(WTCharModelList models) { models_ = models; }

    public WTCharModelList getCharModels() { return models_; }

    public void setCharModels(WTCharModelList models) { models_ = models; }
}
