package common;

import java.util.Date;

/**
 * Prints each message prefixed by the milliseconds since the previous call, e.g. "[+15ms] msg".
 */
public class OutputLogger {
	/**
	 * Time of the previous log call, used to print the elapsed time
	 */
	private static Date lastDate = new Date();
	private static Object sync = new Object();
	
	public static void log(String msg) {
		// The lock keeps the elapsed time and the lastDate update consistent across threads.
		synchronized(sync) {
			Date now = new Date();
			System.out.println("[+"+(now.getTime()-lastDate.getTime())+"ms] "+msg);
			lastDate = now;
		}
	}
}
