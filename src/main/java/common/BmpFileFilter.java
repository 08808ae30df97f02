package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Defines a bitmap file filter.
 * Adheres to {@link FileFilterListener} interface and {@link FileFilter} abstract class.
 */
public class BmpFileFilter
    extends FileFilter implements FileFilterListener {

  public BmpFileFilter() {
  }

  /**
   * Returns true if file is fully approved and accepted by the filter.
   *
   * @param f File
   * @return boolean
   */
  public synchronized boolean accept(File f) {
    boolean acceptable = false;

    if (f.isDirectory()) {
      acceptable = true;
    }
    else {
      String extension = ConsoleUtils.getExtension(f);
      if (extension != null) {
        if (extension.equals("bmp")) {
          acceptable = true;
        }
      }
    }
    return acceptable;
  }

  /**
   * Returns the description for this particular filter.
   *
   * @return String
   */
  public String getDescription() {
    return Localizer.getString("BMP_File_Description");
  }

  /* (non-Javadoc)
   * @see common.FileFilterListener#getFileFilter()
   */
  public FileFilter getFileFilter() {
    return this;
  }

  /* (non-Javadoc)
   * @see common.FileFilterListener#setFileFilter(javax.swing.filechooser.FileFilter)
   */
  public void setFileFilter(FileFilter filter) {
    // do nothing
  }

  /* (non-Javadoc)
   * @see common.FileFilterListener#getFileExtension()
   */
  public String getFileExtension() {
    return "bmp";
  }
}
