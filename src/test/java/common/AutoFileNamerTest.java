/*
 * Checks that AutoFileNamer continues numbering from the matching files in its folder, honours a
 * rollover limit, and fails to initialise on a missing folder.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** AutoFileNamer numbers on from the files already in its folder. */
public class AutoFileNamerTest
{
    @Rule
    public TemporaryFolder folder_ = new TemporaryFolder();

    @Test
    public void continuesFromTheFilesInItsFolder() throws Exception
    {
        folder_.newFile("File007.png");
        folder_.newFile("File003.png").setLastModified(0);
        folder_.newFile("File009.bmp");
        folder_.newFile("Other011.png");
        AutoFileNamer namer = new AutoFileNamer();
        namer.setDirectory(folder_.getRoot());
        assertTrue(namer.init());
        // Only File007.png, not the older File003.png, File009.bmp or Other011.png, sets the next
        // number: 7 + 1 gives File008.
        assertEquals("File008", namer.getNextFileName());

        namer.setRolloverLimit(8);
        // With a limit of 8 the next number, 8, rolls over to 1, and the name is not zero-padded.
        assertEquals("File1", namer.getNextFileName());

        namer.setDirectory(new File(folder_.getRoot(), "missing"));
        assertFalse(namer.init());
    }
}
