/*
 * A non-modal dialog that searches every book file in a supplied list, shows the books that have
 * hits in a table, and shows the hits of the selected book in a list below it. A run (the Search
 * button, or Enter in the field or on the button) opens each book through hlcjbook, applies the
 * toggle states, counts its hits, then fills the table and loads the first book's hits. Picking
 * another row reruns the query on that book alone. The option toggles are mirrored in spref, a
 * string of '0'/'1' flags that setSearchOptions rebuilds from the default. spref is handed out
 * when the dialog closes and when a double-click on a hit fires OPENBOOK_PROPERTY. All outgoing
 * events are fired through the hit list, and listener registration is routed to that list so
 * callers receive them.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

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
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hlcsearchBookshelf extends JDialog {
	private JLabel nHits;
	private JButton run, reset, cancel, help;
	/**
	 * Table of books with at least one hit; column 0 of its selection is passed to hlcjbook as the
	 * book file, and column 1 is shown as the book name.
	 */
	hlcbookListTable booksWithHits;
	/**
	 * List of hits for the selected book; it also carries every property change event this dialog
	 * fires.
	 */
	hlcHelperList bookHits;
	JLabel sBookResLabel;
	JLabel sResLabel;
	JTextField searchReqTField;
	private JToggleButton exact, exactnocase, fuzzy, sequence, importance,
			title, text, words, operators;
	private JButton b_and, b_or, b_not, b_quote, b_paren, b_comma, b_equal,
			b_qmark;
	/**
	 * Nine flag characters, each '0' or '1': 0 exact, 1 exact ignoring case, 2 fuzzy, 3 sequence,
	 * 4 importance, 5 text, 6 title, 7 words, 8 advanced operators. Handlers rewrite single
	 * positions up to 8, so it must hold at least nine characters.
	 */
	String spref;
	/**
	 * Options as passed to the constructor; Reset and setSearchOptions restore spref from this,
	 * not from the last search.
	 */
	private String defaultSpref;
	/**
	 * Copies of the caller's file, name and description vectors, read as parallel lists: runSearch
	 * uses the same index in all three, so names and descriptions need at least as many entries as
	 * files.
	 */
	private java.util.Vector bookFiles;
	private java.util.Vector bookNames;
	private java.util.Vector bookDesc;
	/**
	 * Placeholders only; the constructor replaces both with the parsed w and h strings.
	 */
	private int width = 507, height = 498;

	Font labFont = new Font("Dialog", Font.PLAIN, 11);
	Font butFont = new Font("Dialog", Font.BOLD, 11);
	/**
	 * Property names fired through bookHits; listeners match on these exact strings.
	 */
	public static final String OPENBOOK_PROPERTY = "OPENBOOK_PROPERTY_NON_INDEXED";
	public static final String EXIT_PROPERTY = "EXIT_PROPERTY_NON_INDEXED";
	public static final String EXIT_SIZE_PROPERTY = "EXIT_SIZE_PROPERTY_NON_INDEXED";
	/**
	 * Static, so the last query outlives this dialog and pre-fills the field of the next one;
	 * searches overwrite it with the field text, and Reset empties it.
	 */
	static String searchArgument = new String();

	/**
	 * Prefix for icon and help files, and the directory handed to each hlcjbook; it is joined
	 * directly to file names, so it needs its own trailing separator.
	 */
	String runDir;
	/**
	 * Outer reference for the anonymous listeners, where this would mean the listener itself.
	 */
	JDialog dialog = this;

	public hlcsearchBookshelf(JFrame parent, Rectangle r,
			java.util.Vector files, java.util.Vector names,
			java.util.Vector desc, String runningDir, String searchopt,
			String w, String h, boolean single) {
		super(parent);
		// Closing is left to the window listener below, which reports options and size before
		// disposing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Both start from the same option string; spref follows the toggles, while defaultSpref
		// stays fixed.
		spref = new String(searchopt);
		defaultSpref = new String(searchopt);
		// Copies, so later changes to the caller's vectors do not change the searched set.
		bookFiles = new java.util.Vector<Object>(files);
		bookNames = new java.util.Vector<Object>(names);
		bookDesc = new java.util.Vector<Object>(desc);
		runDir = new String(runningDir);
		setTitle("Search Bookshelves");
		if (single)
			setTitle("Search Selected Book(s)");
		// Non-modal: the constructor shows the dialog and returns, and the caller learns of
		// results only through property change events.
		setModal(false);
		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every row; fields changed below carry over to all
		// later components, so the order of those edits matters.
		GridBagConstraints con = new GridBagConstraints();

		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridheight = 1;
		con.gridwidth = 1;
		con.gridx = 0;
		con.gridy = 0;
		con.insets = new Insets(0, 0, 0, 0);
		con.ipadx = 0;
		con.ipady = 0;
		con.weightx = 1;
		con.weighty = 1;

		getContentPane().setLayout(gridbag);
		// w and h must be decimal integers, or new Integer throws NumberFormatException.
		width = new Integer(w).intValue();
		height = new Integer(h).intValue();
		setSize(width, height);
		setResizable(true);

		// Controls
		JLabel sLabel = new JLabel("Search Request:");
		sLabel.setSize(100, 13);
		sLabel.setLocation(8, 64);
		sLabel.setFont(labFont);
		sLabel.setForeground(Color.black);

		sResLabel = new JLabel("Books with Search Results:");
		sResLabel.setSize(190, 13);
		sResLabel.setLocation(8, 160);
		sResLabel.setFont(labFont);
		sResLabel.setForeground(Color.black);

		sBookResLabel = new JLabel("Search Results For Book:");
		sBookResLabel.setSize(280, 13);
		sBookResLabel.setFont(labFont);
		sBookResLabel.setForeground(Color.black);

		searchReqTField = new JTextField();
		// Starts with the last query from any earlier dialog.
		searchReqTField.setText(searchArgument);

		// Operator buttons insert query syntax at the caret; setButtonsOn shows and enables them
		// only while the advanced toggle is on.
		b_and = new JButton(" & ");
		b_and.setMargin(new Insets(1, 1, 1, 1));
		b_and.setSize(21, 21);
		b_and.setLocation(130, 40);
		b_and.setToolTipText("logical AND");

		b_or = new JButton(" |  ");
		b_or.setMargin(new Insets(1, 1, 1, 1));
		b_or.setSize(21, 21);
		b_or.setLocation(154, 40);
		b_or.setToolTipText("logical OR");

		b_not = new JButton(" !  ");
		b_not.setMargin(new Insets(1, 1, 1, 1));
		b_not.setSize(21, 21);
		b_not.setLocation(178, 40);
		b_not.setToolTipText("logical NOT");

		b_quote = new JButton(" '' ");
		b_quote.setMargin(new Insets(1, 1, 1, 1));
		b_quote.setSize(21, 21);
		b_quote.setLocation(202, 40);
		b_quote.setToolTipText("quoted phrase");

		b_paren = new JButton(" [] ");
		b_paren.setMargin(new Insets(1, 1, 1, 1));
		b_paren.setSize(21, 21);
		b_paren.setLocation(226, 40);
		b_paren.setToolTipText("parenthesized expression");

		b_comma = new JButton(" ,  ");
		b_comma.setMargin(new Insets(1, 1, 1, 1));
		b_comma.setSize(21, 21);
		b_comma.setLocation(250, 40);
		b_comma.setToolTipText("list separator");

		b_equal = new JButton(" = ");
		b_equal.setMargin(new Insets(1, 1, 1, 1));
		b_equal.setSize(21, 21);
		b_equal.setToolTipText("equal sign");
		b_equal.setLocation(274, 40);

		b_qmark = new JButton(" ? ");
		b_qmark.setMargin(new Insets(1, 1, 1, 1));
		b_qmark.setSize(21, 21);
		b_qmark.setLocation(300, 40);
		b_qmark.setToolTipText("wildcard character");

		// The third argument is only a starting state, because setSearchOptions resets every
		// toggle from defaultSpref at the end of the constructor.
		exact = new JToggleButton("", new ImageIcon(runDir + "searchexact.gif"),
				false);
		exact.setMargin(new Insets(1, 1, 1, 1));
		exact.setToolTipText("Find exact matches only");
		exact.setSize(25, 25);
		exact.setLocation(8, 8);

		exactnocase = new JToggleButton("", new ImageIcon(runDir
				+ "searchnocase.gif"), false);
		exactnocase.setMargin(new Insets(1, 1, 1, 1));
		exactnocase.setToolTipText("Find exact matches ignoring case");
		exactnocase.setSize(25, 25);
		exactnocase.setLocation(40, 8);

		fuzzy = new JToggleButton("",
				new ImageIcon(runDir + "searchfuzzy.gif"), true);
		fuzzy.setMargin(new Insets(1, 1, 1, 1));
		fuzzy.setToolTipText("Use fuzzy search");

		sequence = new JToggleButton("", new ImageIcon(runDir
				+ "vwicn040.gif"), false);
		sequence.setMargin(new Insets(1, 1, 1, 1));
		sequence.setToolTipText("List results in sequence");
		sequence.setSize(25, 25);
		sequence.setLocation(112, 8);

		importance = new JToggleButton("", new ImageIcon(runDir
				+ "vwicn039.gif"), true);
		importance.setMargin(new Insets(1, 1, 1, 1));
		importance.setToolTipText("List results in order of importance");
		importance.setSize(25, 25);
		importance.setLocation(144, 8);

		title = new JToggleButton("", new ImageIcon(runDir + "actn132.gif"),
				true);
		title.setMargin(new Insets(1, 1, 1, 1));
		title.setToolTipText("Search in topic titles");

		text = new JToggleButton("", new ImageIcon(runDir + "actn134.gif"), true);
		text.setMargin(new Insets(1, 1, 1, 1));
		text.setToolTipText("Search in topic text");

		words = new JToggleButton("", new ImageIcon(runDir + "actn133.gif"),
				false);
		words.setMargin(new Insets(1, 1, 1, 1));
		words.setToolTipText("Search indexed words");

		operators = new JToggleButton("", new ImageIcon(runDir + "actn091.gif"),
				false);
		operators.setMargin(new Insets(1, 1, 1, 1));
		operators.setToolTipText("Advanced Search");

		run = new JButton("Search");
		run.setFont(labFont);

		reset = new JButton("Reset");
		reset.setFont(labFont);

		cancel = new JButton("Close");
		cancel.setFont(labFont);

		// Starts empty; runSearch and Reset replace its data.
		booksWithHits = new hlcbookListTable(new java.util.Vector<Object>(),
				new java.util.Vector<Object>(), new java.util.Vector<Object>(),
				runDir);
		JScrollPane bookscroller = new JScrollPane(booksWithHits);

		bookHits = new hlcHelperList();
		bookHits.setFont(labFont);
		JScrollPane hitscroller = new JScrollPane(bookHits);

		help = new JButton();
		help.setText("Help");
		help.setFont(labFont);

		// Listeners
		run.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The wait cursor wraps a synchronous search over every book, run on the event
				// thread.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				runSearch();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		help.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				new hlcgetStart("SearchBookshelfHelp.html", runDir, dialog);
				searchReqTField.grabFocus();
			}
		});

		cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Every close path fires these two events before disposing, handing listeners the
				// current option flags and the dialog size.
				bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
				bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "",
						getSize());
				setVisible(false);
				dispose();

			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
				bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "",
						getSize());
				setVisible(false);
				dispose();
			}
		});

		// Clears the query, the static query and both result views, and restores the toggles from
		// defaultSpref rather than from the last run.
		reset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				searchReqTField.setText("");
				searchArgument = new String();
				setSearchOptions();
				sResLabel.setText("Books with Search Results:");
				sBookResLabel.setText("Search Results For Book:");
				booksWithHits.setData(new java.util.Vector<Object>(),
						new java.util.Vector<Object>(),
						new java.util.Vector<Object>());
				bookHits.setListData(new java.util.Vector());
				searchReqTField.requestFocus();
			}
		});

		// exact, exactnocase and fuzzy act as one group: selecting one clears the other two, and
		// clicking the selected one again re-selects it, so a click never leaves the clicked
		// button off.
		exact.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (exact.isSelected()) {
					exact.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					exactnocase.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					exactnocase.setSelected(false);
					fuzzy.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					fuzzy.setSelected(false);
				} else {
					exact.setSelected(true);
				}
				// Positions 0 to 2 mirror the group; for example, spref 010011100 becomes
				// 100011100.
				StringBuffer spref_buf = new StringBuffer(spref);
				if (exact.isSelected()) {
					spref_buf.setCharAt(0, '1');
					spref_buf.setCharAt(1, '0');
					spref_buf.setCharAt(2, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		exactnocase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (exactnocase.isSelected()) {
					exactnocase.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					fuzzy.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					fuzzy.setSelected(false);
					exact.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					exact.setSelected(false);
				} else {
					exactnocase.setSelected(true);
				}
				// Same rewrite with the '1' at position 1; for example, 001011100 becomes
				// 010011100.
				StringBuffer spref_buf = new StringBuffer(spref);
				if (exactnocase.isSelected()) {
					spref_buf.setCharAt(1, '1');
					spref_buf.setCharAt(0, '0');
					spref_buf.setCharAt(2, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		fuzzy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (fuzzy.isSelected()) {
					fuzzy.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					exactnocase.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					exactnocase.setSelected(false);
					exact.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					exact.setSelected(false);
				} else {
					fuzzy.setSelected(true);
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (fuzzy.isSelected()) {
					spref_buf.setCharAt(2, '1');
					spref_buf.setCharAt(0, '0');
					spref_buf.setCharAt(1, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		// sequence and importance form a second group on positions 3 and 4, with the same
		// re-select rule.
		sequence.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (sequence.isSelected()) {
					sequence.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					importance.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					importance.setSelected(false);
				} else {
					sequence.setSelected(true);
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				// For example, 001011100 becomes 001101100.
				if (sequence.isSelected()) {
					spref_buf.setCharAt(3, '1');
					spref_buf.setCharAt(4, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		importance.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (importance.isSelected()) {
					importance.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					sequence.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					sequence.setSelected(false);
				} else {
					importance.setSelected(true);
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (importance.isSelected()) {
					spref_buf.setCharAt(4, '1');
					spref_buf.setCharAt(3, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		// Title, text and words are independent toggles, each written to its own spref position
		// (6, 5, 7), the reader's -s layout.
		title.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (title.isSelected()) {
					title
							.setBorder(new javax.swing.border.SoftBevelBorder(
									BevelBorder.LOWERED));
				} else {
					title
							.setBorder(new javax.swing.border.SoftBevelBorder(
									BevelBorder.RAISED));
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (title.isSelected()) {
					spref_buf.setCharAt(6, '1');
				} else {
					spref_buf.setCharAt(6, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		text.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (text.isSelected()) {
					text.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
				} else {
					text.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (text.isSelected()) {
					spref_buf.setCharAt(5, '1');
				} else {
					spref_buf.setCharAt(5, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		words.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (words.isSelected()) {
					words.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
				} else {
					words.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (words.isSelected()) {
					spref_buf.setCharAt(7, '1');
				} else {
					spref_buf.setCharAt(7, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		// Unlike the grouped toggles, this one also shows or hides the operator buttons, and
		// position 8 records its state.
		operators.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (operators.isSelected()) {
					operators.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.LOWERED));
					setButtonsOn(true);
				} else {
					operators.setBorder(new javax.swing.border.SoftBevelBorder(
							BevelBorder.RAISED));
					setButtonsOn(false);
				}
				StringBuffer spref_buf = new StringBuffer(spref);
				if (operators.isSelected()) {
					spref_buf.setCharAt(8, '1');
				} else {
					spref_buf.setCharAt(8, '0');
				}
				spref = new String(spref_buf.toString());
			}
		});

		// Picking a row reruns the current query against that one book to refill the hit list.
		booksWithHits.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Skips intermediate events while the selection is still changing, so each
						// pick opens the book once.
						if (!e.getValueIsAdjusting()) {
							setCursor(new Cursor(Cursor.WAIT_CURSOR));
							// An empty selection (a new search emptied the list) opens no book.
							if ((booksWithHits.getSelection(0) != null)
									&& !booksWithHits.getSelection(0).equals("")) {
								hlcjbook book;
								book = new hlcjbook(booksWithHits
										.getSelection(0), runDir);
								// jbOpen returns 0 on success; any other value skips the search.
								if (book.jbOpen() == 0) {
									// Options come from the toggles, not from spref, in the order
									// exact, no-case, fuzzy, title, text, words, importance,
									// sequence.
									book.setSearchOptions(exact.isSelected(),
											exactnocase.isSelected(), fuzzy
													.isSelected(), title
													.isSelected(), text
													.isSelected(), words
													.isSelected(), importance
													.isSelected(), sequence
													.isSelected());
									book.Search(searchReqTField.getText());
									searchArgument = new String(
											searchReqTField.getText());
									int hitstotal = book.getNumSearchHits();
									java.util.Vector<Object> tempHits = new java.util.Vector<Object>();
									// getNextHit is called exactly as many times as
									// getNumSearchHits reported.
									for (int i = 0; i < hitstotal; i++) {
										tempHits.addElement(book
												.getNextHit((short) 0));
									}
									bookHits.setListData(tempHits);
									sBookResLabel.setText(tempHits.size()
											+ " Search Results For Book "
											+ booksWithHits.getSelection(1));
									// Closed once its hits are collected, so no book stays open
									// between events.
									book.jbClose();
								} else {
									// The error shows only while the table has rows, so a failed
									// open on an emptied table stays silent.
									if (booksWithHits.getRowCount() != 0)
										JOptionPane
												.showMessageDialog(
														dialog,
														"Unable"
																+ " to open book:\n"
																+ booksWithHits
																		.getSelection(0),
														"Error",
														JOptionPane.ERROR_MESSAGE);

								}

							}
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				});

		bookHits.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double-click on a selected hit opens it.
				if (e.getClickCount() == 2 && bookHits.getSelectedValue() != null) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					String s = new String(bookHits.getSelectedValue()
							.toString());
					String t = new String(s.substring(0, s.indexOf(" ")));
					searchArgument = new String(searchReqTField.getText());
					// Arguments in option form: book file, -s with the flag string, the query, -h
					// with the full hit text, -d with runDir. The array is passed with
					// OPENBOOK_PROPERTY.
					String mainArgs[] = new String[8];
					mainArgs[0] = booksWithHits.getSelection(0);
					mainArgs[1] = "-s";
					mainArgs[2] = spref;
					mainArgs[3] = searchReqTField.getText();
					mainArgs[4] = "-h";
					mainArgs[5] = s;
					mainArgs[6] = "-d";
					mainArgs[7] = runDir;
					bookHits.firePropertyChangeEvent(OPENBOOK_PROPERTY, "",
							mainArgs);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				}
			}
		});

		b_and.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, " & ");
				searchReqTField.requestFocus();
			}
		});

		b_or.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, " | ");
				searchReqTField.requestFocus();
			}
		});

		b_not.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, " ! ");
				searchReqTField.requestFocus();
			}
		});

		b_quote.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Inserts the pair, then steps the caret back one so it sits between them; for
				// example, an empty field becomes '' with the caret at 1.
				insert(searchReqTField, "''");
				searchReqTField.requestFocus();
				searchReqTField.setCaretPosition(searchReqTField
						.getCaretPosition() - 1);
			}
		});

		b_paren.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Like the quote button, this leaves the caret inside the inserted pair.
				insert(searchReqTField, "()");
				searchReqTField.requestFocus();
				searchReqTField.setCaretPosition(searchReqTField
						.getCaretPosition() - 1);
			}
		});

		b_comma.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, ",");
				searchReqTField.requestFocus();
			}
		});

		b_equal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, "=");
				searchReqTField.requestFocus();
			}
		});

		b_qmark.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				insert(searchReqTField, "?");
				searchReqTField.requestFocus();
			}
		});

		// hlcsearchBook.passEscape receives this dialog; the key listener below closes it on
		// Escape with the same events as the Close button.
		hlcsearchBook.passEscape(this);
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
					bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "",
							getSize());
					setVisible(false);
					dispose();
				}
			}
		});

		// Enter on the focused Close button runs the full close sequence.
		cancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					bookHits.firePropertyChangeEvent(EXIT_PROPERTY, "", spref);
					bookHits.firePropertyChangeEvent(EXIT_SIZE_PROPERTY, "",
							getSize());
					setVisible(false);
					dispose();
				}
			}
		});

		// Enter in the query field runs the same search as the Search button.
		searchReqTField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					runSearch();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		run.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					runSearch();
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		// Focus returns to the query field on every key press here, not just Enter; only Enter
		// opens help.
		help.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					new hlcgetStart("SearchBookshelfHelp.html", runDir, dialog);
				}
				searchReqTField.requestFocus();
			}
		});

		// Keyboard twin of the Reset click handler, with the same end state.
		reset.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					searchArgument = new String();
					searchReqTField.setText("");
					setSearchOptions();
					sResLabel.setText("Books with Search Results:");
					sBookResLabel.setText("Search Results For Book:");
					booksWithHits.setData(new java.util.Vector<Object>(),
							new java.util.Vector<Object>(),
							new java.util.Vector<Object>());
					bookHits.setListData(new java.util.Vector());
					searchReqTField.requestFocus();
				}
			}
		});

		// First row: the option toggles in groups separated by blank labels, then the operator
		// buttons, all in one left-aligned flow panel.
		JPanel ctrlP = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		gridbag.setConstraints(ctrlP, con);
		ctrlP.add(exact);
		ctrlP.add(exactnocase);
		ctrlP.add(fuzzy);
		ctrlP.add(new JLabel(" "));
		ctrlP.add(sequence);
		ctrlP.add(importance);
		ctrlP.add(new JLabel(" "));
		ctrlP.add(title);
		ctrlP.add(text);
		ctrlP.add(words);
		ctrlP.add(new JLabel(" "));
		ctrlP.add(operators);
		ctrlP.add(b_and);
		ctrlP.add(b_or);
		ctrlP.add(b_not);
		ctrlP.add(b_quote);
		ctrlP.add(b_paren);
		ctrlP.add(b_comma);
		ctrlP.add(b_equal);
		ctrlP.add(b_qmark);
		getContentPane().add(ctrlP);

		con.gridx = 0;
		// RELATIVE places each following component in the next row of column 0.
		con.gridy = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(sLabel, con);
		getContentPane().add(sLabel);

		gridbag.setConstraints(searchReqTField, con);
		getContentPane().add(searchReqTField);

		JPanel buttonP = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		buttonP.add(run);
		buttonP.add(reset);
		buttonP.add(cancel);
		buttonP.add(help);
		gridbag.setConstraints(buttonP, con);
		getContentPane().add(buttonP);

		gridbag.setConstraints(sResLabel, con);
		getContentPane().add(sResLabel);

		// Earlier rows keep weighty 1. The book table gets 20 and the hit list 40, so of any extra
		// height (five rows at 1, then 20, 0 and 40, total 65), the hit list takes 40/65 and the
		// table 20/65.
		con.fill = GridBagConstraints.BOTH;
		con.weighty = 20;
		gridbag.setConstraints(bookscroller, con);
		getContentPane().add(bookscroller);

		con.weighty = 0;
		gridbag.setConstraints(sBookResLabel, con);
		getContentPane().add(sBookResLabel);

		con.weighty = 40;
		// REMAINDER makes the hit list the last row.
		con.gridheight = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(hitscroller, con);
		getContentPane().add(hitscroller);

		// Placed 100 pixels right of and below the given rectangle's corner.
		setLocation((int) r.getX() + 100, (int) r.getY() + 100);
		// Syncs every toggle and the operator buttons with defaultSpref before the dialog appears.
		setSearchOptions();
		searchReqTField.grabFocus();
		setVisible(true);
		searchReqTField.requestFocus();
	}

	/**
	 * Splices str into the text at the caret and moves the caret past it; for example, 'cat dog'
	 * with the caret at 3 and ' & ' gives 'cat &  dog' with the caret at 6.
	 */
	private void insert(JTextField textField, String str) {
		int pos = textField.getCaretPosition();
		String s = new String(textField.getText());
		textField.setText(s.substring(0, pos) + str
				+ s.substring(pos, s.length()));
		textField.setCaretPosition(pos + str.length());
	}

	/**
	 * Discards toggle changes: spref is reset to defaultSpref and each toggle is set from its
	 * digit. The digit also picks the border, since BevelBorder.RAISED is 0 and LOWERED is 1, so
	 * '1' draws a pressed button. Positions 0 to 8 must each hold one decimal digit, or new
	 * Integer throws.
	 */
	final void setSearchOptions() {
		spref = new String(defaultSpref);
		Integer onoff = new Integer(spref.substring(0, 1));
		exact.setSelected(onoff.intValue() == 1);
		exact.setBorder(new javax.swing.border.SoftBevelBorder(onoff.intValue()));

		onoff = new Integer(spref.substring(1, 2));
		exactnocase.setSelected(onoff.intValue() == 1);
		exactnocase.setBorder(new javax.swing.border.SoftBevelBorder(onoff
				.intValue()));

		onoff = new Integer(spref.substring(2, 3));
		fuzzy.setSelected(onoff.intValue() == 1);
		fuzzy.setBorder(new javax.swing.border.SoftBevelBorder(onoff.intValue()));

		onoff = new Integer(spref.substring(3, 4));
		sequence.setSelected(onoff.intValue() == 1);
		sequence.setBorder(new javax.swing.border.SoftBevelBorder(onoff
				.intValue()));

		onoff = new Integer(spref.substring(4, 5));
		importance.setSelected(onoff.intValue() == 1);
		importance.setBorder(new javax.swing.border.SoftBevelBorder(onoff
				.intValue()));

		// Title reads position 6 and text reads position 5, matching their click handlers.
		onoff = new Integer(spref.substring(6, 7));
		title.setSelected(onoff.intValue() == 1);
		title.setBorder(new javax.swing.border.SoftBevelBorder(onoff.intValue()));

		onoff = new Integer(spref.substring(5, 6));
		text.setSelected(onoff.intValue() == 1);
		text.setBorder(new javax.swing.border.SoftBevelBorder(onoff.intValue()));

		onoff = new Integer(spref.substring(7, 8));
		words.setSelected(onoff.intValue() == 1);
		words.setBorder(new javax.swing.border.SoftBevelBorder(onoff.intValue()));

		// Position 8 drives the operator toggle and buttons together.
		onoff = new Integer(spref.substring(8, 9));
		setButtonsOn(onoff.intValue() == 1);

	}

	/**
	 * Returns the live flag string, which reflects toggle clicks made since the last reset.
	 */
	public String getSearchOptions() {
		return spref;
	}

	/**
	 * Sets the operator toggle's state and border to match flag, then shows and enables the eight
	 * operator buttons only when flag is true; FlowLayout gives hidden buttons no space.
	 */
	public void setButtonsOn(boolean flag) {
		if (flag) {
			operators
					.setBorder(new javax.swing.border.SoftBevelBorder(BevelBorder.LOWERED));
			operators.setSelected(true);
		} else {
			operators
					.setBorder(new javax.swing.border.SoftBevelBorder(BevelBorder.RAISED));
			operators.setSelected(false);
		}
		b_and.setEnabled(flag);
		b_and.setVisible(flag);
		b_or.setEnabled(flag);
		b_or.setVisible(flag);
		b_not.setEnabled(flag);
		b_not.setVisible(flag);
		b_quote.setEnabled(flag);
		b_quote.setVisible(flag);
		b_paren.setEnabled(flag);
		b_paren.setVisible(flag);
		b_comma.setEnabled(flag);
		b_comma.setVisible(flag);
		b_equal.setEnabled(flag);
		b_equal.setVisible(flag);
		b_qmark.setEnabled(flag);
		b_qmark.setVisible(flag);
	}

	/**
	 * Searches every listed book with the current toggles and field text, keeping the file, name
	 * and description of each book with at least one hit. Books that fail to open are skipped
	 * without notice.
	 */
	public void runSearch() {
		java.util.Vector<Object> goodFiles = new java.util.Vector<Object>();
		java.util.Vector<Object> goodNames = new java.util.Vector<Object>();
		java.util.Vector<Object> goodDesc = new java.util.Vector<Object>();

		// Each book is opened, searched and closed in turn, so only one is open at a time.
		for (int i = 0; i < bookFiles.size(); i++) {
			hlcjbook book = new hlcjbook(bookFiles.elementAt(i).toString(),
					runDir);
			if (book.jbOpen() == 0) {
				book.setSearchOptions(exact.isSelected(),
						exactnocase.isSelected(), fuzzy.isSelected(), title
								.isSelected(), text.isSelected(), words
								.isSelected(), importance.isSelected(),
						sequence.isSelected());
				// Refreshed once per opened book; whenever any book opens, it ends up as the field
				// text.
				searchArgument = new String(searchReqTField.getText());
				book.Search(searchReqTField.getText());
				int hits = book.getNumSearchHits();
				// All three entries are taken at the same index, so the result vectors stay
				// parallel.
				if (hits > 0) {
					goodFiles.addElement(bookFiles.elementAt(i));
					goodNames.addElement(bookNames.elementAt(i));
					goodDesc.addElement(bookDesc.elementAt(i));
				}
				book.jbClose();
			}
		}
		if (goodFiles.size() > 0) {
			sResLabel.setForeground(Color.black);
			booksWithHits.setData(goodFiles, goodNames, goodDesc);
			booksWithHits.setSelectionIndex(0);

			// The loop kept no hits, so the first book with hits is reopened and searched again to
			// fill the hit list. If this reopen fails, the table is filled, but the hit list and
			// labels keep their earlier contents.
			hlcjbook book = new hlcjbook(goodFiles.elementAt(0).toString(),
					runDir);
			if (book.jbOpen() == 0) {
				book.setSearchOptions(exact.isSelected(),
						exactnocase.isSelected(), fuzzy.isSelected(), title
								.isSelected(), text.isSelected(), words
								.isSelected(), importance.isSelected(),
						sequence.isSelected());
				searchArgument = new String(searchReqTField.getText());
				book.Search(searchReqTField.getText());
				int hitstotal = book.getNumSearchHits();
				java.util.Vector<Object> tempHits = new java.util.Vector<Object>();
				for (int i = 0; i < hitstotal; i++) {
					tempHits.addElement(book.getNextHit((short) 0));
				}
				bookHits.setListData(tempHits);

				bookHits.setEnabled(true);
				sResLabel.setText(goodFiles.size() + " Books with Hits Found:");
				sBookResLabel.setText(tempHits.size()
						+ " Search Hits For Book "
						+ goodNames.elementAt(0).toString() + ":");
				book.jbClose();
				return;
			}
		} else {
			// With no hits, the table is emptied, the summary label turns red, and the list shows
			// a single disabled placeholder line.
			sResLabel.setForeground(Color.red);
			booksWithHits.setData(goodFiles, goodNames, goodDesc);

			java.util.Vector<Object> tempHits = new java.util.Vector<Object>();
			tempHits.addElement("No Search Hits Found.");
			bookHits.setListData(tempHits);
			bookHits.setEnabled(false);
			sResLabel.setText("No Books with Matches Found.");
			sBookResLabel.setText("");
		}
	}

	/**
	 * Listeners are attached to bookHits, where all three named events are fired, and not to the
	 * dialog itself.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		bookHits.addPropertyChangeListener(listener);
	}

	/**
	 * Removal happens on bookHits, so it needs the same listener object that was added.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		bookHits.removePropertyChangeListener(listener);
	}
}
