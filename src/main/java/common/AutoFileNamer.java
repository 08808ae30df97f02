/*
 * Generates sequential file names made of a base name and a zero-padded counter, resuming after
 * the newest existing file. init lists the directory through this class's own extension filter. It
 * finds the most recently modified file whose name is the base name followed by a positive number,
 * and loads that number as the counter unless a reset was requested. getNextFileName then
 * increments the counter, wrapping past the rollover limit back to 1, and formats it with a width
 * derived from that limit. Returned names carry no extension.
 */
package common;

import java.io.File;
import java.io.FilenameFilter;

public class AutoFileNamer
  implements FilenameFilter {

  private File directoryPath_;
  private String baseName_;
  private int rolloverLimit_;
  private int currNumber_ = 0;
  private int numberOfPlaces_ = 3;
  /**
   * Set by setBaseName and resetFileNumbering so the next init keeps the counter at 0 instead of
   * resuming from existing files; init clears it afterwards.
   */
  private boolean resetCounter_;
  private String fileExtension_ = "png";

  public AutoFileNamer() {
    directoryPath_ = new File(".");
    baseName_ = "File";
    rolloverLimit_ = 100;
  }

  /**
   * Initialize and prepare for operations.
   * @return boolean
   */
  public boolean init() {
    boolean successful = false;
    if (directoryPath_ != null && directoryPath_.exists() &&
        directoryPath_.isDirectory()) {
      // First do a directory listing
      File[] files = directoryPath_.listFiles(this);
      File latestFile = null;
      for (int i = 0; i < files.length; i++) {
        if (files[i].getName().startsWith(baseName_)) {
          int validNumber = 0;

          // check number format
          try {
            // The text between the base name and the extension must parse as an integer: for base
            // "File", "File012.png" gives 12, while unparsable or zero suffixes leave 0 and the
            // file is skipped.
            validNumber = new Integer(ConsoleUtils.getNameWOExtension(files[i].getName().substring(baseName_.length()))).intValue();
          }
          catch (Exception e) {}
          if (validNumber > 0) {
            // Filter by date.
            if (latestFile != null) {
              // get most recent.
              // filter comparison
              if (files[i].lastModified() > latestFile.lastModified()) {
                latestFile = files[i];
              }
            }
            else {
              // kick it off.
              latestFile = files[i];
            }
          }
        }
      }
      // The newest file by modification time wins, not the highest number, so after a rollover a
      // recently written "File003" is resumed rather than an older "File100".
      if (latestFile != null) {
        if (!resetCounter_) {
          // extract and set number
          String numericString = latestFile.getName().substring(baseName_.length());
          try {
            currNumber_ = new Integer(ConsoleUtils.getNameWOExtension(numericString)).
                intValue();
          }
          catch (Exception e) {
            currNumber_ = 0;
          }
        }
      }
      else {
        currNumber_ = 0;
      }
      successful = true;
    }
    calculateNumberOfPlaces();
    resetCounter_ = false;
    return successful;
  }

  public void setFileExtensionFilter(String extension) {
    // no period: e.g. "png"
    fileExtension_ = extension;
  }

  /**
   * FilenameFilter implementation: filters based on extension.
   *
   * @param dir File
   * @param name String
   * @return boolean
   */
  public boolean accept(File dir, String name) {
    boolean acceptable = false;

    // get that extension and compare.
    String extension = ConsoleUtils.getExtension(name);
    if (extension != null) {
      if (extension.equals(fileExtension_)) {
        acceptable = true;
      }
    }

    return acceptable;
  }

  public void setDirectory(File dirName) {
    directoryPath_ = dirName;
  }

  public File getDirectory() {
    return directoryPath_;
  }

  public void setBaseName(String baseName) {
    baseName_ = baseName;
    currNumber_ = 0;
    resetCounter_ = true;
  }

  public String getBaseName() {
    return baseName_;
  }

  public void setRolloverLimit(int limit) {
    rolloverLimit_ = limit;
    calculateNumberOfPlaces();
  }

  public int getRolloverLimit() {
    return rolloverLimit_;
  }

  public String getNextFileName() {
    // advance the counter first, then build the name from it.
    increment();
    return createFileName();
  }

  public String createFileName() {
    String name = baseName_;
    String currNumString = Integer.toString(currNumber_);
    // Padding only lengthens short numbers: with 3 places, 7 becomes "007", while 1234 is left
    // unpadded.
    int diffPlaces = numberOfPlaces_ - currNumString.length();
    int numLeadingZeros = 0;
    if (diffPlaces > 0) {
      numLeadingZeros = diffPlaces;
    }
    for (int i = 0; i < numLeadingZeros; i++) {
      currNumString = "0" + currNumString;
    }
    name += currNumString;
    return name;
  }

  public void increment() {
    if (++currNumber_ > rolloverLimit_) {
      // roll over
      currNumber_ = 1;
    }
  }

  public void decrement() {
    // Wraps downward to mirror increment: from 1 the counter goes to the rollover limit.
    if (--currNumber_ < 1) {
      currNumber_ = rolloverLimit_;
    }
  }

  public void resetFileNumbering() {
    currNumber_ = 0;
    resetCounter_ = true;
  }

  public int getCurrentFileNumber() {
    return currNumber_;
  }

  private void calculateNumberOfPlaces() {
    // base 10
    double places = Math.log10(rolloverLimit_);
    // Digit count of the limit: 100 gives log10 of 2, so 3 places; 99 gives about 1.99, floored to
    // 1, so 2 places.
    numberOfPlaces_ = (int) Math.floor(places);
    numberOfPlaces_++;
  }
}
