/*
 * Tells java.beans encoding how to write a PaletteOrder: instantiate records a no-argument
 * constructor call, then initialize records one setGroups call with the groups read from the
 * original object.
 */
package common;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.util.Vector;

/**
 * Persistence delegate for PaletteOrder; restores the groups via setGroups.
 */
public class PaletteOrderPD extends PersistenceDelegate
{

    protected Expression instantiate(Object oldInstance, Encoder out)
    {
        // The method name "new" on the class target encodes a constructor call.
        return new Expression(oldInstance, PaletteOrder.class, "new",
                              new Object[]{});
    }

    protected void initialize(Class type, Object oldInstance,
                              Object newInstance, Encoder out)
    {
        PaletteOrder paletteOrder = (PaletteOrder) oldInstance;
        Vector groups = paletteOrder.getGroups();
        // Groups are restored only through this setter, so PaletteOrder state outside getGroups is
        // not written.
        out.writeStatement(new Statement(paletteOrder, "setGroups",
                                         new Object[]{groups}));
    }
}
