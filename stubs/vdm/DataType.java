// Stand-in for the device communication library (vdm): the data type of a device port,
// a number that WTDataConversion maps to a class.
package vdm;

public class DataType
{
    private final int value_;

    private DataType(int value) { value_ = value; }

    /** Makes the data type with the given number. */
    public static DataType from_int(int value) { return new DataType(value); }

    public int value() { return value_; }
}
