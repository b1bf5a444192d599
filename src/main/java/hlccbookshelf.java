/*
 * Shows a modal dialog for building a bookshelf file: the user checks book locations, picks books
 * from the table, names the shelf and saves it. updateBookList rescans the checked locations
 * through getBookInfo into three parallel vectors that the table also displays. The OK handler
 * warns about long names, asks for a target file, then calls saveBookshelf. saveBookshelf writes
 * key=value lines for the shelf and a block for each selected book, and records the shelf's
 * details in newBookshelfInfo. The dialog is modal and shown from the constructor, so getShelfInfo
 * has data only once the constructor returns after a successful save.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Class for creating a new Bookshelf
public class hlccbookshelf {
  /**
   * Modal dialog built and shown by the constructor; it is the parent of most prompts raised here
   * and the component that shows the wait cursor.
   */
  final JDialog d;
  hlcbookListTable tableBooks;
  JTextField shelfTitle;
  JCheckBox indexSearch;
  JButton OKButton, CancelButton, HelpButton;
  JLabel selBooksLabel;
  int selBookCount = 0;

  // Name fields and their length-limiting documents
  JTextField shelfName, indexFile;
  hlccbookshelfStyleDoc shelfNameStyle, indexFileStyle;
  /**
   * Names longer than this only trigger a compatibility warning on OK; they are never refused.
   */
  private int MAX_CH = 8; // Maximum characters allowed in field

  // Book information vectors
  Vector bookFileNames = new Vector();
  /**
   * bookFileNames, bookNames and bookDescriptions are parallel: index i in each describes the same
   * book, and the table is built from all three.
   */
  Vector bookNames = new Vector();
  Vector bookDescriptions = new Vector();
  /**
   * Holds one locationData per entry of pDir, in the same order; its isSelected state decides
   * which directories updateBookList scans.
   */
  Vector locationDataVector;

  // Location vector
  private Vector pDir = new Vector();

  // Vector of new bookshelf information, filled by saveBookshelf()
  private Vector newBookshelfInfo = new Vector();

  // JList for selecting book locations
  protected JList dirList;

  // Os-specific stuff
  static final String fsep = new String(System.getProperty("file.separator"));
  /**
   * First character of the separator, used with lastIndexOf to cut the directory off a book path.
   */
  static final char fsepChar = fsep.charAt(0);
  
  // Run directory
  String runDir;

  /**
   * Each element of pDir is used through toString as a directory path, and f is the owner the
   * dialog is positioned against. The call returns only after the dialog is closed, because
   * setVisible(true) on a modal dialog blocks.
   */
  public hlccbookshelf(Vector pDir, JFrame f, String _runDir) {
    // Save run directory
    runDir = new String(_runDir);
    // Modal dialog
    this.d = new JDialog(f, "Create Bookshelf", true);
    // park passed paths
    this.pDir = pDir;

    Font dialogFont = new Font("Dialog", Font.PLAIN, 11);
    this.d.setSize(496, 489);
    this.d.setResizable(false);
    // Null layout: every component is placed with explicit setSize and setLocation calls, so
    // moving one means editing its coordinates by hand.
    this.d.getContentPane().setLayout(null);
    this.d.setModal(true);

    JLabel descriptionLabel = new JLabel("Bookshelf Description:");
    descriptionLabel.setForeground(Color.black);
    descriptionLabel.setFont(dialogFont);
    descriptionLabel.setSize(150, 13);
    descriptionLabel.setLocation(16, 8);

    JLabel nameLabel = new JLabel("Bookshelf Name:");
    nameLabel.setForeground(Color.black);
    nameLabel.setSize(120, 13);
    nameLabel.setLocation(16, 54);
    nameLabel.setFont(dialogFont);

    JLabel booksLabel = new JLabel("Include Selected Books:");
    booksLabel.setForeground(Color.black);
    booksLabel.setSize(117, 13);
    booksLabel.setLocation(16, 145);
    booksLabel.setFont(dialogFont);

    selBooksLabel = new JLabel("You Have 0 Selected Books");
    selBooksLabel.setForeground(Color.black);
    selBooksLabel.setSize(150, 13);
    selBooksLabel.setLocation(16, 416);
    selBooksLabel.setFont(dialogFont);

    JLabel locationsLabel = new JLabel("Include Books From Locations:");
    locationsLabel.setForeground(Color.black);
    locationsLabel.setSize(160, 13);
    locationsLabel.setLocation(296, 8);
    locationsLabel.setFont(dialogFont);

    shelfTitle = new JTextField();
    shelfTitle.setSize(257, 21);
    shelfTitle.setLocation(16, 24);

    shelfName = new JTextField();
    shelfName.setSize(70, 21);
    shelfName.setLocation(16, 69);

    JLabel indexNameLabel = new JLabel("Index Name:");
    indexNameLabel.setForeground(Color.black);
    indexNameLabel.setSize(120, 13);
    indexNameLabel.setLocation(16, 96);
    indexNameLabel.setFont(dialogFont);

    indexFile = new JTextField();
    indexFile.setSize(70, 21);
    indexFile.setLocation(16, 115);

    indexSearch = new JCheckBox("Create Search Index");
    indexSearch.setSize(121, 17);
    indexSearch.setLocation(152, 71);
    indexSearch.setFont(dialogFont);
    // build index checkbox is disabled
    indexSearch.setEnabled(false);

    JLabel comingSoonLabel = new JLabel("(Coming soon)");
    comingSoonLabel.setSize(121, 17);
    comingSoonLabel.setLocation(170, 87);
    comingSoonLabel.setFont(dialogFont);

    // The table gets the same vector objects that getBookInfo fills, which is why updateBookList
    // clears and refills them and then passes them back through setData.
    tableBooks = new hlcbookListTable(bookFileNames, bookNames,
        bookDescriptions, runDir);
    JScrollPane scrollPaneS = new JScrollPane(tableBooks);
    scrollPaneS.setSize(457, 243);
    scrollPaneS.setLocation(16, 161);

    // Build the Location JList
    locationDataVector = new Vector();
    for (int i = 0; i < pDir.size(); i++)
      locationDataVector.addElement(new locationData(pDir.elementAt(i).toString()));

    dirList = new JList();
    dirList.setFont(new Font("Dialog", Font.PLAIN, 10));
    dirList.setListData(locationDataVector);
    CheckListCellRenderer renderer = new CheckListCellRenderer();
    dirList.setCellRenderer(renderer);
    dirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
    // One listener object handles both mouse and key input on the location list, and it is given
    // this instance and the dialog.
    CheckListener myListener = new CheckListener(this, d);
    dirList.addMouseListener(myListener);
    dirList.addKeyListener(myListener);
    JScrollPane scrollPaneI = new JScrollPane(dirList);
    scrollPaneI.setSize(177, 97);
    scrollPaneI.setLocation(296, 24);

    OKButton = new JButton("OK");
    OKButton.setFont(dialogFont);
    OKButton.setSize(75, 25);
    OKButton.setLocation(224, 424);

    CancelButton = new JButton("Cancel");
    CancelButton.setFont(dialogFont);
    CancelButton.setSize(75, 25);
    CancelButton.setLocation(308, 424);

    HelpButton = new JButton("Help");
    HelpButton.setFont(dialogFont);
    HelpButton.setSize(75, 25);
    HelpButton.setLocation(392, 424);
    HelpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new hlcgetStart("CreateBookshelfHelp.html", runDir, d);
      }
    }
    );
    
    CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Closing without saving leaves newBookshelfInfo empty.
        d.setVisible(false);
        d.dispose();
      }
    });

    OKButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String shelfNameText = shelfName.getText();
        String indexFileText = indexFile.getText();

        boolean createFiles = true;

        // Lengths are checked untrimmed. Each combination of too-long name and too-long index gets
        // its own Yes/No prompt, and only No stops the save. For example, the name Reference1 (10
        // characters) with the index idx shows the name-only warning.
        if (shelfNameText.length() > MAX_CH) {
          if (indexFileText.length() > MAX_CH) {
            int answer = JOptionPane
            .showConfirmDialog(
            d,
            "The Bookshelf Name and Index Name "
            + "should be 8 characters\n"
            + "or less to be compatible with other "
            + "Operating Systems.\n"
            + "Do you wish to proceed?",
            "Warning", JOptionPane.YES_NO_OPTION);
            // Closing the prompt returns CLOSED_OPTION, which counts as proceeding.
            if (answer == JOptionPane.NO_OPTION) {
              createFiles = false;
            }
          }
          else {
            int answer = JOptionPane
            .showConfirmDialog(
            d,
            "The Bookshelf Name should be 8 "
            + "characters or less\n"
            + "to be compatible with other "
            + "Operating Systems.\n"
            + "Do you wish to proceed?",
            "Warning", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.NO_OPTION) {
              createFiles = false;
            }
          }
        }
        else {
          if (indexFileText.length() > MAX_CH) {
            int answer = JOptionPane
            .showConfirmDialog(
            d,
            "The Index Name should be 8 "
            + "characters or less\n"
            + "to be compatible with other "
            + "Operating Systems.\n"
            + "Do you wish to proceed?",
            "Warning", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.NO_OPTION) {
              createFiles = false;
            }
          }
        }

        if (createFiles) {
          // Only a name that is not blank after trimming goes on to the save dialog; an all-space
          // name shows the message below and leaves this dialog open.
          if (shelfName.getText().trim().length() > 0) {
            // make the shelf filename the same as the name of
            // the shelf
  
            String shelf = new String(shelfName.getText());
            // Spaces become underscores only in the suggested file name, so My Shelf is offered as
            // My_Shelf; the BKSHELF line still gets the name as typed.
            String newShelf = shelf.replace(' ', '_');
        
            // The save dialog starts from the static hlcvImage.saveDialogDir, so the last chosen
            // location carries over to the next save.
            File iDir = new File(hlcvImage.saveDialogDir);
            hlcSaveDialog fd = new hlcSaveDialog(d, 
                                        "Save Bookshelf", iDir, runDir);
            fd.addFileFilter("Bookshelf(.bks)", "bks");
            fd.setFileName(newShelf);
            fd.show();
        
            if (fd.getReturnValue() == hlcSaveDialog.SAVE_OPTION) {
              hlcvImage.saveDialogDir = fd.getSaveFile().toString();
              // The wait cursor covers saveBookshelf. On failure the dialog stays open, so the
              // user can pick another target and press OK again.
              d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
              boolean success = saveBookshelf(fd.getSaveFile().toString());
              if (success) {
                d.setVisible(false);
                d.dispose();
              }
              d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
          }
          else {
            JOptionPane.showMessageDialog(d, "You need to supply a "
            + "name for this shelf.", "IBM Softcopy Reader",
            JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    });
	
	// Recounts the table's selected rows on every selection change and replaces the initial label
	// text.
	tableBooks.getSelectionModel().addListSelectionListener(
		    new ListSelectionListener() {
		      public void valueChanged(ListSelectionEvent e) {
		    	int cnt = tableBooks.getSelectedRowCount();
		    	selBooksLabel.setText(new StringBuffer().append("You have ").append(cnt).append(" selected books.").toString());		    	
		    }
		  });

    this.d.getContentPane().add(shelfTitle);
    shelfTitle.requestDefaultFocus();
    this.d.getContentPane().add(scrollPaneS);
    this.d.getContentPane().add(shelfName);
    this.d.getContentPane().add(indexFile);
    this.d.getContentPane().add(indexNameLabel);
    this.d.getContentPane().add(OKButton);
    this.d.getContentPane().add(CancelButton);
    this.d.getContentPane().add(HelpButton);
    this.d.getContentPane().add(descriptionLabel);
    this.d.getContentPane().add(nameLabel);
    this.d.getContentPane().add(booksLabel);
    this.d.getContentPane().add(selBooksLabel);
    this.d.getContentPane().add(locationsLabel);
    this.d.getContentPane().add(scrollPaneI);

    // Places the dialog 150 pixels right of and 100 pixels below the owner's top-left corner.
    int fX = f.getX();
    int fY = f.getY();

    this.d.setLocation(fX + 150, fY + 100);

    // Blocks here until the dialog is hidden, since it is modal.
    this.d.setVisible(true);
  }

  /**
   * Filled only by saveBookshelf once the target proves writable. The entries are the shelf file
   * path, shelf name, save timestamp, description, index name, an empty string and "0". It is
   * empty if the dialog was cancelled.
   */
  public Vector getShelfInfo() {
    return newBookshelfInfo;
  }

  // Method for adding books to table
  private void getBookInfo(Vector paths) {
    // Looks only at each path's immediate entries, with no descent into subdirectories, for names
    // ending in .boo in any letter case. A book is appended only when jbOpen returns 0. Paths that
    // do not exist are skipped silently.
    int numElements = paths.size();
    for (int i = 0; i < numElements; i++) {
      File curDir = new File(paths.elementAt(i).toString());
      if (curDir.exists()) {
        // The directory is only checked with exists(), so a path that exists but cannot be listed
        // gives null here, and adds no books.
        String contents[] = curDir.list();
        String parent = curDir.getPath();
        String filename = new String();
        parent += fsep;
        for (int j = 0, n = contents == null ? 0 : contents.length; j < n; j++) {
          // Entries are made absolute in place, so the suffix check and the stored file name both
          // use the full path.
          contents[j] = parent + contents[j];
          if (contents[j].toUpperCase().endsWith(".BOO")) {
            filename = contents[j];
            hlcjbook book = new hlcjbook(filename, runDir);
            int openResult = book.jbOpen();
            if (openResult == 0) {
              bookFileNames.addElement(filename);
              bookDescriptions.addElement(book.jbGetjTitle());
              // The short name is the text between the last separator and the four-character
              // extension, so /books/guide.boo gives guide.
              bookNames.addElement(filename.substring(filename
                  .lastIndexOf(fsepChar) + 1, filename.length() - 4));
              // The book is closed once its title has been read; a book that fails to open is left
              // out of all three vectors.
              book.jbClose();
            }
          }
        }
      }
    }
  }

  // Method for updating book list
  public void updateBookList() {
    // Collects the names of the checked locations in list order, then clears and rebuilds the book
    // vectors so the table shows only books from those locations. With nothing checked, the table
    // ends up empty.
    Vector activePathsVector = new Vector();
    // get selected directories from the list
    for (int i = 0; i < locationDataVector.size(); i++) {
      if (((locationData) dirList.getModel().getElementAt(i))
          .isSelected()) {
        activePathsVector.addElement(((locationData) dirList
            .getModel()
            .getElementAt(i)).getName());
      }
    }
    // redo the table
    d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    bookFileNames.removeAllElements();
    bookNames.removeAllElements();
    bookDescriptions.removeAllElements();
    getBookInfo(activePathsVector);
    tableBooks.setData(bookFileNames, bookNames, bookDescriptions);
    d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  // Method for saving bookshelf to file.
  private boolean saveBookshelf(String saveDir) {

    String shelfFile = new String(saveDir);

    // Stays false only when an existing file is not confirmed for overwrite; that path returns
    // false and keeps the dialog open.
    boolean writeBkShelf = false;

    // Appends .bks unless the path already ends with it in any case: /x/shelf becomes
    // /x/shelf.bks, while /x/a.BKS is kept as it is.
    if (!shelfFile.toUpperCase().endsWith(".BKS")) {
      shelfFile = shelfFile + ".bks";
    }

    File chkShelfFile = new File(shelfFile);

    if (chkShelfFile.exists()) {
      int warnShelf = JOptionPane.showConfirmDialog(d,
          "Bookshelf exists. OK to overwrite?",
          "Save Bookshelf", JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE);

      // Only Yes overwrites. No, Cancel and closing the prompt all leave the file untouched.
      if (warnShelf == JOptionPane.YES_OPTION)
        writeBkShelf = true;
    }
    else
      writeBkShelf = true;

    if (writeBkShelf)                           {
      File a = new File(shelfFile);
      try {
        // Any IOException here is dropped; the canWrite check below is what turns away a
        // destination that could not be created or written.
        a.createNewFile();
      } catch (IOException e) {}

      if (!a.canWrite()) {
        JOptionPane.showMessageDialog(null,
        "Please select a destination with write permissions",
        "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }

      try {
        // FileOutputStream truncates an existing file, so an overwrite replaces the whole shelf.
        PrintStream outputFile = new PrintStream(new FileOutputStream(a));
        outputFile.println("");
        // Shelf Name
        outputFile.println("BKSHELF=" + shelfName.getText());
        newBookshelfInfo.addElement(shelfFile);
        newBookshelfInfo.addElement(shelfName.getText());
        // Description
        outputFile.println("BKSTITLE=" + shelfTitle.getText());
        String bkshelfDesc = new String(shelfTitle.getText());
        // Date-time
        SimpleDateFormat sdf = new SimpleDateFormat(
            "MM/dd/yy HH:mm:ss");
        // This local d is the save time and hides the dialog field inside this method; it is
        // formatted for both BKSDATETIME and BKIDATETIME, so both lines carry the same time.
        Date d = new Date();
        String sdfdate = sdf.format(d);
        outputFile.println("BKSDATETIME=" + sdfdate);
        newBookshelfInfo.addElement(sdfdate);
        newBookshelfInfo.addElement(bkshelfDesc);
        // Index Name
        outputFile.println("BKSINDEX=" + indexFile.getText());
        newBookshelfInfo.addElement(indexFile.getText());
        // Index date-time
        sdfdate = sdf.format(d);
        outputFile.println("BKIDATETIME=" + sdfdate);
        // The index timestamp goes into the shelf info as an empty string, even though the file
        // gets a timestamp.
        newBookshelfInfo.addElement("");
        outputFile.println("BKSLEXIS=");
        // Number of books
        outputFile.println("BKIBOOKS=0");
        newBookshelfInfo.addElement("0");
        // Selected entries are handled by extension: .boo and .pdf each write a block of lines,
        // and any other ending is skipped.
        Object bookEntries[] = tableBooks.getSelectedFileNames();
        for (int i = 0; i < Array.getLength(bookEntries); i++) {
          String bookEntry = new String(bookEntries[i].toString());
          if (bookEntry.toUpperCase().endsWith(".BOO")) {
            hlcjbook shelfBook = new hlcjbook(bookEntry, runDir);
            int openResult = shelfBook.jbOpen();
            if (openResult == 0) {
              // The section key is SH plus the file's base name when the document number is
              // shorter than 10 characters, otherwise SH plus the document number. For example,
              // /b/guide.boo with a 6-character number writes SHguide.
              if (shelfBook.jbGetjDocnum().length() < 10) {
                outputFile
                .println("SH"
                + bookEntry
                .substring(
                bookEntry
                .lastIndexOf(fsepChar) + 1,
                bookEntry.length() - 4));
              }
              else {
                outputFile.println("SH"
                + shelfBook.jbGetjDocnum());
              }
              outputFile.println("ST  "
                      + shelfBook.jbGetjTitle());
              outputFile.println("BKNAME="
                      + bookEntry
                      .substring(
                      bookEntry
                      .lastIndexOf(fsepChar)
                      + 1,
                      bookEntry.length() - 4));
              outputFile.println("BKDATETIME="
                      + shelfBook.jbGetjBuildDate());
              outputFile.println("DOSNAME=" + bookEntry);
              outputFile.println("BKFLAG=I");
              shelfBook.jbClose();
            }
            // A book that fails to open writes nothing and shows an error, but the loop continues
            // and the save still reports success.
            if (openResult != 0)
              JOptionPane.showMessageDialog(
              null,
              "Book "
              + bookEntry
              + " could not be opened.",
              "IBM Softcopy Reader",
              JOptionPane.ERROR_MESSAGE);
          }
          else if (bookEntry.toUpperCase().endsWith(".PDF")) {
            hlcpdf shelfPDF = new hlcpdf(bookEntry);
            outputFile
            .println("PDFSH"
            + bookEntry
            .substring(
            bookEntry
            .lastIndexOf(fsepChar) + 1,
            bookEntry.length() - 4));
            // The description falls back from the PDF Title to its Subject, and then to a fixed
            // text when both are empty.
            String pdfDesc = new String(shelfPDF
                .getKeyValue("Title"));
            if (pdfDesc.equals(""))
              pdfDesc = shelfPDF.getKeyValue("Subject");
            if (pdfDesc.equals(""))
              pdfDesc = "No Description Available";
            outputFile.println("PDFST  " + pdfDesc);
            outputFile
            .println("PDFNAME="
            + bookEntry
            .substring(
            bookEntry
            .lastIndexOf(fsepChar) + 1,
            bookEntry.length() - 4));
            outputFile.println("PDFDATETIME="
                    + shelfPDF.getDate("ModDate"));
            outputFile.println("PDFDOSNAME=" + bookEntry);
            outputFile.println("BKFLAG=I");
          }
        }
        outputFile.close();

      } catch (IOException e) {
        JOptionPane.showMessageDialog(null,
        "Error saving bookshelf.",
        "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    else {
      return false;
    }
    // Always true here, since every false case has already returned.
    return writeBkShelf;
  }
}
