package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;

public class PrintManager {
	
	/**
	 * Remove all double quotes, " from the given string.
	 */
	private String stripQuotes (String text) {
		// A null text gives a null result.
		String stripped = null;
		if (text != null) {
			stripped = text.replaceAll("\"", "");
		}	
		return stripped;
	}

	/**
	 * Prints the given file through the print dialog.
	 * @return true if the file was sent to the printer; false if it could not be read,
	 * the dialog was cancelled or the print job failed.
	 */
	public boolean print(String filename) {
		boolean printed = false;
		
        // Determine document format.
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        // Get input stream from file.
        InputStream in = null;
        // If the file cannot be opened, in stays null, no dialog is shown and false is returned.
        try {
            in = new FileInputStream(filename);
        } catch (FileNotFoundException fnfe) {}
     
		if (in != null) {
	        // Create Doc and lookup printers for flavor.
	        Doc doc = new SimpleDoc(in, flavor, null);
	        // Only services that accept the autosensed flavor are offered in the dialog.
	        PrintService[] psa =
	            PrintServiceLookup.lookupPrintServices(doc.getDocFlavor(), null);
	
	        // Define attributes for print job.
	        PrintRequestAttributeSet attributes =
	            new HashPrintRequestAttributeSet();
	        // These are the starting choices in the dialog; the user may change them there.
	        attributes.add(new Copies(1));
	        attributes.add(OrientationRequested.PORTRAIT);
	        
	        // Display print dialog.
	        PrintService ps = ServiceUI.printDialog(null, 50, 50, psa, null, null,
	            attributes);
	        
	        // Print data; nothing is printed if the dialog was cancelled.
	        if (ps != null) {
	            DocPrintJob pj = ps.createPrintJob();
	            try {
	                pj.print(doc, null);
	                // Set only when print returns without a PrintException.
	                printed = true;
	            } catch (PrintException pe) {}
	        }
	        // The stream is closed on every path once it was opened, including a cancelled dialog.
	        try {
	            in.close();
	        } catch (IOException ioe) {}
		}
		return printed;
	}
	
	/**
	 * Opens the given file in notepad.
	 */
	public void printPreview(String filename) {
		
		// A null start directory makes the new process run in this process's working directory.
		File startDir = null;
		String quotelessPath = stripQuotes("C:/Winnt");
		// Start in that folder only where it exists: a missing folder stops the start.
		if ((null != quotelessPath) && (0 < quotelessPath.length()) && new File(quotelessPath).isDirectory()) {
			startDir = new File(quotelessPath);
		}
		// The process is not waited on, and any failure to start it is ignored, so the caller gets
		// no signal.
		try {
			// begin a process to run notepad
			Runtime.getRuntime().exec(new String[] {"notepad", filename}, null, startDir);
		} catch (SecurityException se) {
			// The viewer could not be started, just swallow this error.
		} catch (IOException se) {
			// The viewer could not be started, just swallow this error.
		} catch (IllegalArgumentException se) {
			// The viewer could not be started, just swallow this error.
		} catch (Exception se) {
			// The viewer could not be started, just swallow this error.
		}
	}
}
