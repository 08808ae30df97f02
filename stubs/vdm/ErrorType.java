// Stand-in for the device communication library (vdm): the result code of a device call.
// Every public field named k... is a static ErrorType; two ErrorTypes are equal when their
// values are (VDCommErrorWrap finds the field's name by reflection).
package vdm;

public class ErrorType
{
    public static final ErrorType kOk = new ErrorType(0);
    /** A tool was asked about a port it does not have. */
    public static final ErrorType kPortNotFound = new ErrorType(1);
    /** A file could not be written. */
    public static final ErrorType kFileWriteError = new ErrorType(2);

    private final int value_;

    public ErrorType(int value) { value_ = value; }

    public boolean equals(Object o) { return o instanceof ErrorType && ((ErrorType) o).value_ == value_; }

    public int hashCode() { return value_; }
}
