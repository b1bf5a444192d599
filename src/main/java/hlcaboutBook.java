import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/*
  This class creates the dialog boxes to provide the
  title page information for the books consisting of title,
  copyright, security, doc number, version, date, build date,
  authors and file name.
  There are two contructors for this class, the first constructor
  accepts a single file name, the second constructor accepts a
  vector of the selected multiple books in the file list.
*/
public class hlcaboutBook {

  /**
   * Shared by both constructors; createInterface and add place every label into this dialog's
   * content pane.
   */
  JDialog d;
  JLabel  bookTitle;
  JComboBox multiBookTitle;
  JLabel  bookTitleField,
	  securityField,
	  copyrightField,
	  docNumberField,
	  authorsField,
	  datePublishedField,
	  dateBuiltField,
	  buildVersionField,
	  fileNameField,
	  security,
	  copyright,
	  docNumber,
	  authors,
	  datePublished,
	  buildVersion,
	  fileName;                  
  Font tlt = new Font("Dialog", Font.BOLD,11),
       lt = new Font("Dialog", Font.PLAIN,11);
  String BookName, runDir;
  Vector
	 bookFileNamesVector = new Vector(),
	 bookTitleFieldVector = new Vector(),
	 bookCopyrightVector = new Vector(),
	 bookSecurityVector = new Vector(),
	 bookDocnumVector = new Vector(),
	 bookBuildVerVector = new Vector(),
	 bookDatePubVector = new Vector(),
	 bookDateBuildVector = new Vector(),
	 bookAuthorsVector = new Vector();
  GridBagConstraints gbc;

