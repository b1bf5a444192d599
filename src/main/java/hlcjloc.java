/*
 * Builds and shows a modal dialog for editing the book search paths read from hlcconfig: the left
 * list holds the current paths, and the right tree lets the user pick a folder. Add copies the
 * tree's selected folder into the list, Remove drops the selected list entry, Save joins the list
 * and writes it through config.changeBookPath, and Cancel or Escape just close the dialog. Because
 * the dialog is modal and shown at the end of the constructor, the constructor returns only after
 * the dialog closes. Callers therefore read isUpdated, getAddDirs and getRemoveDirs after
 * construction to learn what changed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class hlcjloc {

	private hlcDTree dt;
	private JList dir_jlist;
	private Vector dirvector;
	private hlcconfig config;
	/**
	 * Set to true by each successful Add or Remove and reset to false by Cancel or Escape; Save
	 * leaves it unchanged.
	 */
	boolean updated;

	/* get the state of Updated flag */
	public boolean isUpdated() {
		return updated;
	}

	/**
	 * Paths added and removed during this session, in click order; the getters hand out these same
	 * vectors.
	 */
	private java.util.Vector addVector = new java.util.Vector();
	private java.util.Vector removeVector = new java.util.Vector();

	public hlcjloc(String rundir, JFrame toplevel) {

		/* define fonts for labels */
		/* Dialog */
		Font font1 = new Font("Dialog", Font.PLAIN, 10);
		Font font2 = new Font("Dialog", Font.BOLD, 10);

		/* initialize config object */
		config = new hlcconfig(rundir, "", toplevel);
		this.updated = false;
		/* initialize vector with list of paths */
		dirvector = new Vector(config.getBookPath(false));
		/* create a new dialog here */
		final JDialog hlcdw = new JDialog(toplevel);
		// With no layout manager, every component below is placed by absolute pixel size and
		// location inside the 504x389 dialog.
		hlcdw.getContentPane().setLayout(null);
		hlcdw.setSize(504, 389);
		hlcdw.setModal(true);
		hlcdw.setTitle("User Defined Directories for Books, Bookshelves, and Bookshelf Indexes");

		/* directory list label */
		JLabel dirlabel = new JLabel("Paths for Books, Bookshelves and Indexes:");
		dirlabel.setForeground(Color.black);
		dirlabel.setSize(210, 13);
		dirlabel.setLocation(16, 32);
		dirlabel.setFont(font1);

		/* Available Drives and Folders label */
		JLabel drivelabel = new JLabel("Available Folders and Drives:");
		drivelabel.setForeground(Color.black);
		drivelabel.setSize(160, 13);
		drivelabel.setLocation(224, 32);
		drivelabel.setFont(font1);

		/* directory tree */
		dt = new hlcDTree(hlcdw);
		JScrollPane sp = new JScrollPane(dt);
		sp.setSize(257, 257);
		sp.setLocation(224, 48);
		dt.putClientProperty("JTree.lineStyle", "Angled");

		/* paths list */
		dir_jlist = new JList();
		dir_jlist.setFont(font1);
		JScrollPane dir_sp = new JScrollPane(dir_jlist);
		dir_sp.setSize(200, 257);
		dir_sp.setLocation(16, 48);
		// The list shows dirvector directly, so every edit to dirvector is followed by another
		// setListData to refresh the view.
		dir_jlist.setListData(dirvector);

		/* Add, Remove, Save and Cancel Buttons */
		JButton ok = new JButton("Add");
		ok.setSize(75, 25);
		ok.setLocation(30, 320);
		ok.setFont(font2);
		JButton remove = new JButton("Remove");
		remove.setSize(75, 25);
		remove.setLocation(118, 320);
		remove.setFont(font2);
		JButton save = new JButton("Save");
		save.setSize(75, 25);
		save.setLocation(272, 320);
		save.setFont(font2);
		JButton cancel = new JButton("Cancel");
		cancel.setSize(75, 25);
		cancel.setLocation(360, 320);
		cancel.setFont(font2);

		/* add components to dialog box */
		hlcdw.getContentPane().add(dirlabel);
		hlcdw.getContentPane().add(drivelabel);
		hlcdw.getContentPane().add(sp);
		hlcdw.getContentPane().add(dir_sp);
		hlcdw.getContentPane().add(ok);
		hlcdw.getContentPane().add(remove);
		hlcdw.getContentPane().add(save);
		hlcdw.getContentPane().add(cancel);
		// Escape behaves like Cancel, discarding the updated flag before the dialog is disposed.
		hlcdw.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
					updated = false;
					hlcdw.setVisible(false);
					hlcdw.dispose();
				}
			}

		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updated = false;
				hlcdw.setVisible(false);
				hlcdw.dispose();
			}

		});

		ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				if (dt.getSelectionCount() > 0) {
					String newpath = new String(dt.getPathToAdd());
					if (dirvector.contains(newpath))
						JOptionPane.showMessageDialog(hlcdw,
								"Path already defined "
										+ newpath,
								"IBM Softcopy Reader",
								JOptionPane.INFORMATION_MESSAGE);
					// Empty and duplicate paths are ignored; a duplicate has already triggered the
					// message above. A path ending in ":", such as "C:", is a bare drive and is
					// refused.
					if ((newpath.length() > 0) & !(dirvector.contains(newpath))) {
						if (newpath.endsWith(":")) {// drive selected
							JOptionPane
									.showMessageDialog(
											hlcdw,
											"You need to specify a directory on drive "
													+ newpath,
											"IBM Softcopy Reader",
											JOptionPane.INFORMATION_MESSAGE);
						} else {
							dirvector.addElement(newpath);
							dir_jlist.setListData(dirvector);
							/* keep track of paths added */
							addVector.addElement(newpath);
							updated = true;
						}
					}
				} else
					System.out.println("no dir selected !");
			}
		});

		remove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				/* must have at least one path */
				if (dirvector.size() > 1) {

					// Remove does nothing when nothing is selected or when only one path is left,
					// so the list never becomes empty through this button.
					if (dir_jlist.getSelectedIndex() >= 0) {
						// The entry is recorded before it is removed, while the selected index
						// still points at it.
						removeVector.addElement(dirvector.elementAt(dir_jlist
								.getSelectedIndex()));
						dirvector.removeElementAt(dir_jlist
								.getSelectedIndex());
						dir_jlist.setListData(dirvector);
						updated = true;
					}
				}
			}
		});

		save.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				String paths = new String();
				for (int i = 0; i < dirvector.size(); i++)
					paths = paths + dirvector.elementAt(i) + ";";
				// Drops the trailing separator, so ["a", "b"] becomes "a;b;" and then "a;b".
				String realpaths = paths.substring(0, (paths.length() - 1));

				// If the change fails, a message is shown, but the dialog still closes below.
				if (!config.changeBookPath(realpaths)) {
					JOptionPane.showMessageDialog(hlcdw,
							"Path for books could not be changed",
							"IBM Softcopy Reader", JOptionPane.OK_OPTION);
				}
				hlcdw.setVisible(false);
				hlcdw.dispose();
			}
		});

		// Centers the dialog on the screen; the modal setVisible(true) call blocks until one of
		// the handlers disposes the dialog.
		hlcdw.setLocationRelativeTo(null);
		hlcdw.setVisible(true);

	}

	/* get the list of paths to add */
	public java.util.Vector getAddDirs() {
		return addVector;
	}

	/* get the list of paths to remove */
	public java.util.Vector getRemoveDirs() {
		return removeVector;
	}
}
