/*
 * Launches an external on-screen keyboard program as a separate process and tracks it through
 * static fields that all instances share. createKeyboard first resolves the command line from
 * ConsoleUtils, choosing the numeric or the text application by the numeric-only flag. It then
 * starts a KeyboardThread_ that runs the command and waits for the process to exit, and that
 * thread's finally block notifies the owner and clears the process, the thread and the closing
 * flag. closeKeyboard raises closingKeyboard_ before ending the process, so the waiting thread
 * treats the nonzero exit as intended and shows no runtime error. isKeyboardOpen waits briefly
 * while such a close is in progress and then answers from whether the thread reference is still
 * set.
 */
package common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * "Soft" (aka "virtual") keyboard. 
 * 
 * NOTE: This implementation implies that this class and its parent ({@link Keyboard}) exists
 * only as singleton.
 */
public class ExternalKeyboard implements Keyboard {
	
	/**
	 * Created lazily by getInstance without synchronization, so the first call should come from a
	 * single thread.
	 */
	static ExternalKeyboard instance_ = null;
	
	/** The keyboard's owner, if any. */
	static KeyboardOwner owner_ = null;
	
	/**
	 * Taken from ConsoleUtils by updateCommandLine; the thread runs this exact string, prefixed
	 * with "java -jar " for jar files.
	 */
	private static String keyboardAppCommandLine_ = null;
	/**
	 * File name of the last space-separated token of the command line, or null when that file is
	 * not executable; null makes createKeyboard refuse to start.
	 */
	private static String keyboardAppExecutableName_ = null;
	
	/** Keyboard process, if any. */
	private static volatile Process keyboardProcess_ = null;

	/** Aux thread waiting for the keyboard to "exit". */
	private static volatile KeyboardThread_ keyboardThread_ = null;
	
	/** 
	 * Signals that the keyboard is being closed by calling the {@link #closeKeyboard()} method
	 * and not being closed from within (e.g. by ending the process). 
	 */
	private static volatile boolean closingKeyboard_ = false;
	
	/** Signals that an error occurred trying to open the keyboard. */
	private static boolean error_ = false;
	
	/**
	 * Read only by updateCommandLine, so a change affects the next createKeyboard call and not a
	 * keyboard that is already running.
	 */
	private static boolean numericOnly_ = false;
	
	/**
	 * Private constructor (singleton model).
	 */
	private ExternalKeyboard() {
	}
	
	public static ExternalKeyboard getInstance() {
		
		if(null == instance_)
			instance_ = new ExternalKeyboard();
		
		return instance_;
	}
	
	public void setNumericOnly(boolean numericOnly) {
		numericOnly_ = numericOnly;
	}
	
	public boolean isNumericOnly() {
		return numericOnly_;
	}
	
	/**
	 * The name is cleared first so that a name from an earlier command cannot survive a failed
	 * lookup; for example "cmd /c C:\osk\osk.exe" yields the path C:\osk\osk.exe and the name
	 * osk.exe.
	 */
	private void updateCommandLine() {

		keyboardAppExecutableName_ = null;
		keyboardAppCommandLine_ = numericOnly_ 
			? ConsoleUtils.getInstance().getOSKNumericApplication()
					: ConsoleUtils.getInstance().getOSKTextApplication();
			
		if(null != keyboardAppCommandLine_) {
			final String[] args = keyboardAppCommandLine_.split(" ");
			if(args.length > 0) {
				final String path = args[args.length - 1];
				final File file = new File(path);
				if(file.canExecute())
					keyboardAppExecutableName_ = file.getName(); 
			}
		}
	}
	
