/*
 * Checks how device error codes reach Java: a VdmObject call fills an ErrorTypeHolder, isOk tests
 * it, and throwIfNotOk raises a VDCommErrorWrap exception named after the ErrorType constant, or
 * with a fixed text for a code that matches no constant.
 */
package common;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

import vdcomm.VdmObject;
import vdm.ErrorType;
import vdm.ErrorTypeHolder;

public class VDCommErrorWrapTest
{
    /** Device error codes become exceptions named after their ErrorType constant; kOk throws none. */
    @Test
    public void errorCodesBecomeNamedExceptions() throws Exception
    {
        ErrorTypeHolder eh = new ErrorTypeHolder();
        VdmObject tool = new VdmObject(Collections.singletonMap("Mode", new String[] {"Fast"}));
        tool.getEnumNames("Mode", eh);
        assertTrue(VDCommErrorWrap.isOk(eh));
        VDCommErrorWrap.throwIfNotOk(eh);
        VDCommErrorWrap.throwIfNotOk(ErrorType.kOk);

        // The same holder is reused, so asking for a port absent from the tool's map replaces the
        // earlier success code.
        assertNull(tool.getEnumNames("Speed", eh));
        assertFalse(VDCommErrorWrap.isOk(eh));
        try
        {
            VDCommErrorWrap.throwIfNotOk(eh);
            fail("no exception for " + eh.value);
        }
        catch (VDCommErrorWrap e)
        {
            assertEquals("kPortNotFound", e.getMessage());
        }
        assertEquals("kFileWriteError", VDCommErrorWrap.getExceptionFromError(ErrorType.kFileWriteError).getMessage());
        assertEquals("Unknown ErrorType (could not locate)", VDCommErrorWrap.getExceptionFromError(new ErrorType(-7)).getMessage());
    }
}
