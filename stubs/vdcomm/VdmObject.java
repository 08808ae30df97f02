// Stand-in for the device communication library (vdcomm): a tool on a device, reduced to the
// names of the enumerated values of its integer ports.
package vdcomm;

import java.util.Map;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

public class VdmObject
{
    private final Map<String, String[]> enumNames_;

    /**
     * @param enumNames the tool's ports by name, each with the names of its enumerated
     *        values (an empty array for a port without any)
     */
    public VdmObject(Map<String, String[]> enumNames) { enumNames_ = enumNames; }

    /**
     * The names of an integer port's enumerated values. For a port the tool doesn't have,
     * eh is set to kPortNotFound and null is returned.
     */
    public String[] getEnumNames(String portName, ErrorTypeHolder eh)
    {
        String[] names = enumNames_.get(portName);
        eh.value = (names != null) ? ErrorType.kOk : ErrorType.kPortNotFound;
        return names;
    }
}
