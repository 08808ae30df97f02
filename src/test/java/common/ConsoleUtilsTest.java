package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;

import org.junit.Test;

/** The rules of ConsoleUtils that the filters, editors and device scan rest on. */
public class ConsoleUtilsTest {

    @Test
    public void splitsFileNamesAtTheLastDot() {
        assertEquals("gif", ConsoleUtils.getExtension("Logo.Old.GIF"));
        assertNull(ConsoleUtils.getExtension("README"));
        assertEquals("img0003", ConsoleUtils.getNameWOExtension("img0003.png"));
        assertEquals("a.b", ConsoleUtils.getNameWOExtension("a.b.c"));
        assertEquals("README", ConsoleUtils.getNameWOExtension("README"));
    }

    @Test
    public void parsesWholeTextOnly() {
        ConsoleUtils utils = ConsoleUtils.getInstance();
        NumberFormat nf = NumberFormat.getNumberInstance(Localizer.getLocale());
        String half = nf.format(12.5);

        assertEquals(12.5, utils.getNumberFromText(half, false).doubleValue(), 0);
        assertNull(utils.getNumberFromText(half, true));
        assertEquals(1234L, utils.getNumberFromText(" 1234 ", true).longValue());
        assertNull(utils.getNumberFromText("M100", true));
        assertNull(utils.getNumberFromText("100M", true));
        assertNull(utils.getNumberFromText("", false));
    }

    @Test
    public void deviceRulesAndLicenceLevel() {
        ConsoleUtils utils = ConsoleUtils.getInstance();
        assertTrue(utils.isMDevice("M100"));
        assertFalse(utils.isMDevice("1020"));
        assertEquals(0, utils.getVPMSoftwareLevel());     // licence check stays in force
    }
}
