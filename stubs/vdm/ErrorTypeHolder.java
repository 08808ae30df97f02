// Stand-in for the device communication library (vdm): an out parameter for an ErrorType.
package vdm;

public class ErrorTypeHolder
{
    public ErrorType value;

    public ErrorTypeHolder() { }
}
