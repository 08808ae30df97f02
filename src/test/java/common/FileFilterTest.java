/*
 * Checks the file filters by handing each one File objects and asserting what accept returns.
 * Folders are really created under a temporary folder, while the files exist only as names, so
 * file results come from the name alone and directory results come from real directories.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file filters accept and refuse the right files. */
public class FileFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filtersAcceptTheirExtensionsAndDirectories() throws Exception {
        File dir = tmp.newFolder("images");

        BmpFileFilter bmp = new BmpFileFilter();
        // An upper-case extension is accepted, so the match ignores case, while a file named just
        // "bmp" has no extension and is refused.
        assertTrue(bmp.accept(new File(dir, "part.BMP")));
        assertTrue(bmp.accept(dir));
        assertFalse(bmp.accept(new File(dir, "part.gif")));
        assertFalse(bmp.accept(new File(dir, "bmp")));

        GifFileFilter gif = new GifFileFilter();
        // Only the last extension counts: "logo.v2.gif" passes the GIF filter and "logo.gif.bmp"
        // fails it.
        assertTrue(gif.accept(new File(dir, "logo.v2.gif")));
        assertFalse(gif.accept(new File(dir, "logo.gif.bmp")));
        assertTrue(gif.accept(dir));

        TxtFileFilter txt = new TxtFileFilter();
        assertTrue(txt.accept(new File(dir, "notes.txt")));
        assertFalse(txt.accept(new File(dir, "notes.text")));
        assertTrue(txt.accept(dir));
    }

    @Test
    public void vpFileFilterChecksExtensionPatternAndDirectories() throws Exception {
        File dir = tmp.newFolder("Job7");
        String[] exts = { "vpm", "vpt" };
        Pattern jobs = Pattern.compile("Job\\d+");

        VPFileFilter filter = new VPFileFilter(exts, "Programs", jobs);
        assertTrue(filter.accept(new File("Job12.VPM")));
        assertTrue(filter.accept(new File("Job3.vpt")));
        assertFalse(filter.accept(new File("JobX.vpm")));      // name fails the pattern
        assertFalse(filter.accept(new File("Job12.txt")));     // extension not listed
        assertFalse(filter.accept(new File("Job12")));         // no extension
        assertTrue(filter.accept(dir));                        // directory named like a job
        assertFalse(filter.accept(tmp.getRoot()));             // other directory fails the pattern

        // A null pattern lets any name through, directories included; the four-argument form with
        // false refuses directories even with no pattern set.
        VPFileFilter any = new VPFileFilter(exts, "Programs", null);
        assertTrue(any.accept(new File("whatever.vpm")));
        assertTrue(any.accept(tmp.getRoot()));
        assertFalse(new VPFileFilter(exts, "Programs", null, false).accept(dir));
        // CommonFileFilter with false still matches "a.Vpt" against "vpt", ignoring case.
        assertTrue(new CommonFileFilter(exts, "Programs", false).accept(new File("a.Vpt")));
    }
}
