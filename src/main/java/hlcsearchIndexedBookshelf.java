/*
 * Runs a non-modal dialog that searches the selected bookshelves for a typed request and shows the
 * matches in two stages. runSearch asks one hlcjshelf per selected shelf for matching books and
 * gathers three index-aligned vectors (full name, book name, title) into the booksWithHits table.
 * It then opens the first book with hlcjbook and fills the bookHits list with its hits; choosing
 * another table row repeats that step for the chosen book. Double-clicking a hit, closing, Escape
 * or Enter on Close are reported to outside code only as property-change events fired through
 * bookHits, which is where add/removePropertyChangeListener register listeners. The static
 * searchArgument keeps the last request across instances, so a new dialog opens with it already
 * typed.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hlcsearchIndexedBookshelf extends JDialog
{
    private JLabel nHits;
    private JButton run;
    private JButton reset;

    private JButton cancel;
    private JButton help;
    /**
     * Table of books with matches; column 0 of a selection is the book's full name used to open
     * it, column 1 is shown in the hit label.
     */
    hlcbookListTable booksWithHits;
    /**
     * Hit list of the current book; it also carries every property-change event this dialog sends
     * out.
     */
    hlcHelperList bookHits;

    JLabel sBookResLabel;
    JLabel sResLabel;
    JTextField searchReqTField;
    private JToggleButton operators;
    private JButton b_and, b_or,b_not, b_quote, b_paren, b_comma, b_equal,b_qmark;
    /**
     * Preference string; the operators toggle rewrites its character at index 8, so it must hold
     * at least nine characters.
     */
    String spref;
    private String defaultSpref;
    Vector selectedBks;

    Font labFont = new Font ("Dialog",Font.PLAIN,11);
    Font butFont = new Font("Dialog",Font.BOLD,11);
    public static final String OPENBOOK_PROPERTY = "OPENBOOK_PROPERTY_INDEX";
    public static final String EXIT_PROPERTY = "EXIT_PROPERTY_INDEX";
  public static final String EXIT_SIZE_PROPERTY = "EXIT_SIZE_PROPERTY_INDEX";

    /**
     * Static, so it is shared by all instances and survives dispose; Reset empties it.
     */
    static String searchArgument = new String();
    /**
     * Defaults only; the constructor replaces both with the parsed size strings.
     */
    int width = 337;
    int height = 498;
    String runDir;
    String paths;
    Vector userPaths;
    /**
     * Lets anonymous listeners pass this dialog as a parent, since inside them "this" is the
     * listener.
     */
    JDialog dialog = this;

    /**
     * Replaces the criteria without rerunning a search; the vectors are copied into new Vectors,
     * so later changes to the caller's vectors do not reach the dialog. Null arguments throw
     * NullPointerException.
     */
    public void setSearchCriteria(String spref, Vector selectedBooks, String paths,  Vector userBookPaths)
    {
	this.spref = new String(spref);
	this.defaultSpref = new String(spref);
	this.paths = paths;
	this.userPaths = new Vector(userBookPaths);
	this.selectedBks = new Vector (selectedBooks);
    }
    
    
    
    public hlcsearchIndexedBookshelf(JFrame parent, Rectangle ParentPos, String rnDir, String searchPref, Vector selectedBooks, String paths, Vector userBookPaths,  String jianli_extra_width, String jianli_extra_height)
    {
	super(parent);
	// Closing is handled by the windowClosing listener below, which must fire the exit events
	// before dispose.
	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    
	
	this.spref = new String(searchPref);
	this.defaultSpref = new String(searchPref);
	this.runDir= new String(rnDir);
	this.paths = paths;
        this.userPaths = new Vector(userBookPaths);
	this.selectedBks = new Vector (selectedBooks);
	this.setTitle ("Search Indexed Bookshelves");
	this.setModal(false);
	
	GridBagLayout grid = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	cons.anchor = GridBagConstraints.NORTHWEST;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.gridheight = 1;
	cons.gridwidth = 1;
	cons.gridx = 0;
	cons.gridy = 0;
	cons.insets = new Insets(0,0,0,0);
	cons.ipadx = 0;
	cons.ipady = 0;
	cons.weightx = 1.0;
	cons.weighty = 1.0;
	
	this.getContentPane().setLayout(grid);
	
	// Both size strings must parse as integers, or new Integer throws NumberFormatException and no
	// dialog is built.
	width= new Integer(jianli_extra_width).intValue();
	height= new Integer(jianli_extra_height).intValue();
	this.setSize(width, height);
	this.setResizable(true);
	
   
      
	
	
	// Holds the operators toggle and the eight operator buttons in one left-aligned row at grid
	// row 0.
	JPanel box = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
	grid.setConstraints(box,cons);
	
	
	
	JLabel reqLabel = new JLabel("Search Request:");
	reqLabel.setSize(100,13);
	reqLabel.setLocation(8,64);
	reqLabel.setFont(labFont);
	reqLabel.setForeground(Color.black);
	  
	
	sResLabel = new JLabel("Books with Search Results:");
	sResLabel.setSize(190,13);
	sResLabel.setLocation(8,160);
	sResLabel.setFont(labFont);
	sResLabel.setForeground(Color.black);
	   	
	sBookResLabel = new JLabel("Search Results For Book:");
	sBookResLabel.setSize(280,13);
	sBookResLabel.setLocation(8,280);
	sBookResLabel.setFont(labFont);
	sBookResLabel.setForeground(Color.black);
	 
	
	searchReqTField = new JTextField();
	searchReqTField.setSize(313,21);
	searchReqTField.setLocation(8,80);
	searchReqTField.setText(searchArgument);
	
	b_and = new JButton(" & ");
	b_and.setMargin(new Insets(1,1,1,1));
	b_and.setSize(21,21);
	b_and.setLocation(50,10);
	b_and.setToolTipText("logical AND");  
	
	b_or = new JButton(" |  ");
	b_or.setMargin(new Insets(1,1,1,1));
	b_or.setSize(21,21);
	b_or.setLocation(74,10);
	b_or.setToolTipText("logical OR");  
	
	b_not = new JButton(" !  ");
	b_not.setMargin(new Insets(1,1,1,1));
	b_not.setSize(21,21);
	b_not.setLocation(98,10);
	b_not.setToolTipText("logical NOT");   
	
	
	b_quote = new JButton(" '' ");
	b_quote.setMargin(new Insets(1,1,1,1));
	b_quote.setSize(21,21);
	b_quote.setLocation(122,10);
	b_quote.setToolTipText("quoted phrase");  
	
	
	
	b_paren = new JButton(" [] ");
	b_paren.setMargin(new Insets(1,1,1,1));
	b_paren.setSize(21,21);
	b_paren.setLocation(146,10);
	b_paren.setToolTipText("parenthesized expression");  
	
	
	
	b_comma = new JButton(" ,  ");
	b_comma.setMargin(new Insets(1,1,1,1));
	b_comma.setSize(21,21);
	b_comma.setLocation(170,10);
	b_comma.setToolTipText("list separator");    
	
    
	
	b_equal = new JButton(" = ");
	b_equal.setMargin(new Insets(1,1,1,1));
	b_equal.setSize(21,21);
	b_equal.setToolTipText("equal sign");    
	b_equal.setLocation(194,10);
	
	
	b_qmark = new JButton(" ? ");
	b_qmark.setMargin(new Insets(1,1,1,1));
	b_qmark.setSize(21,21);
	b_qmark.setLocation(218,10);
	b_qmark.setToolTipText("wildcard character");    
	
	
	operators = new JToggleButton("",  new ImageIcon(runDir+"actn091.gif"), false);
	operators.setMargin(new Insets(1,1,1,1));
	operators.setToolTipText("Advanced Search");
	operators.setSize(25,25);
	operators.setLocation(8,8);
	operators.setSelected(true);
	
	run = new JButton("Search");
	run.setSize(73,25);
	run.setLocation(8,120);
	run.setFont(labFont);
	
	reset = new JButton("Reset");
	reset.setSize(75,25);
	reset.setLocation(88,120);
	reset.setFont(labFont);
	
	cancel = new JButton("Close");
	cancel.setSize(75,25);
	cancel.setLocation(168,120);
	cancel.setFont(labFont);
	
	
	
	// Starts empty; runSearch and Reset replace its three parallel data vectors.
	booksWithHits = new hlcbookListTable(new Vector(), new Vector(), new Vector(), runDir);
	JScrollPane resScrollPane = new JScrollPane(booksWithHits);
	resScrollPane.setSize(313,81);
	resScrollPane.setLocation(8,176);
	
	
	bookHits = new hlcHelperList();
	bookHits.setFont(labFont);
	JScrollPane bookhitsScrollPane = new JScrollPane(bookHits);
	bookhitsScrollPane.setSize(313,161);
	bookhitsScrollPane.setLocation(8,296);
	
	
	help = new JButton();
	help.setText("Help");
	help.setSize(75,25);
	help.setLocation(248,120);
	help.setFont(labFont);
	
	
	run.addActionListener( new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    
	    // The search runs on the event thread, so the dialog does not repaint until runSearch
	    // returns.
	    setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    runSearch();
	    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    
	}
	});
	
	help.addActionListener (new ActionListener ()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    new hlcgetStart("SearchBookshelfHelp.html",runDir,dialog);
	    searchReqTField.grabFocus();
	}
	}
	);
	
	cancel.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    
	    // Close reports only the current size; the window close, Escape and Enter-on-Close paths
	    // also send EXIT_PROPERTY with spref.
	    bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
	    setVisible(false);
	    dispose ();
	  
	}
	}
	);
	
	this.addWindowListener ( new WindowAdapter ()
	{
	    public void windowClosing (WindowEvent ev)
	  {
		bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
	        bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
	        setVisible(false);
			dispose ();
	  }
	}
	);
	
	reset.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	   
	    searchReqTField.setText("");
	      
	    // Clearing the static copy too makes the next dialog of this class open with an empty
	    // request.
	    searchArgument = new String();

	    sResLabel.setText("Books with Search Results:");
	    sBookResLabel.setText("Search Results For Book:");
	    booksWithHits.setData(new Vector(), new Vector(), new Vector());
	    bookHits.setListData(new Vector());
	    searchReqTField.requestFocus();
	    
	}
	}
	);
	
	operators.addActionListener (new ActionListener ()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    
	  
	    
	    
	    // Syncs the border and the visibility of the eight operator buttons with the new toggle
	    // state.
	    if (operators.isSelected())
	    {
		operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		setButtonsOn(true);
	    }
	    
	    else
	    {
		operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		setButtonsOn(false);
	    }
	    
	     
	    StringBuffer pref;
	    pref = new StringBuffer(spref);
	    
	    // character 8 of the preference string records whether the operator buttons are shown
	    if (operators.isSelected())
	    {
		pref.setCharAt(8,'1');
	    } 
	    else
	    {
		pref.setCharAt(8,'0');
	    }
	    
	    // Example: for a nine-character spref, only its last character changes, to '1' when the
	    // toggle is on and '0' when off.
	    spref = new String(pref.toString());
	}
	}
	);
	
	booksWithHits.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
			// Skips the intermediate events of a drag so each final selection opens its book once.
			if (!evt.getValueIsAdjusting())
			{   
			 setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    // An empty selection (Reset or a new search emptied the table) opens no book.
		    if (booksWithHits.getSelection(0)!=null && !booksWithHits.getSelection(0).equals(""))
			{
				   hlcjbook currentBook = new hlcjbook(booksWithHits.getSelection(0), runDir);
				   // jbOpen returning 0 counts as success; any other value shows the error dialog
				   // unless the table is empty.
				   if (currentBook.jbOpen()==0)
				   {        
					searchArgument = new String(searchReqTField.getText());
	    				    currentBook.Search(searchReqTField.getText());
	    				    int nHits = currentBook.getNumSearchHits();
	  				    Vector vecHits = new Vector();   
	  				    int j=0;
	   				    // getNextHit is called exactly nHits times, one entry per hit, in the
	   				    // order the book returns them.
	   				    for(j=0;j<nHits;j++)
	   				    {
	     					vecHits.addElement(currentBook.getNextHit((short) 0));
	   				    }
	   				    
					bookHits.setListData(vecHits);
					sBookResLabel.setText( vecHits.size()+" " + "Search Results For Book " + booksWithHits.getSelection(1));
					// Closed only after all hits are copied into vecHits, since the list keeps
					// those strings rather than the book.
					currentBook.jbClose();	   
				    }   	
				    else
				    {
				       if (booksWithHits.getRowCount() != 0)
				       {
								JOptionPane.showMessageDialog(dialog, "Unable to open book:\n" + booksWithHits.getSelection(0), "Error",JOptionPane.ERROR_MESSAGE);
							}
				   }
			}	
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			}
		}
	);
	
	bookHits.addMouseListener (new MouseAdapter ()
	{
	public void mouseClicked (MouseEvent ev)
	{
	    // getSelectedValue is null when a double click lands on an empty list; no hit is opened.
	    if (ev.getClickCount() == 2 && bookHits.getSelectedValue() != null)
	    {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
		String currentHit = new String (bookHits.getSelectedValue().toString());
		String currentHitNum = new String (currentHit.substring(0,currentHit.indexOf(" ")));
		searchArgument = new String (searchReqTField.getText());
		// A fixed preference string replaces spref here, so after a double click the operators
		// toggle no longer affects what EXIT_PROPERTY later reports.
		spref = new String("001011111");
	        // Argument array for the listener: book full name, "-s" with the preference string,
	        // the request text, "-h" with the whole hit line, and "-d" with runDir.
	        String mainArgs[]= {booksWithHits.getSelection(0),"-s",spref,searchReqTField.getText(),"-h", currentHit, "-d",runDir};
		// The listener receives the String array as the event's new value; the old value is the
		// empty string.
		bookHits.firePropertyChangeEvent(OPENBOOK_PROPERTY,"",mainArgs); 	
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	    
	}
	}
	);
	
	
	b_and.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    
	    // Each operator button splices its text in at the caret and returns focus to the field so
	    // typing continues there.
	    insert(searchReqTField," & ");
	    searchReqTField.requestFocus(); 
	}
	}
	);
	
	b_or.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    insert(searchReqTField," | ");
	    searchReqTField.requestFocus();
	}
	}
	);
	
	b_not.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    insert(searchReqTField," ! ");
	    searchReqTField.requestFocus(); 
	}
	}
	);
	
	b_quote.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    insert(searchReqTField,"''");
	    searchReqTField.requestFocus();
	    // Steps the caret back one so typing lands between the quotes; example: "ab" with caret 2
	    // becomes "ab''" with caret 4, then 3.
	    searchReqTField.setCaretPosition(searchReqTField.getCaretPosition ()-1);
	}
	}
	);  
	
	b_paren.addActionListener(new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{   
	    insert(searchReqTField,"()");
	    searchReqTField.requestFocus();
	    // Same step for the pair, so "x" with caret 1 becomes "x()" with the caret between the
	    // parentheses.
	    searchReqTField.setCaretPosition(searchReqTField.getCaretPosition ()-1);
	}
	}
	);
	
	b_comma.addActionListener (new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{
	    insert(searchReqTField,",");
	    searchReqTField.requestFocus();
	}
	}
	);
	
	
	b_equal.addActionListener(new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{   
	    insert(searchReqTField,"=");
	    searchReqTField.requestFocus();
	   
	}
	}
	);

	b_qmark.addActionListener(new ActionListener()
	{
	public void actionPerformed (ActionEvent ev)
	{   
	    insert(searchReqTField,"?");
	    searchReqTField.requestFocus();
	   
	}
	}
	);
	
	
	hlcsearchBook.passEscape(this);
	this.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    // A key listener on the dialog itself only sees keys while the dialog, not one of its
	    // children, has focus.
	    if (ev.getKeyCode()==KeyEvent.VK_ESCAPE)
	    {
		bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
		bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
	        setVisible(false);
		dispose ();
	    }
	}
	}
	);
	
	cancel.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    // Enter on a focused Close sends both exit events, unlike a mouse click on Close, which
	    // sends only the size.
	    if(ev.getKeyCode()==KeyEvent.VK_ENTER)
	    {
		bookHits.firePropertyChangeEvent(EXIT_PROPERTY,"",spref);
		bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY,"",getSize());
	        setVisible(false);
		dispose ();
	    }
	}
	}
	);
	
	searchReqTField.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    // Enter in the request field searches just like the Search button.
	    if(ev.getKeyCode()==KeyEvent.VK_ENTER)
	    {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		runSearch();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	}
	}
	);

	run.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    if(ev.getKeyCode()==KeyEvent.VK_ENTER)
	    {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		runSearch();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	}
	}
	);
	 
	help.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    if(ev.getKeyCode()==KeyEvent.VK_ENTER)
	    {
		new hlcgetStart("SearchBookshelfHelp.html",runDir,dialog); 
	    }
	    // Focus returns to the request field on any key pressed on Help, not only Enter.
	    searchReqTField.requestFocus();
	}
	}
	);
	
	reset.addKeyListener (new KeyAdapter()
	{
	public void keyPressed (KeyEvent ev)
	{
	    // Same clearing as the Reset button's action listener.
	    if(ev.getKeyCode()==KeyEvent.VK_ENTER)
	    {
		searchArgument = new String();
		searchReqTField.setText("");
		sResLabel.setText("Books with Search Results:");
		sBookResLabel.setText("Search Results For Book:");
		booksWithHits.setData(new Vector(), new Vector(), new Vector());
		bookHits.setListData(new Vector());
		searchReqTField.requestFocus();
	    }
	}
	}
	);
	
	
	box.add(operators);
	box.add(b_and);
	box.add(b_or);
	box.add(b_not);
	box.add(b_quote);
	box.add(b_paren);
	box.add(b_comma);
	box.add(b_equal);
	box.add(b_qmark);
	this.getContentPane().add(box);
	
	
	
	// From here each component takes the next row of column 0, so everything stacks vertically;
	// setConstraints stores a copy of cons, so later edits only affect components added after
	// them.
	cons.gridy = GridBagConstraints.RELATIVE;
	grid.setConstraints(reqLabel,cons);
	this.getContentPane().add(reqLabel);
	
	grid.setConstraints(searchReqTField,cons);
	this.getContentPane().add(searchReqTField);
	
	JPanel box2 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
	box2.add(run);
	box2.add(reset);
	box2.add(cancel);
	box2.add(help);
	grid.setConstraints(box2,cons);
	this.getContentPane().add(box2);
	
	
	grid.setConstraints(sResLabel,cons);
	this.getContentPane().add(sResLabel);
	// fill stays BOTH for every component added after this point.
	cons.fill = GridBagConstraints.BOTH;
	// Extra height is split by row weight: the five upper rows weigh 1 each, the table 20, the hit
	// label 0 and the hit list 40, so with 65 extra pixels the list gets 40 and the table 20.
	cons.weighty = 20.0;
	
	grid.setConstraints(resScrollPane,cons);
	this.getContentPane().add(resScrollPane);
	
	cons.weighty = 0.0;
	grid.setConstraints(sBookResLabel,cons);
	this.getContentPane().add(sBookResLabel);
	
	
	cons.weighty = 40.0;
	cons.gridheight = GridBagConstraints.REMAINDER;
	grid.setConstraints(bookhitsScrollPane,cons);
	this.getContentPane().add(bookhitsScrollPane);
	
	
	// Places the dialog 300 pixels right and 100 pixels below the parent's top-left corner.
	this.setLocation ((int) ParentPos.getX() +300,(int)ParentPos.getY() +100);
	
	searchReqTField.grabFocus();
	// Non-modal, so setVisible returns at once and the constructor finishes while the dialog stays
	// open.
	this.setVisible(true);
	searchReqTField.requestFocus();
    }
    
    
    /**
     * Rebuilds the whole text with str spliced in at the caret, then puts the caret right after
     * it; example: "cat dog" with caret 3 and " & " gives "cat &  dog" with caret 6. Selected text
     * is not replaced.
     */
    private void insert (JTextField c, String str)
    {
	int position;
	String beg;
	position = c.getCaretPosition();
	beg = new String (c.getText());
	c.setText(beg.substring(0,position) + str + beg.substring(position,beg.length()));
	c.setCaretPosition(position +str.length());
    }
    
    
    /**
     * Makes the toggle's state and border match trig, then shows and enables, or hides and
     * disables, all eight operator buttons together.
     */
    public void setButtonsOn (boolean trig)
    {
	if (trig)
        {
            operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            operators.setSelected(true);
        }
        else
        {
            operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
            operators.setSelected(false);   
        }
        
        
        b_and.setEnabled(trig);
        b_and.setVisible(trig);
        b_or.setEnabled(trig);
        b_or.setVisible(trig);
        b_not.setEnabled(trig);
        b_not.setVisible(trig);
        b_quote.setEnabled(trig);
        b_quote.setVisible(trig);
        b_paren.setEnabled(trig);
        b_paren.setVisible(trig);
        b_comma.setEnabled(trig);
        b_comma.setVisible(trig);
        b_equal.setEnabled(trig);
        b_equal.setVisible(trig);
        b_qmark.setEnabled(trig);
        b_qmark.setVisible(trig);
    }
    
    
    
    /**
     * Searches every selected shelf, fills the book table, then shows the first book's hits; when
     * nothing matches it shows a red message and a disabled placeholder list instead.
     */
    public void runSearch()
    {
	Vector fullNamesOfBooksWithMatches = new Vector();
	Vector bookNamesOfBooksWithMatches = new Vector();
	Vector titlesOfBooksWithMatches = new Vector();
	int i=0;
	
		
    
	// With no selected shelves the loop does nothing and the no-match branch runs.
	for (i=0; i< selectedBks.size(); i++)
	{
	    searchArgument = new String(searchReqTField.getText());
	    hlcjshelf sh = new hlcjshelf(runDir);
	    // A new hlcjshelf per shelf; its three result vectors are appended in order, so row i of
	    // each vector describes the same book only if each shelf returns lists of equal length.
	    sh.JianLi_shelf_Search(selectedBks.elementAt(i).toString(), 2, paths, 1, searchReqTField.getText());
	    fullNamesOfBooksWithMatches.addAll(sh.returnedFullNameFromCPP);
	    bookNamesOfBooksWithMatches.addAll(sh.returnedBookNameFromCPP);
	    titlesOfBooksWithMatches.addAll(sh.returnedchTitleFromCPP);
	}
	
		
	
	if (fullNamesOfBooksWithMatches.size() > 0)
	{
	  // Restores black after a previous search turned the label red.
	  sResLabel.setForeground(Color.black);
	  // books without a full name are looked up in the user book paths
	  for (i=0; i < fullNamesOfBooksWithMatches.size(); i++)
	  {
	     	if (fullNamesOfBooksWithMatches.elementAt(i)== null)
	     	{
			// stays empty, a book that cannot be opened, when no user path holds it
			fullNamesOfBooksWithMatches.setElementAt("", i);
			// Every user path is tried and a later match overwrites an earlier one; example: with
			// paths "/a" and "/b" both holding x.boo, the entry becomes "/b" + separator +
			// "x.boo".
			for(int j=0; j<userPaths.size(); j++)
			{
	 		 	File temp = new File(userPaths.elementAt(j)+File.separator+bookNamesOfBooksWithMatches.elementAt(i)+".boo");
	 		 	if (temp.exists())
	  		 	{
					fullNamesOfBooksWithMatches.setElementAt(userPaths.elementAt(j)+File.separator+bookNamesOfBooksWithMatches.elementAt(i)+".boo", i);
	  		 	}
			}
	     	}
	  }
	  booksWithHits.setData(fullNamesOfBooksWithMatches, bookNamesOfBooksWithMatches, titlesOfBooksWithMatches);
	  // Marks the first row, matching the book whose hits are loaded just below.
	  booksWithHits.setSelectionIndex(0);
          		
	  // The first book's full name is empty when the user-path lookup did not find it.
	  hlcjbook currentBook = new hlcjbook(fullNamesOfBooksWithMatches.elementAt(0).toString(),runDir);
	  // When the first book fails to open, the hit list and both labels keep what they showed
	  // before.
	  if (currentBook.jbOpen()==0)
	  {        
	    	  searchArgument = new String(searchReqTField.getText());
	  	  currentBook.Search(searchReqTField.getText());
	  	  int nHits = currentBook.getNumSearchHits();
	  	  Vector vecHits = new Vector();
	  	  int j=0;
	   	  for(j=0;j<nHits;j++)
	   	  {
	      		  vecHits.addElement(currentBook.getNextHit((short) 0));
	   	  }
	   	 
		  bookHits.setListData(vecHits);
		  // Re-enables the list that a previous empty search disabled.
		  bookHits.setEnabled(true); 	
		  // Example: three matching books give "3 Books with Hits Found:".
		  sResLabel.setText(fullNamesOfBooksWithMatches.size() +" Books with Hits Found:");
		  sBookResLabel.setText(vecHits.size() +" Search Hits For Book " + bookNamesOfBooksWithMatches.elementAt(0).toString()+":");

	  
	   currentBook.jbClose();
	  }   
	} 
	else
	{
	  sResLabel.setForeground(Color.red);
	  // Loads the empty vectors so rows from an earlier search disappear.
	  booksWithHits.setData(fullNamesOfBooksWithMatches, bookNamesOfBooksWithMatches, titlesOfBooksWithMatches);
	  Vector v1 = new Vector();
	  v1.addElement("No Search Hits Found.");
	  bookHits.setListData(v1);
	  // Disabled so the placeholder message is not treated as a hit.
	  bookHits.setEnabled(false);
	  sResLabel.setText("No Books with Matches Found.");
	  sBookResLabel.setText("");
	}
    }
    
    /**
     * Listeners go to bookHits, where every event of this dialog is fired; they are not registered
     * on the dialog itself, so they do not receive its own bound-property changes.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
	bookHits.addPropertyChangeListener (listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
	// Must be given the same listener object that was added, since registration lives on bookHits.
	bookHits.removePropertyChangeListener (listener);
    }
    
  
    
}
