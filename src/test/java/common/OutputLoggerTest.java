/*
 * Captures System.out to check that OutputLogger.log writes "[+Nms] message", where N is the
 * milliseconds since the previous log call. The 60 ms sleep between the calls must show as at
 * least 50, which leaves slack for timer granularity.
 */
package common;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class OutputLoggerTest
{
    /** Each line carries the time since the previous log call. */
    @Test
    public void logsTimeSincePreviousLine() throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try
        {
            OutputLogger.log("first");
            Thread.sleep(60);
            OutputLogger.log("second");
        }
        finally
        {
            System.setOut(old);
        }
        // \R matches any line break, so the check holds whichever line separator println uses.
        String[] lines = buf.toString().split("\\R");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("\\[\\+\\d+ms\\] first"));
        Matcher m = Pattern.compile("\\[\\+(\\d+)ms\\] second").matcher(lines[1]);
        assertTrue(lines[1], m.matches());
        assertTrue(lines[1], Integer.parseInt(m.group(1)) >= 50);
    }
}
