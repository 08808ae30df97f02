/*
 * Builds a two-group PaletteOrder, writes it with XMLEncoder using PaletteOrderPD for
 * PaletteOrder, reads it back with XMLDecoder, and compares each group through its getters.
 * Exceptions from both encoder and decoder go into one list that must stay empty. Without that
 * listener, an encoding problem would not fail the test and could leave part of the object
 * unwritten.
 */
package common;

import static org.junit.Assert.*;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PaletteOrderTest
{
    /**
     * The second setEntries replaces the first, so "old" is dropped, and addEntry appends, giving
     * Blob g, Edge g, Match g. The three tooltips line up with these entries.
     */
    static PaletteOrder sampleOrder()
    {
        PaletteOrder order = new PaletteOrder();
        for (int g = 0; g < 2; ++g)
        {
            PaletteGroup group = new PaletteGroup();
            group.setGroupName("Gruppe " + g);
            group.setNonLocalizedGroupName("Group " + g);
            group.setEntries(new String[]{"old"});
            group.setEntries(new String[]{"Blob" + g, "Edge" + g});
            group.addEntry("Match" + g);
            group.setTooltips(new String[]{"finds blobs", "finds edges", "matches"});
            order.addGroup(group);
        }
        return order;
    }

    /**
     * Checks the group counts first so the loop cannot index past the shorter list. The casts are
     * needed because getGroups yields plain Objects.
     */
    static void assertSameOrder(PaletteOrder expected, PaletteOrder actual)
    {
        assertEquals(expected.getGroups().size(), actual.getGroups().size());
        for (int g = 0; g < expected.getGroups().size(); ++g)
        {
            PaletteGroup e = (PaletteGroup) expected.getGroups().get(g);
            PaletteGroup a = (PaletteGroup) actual.getGroups().get(g);
            assertEquals(e.getGroupName(), a.getGroupName());
            assertEquals(e.getNonLocalizedGroupName(), a.getNonLocalizedGroupName());
            assertArrayEquals(e.getEntries(), a.getEntries());
            assertArrayEquals(e.getTooltips(), a.getTooltips());
        }
    }

    /** The palette order is written with XMLEncoder through PaletteOrderPD and read back whole. */
    @Test
    public void xmlRoundTripThroughPersistenceDelegate()
    {
        PaletteOrder order = sampleOrder();
        List<Exception> errors = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder enc = new XMLEncoder(out);
        enc.setExceptionListener(errors::add);
        enc.setPersistenceDelegate(PaletteOrder.class, new PaletteOrderPD());
        enc.writeObject(order);
        // Closing the encoder flushes and ends the XML document in out.
        enc.close();
        assertEquals("[]", errors.toString());

        // A null owner, with the same list collecting decode errors.
        XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()), null, errors::add);
        PaletteOrder read = (PaletteOrder) dec.readObject();
        dec.close();
        assertEquals("[]", errors.toString());
        assertSameOrder(order, read);
        // Checks the decoded second group against literal entries as well, so a wrong sampleOrder
        // cannot pass by matching itself.
        assertArrayEquals(new String[]{"Blob1", "Edge1", "Match1"},
                          ((PaletteGroup) read.getGroups().get(1)).getEntries());
    }
}
