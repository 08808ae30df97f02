/*
 * Runs one command on a device over telnet through a QuickTelnet session. Each sendCommand call
 * connects, logs in with the fixed user and password, executes the command, disconnects and
 * returns the command's output. Telnet and I/O failures are rethrown as ImpactTelnetException with
 * the original exception as the cause.
 */
package common;

import com.jscape.inet.telnet.QuickTelnet;
import com.jscape.inet.telnet.TelnetException;

import java.io.IOException;

public class ImpactTelnet
{
    static final String  prompt = "/$";
    static final String  loginPrompt = "username:";
    static final String  user = "DEVICE_USER";
    static final String  pass = "DEVICE_PASSWORD";
    
    private final QuickTelnet  qt;
            
    public ImpactTelnet( String ip )
    {
        qt = new QuickTelnet( ip, loginPrompt, prompt );
    }
    
    public String sendCommand( String cmd ) throws ImpactTelnetException
    {
        try
        {
            String cmdResult;

            qt.connect();
            qt.login( user, pass );

            cmdResult = qt.execute( cmd );
            qt.disconnect();

            return( cmdResult );
        }
        catch ( TelnetException e )
        {
            throw( new ImpactTelnetException("Cannot open interface to device", e ) );
        }
        catch ( IOException e )
        {
            throw( new ImpactTelnetException( "IO Error", e ) );
        }
    }
}
