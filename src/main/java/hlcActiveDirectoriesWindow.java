/*
 * Shows a modal dialog in which the user ticks which directories to use and may promote other
 * directories into the User Defined Directories read from a config file. The constructor builds
 * the whole dialog and ends with setVisible(true); because the dialog is modal, that call blocks
 * until the window is hidden, so the caller reads performRefresh and updateDirs after the
 * constructor returns. Checkbox toggles only edit the working copies newSelectedDirs and addToUDD.
 * The OK handler copies them into the caller's vectors and the config file, while Cancel and the
 * close box leave those untouched.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class hlcActiveDirectoriesWindow extends JDialog implements ActionListener {

    /**
	 * The hlcActiveDirectoriesWindow class defines the window which is
	 * displayed for a user to choose which biblioteque directories she wants
	 * to search against.
	 */

    private Font bold = (new Font(null)).deriveFont(Font.BOLD);
    private Font plain = (new Font(null)).deriveFont(Font.PLAIN);

    private GridBagConstraints gbc;
    private GridBagLayout gbl;

    /**
     * These are the caller's own vectors; OK rewrites selectedDirs in place, so the caller sees
     * the new selection without any return value.
     */
    private Vector allDirs;
    private Vector selectedDirs;

    /**
     * Each tick adds the checkbox label and each untick removes it, so a label must equal its
     * directory string exactly.
     */
    private Vector newSelectedDirs;

    private Vector addToUDD; // directories to be added to the User Defined Directories
    private Vector uddDirs;

    /**
     * Set by any toggle, even one later toggled back, so OK then replaces selectedDirs and
     * requests a refresh whenever any directory checkbox was clicked.
     */
    private boolean selectedDirsStateChanged; // have selected directories changed
    private boolean addToUDDStateChanged; // any directories to be added to the User Defined Directories

    public boolean performRefresh; // Whether bookshelf data must be refreshed or not
    public boolean updateDirs; // Whether source directory data must be refreshed or not

    private JFrame parent;
    private hlcconfig configurations;

    private JButton okButton;
    private JButton cancelButton;

    private Border etched;

    /**
     * Same Vector object as allDirs, so removing promoted directories from it on OK also shrinks
     * the caller's list.
     */
    private Vector userInputDirs;

    public hlcActiveDirectoriesWindow(JFrame parent, String configFileName, Vector allDirs, Vector selectedDirs) {
	super(parent,"Active Directories", true);

	gbl = new GridBagLayout();
	addToUDD = new Vector();

	etched = BorderFactory.createEtchedBorder();

	selectedDirsStateChanged = false;
	addToUDDStateChanged = false;
	performRefresh = false;
	updateDirs = false;

	this.allDirs = allDirs;
	this.selectedDirs = selectedDirs;

	// Working on a clone lets Cancel discard edits; until OK, selectedDirs keeps its original
	// contents.
	newSelectedDirs = (Vector) selectedDirs.clone();

	this.parent = parent;
	userInputDirs = allDirs;

	gbc = new GridBagConstraints();
	gbc.weightx = 1;
	gbc.weighty = 1;

	// Heading panel
	JPanel headPanel = new JPanel(gbl);
	headPanel.setBorder(etched);

	JLabel heading = new JLabel("Select the directories to use in");
	heading.setFont(bold);
	JLabel heading2 = new JLabel("building the List of Bookshelves");
	heading2.setFont(bold);
	Color headingColor = heading.getForeground();

	add(headPanel, heading, gbc,0,0,1,1,"NONE","CENTER",5,0,5,5);
	add(headPanel, heading2, gbc,0,1,1,1,"NONE","CENTER",0,5,5,5);

	// Control panel : will hold UDD, Other dir path and control button panels

	JPanel controlPanel = new JPanel(new BorderLayout());

	// User Defined Directories

	JPanel udPanel = new JPanel(gbl);
	udPanel.setBorder(etched);

	JLabel selectionTitle = new JLabel("User Defined Directories");
	selectionTitle.setFont(bold);
	selectionTitle.setForeground(Color.black);

	add(udPanel, selectionTitle, gbc,0,0,1,1,"NONE","CENTER",5,10,5,5);

	configurations = new hlcconfig(configFileName, "", parent);
	uddDirs = configurations.getBookPath(false);

	int rowCounter = 0;
	// Each User Defined Directory becomes one checkbox, pre-ticked when already selected, and
	// their count seeds rowCounter, which sizes the dialog height.
	int controlRow = uddDirs.size();

	JCheckBox[] choices = new JCheckBox[controlRow]; // Selectable User Defined Directories
	rowCounter = controlRow;

	SelectedDirsActionListener sdListener = new SelectedDirsActionListener();
	for (int i = 0; i < controlRow; i++) {
	    choices[i] = new JCheckBox((String) uddDirs.elementAt(i),
				       selectedDirs.contains(uddDirs.elementAt(i)));
	    choices[i].setFont(plain);

	    choices[i].addActionListener(sdListener); // Event Listener for selected directories
	    add(udPanel, choices[i], gbc,0,i+1,1,1,"NONE","WEST",0,5,5,5);
	}

	controlPanel.add(udPanel, BorderLayout.CENTER);

	// Other Diretoctories
	int len = userInputDirs.size();
	if (len > 0) {

	    JPanel pathPanel = new JPanel(new BorderLayout());
	    JPanel addPanel = new JPanel(gbl);
	    addPanel.setBorder(etched);

	    JLabel label = new JLabel("Other Directories");
	    label.setFont(bold);
	    label.setForeground(Color.black);

	    add(addPanel, label, gbc,0,0,2,1,"NONE","CENTER",5,10,5,5);

	    JCheckBox select;
	    JCheckBox addToPath;
	    boolean include = false;

	    for (int i = 0; i < len; i++) {
		// Declared final so the anonymous listener below can capture this row's name.
		final String dirName = new String((String) userInputDirs.elementAt(i));
		// Directories already in the User Defined list are skipped, so each shows once; their grid
		// rows (i+1) stay empty, and GridBagLayout gives empty rows no height.
		if (!uddDirs.contains(dirName)) {
		    select = new JCheckBox(dirName, selectedDirs.contains(dirName));
		    select.setFont(plain);
		    select.addActionListener(sdListener);
		    add(addPanel, select, gbc,0,i+1,1,1,"NONE","WEST",0,5,5,5);

		    addToPath = new JCheckBox("Add to User Defined Directories", false);
		    addToPath.setFont(plain);
		    addToPath.setForeground(headingColor);

		    addToPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    addToUDDStateChanged = true;
			    JCheckBox x = (JCheckBox) e.getSource();
			    if (x.isSelected()) {
				addToUDD.addElement(dirName);
			    } else {
				addToUDD.remove(dirName);
			    }
			}
		    });

		    add(addPanel, addToPath, gbc,1,i+1,1,1,"NONE","WEST",0,5,5,5);
		    include = true;
		    rowCounter ++;
		}
	    }
	    // only add the panel if it contains something

	    pathPanel.add(addPanel, BorderLayout.CENTER);
	    if (include) {
		controlPanel.add(pathPanel, BorderLayout.SOUTH);
		// Two extra rows are reserved when the panel is shown; with 3 User Defined and 2 other
		// directories, rowCounter is 3 + 2 + 2 = 7, so the dialog is 180 + 20 * 7 = 320 pixels
		// high.
		rowCounter += 2;
	    }
	}

	getContentPane().add(controlPanel, BorderLayout.CENTER);

	//  Buttons panel

	JPanel buttonPanel = new JPanel(gbl);

	okButton = new JButton("OK");
	okButton.addActionListener(this);
	add(buttonPanel,okButton, gbc,0,0,1,1,"NONE","CENTER",5,5,5,5);
	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);
	add(buttonPanel,cancelButton, gbc,1,0,1,1,"NONE","CENTER",5,5,5,5);

	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	//  Default frame size
	this.setSize(350, 180 + 20* rowCounter);
	this.setLocationRelativeTo(parent);
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		closeWindow();
	    }
	});
	setVisible(true);

    }

    final void closeWindow(){
	setVisible(false);
	this.parent.repaint();
    }


    /**
     * add Description
     * @param parent           JPanel
     * @param component        Component
     * @param gbc              GridBagConstraints
     * @param x                int
     * @param y                int
     * @param width            int
     * @param height           int
     * @param f                String
     * @param a                String
     * @param it               int
     * @param ib               int
     * @param il               int
     * @param ir               int
     */
    public void add(JPanel parent, Component component,
		    GridBagConstraints gbc,
		    int x, int y,
		    int width, int height,
		    String f, String a,
		    int it, int ib, int il, int ir)
    {
	// The shared gbc is mutated and handed to the panel; GridBagLayout keeps a copy of the
	// constraints for each added component, so later calls do not move earlier components. An f or
	// a value other than the listed names keeps the fill or anchor left by the previous call.
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = width;
	gbc.gridheight = height;

	gbc.insets.top = it;
	gbc.insets.bottom = ib;
	gbc.insets.left = il;
	gbc.insets.right = ir;

	if (f.equals("BOTH")) {
	    gbc.fill = GridBagConstraints.BOTH;
	}
	else if (f.equals("NONE")) {
	    gbc.fill = GridBagConstraints.NONE;
	}
	else if (f.equals("HORIZONTAL")) {
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	}

	if (a.equals("EAST")) {
	    gbc.anchor = GridBagConstraints.EAST;
	}
	else if (a.equals("WEST")) {
	    gbc.anchor = GridBagConstraints.WEST;
	}
	else if (a.equals("CENTER")) {
	    gbc.anchor = GridBagConstraints.CENTER;
	}

	parent.add(component, gbc);
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == cancelButton) {
	    closeWindow();
	    // Cancel only hides the window; selectedDirs and the config file stay as they were.
	    performRefresh = false;
	} else if (source == okButton) {

	    if (selectedDirsStateChanged) {
		selectedDirs.removeAllElements();
		selectedDirs.addAll(newSelectedDirs);
		performRefresh = true;
	    }

	    if (addToUDDStateChanged) {
		// Update UDD configuration file and User input paths

		StringBuffer buff = new StringBuffer();
		// Promoted directories join the User Defined list and leave the user input list, and that
		// list is then joined with ";" separators; for ["a", "b"] the new path is "a;b", and an
		// empty list gives "".
		uddDirs.addAll(addToUDD);
		userInputDirs.removeAll(addToUDD);
		int len = uddDirs.size();
		for (int i = 0; i < len; i++) {
		    buff.append((String) uddDirs.elementAt(i)).append(";");
		}
		// drop the trailing separator, if any
		String newPath = (buff.length() > 0) ? buff.substring(0, buff.length() - 1) : "";
		// A failed write only shows an error, and updateDirs is still set afterwards.
		if (!configurations.changeBookPath(newPath)) {
		    JOptionPane.showMessageDialog(this, "Error updating User Defined Directories.","Document Viewer",JOptionPane.ERROR_MESSAGE);
		}
		updateDirs = true;
	    }

	    closeWindow();
	}

    }

    /**
     * Shared by every directory checkbox in both panels; it keys on the checkbox text, so two
     * checkboxes with the same text would edit the same entry.
     */
    class SelectedDirsActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    selectedDirsStateChanged = true; // Available directories changed

	    Object source = e.getSource();
	    String labelName = ((JCheckBox) source).getText();
	    if (((JCheckBox) source).isSelected()) {
		newSelectedDirs.addElement(labelName);
	    } else {
		newSelectedDirs.remove(labelName);
	    }
	}
    }

}
