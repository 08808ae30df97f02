/*
 * Stand-in for the commercial telnet library (com.jscape.inet.telnet): QuickTelnet.
 * Written from the callers in this tree (ImpactTelnet); the telnet protocol itself is
 * handled by Apache commons-net's TelnetClient, on port 23.
 */
package com.jscape.inet.telnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * Logs on to a device by telnet and runs commands there. Prompts are matched as plain text,
 * ignoring case, at the end of what the device printed so far (trailing blanks ignored).
 */
public class QuickTelnet
{
    private static final int PORT = 23;
    private static final int TIMEOUT = 10000;
    private static final String PASSWORD_PROMPT = "password:";

    private final String host_;
    private final String loginPrompt_;
    private final String prompt_;

    private TelnetClient client_;
    private InputStream in_;
    private OutputStream out_;

    public QuickTelnet(String host, String loginPrompt, String prompt)
    {
        host_ = host;
        loginPrompt_ = loginPrompt;
        prompt_ = prompt;
    }

    /**
     * Opens the telnet connection to the host.
     */
    public void connect() throws TelnetException
    {
        client_ = new TelnetClient();
        client_.setConnectTimeout(TIMEOUT);
        try
        {
            client_.connect(host_, PORT);
            client_.setSoTimeout(TIMEOUT);
        }
        catch (IOException e)
        {
            throw new TelnetException("Cannot connect to " + host_ + ":" + PORT, e);
        }
        in_ = client_.getInputStream();
        out_ = client_.getOutputStream();
    }

    /**
     * Waits for the login prompt, sends the user, waits for the password prompt, sends the
     * password and waits for the shell prompt. A closed connection, a silent device or a
     * repeated login prompt means the logon failed.
     */
    public void login(String user, String password) throws TelnetException, IOException
    {
        try
        {
            if (waitFor(loginPrompt_) == null)
                throw new TelnetException("No login prompt from " + host_);
            send(user);
            if (waitFor(PASSWORD_PROMPT) == null)
                throw new TelnetException("No password prompt from " + host_);
            send(password);
            String text = waitFor(prompt_, loginPrompt_);
            if (text == null || !endsWith(text, prompt_))
                throw new TelnetException("Logon to " + host_ + " refused");
        }
        catch (InterruptedIOException e)
        {
            throw new TelnetException("No answer from " + host_, e);
        }
    }

    /**
     * Sends the command and returns what the device printed before the next prompt, without
     * the echo of the command line.
     */
    public String execute(String command) throws IOException
    {
        send(command);
        String text = waitFor(prompt_);
        if (text == null)
            throw new IOException("Connection to " + host_ + " closed");
        String output = text.stripTrailing();
        output = output.substring(0, output.length() - prompt_.length());
        int eol = output.indexOf('\n');
        if (eol >= 0 && output.substring(0, eol).trim().equals(command.trim()))
            output = output.substring(eol + 1);
        return output;
    }

    /**
     * Closes the connection.
     */
    public void disconnect() throws IOException
    {
        client_.disconnect();
    }

    private void send(String line) throws IOException
    {
        out_.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out_.flush();
    }

    /**
     * Reads until the text ends with one of the prompts and returns the text; null if the
     * connection closes first.
     */
    private String waitFor(String... prompts) throws IOException
    {
        StringBuilder text = new StringBuilder();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in_.read(buffer)) != -1)
        {
            text.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
            for (String prompt : prompts)
            {
                if (endsWith(text.toString(), prompt))
                    return text.toString();
            }
        }
        return null;
    }

    private static boolean endsWith(String text, String prompt)
    {
        String end = text.stripTrailing();
        return end.regionMatches(true, end.length() - prompt.length(), prompt, 0, prompt.length());
    }
}
