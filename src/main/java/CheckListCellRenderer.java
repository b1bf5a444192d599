import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Custom cell renderer for JList.
 * Each cell is a JCheckBox.
 */
class CheckListCellRenderer extends JCheckBox
    implements ListCellRenderer {
    /**
	 * Border used when the cell has no focus.
	 */
    protected static Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
	 * CheckListCellRenderer
	 * Constructor, set the opaque mode and border for highlighting.
	 */
    public CheckListCellRenderer() {
	super();
	setOpaque(true);
	setBorder(m_noFocusBorder);
    }

    /**
	 * getListCellRendererComponent
	 * Construct the JCheckBox component.
	 * @param list JList
	 * @param value Object
	 * @param index int
	 * @param isSelected boolean
	 * @param cellHasFocus boolean
	 * @return Component
	 */
    public Component getListCellRendererComponent(JList list, Object value, int index,
						  boolean isSelected, boolean cellHasFocus) {

	// The list model must hold locationData items; any other element type fails this cast, and a
	// null element fails at toString.
	locationData data = (locationData) value;
	setText(value.toString());

	// The renderer is reused for every row, so both colours are reset on each call rather than
	// only when selected.
	setBackground(isSelected ? list.getSelectionBackground()
		      : list.getBackground());
	setForeground(isSelected ? list.getSelectionForeground()
		      : list.getForeground());

	// The check mark comes from the item's own flag, not from list selection, so selecting a row
	// never ticks it.
	setSelected(data.isSelected());
	setFont(list.getFont());
	// Focused cells take the look-and-feel highlight border; others fall back to the one-pixel
	// empty border so text does not shift.
	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
		  : m_noFocusBorder);
	return this;
    }
}
