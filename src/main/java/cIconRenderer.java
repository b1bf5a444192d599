import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <CODE>cIconRenderer</CODE> implements the cell renderer
 * interface
 *
 */
class cIconRenderer extends DefaultTableCellRenderer {
    /* ==================================================================
	 * cIconRenderer data
	 * ================================================================== */
    /** directory holding the icon images */
    String runDir;

    /* ==================================================================
	 * cIconRenderer methods
	 * ================================================================== */

    /**
	 * cIconRenderer constructor
	 */
    public cIconRenderer(String rd) {
	this.runDir = new String(rd);

    }

    /**
	 * getTableCellRendererComponent returns a Component
	 * @param table    JTable
	 * @param value    Object
	 * @param isSelected boolean
	 * @param hasFocus boolean
	 * @param row      int
	 * @param column   int
	 */
    public Component getTableCellRendererComponent(JTable table, Object value,
						   boolean isSelected, boolean hasFocus,
						   int row, int column) {
	JLabel label =
	    (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
							 hasFocus, row, column);
	// Column 0 shows only an icon; its text is cleared so the file name does not appear beside it.
	if (column == 0) {
	    label.setText("");
	    // The extension check ignores case, so ".boo" and ".BOO" both match.
	    if (value.toString().toUpperCase().endsWith(".BOO")) {
		label.setIcon(new ImageIcon(runDir+"abook.gif"));
	    }
	    // An empty value also gets the book icon; other values in column 0 keep whatever icon the
	    // reused label last had.
	    if (value.toString().length() == 0) {
		label.setIcon(new ImageIcon(runDir+"abook.gif"));
	    }
	} else
	    label.setIcon(null);
	return label;
    }
}
