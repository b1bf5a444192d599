import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <CODE>ButtonHeaderRenderer</CODE> implements the cell renderer
 * interface
 *
 */
class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
    /* ==================================================================
	 * ButtonHeaderRenderer data
	 * ================================================================== */

    /** column drawn as pressed, -1 for none */
    int pushedColumn;

    /* ==================================================================
	 * ButtonHeaderRenderer methods
	 * ================================================================== */

    /**
	 * ButtonHeaderRenderer constructor
	 */
    public ButtonHeaderRenderer() {
	// Zero margins let the full column title fit in the narrow header cell without being clipped
	// by the default button padding.
	super();
	pushedColumn = -1;
	setMargin(new Insets(0, 0, 0, 0));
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
	setFont(new Font("Dialog", Font.PLAIN, 11));
	setText((value == null) ? "" : value.toString());
	// One button instance paints every header cell, so the pressed look must be set on each call;
	// otherwise it would carry over from the last painted column.
	boolean isPressed = (column == pushedColumn);
	getModel().setPressed(isPressed);
	getModel().setArmed(isPressed);
	return this;
    }

    /**
	 * setPressedColumn
	 * @param col     int
	 */
    public void setPressedColumn(int col) {
	// Pass -1 to clear the pressed look; only the column with exactly this index is drawn pressed.
	pushedColumn = col;
    }
}