  /**
   * Shows the description of one book. The dialog is modal, so this constructor blocks until the
   * dialog is closed. If the book cannot be opened, only a message box is shown.
   */
  public hlcaboutBook(JFrame parent, String book, String runDirArg) {
    d=new JDialog(parent);
    BookName=new String(book);
    runDir=new String(runDirArg);

    // open book to get about book information
    // and check for errors in opening book
    // if error in opening book just return.
    d.setTitle("Book Description");
    d.setModal(true);
    d.setSize(333,340);
    d.getContentPane().setLayout(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.weightx=1.0;
    gbc.weighty=1.0;

    // A jbOpen result of 0 means success; any other value takes the error branch, and no dialog is
    // shown.
    hlcjbook aboutbB = new hlcjbook (BookName, runDir);
    if (aboutbB.jbOpen() == 0) {
      // if book opened OK, continue with about book construction
      bookTitle = new JLabel("BookTitle");
      bookTitle.setFont(tlt);
      bookTitle.setForeground(Color.black);
      bookTitleField = new JLabel(aboutbB.jbGetjTitle());
      bookTitleField.setForeground(Color.black);
      bookTitleField.setFont(lt);
      add(bookTitle,  gbc,0,0,2,1,"NONE","WEST",0,0,5,0);
      add(bookTitleField,gbc,0,1,2,1,"NONE","WEST",0,0,10,0);

      // Must run while the book is open, because createInterface reads every field from aboutbB.
      // The book is closed right after.
      createInterface(aboutbB);

      aboutbB.jbClose();
      
      // A click anywhere on the dialog, or Escape below, closes and disposes it.
      d.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent me) {
          d.setVisible(false);
          d.dispose();
        }
      });
      d.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
          if (ke.getKeyCode()==KeyEvent.VK_ESCAPE) {
            d.setVisible(false);
            d.dispose();
          }
        }
      });
      d.setLocationRelativeTo(parent);
      // Modal, so this call returns only after the dialog is disposed.
      d.setVisible(true);
    } else {
      // if error opening the book, display error
      // message here and just return.
      JOptionPane.showMessageDialog(parent, " Could not open book "+
			BookName,"Northwind Softcopy Reader",
				    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
  }

  /**
   * Shows descriptions for several books, chosen through a combo box. booksv must hold at least
   * one element; its first entry fills the initial fields and the File Name label.
   */
  public hlcaboutBook(JFrame parent,Vector booksv, String runDirArg) {
    d=new JDialog(parent);
    // A copy, so later changes to the caller's vector do not shift the indexes used by the combo
    // box listener.
    bookFileNamesVector=new Vector(booksv);
    BookName=new String(booksv.elementAt(0).toString());
    runDir=new String(runDirArg);

    // open book to get about book information
    // and check for errors in opening book
    // if error in opening book just return.
    d.setTitle("Book Description");
    d.setModal(true);
    d.setSize(333,340);
    d.getContentPane().setLayout(new GridBagLayout());

    // getting the information into the vectors

    populateInfoVectors(booksv);

    // creating interface
    gbc = new GridBagConstraints();
    gbc.weightx=1.0;
    gbc.weighty=1.0;

    hlcjbook aboutbB = new hlcjbook (BookName, runDir);
    if (aboutbB.jbOpen() == 0) {
      // if book opened OK, continue with about book construction
      bookTitle = new JLabel("Choose a Book to View Description");
      bookTitle.setFont(tlt);
      bookTitle.setForeground(Color.black);
      // Item i of the combo box matches element i of every info vector, which the listener relies
      // on.
      multiBookTitle = new JComboBox(bookTitleFieldVector);
      multiBookTitle.setForeground(Color.black);
      multiBookTitle.setFont(lt);
      add(bookTitle,gbc,0,0,2,1,"NONE","WEST",0,0,5,0);
      add(multiBookTitle,gbc,0,1,2,1,"HORIZONTAL","CENTER",0,0,5,0);

      createInterface(aboutbB);

      aboutbB.jbClose();
      // Added after createInterface, because the handler writes into the field labels that
      // createInterface creates.
      multiBookTitle.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent ae) {
          int index=multiBookTitle.getSelectedIndex();
          // A value of -1 means nothing is selected; the labels are left as they are.
          if (index>=0) {
            copyrightField.setText(bookCopyrightVector.elementAt(index).toString());
            securityField.setText(bookSecurityVector.elementAt(index).toString());
            docNumberField.setText(bookDocnumVector.elementAt(index).toString());
            authorsField.setText(bookAuthorsVector.elementAt(index).toString());
            datePublishedField.setText(bookDatePubVector.elementAt(index).toString());
            dateBuiltField.setText(bookDateBuildVector.elementAt(index).toString());
            buildVersionField.setText(bookBuildVerVector.elementAt(index).toString());
            // The file name comes from the copied input list, not from a field read out of the
            // book.
            fileNameField.setText(bookFileNamesVector.elementAt(index).toString());
          }
        }
      });

      // Only Escape closes this dialog; mouse clicks go to the combo box, which also holds the key
      // focus and so gets the listener.
      multiBookTitle.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
          if (ke.getKeyCode()==KeyEvent.VK_ESCAPE) {
            d.setVisible(false);
            d.dispose();
          }
        }
      });
      d.setLocationRelativeTo(parent);
      d.setVisible(true);
    } else {
      // if error opening the book, display error
      // message here and just return.
      JOptionPane.showMessageDialog(parent, " Could not open book "+
			BookName,"Northwind Softcopy Reader",
				    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
  } 

  /**
   * Opens each listed book in turn and appends its fields to the parallel info vectors. A book
   * that fails to open is dropped from the file names, and the loop goes on with the next one.
   */
  private void populateInfoVectors(Vector filesv) {
    for (int i=0;  i<bookFileNamesVector.size(); i++) {
      hlcjbook aboutbB = new hlcjbook (bookFileNamesVector.elementAt(i).toString(), runDir);
      // ok book is opened
      if (aboutbB.jbOpen() == 0) {
        bookTitleFieldVector.addElement(aboutbB.jbGetjTitle());
        bookCopyrightVector.addElement(aboutbB.jbGetjCopyright());
        bookSecurityVector.addElement(aboutbB.jbGetjSecurity());
        bookDocnumVector.addElement(aboutbB.jbGetjDocnum());
        bookBuildVerVector.addElement(aboutbB.jbGetjVersion());
        bookDatePubVector.addElement(aboutbB.jbGetjDate());
        bookDateBuildVector.addElement(aboutbB.jbGetjBuildDate());
        bookAuthorsVector.addElement(aboutbB.jbGetjAuthor());
        aboutbB.jbClose();
      } else {
	// if error opening the book, display error
	// message here and go on with the next book.
	JOptionPane.showMessageDialog(d, " Could not open book "+
				bookFileNamesVector.elementAt(i),"Northwind Softcopy Reader",
					    JOptionPane.INFORMATION_MESSAGE);
	bookFileNamesVector.removeElementAt(i--);
      }
    }
  }

  /**
   * Builds the caption and value labels for every field from the open book aboutbB. It also
   * assigns the field members that the combo box listener updates later.
   */
  private void createInterface(hlcjbook aboutbB) {
    copyright = new JLabel("Copyright Statement");
    copyright.setFont(tlt);
    copyright.setForeground(Color.black);
    copyrightField = new JLabel(aboutbB.jbGetjCopyright());
    copyrightField.setForeground(Color.black);
    copyrightField.setFont(lt);
    security = new JLabel("Security Classification");
    security.setFont(tlt);
    security.setForeground(Color.black);
    securityField = new JLabel(aboutbB.jbGetjSecurity());
    securityField.setForeground(Color.black);
    securityField.setFont(lt);

    docNumber = new JLabel("Document Number");
    docNumber.setFont(tlt);
    docNumber.setForeground(Color.black);
    docNumberField = new JLabel(aboutbB.jbGetjDocnum());
    docNumberField.setForeground(Color.black);
    docNumberField.setFont(lt);

    authors = new JLabel("Authors");
    authors.setFont(tlt);
    authors.setForeground(Color.black);
    authorsField = new JLabel(aboutbB.jbGetjAuthor());
    authorsField.setForeground(Color.black);
    authorsField.setFont(lt);

    datePublished = new JLabel("Date Published");
    datePublished.setFont(tlt);
    datePublished.setForeground(Color.black);
    datePublishedField = new JLabel(aboutbB.jbGetjDate());
    datePublishedField.setForeground(Color.black);
    datePublishedField.setFont(lt);

    JLabel dateBuilt = new JLabel("Date Built");
    dateBuilt.setForeground(Color.black);
    dateBuilt.setFont(tlt);
    dateBuiltField = new JLabel(aboutbB.jbGetjBuildDate());
    dateBuiltField.setForeground(Color.black);
    dateBuiltField.setFont(lt);

    buildVersion = new JLabel("Build Version");
    buildVersion.setForeground(Color.black);
    buildVersion.setFont(tlt);
    buildVersionField = new JLabel(aboutbB.jbGetjVersion());
    buildVersionField.setForeground(Color.black);
    buildVersionField.setFont(lt);

    fileName = new JLabel("File Name");
    fileName.setForeground(Color.black);
    fileName.setFont(tlt);
    // Shows BookName, which in the multi-book case is the first listed file.
    fileNameField = new JLabel(BookName);
    fileNameField.setForeground(Color.black);
    fileNameField.setFont(lt);

    // Rows 0 and 1 hold the title, filled in by the constructor. Captions sit on even rows with a
    // 5-pixel top inset, and values sit on the odd row below with a 10-pixel left indent.
    add(copyright,gbc,0,2,2,1,"NONE","WEST",5,0,5,0);
    add(copyrightField,gbc,0,3,2,1,"NONE","WEST",0,0,10,0);
    add(security,gbc,0,4,2,1,"NONE","WEST",5,0,5,0);
    add(securityField,gbc,0,5,2,1,"NONE","WEST",0,0,10,0);
    // Document number and build version share rows 6 and 7, in columns 0 and 1.
    add(docNumber,gbc,0,6,1,1,"NONE","WEST",5,0,5,0);
    add(docNumberField,gbc,0,7,1,1,"NONE","WEST",0,0,10,0);
    add(buildVersion,gbc,1,6,1,1,"NONE","WEST",5,0,5,0);
    add(buildVersionField,gbc,1,7,1,1,"NONE","WEST",0,0,10,0);
    add(datePublished,gbc,0,8,1,1,"NONE","WEST",5,0,5,0);
    add(datePublishedField,gbc,0,9,1,1,"NONE","WEST",0,0,10,0);
    add(dateBuilt,gbc,1,8,1,1,"NONE","WEST",5,0,5,0);
    add(dateBuiltField,gbc,1,9,1,1,"NONE","WEST",0,0,10,0);

    add(authors,gbc,0,10,2,1,"NONE","WEST",5,0,5,0);
    add(authorsField,gbc,0,11,2,1,"NONE","WEST",0,0,10,0);
    add(fileName,gbc,0,12,2,1,"NONE","WEST",5,0,5,0);
    add(fileNameField,gbc,0,13,2,1,"NONE","WEST",0,0,10,0);
  }

  /**
   * Sets the shared gbc and adds c to the dialog. Because gbc is reused across calls, a fill or
   * anchor string that matches no case keeps the value from the previous call.
   */
  public void add(Component c,GridBagConstraints gbc,int x,int y,
                  int width,int height,String fill,String anchor,
                  int top,int bottom,int left,int right)
  {
  gbc.gridx=x;
  gbc.gridy=y;
  gbc.gridwidth=width;
  gbc.gridheight=height;
  gbc.insets.top=top;
  gbc.insets.bottom=bottom;
  gbc.insets.left=left;
  gbc.insets.right=right;
  if (fill.equals("BOTH")) {
    gbc.fill=GridBagConstraints.BOTH;
  } else if (fill.equals("NONE")) {
    gbc.fill=GridBagConstraints.NONE;
  } else if (fill.equals("HORIZONTAL")) {
    gbc.fill=GridBagConstraints.HORIZONTAL;
  }
  if (anchor.equals("EAST")) {
    gbc.anchor=GridBagConstraints.EAST;
  } else if (anchor.equals("WEST")) {
    gbc.anchor=GridBagConstraints.WEST;
  } else if (anchor.equals("CENTER")) {
    gbc.anchor=GridBagConstraints.CENTER;
  }
  d.getContentPane().add(c, gbc);
  }
}
