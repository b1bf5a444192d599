/*
 * Provides a non-modal search window over one book: the user types a request, chooses match,
 * ordering and scope options, and runs the request against an hlcjbook opened from the run
 * directory. The hits are then listed for selection. The chosen options live in spref, a
 * nine-character string of '0'/'1' flags. The toggle listeners rewrite it, setOptions reads it
 * back into the buttons, and every exit path reports it. Results, hits and exits are announced as
 * property change events fired on the result list, and addPropertyChangeListener registers
 * listeners on that same list. The constructor builds, wires and shows the window; afterwards
 * execSearch and the match-navigation methods drive the list from outside.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.SoftBevelBorder;

/**
 * Search dialog for a single book.
 * 
 * Builds the search user interface and runs the search against the book,
 * reporting hits and state changes to listeners as property change events.
 */
public class hlcsearchBook extends javax.swing.JDialog {
	/**
	 * History of requests run in this dialog, with new ones inserted at index 0. Choosing an entry
	 * copies it back into the request field.
	 */
	private JComboBox prevSearchCBox;

	JTextField searchReqTField;
	/**
	 * Result list. Besides showing hits, it is the source of every property change event this
	 * dialog fires, because addPropertyChangeListener registers listeners on it.
	 */
	hlcHelperList searchResList;
	/**
	 * Count the book reported for the last search. It is 0 after a miss or a reset, and it is the
	 * bound the match-navigation methods check against instead of the list size.
	 */
	int numHits;
	private JLabel nHits;
	private JButton run;
	private JButton reset;
	private JButton cancel;
	private JButton help;
	/**
	 * Each toggle's selected flag maps to one position of spref: exact 0, exactnocase 1, fuzzy 2,
	 * sequence 3, importance 4, text 5, title 6, words 7; operators below takes position 8.
	 */
	JToggleButton exact;
	JToggleButton exactnocase;
	JToggleButton fuzzy;
	JToggleButton sequence;
	JToggleButton importance;
	JToggleButton title;
	JToggleButton text;
	JToggleButton words;
	/**
	 * Shows or hides the eight syntax buttons below through setButtonsOn, and keeps position 8 of
	 * spref.
	 */
	private JToggleButton operators;
	private JButton b_and;
	private JButton b_or;
	private JButton b_not;
	private JButton b_quote;
	private JButton b_paren;
	private JButton b_comma;
	private JButton b_equal;
	private JButton b_qmark;
	private JLabel sReqLabel;
	private JLabel sResLabel;
	private JScrollPane searchResScroll;

	private String bname = "";
	/**
	 * Joined to icon file names without a separator, so it must end with one. It is also handed to
	 * the book and to the help window.
	 */
	String runDir;

	/**
	 * Reused across searches: runSearch empties it, fills it with hits or a placeholder, and gives
	 * it to the list.
	 */
	private Vector hitList;
	/**
	 * Value returned by the book's Search call for the last run, handed out unchanged by
	 * getSearchToken.
	 */
	private long searchtoken;

	/**
	 * Property names for events fired on the result list. The last argument of each fire call is
	 * the new value listeners receive, such as the hit string, the boxed hit count, the options
	 * string or the dialog size.
	 */
	public static final String SEARCH_HIT_PROPERTY = "SEARCH_HIT_PROPERTY";
	public static final String EXIT_PROPERTY = "EXIT_SEARCH_PROPERTY";
	public static final String SEARCH_RUN_PROPERTY = "SEARCH_RUN_PROPERTY";
	public static final String SEARCH_OPTIONS_PROPERTY = "SEARCH_OPTIONS_PROPERTY";
	public static final String EXIT_SIZE_PROPERTY = "EXIT_SIZE_PROPERTY_BOOK";
	public static final String RESET_SEARCH_PROPERTY = "RESET_SEARCH_PROPERTY";
	/**
	 * Static, so it is shared by every instance. The constructor prefills the request field from
	 * it, runSearch stores the request in it, and reset empties it, so a newly opened dialog
	 * starts with the last request.
	 */
	static String searchArgument = new String();

	Font lt = new Font("Dialog", Font.PLAIN, 11);

	/**
	 * Current options as nine '0'/'1' characters in the positions listed for the toggles. For
	 * example, "001011100" selects fuzzy, importance, text and title.
	 */
	String spref;
	private String defaultSpref;

	/**
	 * Defaults only; the constructor replaces both with the parsed width and height arguments.
	 */
	int width = 537;
	int height = 415;
	/**
	 * Lets the anonymous listeners pass the dialog itself to hlcgetStart, since this inside them
	 * refers to the listener.
	 */
	JDialog dialog = this;
	/**
	 * Mirrors whether the syntax buttons are shown. showSearch reapplies it after
	 * showSearchResults has hidden them.
	 */
	private boolean state = false;

