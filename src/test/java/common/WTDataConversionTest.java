/*
 * Exercises WTDataConversion both ways between Java values and WT values, passing a VdmObject and
 * a port name with each call. An integer port that has enumerated names can become an Enumeration.
 * A port with an empty name array, a port unknown to the tool, or a null tool leaves a plain int.
 * Type codes with no mapping give null, and objects that are already WT values pass through
 * unchanged.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import vdcomm.VdmObject;
import vdcomm.WTBase;
import vdcomm.WTCircle;
import vdcomm.WTColor;
import vdcomm.WTInteger;
import vdcomm.WTPatternFindModelList;
import vdm.DataType;

public class WTDataConversionTest
{
    /**
     * Mode has three enumerated names and Count an empty array, so both integer cases can be
     * checked against one tool.
     */
    private static VdmObject tool()
    {
        Map<String, String[]> ports = new HashMap<String, String[]>();
        ports.put("Mode", new String[] {"Fast", "Accurate", "Robust"});
        ports.put("Count", new String[0]);
        return new VdmObject(ports);
    }

    /**
     * Java values become WT values and come back, every grey level unchanged; an enumerated
     * integer port gives an Enumeration.
     */
    @Test
    public void convertsBothWaysIncludingEnumeratedPorts()
    {
        VdmObject tool = tool();
        // Find1:Mode names the Mode port, which has names, so Enumeration is offered besides int.
        assertArrayEquals(new Class[] {int.class, Enumeration.class},
                          WTDataConversion.getClassesForDataType(DataType.from_int(11), tool, "Find1:Mode"));
        assertEquals(WTColor.class, WTDataConversion.getWTClassForDataType(DataType.from_int(47), tool, "Find1:Colour"));
        assertEquals(WTPatternFindModelList.class, WTDataConversion.getWTClassForDataType(DataType.from_int(59), tool, "Find1:Models"));

        Object[] values = {Boolean.TRUE, 7, 2.5, "text", new boolean[] {true, false}, new int[] {1, 2},
                           new double[] {0.5}, new String[] {"a", "b"}};
        for (Object value : values)
        {
            WTBase wt = WTDataConversion.getWTFromObject(value, tool, "Find1:Any");
            Object back = WTDataConversion.getObjectFromWT(wt, tool, "Find1:Any", value.getClass());
            // Wrapping both sides in one-element Object arrays lets assertArrayEquals compare
            // primitive arrays by content and scalars by equals, with the class name as the
            // failure message.
            assertArrayEquals(value.getClass().getName(), new Object[] {value}, new Object[] {back});
        }
        for (int grey = 0; grey < 256; grey++)
        {
            Color colour = new Color(grey, grey, grey);
            assertEquals(colour, WTDataConversion.getObjectFromWT(
                WTDataConversion.getWTFromObject(colour, tool, "Find1:Any"), tool, "Find1:Any", Color.class));
        }
        // A boxed Integer array comes back as a primitive int array when int[] is asked for, with
        // no tool or port given.
        assertArrayEquals(new int[] {3, 4}, (int[]) WTDataConversion.getObjectFromWT(
            WTDataConversion.getWTFromObject(new Integer[] {3, 4}, null, null), null, null, int[].class));

        // A WTInteger of value 2 with bounds 0 and 2 becomes an Enumeration with the port's three
        // names and value 2, and converting it back restores value, minimum and maximum.
        Enumeration e = (Enumeration) WTDataConversion.getObjectFromWT(new WTInteger(2, 0, 2), tool, "Find1:Mode", Enumeration.class);
        assertArrayEquals(new String[] {"Fast", "Accurate", "Robust"}, e.getItems());
        assertEquals(2, e.getValue());
        WTInteger wt = (WTInteger) WTDataConversion.getWTFromObject(e, tool, "Find1:Mode");
        assertEquals(2, wt.getVal());
        assertEquals(0, wt.getMin());
        assertEquals(2, wt.getMax());
    }

    /** Integer ports without enumerated values, or unknown to the tool, stay plain integers. */
    @Test
    public void portsWithoutEnumeratedValuesAndUnknownTypes()
    {
        VdmObject tool = tool();
        DataType integer = DataType.from_int(11);
        assertArrayEquals(new Class[] {int.class}, WTDataConversion.getClassesForDataType(integer, tool, "Find1:Count"));
        assertArrayEquals(new Class[] {int.class}, WTDataConversion.getClassesForDataType(integer, tool, "Find1:Missing"));
        assertArrayEquals(new Class[] {int.class}, WTDataConversion.getClassesForDataType(integer, null, null));
        // Asking for an Enumeration on an unknown port gives null, while asking for int on an
        // enumerated port gives the plain value.
        assertNull(WTDataConversion.getObjectFromWT(new WTInteger(1), tool, "Find1:Missing", Enumeration.class));
        assertEquals(1, WTDataConversion.getObjectFromWT(new WTInteger(1), tool, "Find1:Mode", int.class));

        assertNull(WTDataConversion.getClassesForDataType(DataType.from_int(99), null, null));
        assertNull(WTDataConversion.getWTClassForDataType(DataType.from_int(99), null, null));
        // A WT value is returned as the very same instance in either direction.
        WTCircle circle = new WTCircle();
        assertSame(circle, WTDataConversion.getWTFromObject(circle, null, null));
        assertSame(circle, WTDataConversion.getObjectFromWT(circle, null, null, WTCircle.class));
    }
}
