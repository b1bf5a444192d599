import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

class CheckListener implements MouseListener, KeyListener {

    protected hlccbookshelf m_parent;
    protected JList m_list;
    private JDialog dialog;

    /**
	 * constructor
	 * @param parent hlccbookshelf
	 * @param dialog JDialog
	 */
    public CheckListener(hlccbookshelf parent, JDialog dialog) {
	this.dialog = dialog;
	m_parent = parent;
	m_list = m_parent.dirList;
    }


    /**
	 * mouseClicked
	 * @param e MouseEvent
	 */
    public void mouseClicked(MouseEvent e) {
	// Only clicks within the first 20 pixels, roughly the check box itself, toggle the item;
	// clicks on the text just select the row.
	if (e.getX() < 20) {
	    doCheck();
	}
    }

    /**
	 * mousePressed
	 * @param e mouse event
	 */
    public void mousePressed(MouseEvent e) {
    }

    /**
	 * mouseReleased
	 * @param e mouse event
	 */
    public void mouseReleased(MouseEvent e) {
    }

    /**
	 * mouseEntered
	 * @param e mouse event
	 */
    public void mouseEntered(MouseEvent e) {
    }

    /**
	 * mouseExited
	 * @param e mouse event
	 */
    public void mouseExited(MouseEvent e) {
    }

    /**
	 * keyPressed
	 * @param e key event
	 */
    public void keyPressed(KeyEvent e) {
    }

    /**
	 * keyReleased
	 * @param e key event
	 */
    public void keyReleased(KeyEvent e) {
    }

    /**
	 * keyTyped
	 * @param e key event
	 */
    public void keyTyped(KeyEvent e) {
    }

    /**
	 * doCheck
	 */
    protected void doCheck() {
	// The toggle acts on the selected row, which the list has already updated for this click; with
	// no selection there is nothing to do.
	int index = m_list.getSelectedIndex();
	if (index < 0) {
	    return;
	}
	locationData data =
	    (locationData) m_list.getModel().getElementAt(index);
	File newDir = new File(data.getName());
	// Ticking requires the directory to exist; unticking is always allowed so a vanished directory
	// can still be dropped.
	if (!data.isSelected() == true) {
	    if (!newDir.exists()) {
		JOptionPane.showMessageDialog(dialog,
					      "Can not access " + newDir.toString(),
					      "Error", JOptionPane.ERROR_MESSAGE);
	    } else {
		data.invertSelected();
	    }
	} else {
	    data.invertSelected();
	}
	m_list.repaint();
	// Directories whose label ends in "(0 books)" add nothing, so the book list rebuild is skipped
	// for them.
	if (!data.toString().endsWith("(0 books)")) m_parent.updateBookList();
    }
}
