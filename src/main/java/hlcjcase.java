import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

public class hlcjcase {

  /**
   * The seven row vectors are parallel: index i in each one describes the same bookshelf, so every
   * add, insert, set or remove must touch all seven at the same index.
   */
  private Vector fileNames = new Vector(10,10);
  private Vector names = new Vector(10,10);;
  private Vector dates = new Vector(10,10);;
  private Vector descriptions = new Vector(10,10);;
  private Vector directories;
  private Vector indexFileNames = new Vector(10,10);
  private Vector indexDates = new Vector(10,10);;
  private Vector indexNumberOfBooks = new Vector(10,10);;

  final static String fsep = new String(System.getProperty( "file.separator" ) );

  String runDir;

  // Constructor to initialize variables
  public hlcjcase(Vector rootDirs, String runDirectory,
                  String fullDrillShelfName, boolean screenFull) {
    boolean repeat;
    runDir = new String(runDirectory);
    directories =rootDirs;

    if (fullDrillShelfName.length() > 0) {
       int x=0;
       int len = directories.size();
       // Strips the file name to get the shelf's directory; a name with no separator makes
       // lastIndexOf return -1 and substring throws.
       String fileTemp = fullDrillShelfName.substring(0,
          fullDrillShelfName.lastIndexOf(fsep));
       repeat = false;

       // The explicit shelf is loaded here unless its directory is one of the root directories
       // that the scan below reads (case-insensitive match), which would add it a second time.
       for (x=0; x<len; x++) {
          if (fileTemp.equalsIgnoreCase(
                            (String)directories.elementAt(x)) ) {
              repeat = true;
              break;
          }
        }
       if ((! repeat || screenFull) && new File(fullDrillShelfName).exists()) {
         hlcjshelf bf =new hlcjshelf(fullDrillShelfName, false, runDir);
         if(bf.invalidShelf)
         {
         JOptionPane
               .showMessageDialog(null,
                           fullDrillShelfName+" can not be opened, invalid bookshelf.",
                                  "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
         }
         else
         {

         fileNames.addElement(bf.getShelfFileName());
         names.addElement(bf.getShelfName());
         descriptions.addElement(bf.getShelfDescription());
         dates.addElement(bf.getShelfDate());
         indexFileNames.addElement(bf.getIndexFileName());
         indexDates.addElement(bf.getIndexDate());
         indexNumberOfBooks.addElement((bf.getIndexNumberOfBooks()));
         }
       }
    }
    // When screenFull is true only the explicit shelf, if any, is loaded and the root directories
    // are not scanned.
    if (!(screenFull)) {
      int x=0,y=0;

      int len = directories.size();

      // Read everything from bookshelves into the vectors
      hlcjshelf bf =new hlcjshelf(runDir);

      for (x=0; x<len; x++) {
      try {
        File in = new File((String)directories.elementAt(x));
        String files[] = null;
        // list() returns null when the path is not a readable directory, which skips that root
        // silently.
        files = in.list();

        if (files != null) {
          int len1 = files.length;
          for (y=0; y<len1; y++) {
            // The extension test is case-insensitive, so "a.bks" and "A.BKS" both count.
            if (files[y].toUpperCase().endsWith(".BKS")) {
               bf.readBookshelf(directories.elementAt(x) + fsep + files[y], false);
                if(bf.invalidShelf)
                {
                 JOptionPane.showMessageDialog(null, files[y]+" can not be opened,"+
                        " invalid bookshelf.", "IBM Softcopy Reader",
                                JOptionPane.ERROR_MESSAGE);
                }
                 else
                 {
                   fileNames.addElement(bf.getShelfFileName());
                   names.addElement(bf.getShelfName());
                   descriptions.addElement(bf.getShelfDescription());
                   dates.addElement(bf.getShelfDate());
                   indexFileNames.addElement(bf.getIndexFileName());
                   indexDates.addElement(bf.getIndexDate());
                   indexNumberOfBooks.addElement((bf.getIndexNumberOfBooks()));
                 }
            }
          }//end for y
        }//end for if files!=null
      }//end for try
      catch (Exception e) {
        e.printStackTrace();
      }
      catch (Error e) {
        // if any error occurs (including out of memory) then convey it to
        // console
        e.printStackTrace();

      }
      }//end for x
    }
  }

  /**
   * Add a new Bookshelf to the table
   */
  // Vector information is of the form
  // filename name date description indexFileName indexDate indexNumberOfBooks
  public void addNewBookShelf(Vector file) {
    // Existing rows are matched by file name only, ignoring case; a match is overwritten in place
    // rather than duplicated.
    int index = findRow(file);
    if ( index < 0 ) { // Add the row to the table
      // Add a row containing the new bookshelf to the beginning of the table
      fileNames.insertElementAt(file.elementAt(0).toString(),0);
      names.insertElementAt(file.elementAt(1).toString(),0);
      dates.insertElementAt(file.elementAt(2).toString(),0);
      descriptions.insertElementAt(file.elementAt(3).toString(),0);
      indexFileNames.insertElementAt(file.elementAt(4).toString(),0);
      indexDates.insertElementAt(file.elementAt(5).toString(),0);
      indexNumberOfBooks.insertElementAt(file.elementAt(6).toString(),0);
    }
    else {
      // Replace the index information in the table with the new information for
      // this bookshelf
      fileNames.setElementAt(file.elementAt(0).toString(),index);
      names.setElementAt(file.elementAt(1).toString(),index);
      dates.setElementAt(file.elementAt(2).toString(),index);
      descriptions.setElementAt(file.elementAt(3).toString(),index);
      indexFileNames.setElementAt(file.elementAt(4).toString(),index);
      indexDates.setElementAt(file.elementAt(5).toString(),index);
      indexNumberOfBooks.setElementAt(file.elementAt(6).toString(),index);
    }
  }


  /**
   * Delete the rows in the selection table from the table
   */
  public Vector delete(Vector selection) {

    // Holds the names of files the file system refused to delete; their rows stay in the table.
    Vector result = new Vector();
    int index;
    for (int i=0; i < selection.size(); i++) {
       index = findRow((Vector)selection.elementAt(i));
       if ( index >= 0 ) {
          try {
             // The row is removed from all vectors only after the file itself is deleted, keeping
             // the table in step with the disk.
             File file = new File ( fileNames.elementAt(index).toString() );
             if ( !(file.delete ())) {
                // HandleError for not deleted.
                result.addElement(file.getName());
             }
             else {
                fileNames.removeElementAt(index);
                names.removeElementAt(index);
                dates.removeElementAt(index);
                descriptions.removeElementAt(index);
                indexFileNames.removeElementAt(index);
                indexDates.removeElementAt(index);
                indexNumberOfBooks.removeElementAt(index);
             }
          }
          catch (SecurityException sec) {
              // handle file delete error
              JOptionPane.showMessageDialog(null,
                   "The bookshelf could not be deleted.", "IBM Softcopy Reader",
                    JOptionPane.ERROR_MESSAGE);
          }
       }
    }
    return result;
  }

  /**
   * Returns the last row whose file name equals element 0 of the given vector, ignoring case, or
   * -1 when none matches.
   */
  private int findRow (Vector file) {
    int row = -1;
    for ( int i = 0; i < fileNames.size(); i++ ) {
      if ( fileNames.elementAt(i).toString().equalsIgnoreCase(file.elementAt(0).toString())) {
         row = i;
      }
    }
    return row;
  }

  // Methods to return indexed information from vectors
  public Vector getNames() {
    // These return the live vectors, not copies, so changes by a caller alter this table and can
    // break the parallel order.
    return names;
  }

  public Vector getFileNames() {
    return fileNames;
  }

  public Vector getDates() {
    return dates;
  }

  public Vector getDescriptions() {
    return descriptions;
  }

  public Vector getIndexFileNames() {
    return indexFileNames;
  }

  public Vector getIndexDates() {
    return indexDates;
  }

  public Vector getIndexNumberOfBooks() {
    return indexNumberOfBooks;
  }
}
