import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
This class contructs a file filter that accepts directories and files
whose names end with the given extension, ignoring case
*/

public class hlcbooFilter extends FileFilter {

private String booExt;
private String booDescription;
  public hlcbooFilter(String ext, String description) {
  // Lowercased once here so that accept can compare names without regard to case.
  booExt= new String(ext.toLowerCase());
  booDescription= new String(description);
  }
  /**
   * Directories are always accepted, so the chooser can still navigate into them. A null file is
   * rejected.
   */
  public boolean accept(File f) {
    if (f != null) {
      // if this is a directory accept it
      if (f.isDirectory()) {
        return true;
      }

      // accept any file ending with the extension
      String extension = f.getName().toLowerCase();

      // This is a plain suffix test, so with an extension given without a dot, a name like "xboo"
      // also matches "boo".
      if (extension.endsWith(booExt)) {
        return true;
      }
    }

    return false;

  }
  public String getDescription() {
    return booDescription;
  }
}
