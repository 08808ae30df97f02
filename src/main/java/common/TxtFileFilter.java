/*
 * Swing file-chooser filter that accepts every directory, so the user can still browse folders,
 * and otherwise only files whose extension from ConsoleUtils equals txt.
 */
package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TxtFileFilter extends FileFilter
{
   public TxtFileFilter()
   {
   }

   public synchronized boolean accept(File file)
   {
      boolean acceptable = false;

      if (file.isDirectory())
         acceptable = true;
      else
      {
         String extension = ConsoleUtils.getExtension(file);
         // A null extension is rejected rather than compared, so no exception is thrown.
         if ((extension != null) && extension.equals("txt"))
            acceptable = true;
      }

      return acceptable;
   }

   public String getDescription()
   {
      return Localizer.getString("TXT_File_Description");
   }
}
