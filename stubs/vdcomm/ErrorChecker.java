// Stand-in for the device communication library (vdcomm): tests of device call results.
package vdcomm;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

public class ErrorChecker
{
    /** True when the holder's value is kOk. */
    public static boolean notError(ErrorTypeHolder eh) { return ErrorType.kOk.equals(eh.value); }
}
