package common;

import javax.swing.filechooser.FileFilter;

/**
 * This interface describes the method that allows the modification of the file filter 
 * by a JFileChooser property change listener.
 */
public interface FileFilterListener {
	
	public FileFilter getFileFilter();
	public void setFileFilter(FileFilter filter);
	
	public String getFileExtension();
}