	/**
	 * Function to toggle whether or not the search syntax buttons should be
	 * present. The parameter is used to set the state of the buttons, either
	 * visible or not visible.
	 * 
	 * @param visible
	 *            Whether or not the buttons should be visible.
	 */
	public void setButtonsOn(boolean visible) {
		state = visible;

		// The toggle's look and selection are set here too, so calls from setOptions, reset and
		// showSearch leave the operators button matching the syntax buttons. Raised means off and
		// lowered means on.
		if (state) {
			operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			operators.setSelected(true);
		} else {
			operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
			operators.setSelected(false);
		}
		// Hidden buttons drop out of the FlowLayout row, so the option row reflows when they
		// appear or vanish.
		b_and.setEnabled(visible);
		b_and.setVisible(visible);
		b_or.setEnabled(visible);
		b_or.setVisible(visible);
		b_not.setEnabled(visible);
		b_not.setVisible(visible);
		b_quote.setEnabled(visible);
		b_quote.setVisible(visible);
		b_paren.setEnabled(visible);
		b_paren.setVisible(visible);
		b_comma.setEnabled(visible);
		b_comma.setVisible(visible);
		b_equal.setEnabled(visible);
		b_equal.setVisible(visible);
		b_qmark.setEnabled(visible);
		b_qmark.setVisible(visible);
	}

	/**
	 * Function that decides which search options to use.
	 * 
	 * @param options
	 *            String containing the search options, one '0' or '1' character
	 *            per option.
	 */
	public void setOptions(String options) {
		// The string must be exactly nine characters: positions 0 to 8 are read below, and boolOpt
		// has nine slots for the loop to fill.
		boolean[] boolOpt = new boolean[9];
		char[] str = options.toCharArray();

		for (int j = 0; j < 9; j++) {
			boolOpt[j] = false;
		}

		// Only '0' clears a flag; any other character selects the option. For "001011100" the
		// flags come out true at positions 2, 4, 5 and 6.
		for (int i = 0; i < str.length; i++) {
			if (str[i] == '0') {
				boolOpt[i] = false;
			} else {
				boolOpt[i] = true;
			}
		}

		exact.setSelected(boolOpt[0]);

		// the option digit doubles as the bevel type (0 raised, 1 lowered)
		int v = Character.digit(str[0], 10);
		exact.setBorder(new SoftBevelBorder(v));
		exactnocase.setSelected(boolOpt[1]);
		exactnocase.setBorder(new SoftBevelBorder(Character.digit(str[1], 10)));
		fuzzy.setSelected(boolOpt[2]);
		fuzzy.setBorder(new SoftBevelBorder(Character.digit(str[2], 10)));
		sequence.setSelected(boolOpt[3]);
		sequence.setBorder(new SoftBevelBorder(Character.digit(str[3], 10)));
		importance.setSelected(boolOpt[4]);
		importance.setBorder(new SoftBevelBorder(Character.digit(str[4], 10)));
		// Position 5 drives text and position 6 drives title, the reverse of the order these
		// buttons appear in the window.
		text.setSelected(boolOpt[5]);
		text.setBorder(new SoftBevelBorder(Character.digit(str[5], 10)));
		title.setSelected(boolOpt[6]);
		title.setBorder(new SoftBevelBorder(Character.digit(str[6], 10)));
		words.setSelected(boolOpt[7]);
		words.setBorder(new SoftBevelBorder(Character.digit(str[7], 10)));
		// The ninth flag shows or hides the syntax buttons and also sets state.
		setButtonsOn(boolOpt[8]);

	}

	/*
	 * Returns the token of the last search run.
	 */
	public long getSearchToken() {
		return searchtoken;
	}

