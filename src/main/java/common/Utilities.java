package common;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

/** 
 * Set of common utility functions.
 */
public class Utilities
{
    /**
     * Save the window size and position in the given preferences.
     */
    public static void saveWindowState(Preferences prefs, JFrame frame)
    {
        // These key names must match the ones read in restoreWindowState.
        prefs.putInt("window width", frame.getSize().width);
        prefs.putInt("window height", frame.getSize().height);
        prefs.putInt("window x", frame.getLocation().x);
        prefs.putInt("window y", frame.getLocation().y);
    }
    
    /**
     * Restore a window's size & position to values saved in preferences. Handles
     * case where different screen resolution causes saved window location to be
     * off screen.
     */
    public static void restoreWindowState(Preferences prefs, JFrame frame)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        final int DEFAULT_WIDTH = 450;
        final int DEFAULT_HEIGHT = 400;
        // Centres the default size; a 1920 by 1080 screen gives 735, 340.
        final int DEFAULT_X = (screenSize.width - DEFAULT_WIDTH) / 2;
        final int DEFAULT_Y = (screenSize.height - DEFAULT_HEIGHT) / 2;

        int width = prefs.getInt("window width", DEFAULT_WIDTH);
        int height = prefs.getInt("window height", DEFAULT_HEIGHT);
        int x = prefs.getInt("window x", DEFAULT_X);
        int y = prefs.getInt("window y", DEFAULT_Y);

        Dimension size = new Dimension(width, height);
        Point location = new Point(x, y);

        Rectangle screen = new Rectangle(screenSize);
        Rectangle bounds = new Rectangle(location, size);
        // Clipping to the screen shrinks a window that is partly off screen rather than moving it.
        // With a screen 1920 wide, x 1800 and width 450 give a width of 120.
        bounds = screen.intersection(bounds);
        if (bounds.isEmpty())
        {
            // Wholly off the screen, e.g. on a monitor that is gone: centred on it instead.
            bounds = screen.intersection(new Rectangle((screenSize.width - width) / 2,
                                                       (screenSize.height - height) / 2, width, height));
        }

        frame.setSize(bounds.getSize());
        frame.setLocation(bounds.getLocation());
    }
    
    /**
     * Serialize any object (which must support Java Serialization) to a byte
     * array.
     *
     * @throws Error if serialization fails (or if object not Serializable).
     */
    public static byte[] objectToBytes(Object o)
    { 
        try 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(byteStream);
            os.writeObject(o);
            os.close();
            return byteStream.toByteArray();
        }
        catch (Exception e) 
        {
            // Wrapped in Error, not Exception, so callers catching Exception do not see it.
            throw new Error("Unable to Serialize",e);
        }
    }

    /** 
     * Deserialize any byte array containing a data object (which must support
     * Java Serialization) to the object.
     *
     * @throws Error if deserialization fails.
     */
    public static Object bytesToObject(byte[] bytes) 
        throws java.io.InvalidClassException
    {
        try 
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            ObjectInputStream is = new ObjectInputStream(byteStream);
            Object o = is.readObject();
            is.close();
            return o;
        }
        catch (InvalidClassException e)
        {
            // Rethrown unchanged so callers can tell a class version mismatch from other failures,
            // which become Error. A null array also ends in Error.
            throw e;
        }
        catch(Exception e) 
        {
            throw new Error("Unable to Unserialize",e);
        }
    }

    /**
     * Convert plain text containing newlines to html text that will display
     * the newlines
     */
    public static String textToHtml(String text)
    {
        StringBuffer output = new StringBuffer(text.length() * 2);
        output.append("<html><body>");
        // Only \n is replaced, so with \r\n line ends the \r stays before each <br>. All other
        // text, including <, passes through unchanged.
        output.append(text.replaceAll("\\n", "<br>"));
        output.append("</body></html>");

        return output.toString();
    }

    /**
     * Group 5 keeps the leading colon, which is removed before the port is parsed. \d matches
     * ASCII digits only.
     */
    private static final Pattern ipCheckPattern_ = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+?)(:\\d+)?");

    /**
     * Tests whether an IP address is valid.
     * IPv4 dotted quad address plus optional port num (xxx.xxx.xxx.xxx:pppp)
     *
     * @return true if valid.
     */ 
    public static boolean validIPAddress(String addr)
    {
        boolean valid = true;

        // addr must not be null.
        if(addr.length() == 0)
        {
            valid = false;
        }
        else
        {
            // Check that each IP number is in range
            Matcher m = ipCheckPattern_.matcher(addr);

            try
            {
                if(m.matches())
                {
                    int count = m.groupCount();
                    if(count >= 4)
                    {
                        for(int i=1; i<=4; i++)
                        {
                            // \d+ allows any length, so an oversized number throws
                            // NumberFormatException and is reported invalid. Leading zeros pass:
                            // 010 reads as 10.
                            Integer val = new Integer(m.group(i));
                            if((val.intValue() < 0) || (val.intValue() > 255))
                            {
                                valid = false;
                                break;
                            }
                        }

                        // Optional port num must be in valid range
                        if(count > 4)
                        {
                            String str = m.group(5);
                            if(str != null)
                            {
                                StringBuffer buf = new StringBuffer(str);
                                buf.deleteCharAt(0);
                                Integer val = new Integer(buf.toString());
                                if((val.intValue() < 0) || (val.intValue() > 65535))
                                    valid = false;
                            }
                        }
                    }
                    else
                        valid = false;
                }
                else
                    valid = false;
            }
            catch (NumberFormatException nfe)
            {
                valid = false;
            }
        }
        return valid;
    }
    
}
