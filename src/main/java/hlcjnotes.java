/*
 * Shows and edits the notes attached to a book, inside a separate JDialog held in d rather than in
 * this object's own window. The five-argument constructor opens a small form for one note. If its
 * topicID argument is non-negative, the form loads that note and Save overwrites it; otherwise
 * Save adds a new note under the book's current topic. The four-argument constructor opens a
 * browser over all notes, with a list, a body area and buttons to create, delete, save and step
 * through notes. Both forms report what happened by firing property changes through notesList,
 * which callers reach through addPropertyChangeListener. The index field ties the body being shown
 * to a note position, and selectNote keeps index, list selection and body text in step.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class hlcjnotes extends JDialog
{
    private String bname;
    /**
     * The window the user actually sees; every component is added to it, and it is final, so each
     * constructor must assign it exactly once.
     */
    final JDialog d;
    private JButton newNoteButton;
    private JButton delNoteButton;
    private JButton saveNotesButton;
    private JButton nextButton;
    private JButton prevButton;
    private JButton helpButton;
    private JButton OKButton;
    /**
     * Besides listing notes in the browser, this list is the source of every property change
     * event, which is why the single-note form creates one even though it never displays it.
     */
    hlcHelperList notesList;
    JTextArea noteBody ;
    /**
     * Read once at construction; the save handlers instead call jB.getNotes() each time they run.
     */
    hlcjnote bookNotes;
    private hlcjbook jB;
    /**
     * Event names fired through notesList, always with "" as the old value and a marker string,
     * note title or nothing else as the new value.
     */
    public static final String NOTE_PROPERTY = "NOTE_PROPERTY" ;
    public static final String NEW_PROPERTY = "NEW_PROPERTY" ;
    public static final String REFRESH_PROPERTY = "REFRESH_PROPERTY" ;
    public static final String SAVE_PROPERTY = "SAVE_PROPERTY" ;
    public static final String DELETE_PROPERTY = "DELETE_PROPERTY" ;

    private String currentProperty = NOTE_PROPERTY ;
    public String currentSelection = "";
    /**
     * Position of the note whose body is in noteBody; a negative value in the single-note form
     * means the text becomes a new note.
     */
    int index;
    /**
     * Joined directly to the icon file names, so it must already end with a path separator.
     */
    String runDir;

    /**
     * cRect is the caller's bounds, used only to place the dialog; topicID is stored in index and
     * used as a note position, not a topic number.
     */
    public hlcjnotes(Rectangle cRect, hlcjbook b, String title, int topicID, String rundir) {

	runDir = new String(rundir) ;
	String topicTitle = b.getTopicTitleText(b.getCurrTopic());
	// the topic whose title the form shows; the book may move to another before Save
	final String noteTopicID = b.getCurrTopicID();
	this.bname = title;
	bookNotes = b.getNotes();
	jB = b;
	index = topicID ;

	// Create list of notes
	notesList = new hlcHelperList();

	// A modeless JDialog, so setVisible below returns at once and the constructor goes on to fill
	// the text and attach handlers.
	d = new JDialog();
        d.setTitle("Notes");
        // With no layout manager, each setSize and setLocation call below fixes the geometry by
        // hand, fitted to the 313 by 232 dialog.
        d.getContentPane().setLayout(null);
        d.setSize(313,232);
        d.setResizable(false);

	OKButton = new JButton("Cancel");
        OKButton.setMargin(new Insets(1, 1, 1, 1));
	OKButton.setSize (61,25);
	OKButton.setLocation(176,176);


	saveNotesButton = new JButton("Save");
	saveNotesButton.setMargin(new Insets(1, 1, 1, 1));
	saveNotesButton.setSize (61,25);
	saveNotesButton.setLocation(240,176);

	JLabel topicTitleLabel = new JLabel(topicTitle);
	topicTitleLabel.setForeground(Color.black);
	topicTitleLabel.setSize(297,16);
	topicTitleLabel.setLocation(4,8);


        noteBody = new JTextArea();
	JScrollPane noteBodyList = new JScrollPane(noteBody);
	noteBodyList.setSize(297,139);
	noteBodyList.setLocation(4,32);

	d.getContentPane().add(saveNotesButton);
	d.getContentPane().add(OKButton);
	d.getContentPane().add(noteBodyList);
	d.getContentPane().add(topicTitleLabel);

	int height = (int) cRect.getHeight();
	int x = (int) cRect.getX();
	int y = (int) cRect.getY();

	// Puts the dialog 10 pixels in from the caller's left edge, with its bottom 10 pixels above
	// the caller's bottom; for cRect at (100,50) with height 600, it lands at (110, 50+600-232-10
	// = 408).
	d.setLocation(x+10, y + height - d.getHeight() - 10);
	d.setVisible(true);

	noteBody.grabFocus();
	noteBody.setCaretPosition(0);
	// A negative index leaves the body empty, ready for a new note.
	if (index >=0)
	{
	   noteBody.setText (bookNotes.getNoteBody(index));
	}

	
	addWindowListener( new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    Window w = e.getWindow();
		    w.dispose();
                }
            }
        );

	OKButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {
	     	// Cancel closes without touching the notes, so any typed text is discarded.
	     	d.setVisible(false);
	     	d.dispose();
	     }	
	}
	);

	saveNotesButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {	
		// Which branch runs was fixed at construction; the new note is filed under noteTopicID,
		// captured then, not the book's topic at save time.
		if (index >= 0)
		{
                   jB.getNotes().setNoteBodyTitle (noteBody.getText(),  index);
		}
		else
		{
		   jB.getNotes().addNote (noteTopicID, noteBody.getText());
		}
		// The in-memory change above stays even when writing fails, and the dialog closes in both
		// outcomes.
		if (jB.saveNotes())
                {
                   // Only notify listeners if the notes were saved.
                   notesList.firePropertyChangeEvent (SAVE_PROPERTY,
                                "", new String ("SAVE"));
                }
		else
                {
                   JOptionPane.showMessageDialog (d,
		    "Could not save note. Please specify notes directory in Preferences.",
                    "IBM Softcopy Reader",
                    JOptionPane.ERROR_MESSAGE);
                }
		d.setVisible(false);
		d.dispose();
	     }
	}
	);
    }



   /**
    * Browser over all of the book's notes; it shows the first note as soon as it opens.
    */
   public hlcjnotes(Rectangle cRect, hlcjbook b, String title, String rundir) {

	runDir = new String(rundir) ;
	this.bname = title;
	bookNotes = b.getNotes();
	jB = b;


	d = new JDialog();
        d.setTitle("Notes");
        d.getContentPane().setLayout(null);
        // Taller than the single-note form to fit the toolbar row, the notes list and the body.
        d.setSize(313,298);
	d.setResizable(false);

	newNoteButton= new JButton(new ImageIcon(runDir + "creatnot.gif"));
	newNoteButton.setMargin(new Insets(1, 1, 1, 1));
	newNoteButton.setSize (25, 25);
	newNoteButton.setLocation(4,4);
	newNoteButton.setToolTipText("Create New Note");

	delNoteButton = new JButton(new ImageIcon(runDir + "delete.gif"));
	delNoteButton.setMargin(new Insets(1, 1, 1, 1));
	delNoteButton.setSize (25,25);
	delNoteButton.setLocation(30,4);
	delNoteButton.setToolTipText("Delete Note");

	saveNotesButton = new JButton(new ImageIcon(runDir + "savenote.gif"));
	saveNotesButton.setMargin(new Insets(1, 1, 1, 1));
	saveNotesButton.setSize (25, 25);
	saveNotesButton.setLocation(56,4);
	saveNotesButton.setToolTipText("Save Note");

        nextButton = new JButton(new ImageIcon(runDir + "vwicn112.gif"));
	nextButton.setMargin(new Insets(1, 1, 1, 1));
	nextButton.setSize (25, 25);
	// Toolbar buttons are 25 pixels wide on a 26 pixel pitch: create, delete and save at x 4, 30
	// and 56, previous and next at 168 and 194.
	nextButton.setLocation(194,4);
	nextButton.setToolTipText("Next Note");

	prevButton = new JButton(new ImageIcon(runDir + "vwicn111.gif"));
	prevButton.setMargin(new Insets(1, 1, 1, 1));
	prevButton.setSize (25, 25);
	prevButton.setLocation(168,4);
	prevButton.setToolTipText("Previous Note");

	helpButton= new JButton(new ImageIcon(runDir + "help.gif"));
	helpButton.setMargin(new Insets(1, 1, 1, 1));
	helpButton.setSize (25, 25);
	helpButton.setLocation(275,4);
	helpButton.setToolTipText("Help");

	notesList = new hlcHelperList();
	JScrollPane notesPane = new JScrollPane(notesList);
	notesPane.setSize(297,89);
	notesPane.setLocation(4,52);

	
        noteBody = new JTextArea();
	JScrollPane noteBodyPane = new JScrollPane(noteBody);
	noteBodyPane.setSize(297,101);
	noteBodyPane.setLocation(4,164);

	JLabel topicIDLabel = new JLabel("Topic ID");
	topicIDLabel.setForeground(Color.black);
	topicIDLabel.setSize(53,16);
	topicIDLabel.setLocation(4,36);

	JLabel noteTitleLabel = new JLabel("First Note Line");
	noteTitleLabel.setForeground(Color.black);
	noteTitleLabel.setSize(95,16);
	noteTitleLabel.setLocation(104,36);

	JLabel noteBodyLabel = new JLabel("Note Body");
        noteBodyLabel.setForeground(Color.black);
        noteBodyLabel.setSize(68,16);
        noteBodyLabel.setLocation(4,148);


	d.getContentPane().add(newNoteButton);
	d.getContentPane().add(delNoteButton);
	d.getContentPane().add(saveNotesButton);
	d.getContentPane().add(nextButton);
	d.getContentPane().add(prevButton);
	d.getContentPane().add(helpButton);
	d.getContentPane().add(notesPane);
	d.getContentPane().add(noteBodyPane);
	d.getContentPane().add(topicIDLabel);
	d.getContentPane().add(noteTitleLabel);
	d.getContentPane().add(noteBodyLabel);

	// List positions are taken to match the note positions used by getNoteBody, getNoteTitle and
	// deleteNote.
	notesList.setListData(bookNotes.getNoteEntries());

	// Sets index to 0 before any handler exists, so Save has a target from the start.
	selectNote(0);

	newNoteButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {
		// Notify listeners that a new note is requested.
		notesList.firePropertyChangeEvent(NEW_PROPERTY, 
                                             "", new String ("NEW"));
	     	// This dialog adds no note itself; it only signals NEW_PROPERTY and closes.
	     	d.dispose();
	     }
	}
	);
	 
	addWindowListener( new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    Window w = e.getWindow();
		    w.dispose();
                }
            }
        );


	helpButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {

		// Get html help for edit notes functions.
		String helpFileName = "NotesHelp.html";

        	new hlcgetStart(helpFileName,runDir,d);
	     }
	}
	);


	delNoteButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {	
		int deleteIndex = notesList.getSelectedIndex();
                // Get the title of the note before deleting it.
                String noteTitle = bookNotes.getNoteTitle(deleteIndex);
		if (bookNotes.deleteNote(jB, deleteIndex)) 
		{
		    // When deleting a note, need to update the index
		    // of the selection (check for bounds)
		    if (bookNotes.numNotes() > 0)
		    {
		       // Keeps the selection in range: deleting index 2 of 3 notes leaves 2, so the
		       // selection moves to 1; deleting index 0 of 3 stays at 0, which now shows the
		       // former second note.
		       if (deleteIndex >= bookNotes.numNotes()) 
                       {
                     	deleteIndex = deleteIndex - 1;
		       }
		       // Reloads the entries because the old list data still includes the deleted note.
		       notesList.setListData(bookNotes.getNoteEntries());
		       notesList.ensureIndexIsVisible(deleteIndex);
		       notesList.setSelectedIndex(deleteIndex);
		       selectNote(deleteIndex) ;

                       // Notes remain: tell listeners to refresh.
                       notesList.firePropertyChangeEvent(REFRESH_PROPERTY,
                                    "", noteTitle);
		    }
		    else
		    {
                       // No notes left: tell listeners of the deletion
                       // and close the notes dialog.
		       notesList.firePropertyChangeEvent(DELETE_PROPERTY,
                                    "", noteTitle);
                       // With nothing left to show, the browser closes after reporting the
                       // deletion.
                       d.setVisible(false);
                       d.dispose();
		    }
		}
                else
                {
                   JOptionPane.showMessageDialog (d,
                     "Could not delete note.",
                     "IBM Softcopy Reader",
                     JOptionPane.ERROR_MESSAGE);
                 }
	     }
	}
	);
 

        nextButton.addActionListener( new java.awt.event.ActionListener()
        {
             public void actionPerformed(ActionEvent e)
             {
		   // Wraps to the first note: with 3 notes and index 2 selected, the next press selects 0.
		   int notesMax = bookNotes.numNotes();
		   int currentIndex = notesList.getSelectedIndex();
		   if ((currentIndex+1) < notesMax)
		   {
		   	notesList.ensureIndexIsVisible(currentIndex+1);
			notesList.setSelectedIndex(currentIndex+1);
			selectNote (currentIndex+1);
		   }
		   else
		   {
			notesList.ensureIndexIsVisible(0);
			notesList.setSelectedIndex(0);
			selectNote (0);
		   }
             }
        }
        );



        prevButton.addActionListener( new java.awt.event.ActionListener()
        {
             public void actionPerformed(ActionEvent e)
             {
                   // Last valid position; with 3 notes this is 2, so pressing previous on index 0
                   // wraps to 2.
                   int notesMax = bookNotes.numNotes() -1;
                   int currentIndex = notesList.getSelectedIndex();
                   if ((currentIndex -1) >= 0)
                   {
                        notesList.ensureIndexIsVisible(currentIndex-1);
			notesList.setSelectedIndex(currentIndex-1);
			selectNote (currentIndex-1);
                   }
                   else
                   {
                        notesList.ensureIndexIsVisible(notesMax);
			notesList.setSelectedIndex(notesMax);
			selectNote (notesMax);
                   }
             }
        }
        );


	saveNotesButton.addActionListener( new java.awt.event.ActionListener()
	{
	     public void actionPerformed(ActionEvent e)
	     {
		// Save writes the body to the note whose text is showing, which a single click on
		// another entry does not change.
		jB.getNotes().setNoteBodyTitle(noteBody.getText(), index);
		// Unlike the single-note form, the browser stays open after a save, whether it succeeded
		// or failed.
		if (jB.saveNotes())
                {
                   // Only notify listeners if the notes were saved.
                   notesList.firePropertyChangeEvent (SAVE_PROPERTY,
                                "", new String ("SAVE"));
                }
                else
                {
                   JOptionPane.showMessageDialog (d,
                    "Could not save note. Please specify notes directory in Preferences.",
                    "IBM Softcopy Reader",
                    JOptionPane.ERROR_MESSAGE);
                }
	   }
	}
	);



	// To select the list of notes below you have to double click on
        // the entry within the list.  The returned index is mapped into
        // the notes array to select the correct note body.

        notesList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {

		    // The wait cursor covers loading the body and notifying listeners, both of which run
		    // on the event thread before the cursor is reset.
		    d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    int currentIndex = notesList.getSelectedIndex();
                    selectNote(currentIndex);
                    // Listeners receive the chosen note's title, not its position.
                    notesList.firePropertyChangeEvent (NOTE_PROPERTY,
                                        "", bookNotes.getNoteTitle(currentIndex)) ;
		    d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

	int height = (int) cRect.getHeight();
	int x = (int) cRect.getX();
	int y = (int) cRect.getY();

	// Same placement rule as the single-note form, using this dialog's larger height.
	d.setLocation(x+10, y + height - d.getHeight() - 10);
	d.setVisible(true);
    }


  /**
   * Moves the list selection, loads that note's body and records the position that Save will write
   * to; delete, next and previous set the selection first and then call this too.
   */
  public void selectNote(int sIndex) {

	notesList.setSelectedIndex(sIndex);
	noteBody.setText(bookNotes.getNoteBody(sIndex));
	index = sIndex;
  }

  /**
   * Listeners are attached to notesList, the object that fires every event here. This replaces the
   * inherited registration, so callers hear only this dialog's note events; events start only on
   * user actions, so registering after construction is in time.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
        notesList.addPropertyChangeListener(l) ;
  }


  public void removePropertyChangeListener(PropertyChangeListener l)
  {
        notesList.removePropertyChangeListener(l) ;
  }



  /**
   * Acts on d, not on this object's own inherited window.
   */
  public void showNotesWindow()
  {
	d.setVisible(true) ;
  }


  public void hideNotesWindow()
  {
        d.setVisible(false) ;
  }
}