	public void runSearch() {
		// Saved before the book is opened, so the request is kept for the next dialog even when
		// the open fails.
		searchArgument = new String(searchReqTField.getText());
		// A fresh book object is built for each search from the book name and run directory. It is
		// opened below and closed again once the hits are read.
		hlcjbook b = new hlcjbook(bname, runDir);
		hitList.removeAllElements();
		boolean match = false;

		// Add search request to previous searches
		for (int k = 0; k < prevSearchCBox.getItemCount(); k++) {
			// A request equal to an existing entry only selects that entry, so the history holds
			// no duplicates. If several entries matched, the last one would win.
			if (searchReqTField.getText().equals(prevSearchCBox.getItemAt(k).toString())) {
				match = true;
				prevSearchCBox.setSelectedIndex(k);
			}
		}
		// A new request goes to the top of the history. This happens before the book is opened, so
		// a failed open still records it.
		if (match == false) {
			prevSearchCBox.insertItemAt(searchReqTField.getText(), 0);
			prevSearchCBox.setSelectedIndex(0);
		}

		// A return of 0 from jbOpen counts as success. Any other value shows the error dialog and
		// leaves the displayed list as it was, although hitList has already been emptied.
		if (b.jbOpen() == 0) {
			// The flags go to the book in the order exact, exactnocase, fuzzy, title, text, words,
			// importance, sequence, which differs from the spref order.
			b.setSearchOptions(exact.isSelected(), exactnocase.isSelected(), fuzzy.isSelected(), title.isSelected(), text.isSelected(), words.isSelected(), importance.isSelected(), sequence
					.isSelected());

			searchtoken = b.Search(searchReqTField.getText());
			numHits = b.getNumSearchHits();

			nHits.setText(numHits + " Results.");

			if (numHits != 0) {

				// Hits are pulled one at a time, exactly numHits calls to getNextHit. The stored
				// values are what a double click or navigation later sends as the SEARCH_HIT
				// value.
				for (int jj = 0; jj < numHits; jj++) {
					hitList.addElement(b.getNextHit((short) 0));
				}
				searchResList.setEnabled(true);
			} // end if

			else {
				// With no hits, a single placeholder row is shown and the list is disabled.
				// numHits stays 0, which keeps both navigation checks false.
				hitList.addElement("No Search Hits Found.");
				searchResList.setEnabled(false);
			}

			searchResList.setListData(hitList);
			// Row 0 is selected in both cases, so navigation starts from the first hit.
			searchResList.setSelectedIndex(0);
			// The book is closed before the event, so listeners run after the search has fully
			// finished.
			b.jbClose();
			// tell special listener to leave this java function
			Integer val = new Integer(numHits);
			// The new value is the boxed hit count, so listeners see 0 when nothing matched.
			searchResList.firePropertyChangeEvent(SEARCH_RUN_PROPERTY, "", val);
		} else {
			JOptionPane.showMessageDialog(this, "Unable to open book:\n" + bname, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Constructor for the hlcsearchBook class.
	 * 
	 * @param parent
	 *            JFrame that spawned this search window.
	 * @param bname
	 *            Name of the book to search, also shown in the title.
	 * @param dir
	 *            Directory where HLCViewer is run from.
	 * @param options
	 *            Current search options.
	 * @param width
	 *            Width of the dialog, as a String.
	 * @param height
	 *            Height of the dialog, as a String.
	 */
	public hlcsearchBook(JFrame parent, String bname, String dir, String options, String width, String height) {
		// The third argument false makes the dialog non-modal, so the parent window stays usable
		// while it is open.
		super(parent, "Search Book: " + bname, false);
		// Closing from the title bar does nothing by itself. The window listener further down
		// reports the exit events and hides the dialog instead.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// width and height must be decimal integer strings; otherwise new Integer throws
		// NumberFormatException and no dialog is built.
		this.width = new Integer(width).intValue();
		this.height = new Integer(height).intValue();
		this.setSize(this.width, this.height);
		this.setResizable(true);
		this.setModal(false);

		// One constraints object is reused for every row. gridx stays 0 and gridwidth stays 1, so
		// the rows stack in a single column.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 1;
		c.weighty = 1;

		getContentPane().setLayout(gridbag);

		this.runDir = new String(dir);
		this.bname = bname;
		hitList = new Vector();
		// spref starts as the caller's options string. setOptions applies it at the end of the
		// constructor, overriding the initial selections given to each toggle below.
		spref = new String(options);
		defaultSpref = new String(options);

		searchReqTField = new JTextField();
		// Sizes and locations set on components here are replaced by the GridBagLayout and
		// FlowLayout managers when the dialog is laid out.
		searchReqTField.setSize(313, 35);
		searchReqTField.setLocation(8, 65);
		searchReqTField.setText(searchArgument);
		searchReqTField.requestFocus();

		// Create new logical parsing buttons
		b_and = new JButton(" & ");
		b_and.setMargin(new Insets(1, 1, 1, 1));
		b_and.setSize(22, 22);
		b_and.setLocation(131, 31);
		b_and.setToolTipText("logical AND");

		b_or = new JButton(" |  ");
		b_or.setMargin(new Insets(1, 1, 1, 1));
		b_or.setSize(22, 22);
		b_or.setLocation(155, 31);
		b_or.setToolTipText("logical OR");

		b_not = new JButton(" !  ");
		b_not.setMargin(new Insets(1, 1, 1, 1));
		b_not.setSize(22, 22);
		b_not.setLocation(179, 31);
		b_not.setToolTipText("logical NOT");

		b_quote = new JButton(" '' ");
		b_quote.setMargin(new Insets(1, 1, 1, 1));
		b_quote.setSize(22, 22);
		b_quote.setLocation(203, 31);
		b_quote.setToolTipText("quoted phrase");

		b_paren = new JButton(" [] ");
		b_paren.setMargin(new Insets(1, 1, 1, 1));
		b_paren.setSize(22, 22);
		b_paren.setLocation(227, 31);
		b_paren.setToolTipText("parenthesized expression");

		b_comma = new JButton(" ,  ");
		b_comma.setMargin(new Insets(1, 1, 1, 1));
		b_comma.setSize(22, 22);
		b_comma.setLocation(251, 31);
		b_comma.setToolTipText("list separator");

		b_equal = new JButton(" = ");
		b_equal.setMargin(new Insets(1, 1, 1, 1));
		b_equal.setSize(22, 22);
		b_equal.setToolTipText("equal sign");
		b_equal.setLocation(275, 31);

		b_qmark = new JButton(" ? ");
		b_qmark.setMargin(new Insets(1, 1, 1, 1));
		b_qmark.setSize(22, 22);
		b_qmark.setLocation(299, 31);
		b_qmark.setToolTipText("wildcard character");

		// Create the search option toggle buttons
		exact = new JToggleButton("", new ImageIcon(runDir + "searchexact.gif"), false);
		// Icons are loaded from runDir. The initial selections here match the reset defaults:
		// fuzzy, importance, title and text lowered, the rest raised.
		exact.setMargin(new Insets(1, 1, 1, 1));
		exact.setToolTipText("Find exact matches only");
		exact.setSize(25, 25);
		exact.setLocation(8, 4);
		exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		exactnocase = new JToggleButton("", new ImageIcon(runDir + "searchnocase.gif"), false);
		exactnocase.setMargin(new Insets(1, 1, 1, 1));
		exactnocase.setToolTipText("Find exact matches ignoring case");
		exactnocase.setSize(25, 25);
		exactnocase.setLocation(39, 4);
		exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		fuzzy = new JToggleButton("", new ImageIcon(runDir + "searchfuzzy.gif"), true);
		fuzzy.setMargin(new Insets(1, 1, 1, 1));
		fuzzy.setToolTipText("Use fuzzy search");
		fuzzy.setSize(25, 25);
		fuzzy.setLocation(70, 4);
		fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

		sequence = new JToggleButton("", new ImageIcon(runDir + "vwicn040.gif"), false);
		sequence.setMargin(new Insets(1, 1, 1, 1));
		sequence.setToolTipText("List results in sequence");
		sequence.setSize(25, 25);
		sequence.setLocation(109, 4);
		sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		importance = new JToggleButton("", new ImageIcon(runDir + "vwicn039.gif"), true);
		importance.setMargin(new Insets(1, 1, 1, 1));
		importance.setToolTipText("List results in order of importance");
		importance.setSize(25, 25);
		importance.setLocation(139, 4);
		importance.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

		title = new JToggleButton("", new ImageIcon(runDir + "actn132.gif"), true);
		title.setMargin(new Insets(1, 1, 1, 1));
		title.setToolTipText("Search in topic titles");
		title.setSize(25, 25);
		title.setLocation(178, 4);
		title.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

		text = new JToggleButton("", new ImageIcon(runDir + "actn134.gif"), true);
		text.setMargin(new Insets(1, 1, 1, 1));
		text.setToolTipText("Search in topic text");
		text.setSize(25, 25);
		text.setLocation(209, 4);
		text.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

		words = new JToggleButton("", new ImageIcon(runDir + "actn133.gif"), false);
		words.setMargin(new Insets(1, 1, 1, 1));
		words.setToolTipText("Search indexed words");
		words.setSize(25, 25);
		words.setLocation(240, 4);
		words.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		operators = new JToggleButton("", new ImageIcon(runDir + "actn091.gif"), false);
		operators.setMargin(new Insets(1, 1, 1, 1));
		operators.setToolTipText("Advanced search");
		operators.setSize(25, 25);
		operators.setLocation(296, 4);
		operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		nHits = new JLabel("Awaiting Search...");
		nHits.setFont(lt);
		nHits.setForeground(Color.black);

		prevSearchCBox = new JComboBox();
		prevSearchCBox.setSize(313, 21);
		prevSearchCBox.setLocation(8, 112);

		sReqLabel = new JLabel("Search Request:");
		sReqLabel.setFont(lt);
		sReqLabel.setForeground(Color.black);
		sReqLabel.setSize(120, 13);
		sReqLabel.setLocation(8, 40);

		sResLabel = new JLabel("Search Results:");
		sResLabel.setFont(lt);
		sResLabel.setForeground(Color.black);
		sResLabel.setSize(120, 13);
		sResLabel.setLocation(8, 176);

		run = new JButton();
		run.setFont(lt);
		run.setText("Search");
		run.setSize(73, 25);
		run.setLocation(8, 140);

		reset = new JButton();
		reset.setFont(lt);
		reset.setText("Reset");
		reset.setSize(73, 25);
		reset.setLocation(88, 140);

		cancel = new JButton();
		cancel.setFont(lt);
		cancel.setText("Close");
		cancel.setSize(73, 25);
		cancel.setLocation(168, 140);

		help = new JButton();
		help.setFont(lt);
		help.setText("Help");
		help.setSize(73, 25);
		help.setLocation(248, 140);

		// hlcHelperList serves both as the result list and as the event source. The scroll pane
		// around it is the part that grows when the dialog is resized.
		searchResList = new hlcHelperList();
		searchResScroll = new JScrollPane(searchResList);

		/*********************************************************
		 * SECTION FOR LAYING OUT GUI COMPONENTS
		 *********************************************************/

		JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		// All option controls share one left-aligned row. The blank labels add gaps between the
		// match, ordering, scope and syntax groups.
		gridbag.setConstraints(optionsPanel, c);
		optionsPanel.add(exact);
		optionsPanel.add(exactnocase);
		optionsPanel.add(fuzzy);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(sequence);
		optionsPanel.add(importance);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(title);
		optionsPanel.add(text);
		optionsPanel.add(words);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(operators);
		optionsPanel.add(b_and);
		optionsPanel.add(b_or);
		optionsPanel.add(b_not);
		optionsPanel.add(b_quote);
		optionsPanel.add(b_paren);
		optionsPanel.add(b_comma);
		optionsPanel.add(b_equal);
		optionsPanel.add(b_qmark);
		this.getContentPane().add(optionsPanel);

		// Begin search request section of window--------------------------
		c.gridy = GridBagConstraints.RELATIVE;
		// With gridy RELATIVE, each following component goes into the row below the previous one.
		gridbag.setConstraints(sReqLabel, c);
		this.getContentPane().add(sReqLabel);

		gridbag.setConstraints(searchReqTField, c);
		this.getContentPane().add(searchReqTField);
		searchReqTField.requestFocus();

		gridbag.setConstraints(prevSearchCBox, c);
		this.getContentPane().add(prevSearchCBox);

		// Create the button panel----------------------------------------
		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		tmpPanel.add(run);
		tmpPanel.add(reset);
		tmpPanel.add(cancel);
		tmpPanel.add(help);
		gridbag.setConstraints(tmpPanel, c);
		this.getContentPane().add(tmpPanel);

		// Search Results Section--------------------------------------
		gridbag.setConstraints(sResLabel, c);
		this.getContentPane().add(sResLabel);

		// make the searchResScroll pane the "weighty" entity to size up top
		// and bottom
		c.fill = GridBagConstraints.BOTH;
		// The other rows keep weighty 1 and nHits has 0, giving a total of 26. So 260 spare pixels
		// would give the list 200 and each of the six upper rows 10.
		c.weighty = 20;
		gridbag.setConstraints(searchResScroll, c);
		this.getContentPane().add(searchResScroll);

		// nHits keeps fill BOTH but has weight 0, so it stays at its preferred height under the
		// list.
		c.weighty = 0;
		gridbag.setConstraints(nHits, c);
		this.getContentPane().add(nHits);

		/*******************************************************************
		 * SECTION FOR IMPLEMENTING BUTTON ACTIONS AND KEYBOARD SUPPORT
		 *******************************************************************/

		prevSearchCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Choosing a history entry only overwrites the request field; nothing is searched
				// until Search or Enter.
				searchReqTField.setText((String) prevSearchCBox.getSelectedItem());
			}
		});

		run.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The wait cursor covers the whole search, because runSearch runs on the event
				// thread and the cursor is restored only after it returns.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				runSearch();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Enter in the request field runs the search
		searchReqTField.addKeyListener(new KeyAdapter() {
			// Enter in the request field runs the search the same way as the Search button.
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					runSearch();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		// The Search button also answers Enter directly while it has focus.
		run.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					runSearch();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		// This repeats the reset action below and must be kept in step with it. It restores the
		// defaults (fuzzy, importance, title, text) in the buttons and in spref.
		reset.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					searchArgument = new String();
					searchReqTField.setText("");
					searchResList.setListData(new Vector()); // this clears the search results list
					setButtonsOn(false);
					fuzzy.setSelected(true);
					fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					importance.setSelected(true);
					importance.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					title.setSelected(true);
					title.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					text.setSelected(true);
					text.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					exact.setSelected(false);
					exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					exactnocase.setSelected(false);
					exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					words.setSelected(false);
					words.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					sequence.setSelected(false);
					sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					spref = "001011100";
					searchResList.firePropertyChangeEvent(RESET_SEARCH_PROPERTY, "", " ");
					// numHits is zeroed after the event and the list is now empty, so both match
					// checks return false.
					numHits = 0;
				}
			} // end keyPressed
		});
		// Enter on Close reports the same three exit events as the Close button, Escape and the
		// title-bar close: options first, then hit count, then size.
		cancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {

					// tell special listener to leave this java function
					Integer val = new Integer(numHits);
					searchResList.firePropertyChangeEvent(SEARCH_OPTIONS_PROPERTY, "", spref);
					searchResList.firePropertyChangeEvent(EXIT_PROPERTY, "", val);
					searchResList.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
					// hide the window without disposing it
					setVisible(false);
				} // end if keycode
			} // end keyPressed
		});
		// Opens the search help page through hlcgetStart, passing this dialog, the same as
		// clicking Help.
		help.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					new hlcgetStart("SearchHelp.html", runDir, dialog);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} // end if keycode
			} // end keyPressed
		});

		exact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// exact, exactnocase and fuzzy form a group in which one stays selected: selecting
				// one clears the other two.
				if (exact.isSelected() == true) {
					exact.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					exactnocase.setSelected(false);
					fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					fuzzy.setSelected(false);
				} else {
					// The user should not be allowed to deselect a button w/ a
					// hole in the option.
					exact.setSelected(true);
				}
				// Update the search options
				StringBuffer tmp = new StringBuffer(spref);
				// spref is rebuilt from a copy, and positions 0 to 2 become "100". Since exact is
				// selected after either branch above, this block always runs.
				if (exact.isSelected()) {
					tmp.setCharAt(0, '1');
					tmp.setCharAt(1, '0'); // Only *one* of these is allowed
					tmp.setCharAt(2, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		exactnocase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (exactnocase.isSelected() == true) {
					exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					fuzzy.setSelected(false);
					exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					exact.setSelected(false);
				} else {
					// The user should not be allowed to deselect a button w/ a
					// hole in the option.
					exactnocase.setSelected(true);
				}
				// Update the search options
				StringBuffer tmp = new StringBuffer(spref);
				// Here positions 0 to 2 become "010".
				if (exactnocase.isSelected()) {
					tmp.setCharAt(1, '1');
					tmp.setCharAt(0, '0'); // Only *one* of these is allowed
					tmp.setCharAt(2, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		fuzzy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fuzzy.isSelected() == true) {
					fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					exactnocase.setSelected(false);
					exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					exact.setSelected(false);
				} else {
					// The user should not be allowed to deselect a button w/ a
					// hole in the option.
					fuzzy.setSelected(true);
				}
				// Update the search options
				StringBuffer tmp = new StringBuffer(spref);
				// Positions 0 to 2 become "001", the fuzzy default.
				if (fuzzy.isSelected()) {
					tmp.setCharAt(2, '1');
					tmp.setCharAt(0, '0'); // Only *one* of these is allowed
					tmp.setCharAt(1, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		sequence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// sequence and importance form a pair in which one stays selected. Here positions
				// 3 and 4 become "10".
				if (sequence.isSelected() == true) {
					sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					importance.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					importance.setSelected(false);
				} else {
					// The user should not be allowed to deselect a button w/ a
					// hole in the option.
					sequence.setSelected(true);
				}
				// Update the search options
				StringBuffer tmp = new StringBuffer(spref);
				if (sequence.isSelected()) {
					tmp.setCharAt(3, '1');
					tmp.setCharAt(4, '0'); // Only *one* of these is allowed
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		importance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (importance.isSelected() == true) {
					importance.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					sequence.setSelected(false);
				} else {
					// The user should not be allowed to deselect a button w/ a
					// hole in the option.
					importance.setSelected(true);
				}
				// Update the search options
				StringBuffer tmp = new StringBuffer(spref);
				// Positions 3 and 4 become "01".
				if (importance.isSelected()) {
					tmp.setCharAt(4, '1');
					tmp.setCharAt(3, '0'); // Only *one* of these is allowed
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		title.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// title, text and words are independent switches that can all be off. Each
				// rewrites only its own position, which is 6 for title.
				if (title.isSelected() == true) {
					title.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				} else {
					title.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				}
				StringBuffer tmp = new StringBuffer(spref);
				if (title.isSelected()) {
					tmp.setCharAt(6, '1');
				} else {
					tmp.setCharAt(6, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		text.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (text.isSelected() == true) {
					text.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				} else {
					text.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				}
				StringBuffer tmp = new StringBuffer(spref);
				// text keeps position 5 of spref.
				if (text.isSelected()) {
					tmp.setCharAt(5, '1');
				} else {
					tmp.setCharAt(5, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		words.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (words.isSelected() == true) {
					words.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				} else {
					words.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				}
				StringBuffer tmp = new StringBuffer(spref);
				// words keeps position 7 of spref.
				if (words.isSelected()) {
					tmp.setCharAt(7, '1');
				} else {
					tmp.setCharAt(7, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		operators.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Showing the syntax buttons does not change the request text. Position 8 records
				// the choice so that setOptions can restore it later.
				if (operators.isSelected() == true) {
					operators.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
					setButtonsOn(true);
				} else {
					operators.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
					setButtonsOn(false);
				}
				StringBuffer tmp = new StringBuffer(spref);
				if (operators.isSelected()) {
					tmp.setCharAt(8, '1');
				} else {
					tmp.setCharAt(8, '0');
				}
				spref = new String(tmp.toString());
			} // end actionPerformed
		});

		searchResList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click reports a hit; a single click just moves the selection.
				if (e.getClickCount() == 2) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// The selected value is sent as the SEARCH_HIT value; with no selection,
					// getSelectedValue gives null.
					String val = (String) searchResList.getSelectedValue();
					// tell special listener to displaySelectedHit
					searchResList.firePropertyChangeEvent(SEARCH_HIT_PROPERTY, "", val);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			} // end mouseClicked
		});

		addWindowListener(new WindowAdapter() {
			// Title-bar close hides the dialog without disposing it, so the same instance can be
			// shown again. Only closeWindow disposes.
			public void windowClosing(WindowEvent e) {
				// tell special listener to leave this java function
				Integer val = new Integer(numHits);
				searchResList.firePropertyChangeEvent(SEARCH_OPTIONS_PROPERTY, "", spref);
				searchResList.firePropertyChangeEvent(EXIT_PROPERTY, "", val);
				searchResList.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
				setVisible(false);// make the window invisible
			}
		});

		help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				new hlcgetStart("SearchHelp.html", runDir, dialog);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// tell special listener to leave this java function
				Integer val = new Integer(numHits);
				searchResList.firePropertyChangeEvent(SEARCH_OPTIONS_PROPERTY, "", spref);
				searchResList.firePropertyChangeEvent(EXIT_PROPERTY, "", val);
				searchResList.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
				setVisible(false); // make window invisible
			}
		});

		reset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset restores the default options and empties the request and results. It
				// leaves the history box and the hit-count label as they were.
				searchArgument = new String();
				searchReqTField.setText("");
				searchResList.setListData(new Vector()); // this clears the search results list
				setButtonsOn(false);
				fuzzy.setSelected(true);
				fuzzy.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				importance.setSelected(true);
				importance.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				title.setSelected(true);
				title.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				text.setSelected(true);
				text.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
				exact.setSelected(false);
				exact.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				exactnocase.setSelected(false);
				exactnocase.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				words.setSelected(false);
				words.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				sequence.setSelected(false);
				sequence.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
				spref = "001011100";
				searchResList.firePropertyChangeEvent(RESET_SEARCH_PROPERTY, "", " ");
				numHits = 0;
			}
		});

		b_and.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Focus returns to the field after each insert, so typing continues at the new
				// caret.
				insert(searchReqTField, " & ");
				searchReqTField.requestFocus();
			}
		});

		b_or.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert(searchReqTField, " | ");
				searchReqTField.requestFocus();
			}
		});

		b_not.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert(searchReqTField, " ! ");
				searchReqTField.requestFocus();
			}
		});

		b_quote.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Two quote marks go in and the caret steps back one, landing between them. For
				// "ab" with the caret at 2, the text becomes "ab''" and the caret ends at 3.
				insert(searchReqTField, "''");
				searchReqTField.requestFocus();
				searchReqTField.setCaretPosition(searchReqTField.getCaretPosition() - 1);
			}
		});

		b_paren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Works like the quote button. The label shows square brackets, but the inserted
				// pair is parentheses.
				insert(searchReqTField, "()");
				searchReqTField.requestFocus();
				searchReqTField.setCaretPosition(searchReqTField.getCaretPosition() - 1);
			}
		});

		b_comma.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert(searchReqTField, ",");
				searchReqTField.requestFocus();
			}
		});

		b_equal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert(searchReqTField, "=");
				searchReqTField.requestFocus();
			}
		});

		b_qmark.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert(searchReqTField, "?");
				searchReqTField.requestFocus();
			}
		});

		// Escape anywhere in the dialog is routed to the key listener added next.
		hlcsearchBook.passEscape(this);
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// tell special listener to leave this java function
					Integer val = new Integer(numHits);
					searchResList.firePropertyChangeEvent(SEARCH_OPTIONS_PROPERTY, "", spref);
					searchResList.firePropertyChangeEvent(EXIT_PROPERTY, "", val);
					searchResList.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
					setVisible(false); // make window invisible
				}// end if
			} // end keyPressed
		});

		// Applies the caller's options to the toggles once the listeners exist. setSelected fires
		// no ActionEvent, so spref is not rewritten by this call.
		setOptions(spref);

		// x is the parent's x plus 10, and y puts the dialog's bottom 10 pixels above the parent's
		// bottom. With the parent at y 100 and 600 high, and this dialog 415 high, y is 100 + 600
		// - 415 - 10 = 275.
		Rectangle rect = parent.getBounds();
		int parentHeight = parent.getSize().height;
		// place at the bottom left of the parent
		setLocation((int) rect.getX() + 10, ((int) rect.getY() + parentHeight) - this.getHeight() - 10);
		// The constructor shows the dialog itself, so callers get back a visible window.
		setVisible(true);
		searchReqTField.requestFocus();
	} // end of constructor

	/**
	 * Reports the same exit events as Close and Escape, in the same order. Unlike them, it then
	 * disposes the dialog, releasing its window resources.
	 */
	public void closeWindow() {
		// tell special listener to leave this java function
		Integer val = new Integer(numHits);
		searchResList.firePropertyChangeEvent(SEARCH_OPTIONS_PROPERTY, "", spref);
		searchResList.firePropertyChangeEvent(EXIT_PROPERTY, "", val);
		searchResList.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "", getSize());
		setVisible(false); // make window invisible
		this.dispose();
	}

	/**
	 * Returns the nine-character option string as last rewritten by the toggles, by reset or by
	 * execSearch.
	 */
	public String getSearchOptions() {
		return spref;
	}

	/**
	 * Escape reaches the dialog's own key listener wherever the key focus is in the dialog: the root
	 * pane hands it on.
	 */
	static void passEscape(JDialog dialog) {
		// The synthetic event carries a time and modifiers of 0; only its key code matters to the
		// Escape listener.
		dialog.getRootPane().registerKeyboardAction(e -> dialog.dispatchEvent(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0,
				KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Splices s into the text at the caret and moves the caret past it. For example, text "ab"
	 * with the caret at 1 and s "=" gives "a=b" with the caret at 2. Any selected text is kept
	 * rather than replaced.
	 */
	private void insert(JTextField t, String s) {
		int N = t.getCaretPosition();
		String str = new String(t.getText());
		t.setText(str.substring(0, N) + s + str.substring(N, str.length()));
		t.setCaretPosition(N + s.length());
	}

	/**
	 * Replays a search from outside: it applies opt to spref and the buttons, fills the request,
	 * runs it, then selects hit in the list with scrolling and reports it. Listeners therefore see
	 * SEARCH_RUN before SEARCH_HIT, and the hit event carries the given hit whether or not it is
	 * in the results.
	 */
	public void execSearch(String opt, String text, String hit) {
		this.spref = new String(opt);
		this.defaultSpref = new String(opt);
		searchReqTField.setText(text);

		setOptions(opt);
		runSearch();
		searchResList.setSelectedValue(hit, true);

		searchResList.firePropertyChangeEvent(SEARCH_HIT_PROPERTY, "", hit);
	}

	/**
	 * Turns the window into a results view. The title shows the request, and every control except
	 * the list and the hit-count label is hidden, the syntax buttons through setButtonsOn.
	 */
	public void showSearchResults() {
		setTitle("Search Results - " + searchReqTField.getText());
		searchResScroll.setSize(313, 357);
		searchResScroll.setLocation(8, 4);

		prevSearchCBox.setVisible(false);
		searchReqTField.setVisible(false);
		run.setVisible(false);
		reset.setVisible(false);
		cancel.setVisible(false);
		help.setVisible(false);
		exact.setVisible(false);
		exactnocase.setVisible(false);
		fuzzy.setVisible(false);
		sequence.setVisible(false);
		importance.setVisible(false);
		title.setVisible(false);
		text.setVisible(false);
		words.setVisible(false);
		operators.setVisible(false);
		sReqLabel.setVisible(false);
		sResLabel.setVisible(false);

		// Turn off operators
		setButtonsOn(false);

		setVisible(true);
	}

	/**
	 * Function to show the entire dialog again after the search results are made
	 * invisible by showSearchResults.
	 */
	public void showSearch() {
		prevSearchCBox.setVisible(true);
		searchReqTField.setVisible(true);
		run.setVisible(true);
		reset.setVisible(true);
		cancel.setVisible(true);
		help.setVisible(true);
		exact.setVisible(true);
		exactnocase.setVisible(true);
		fuzzy.setVisible(true);
		sequence.setVisible(true);
		importance.setVisible(true);
		title.setVisible(true);
		text.setVisible(true);
		words.setVisible(true);
		operators.setVisible(true);
		sReqLabel.setVisible(true);
		sResLabel.setVisible(true);

		// Reapplies the last value given to setButtonsOn. showSearchResults passes false, so after
		// it the syntax buttons come back hidden.
		setButtonsOn(state);

		setVisible(true);
	}

	/**
	 * Listeners are kept on the result list, the component every fire call uses, so they receive
	 * all the events named by the property constants.
	 */
	public void addPropertyChangeListener(PropertyChangeListener hcl) {
		searchResList.addPropertyChangeListener(hcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener hcl) {
		searchResList.removePropertyChangeListener(hcl);
	}

	/**
	 * True when the selection is past the first row; -1 (no selection) and 0 both give false.
	 */
	public boolean prevMatchExists() {
		int selIdx = searchResList.getSelectedIndex();
		return selIdx > 0;
	}

	/**
	 * Compares against numHits rather than the list size. So the placeholder row after a miss
	 * (numHits 0, index 0) gives false, as does an empty list after reset (-1 < -1).
	 */
	public boolean nextMatchExists() {
		int selIdx = searchResList.getSelectedIndex();
		return selIdx < numHits - 1;
	}

	public void gotoPrevMatch() {
		int selIdx = searchResList.getSelectedIndex();
		// Moves up one row only when selIdx is between 1 and numHits-1. Each move reselects in the
		// list and reports the new row as SEARCH_HIT, so the listener can display it.
		if (selIdx >= 1 & selIdx < numHits) {
			searchResList.setSelectedIndex(selIdx - 1);
			String val = (String) searchResList.getSelectedValue();
			// tell special listener to displaySelectedHit
			searchResList.firePropertyChangeEvent(SEARCH_HIT_PROPERTY, "", val);
		}
	}

	public void gotoNextMatch() {
		int selIdx = searchResList.getSelectedIndex();
		// Moves down only from rows 0 to numHits-2. With 5 hits and row 4 selected, nothing
		// happens and no event fires.
		if (selIdx >= 0 & selIdx < numHits - 1) {
			searchResList.setSelectedIndex(selIdx + 1);
			String val = (String) searchResList.getSelectedValue();
			// tell special listener to displaySelectedHit
			searchResList.firePropertyChangeEvent(SEARCH_HIT_PROPERTY, "", val);
		}
	}
}
