/*
 * Checked exception for failed device telnet commands; it carries a message and, optionally, a
 * cause, and defaults to "Unknown".
 */
package common;

public class ImpactTelnetException extends Exception
{
    public ImpactTelnetException( String why, Throwable cause )
    {
        super( why, cause );
    }
    
    public ImpactTelnetException()
    {
        super( "Unknown" );
    }


    public ImpactTelnetException( String msg )
    {
        super( msg );
    }
}
