/*
 * Checks OEMResources against several resource bundles. The default bundle is accepted, a bundle
 * declaring version 2 is refused, and a bundle with no version is refused but still answers
 * lookups. A missing key reads back as its name wrapped in "!". With logging on, each missing key
 * is written to the log file as a "Key: name" line ending in CRLF. OEMResources keeps static
 * state, so the default bundle is put back after every test.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ListResourceBundle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** OEMResources with the default OEM bundle, and common's Localizer. */
public class OEMResourcesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreDefaultBundle() {
        OEMResources.init(new DefaultOEMResources(), false, null);
    }

    @Test
    public void readsOemAndLocalizedStrings() {
        assertTrue(OEMResources.init(new DefaultOEMResources(), false, null));
        assertEquals("!OEMName!", OEMResources.getString(OEMResources.OEMName));
        assertArrayEquals(new String[] { "!VPM_File_Extensions!" },
            OEMResources.getStringArray(OEMResources.VPM_File_Extensions));
        // With the default bundle, getInteger on this key yields -1.
        assertEquals(Integer.valueOf(-1), OEMResources.getInteger("Help_File_Path"));

        assertEquals("Memory Use:", Localizer.getString("Memory_Use"));
        // Localizer marks a missing key the same way, by wrapping it in "!".
        assertEquals("!Missing_Key!", Localizer.getString("Missing_Key"));
    }

    /** A bundle of a newer OEM resource version. */
    static class Version2 extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { OEMResources.Version_ID, Integer.valueOf(2) } };
        }
    }

    /** A bundle without a version. */
    static class NoVersion extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { OEMResources.OEMName, "Acme" } };
        }
    }

    @Test
    public void refusesOtherVersionsAndLogsMissingKeys() throws Exception {
        assertFalse(OEMResources.init(new Version2(), false, null));
        File log = new File(tmp.getRoot(), "missing.log");
        // NoVersion has no Version_ID, so init reports false with logging on, yet its OEMName
        // entry is still served on the next line.
        assertFalse(OEMResources.init(new NoVersion(), true, log.getPath()));
        assertEquals("Acme", OEMResources.getString(OEMResources.OEMName));
        assertEquals("!Help_File_Path!", OEMResources.getString(OEMResources.Help_File_Path));
        assertEquals("Key: Version_ID\r\nKey: Help_File_Path\r\n", Files.readString(log.toPath()));
    }
}