	/**
	 * Returns this after starting the watcher thread, or null after showing an error dialog; the
	 * owner is stored before the thread starts, so its finally block can report the close.
	 */
	public ExternalKeyboard createKeyboard(KeyboardOwner owner) {
				
		updateCommandLine();
		if(null != keyboardAppExecutableName_) {
			
			owner_ = owner;
			
			// Reset before the new thread runs, so a close of an earlier keyboard cannot suppress
			// error reporting for this process.
			closingKeyboard_ = false;
			keyboardThread_ = new KeyboardThread_();
			keyboardThread_.start();
			
			error_ = false;
			return this;
			
		} else {
			
			error_ = true;
			
			JFrame appFrame = StaticInfo.get().getApplicationFrame();
			JOptionPane.showMessageDialog(appFrame, 
				Localizer.getString("Keyboard_Control_Keyboard_App_Error"),
					Localizer.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
		
			return null;
		}
	}

	/**
	 * @return true if an error occurred trying to open the keyboard.
	 * @see #clearError()
	 */
	public boolean isError() {
		return error_;
	}

	public void clearError() {
		error_ = false;
	}

	/**
	 * Polls the closing flag up to 201 times at 5 ms each (about one second), giving the thread's
	 * finally block time to clear keyboardThread_ after closeKeyboard; an interrupt just ends the
	 * wait early.
	 */
	public synchronized boolean isKeyboardOpen() {
		
		try {

			int count = 0;
			do {
				if(!closingKeyboard_)
					break;
				wait(5);
			} while((++count) <= 200);
			
		} catch (InterruptedException err) {}

		return null != keyboardThread_;
	}
	
	/**
	 * Does nothing while no process has been recorded. A jar keyboard is ended with
	 * Process.destroy, and any other executable is ended by image name through TASKKILL, which
	 * targets every process with that name.
	 */
	public void closeKeyboard() {
		
		if(null != keyboardProcess_) {
		
			// Must be set before the process dies, because the watcher thread reads it right after
			// waitFor returns.
			closingKeyboard_ = true;
			
			try {
				if(keyboardAppExecutableName_.endsWith(".jar")) {
					keyboardProcess_.destroy();
			    } else {
					final String command = "TASKKILL /IM " + keyboardAppExecutableName_;
					final Process killProc = Runtime.getRuntime().exec(command, null, null);
					// A nonzero TASKKILL exit code is turned into an exception, so the process
					// reference is kept for another attempt.
					if(0 != killProc.waitFor())
						throw new IOException(command + " failed");
			    }
				keyboardProcess_ = null;
			} catch (Exception err) {
				// The keyboard still runs: keep its process so that it can be closed again.
				closingKeyboard_ = false;
			}
		}
	}
	
	/**
	 * Watcher thread: runs the keyboard command, blocks until it exits, reports unexpected exits,
	 * and always resets the shared state when it finishes.
	 */
	private class KeyboardThread_ extends Thread {
		
		public void run() {
			
			final JFrame appFrame = StaticInfo.get().getApplicationFrame();
			
			try {
				
				String command = keyboardAppCommandLine_;
				
				// True on Windows when the ProgramFiles(x86) environment variable exists; in that
				// case nonzero exit codes are not reported.
				boolean is64bitExe = false;
				if(keyboardAppExecutableName_.endsWith(".jar")) {
					// start jar file
					command = "java -jar " + command;
				} else if(System.getProperty("os.name").contains("Windows")) {
					// detect 64-bit Windows 
					final String progFileX86Name = "ProgramFiles(x86)";
					is64bitExe = (System.getenv(progFileX86Name) != null);
				}
				// Stored in the shared field so that closeKeyboard can reach the running process.
				keyboardProcess_ = Runtime.getRuntime().exec(command);
	
				final int exitValue = keyboardProcess_.waitFor();
				if((exitValue != 0) && !closingKeyboard_ && !is64bitExe) {
					JOptionPane.showMessageDialog(appFrame, 
						Localizer.getString("Keyboard_Control_Keyboard_App_Runtime_Error"),
							Localizer.getString("Error"),
								JOptionPane.ERROR_MESSAGE);
				}
				
				// Wait until the OSK application no longer shows up in the task list.
				if((0 == exitValue) && keyboardAppExecutableName_.endsWith(".exe")) {
					// The stored name is already a bare file name, so the index is usually -1 and
					// substring(0) keeps it whole, for example "osk.exe". The loop polls every 50
					// ms with no upper bound.
					final int index = keyboardAppExecutableName_.lastIndexOf('\\');
					final String appName = keyboardAppExecutableName_.substring(index + 1);
					if(!appName.isEmpty()) {
						boolean oskDone = false;
						while(!oskDone) {
							sleep(50);
							oskDone = isAppGone(appName);
						}
					}
				}
				
            } catch(final SecurityException e) {
            	
    			error_ = true;

            	System.out.println(e.getMessage());
    			e.printStackTrace();
    			
				JOptionPane.showMessageDialog(appFrame, 
					Localizer.getString("Execute_Command_Control_Security_Error") + " " +
						keyboardAppCommandLine_,
						Localizer.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
				// Returning here still runs the finally block, so the owner is notified on
				// failures as well.
				return;
            		
            } catch(final IOException e) {

    			error_ = true;

    	    	System.out.println(e.getMessage());
    			e.printStackTrace();

				JOptionPane.showMessageDialog(appFrame,
					Localizer.getString("Execute_Command_Control_I/O_Error") + " " +
						keyboardAppCommandLine_,
						Localizer.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
    			return;

            } catch(final IllegalArgumentException e) {
            	
    			error_ = true;

            	System.out.println(e.getMessage());
    			e.printStackTrace();

				JOptionPane.showMessageDialog(appFrame,
					Localizer.getString("Execute_Command_Control_Illegal_Arg_Error") + " " +
						keyboardAppCommandLine_,
						Localizer.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
				return;
            		
            } catch (final Exception e) {

            	error_ = true;
            	
            	System.out.println(e.getMessage());
            	e.printStackTrace();

        		JOptionPane.showMessageDialog(appFrame,
        			Localizer.getString("Execute_Command_Control_Error") + " " +
        				keyboardAppCommandLine_,
        				Localizer.getString("Error"),
        					JOptionPane.ERROR_MESSAGE);
        		return;
        		
        	} finally {
        		
        		// The owner is notified once and then dropped; clearing keyboardThread_ is what
        		// makes isKeyboardOpen report false.
        		if(null != owner_) {
        			owner_.keyboardClosed();
        			owner_ = null;
        		}
        		
        		keyboardProcess_ = null;
        		keyboardThread_ = null;
        		closingKeyboard_ = false;
        	}
		}
		
		/**
		 * @return true once the application is no longer listed by tasklist.
		 */
		private boolean isAppGone(final String appName) {
			
			boolean done = true;
			
			try {
				
				final Process p = 
					Runtime.getRuntime().exec("cmd /c tasklist");
				
				final BufferedReader bri =
					new BufferedReader
					(new InputStreamReader(p.getInputStream()));
				
				String line;
				while (null != (line = bri.readLine())) {
					if(line.indexOf(appName) != -1) {
						done = false;
					}
				}
				
				bri.close();
				p.waitFor();
				
			} catch (Exception err) {
				err.printStackTrace();
			}
			
			return done;
		}
	}
}
