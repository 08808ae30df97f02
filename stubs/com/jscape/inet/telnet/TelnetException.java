/*
 * Stand-in for the commercial telnet library (com.jscape.inet.telnet): TelnetException.
 * Written from the callers in this tree: thrown when the device can't be reached or refuses
 * the logon. It is not related to IOException, which ImpactTelnet catches separately.
 */
package com.jscape.inet.telnet;

public class TelnetException extends Exception
{
    public TelnetException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public TelnetException(String message)
    {
        super(message);
    }
}
