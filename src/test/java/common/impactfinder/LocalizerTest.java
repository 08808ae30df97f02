package common.impactfinder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The impactfinder Localizer reads its own bundle, with the "!key!" fallback. */
public class LocalizerTest {

    @Test
    public void readsImpactFinderStrings() {
        // A missing key comes back wrapped in "!", so common's keys don't resolve here.
        assertEquals("Kernel Info", Localizer.getString("Kernel_Info"));
        assertEquals("!Memory_Use!", Localizer.getString("Memory_Use"));   // common's key
    }
}
