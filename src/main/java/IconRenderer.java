import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <CODE>IconRenderer</CODE> implements the cell renderer
 * interface
 *
 */
class IconRenderer extends DefaultTableCellRenderer {
  /* ==================================================================
	 * IconRenderer data
	 * ================================================================== */
  /** directory holding the icon images */
  String runDir;

  /* ==================================================================
   * IconRenderer methods
   * ================================================================== */

  /**
   * IconRenderer constructor
   */
  public IconRenderer(String rd) {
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
                                                 int row, int column)
  {
    JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
								 hasFocus, row, column);
    // Only column 0 gets an icon: the open-books image for the selected row, the closed-books
    // image otherwise, and no icon elsewhere since the label is reused.
    if (isSelected == false && column == 0){
      // runDir is joined directly to the file name, so it must end with a path separator.
      label.setIcon(new ImageIcon(runDir+"closedbks.gif"));
    }
    else if (isSelected==true && row == table.getSelectedRow() && column==0) {
      label.setIcon(new ImageIcon(runDir+"openbks.gif"));
    }
    else if (isSelected==true && column==0){
      label.setIcon(new ImageIcon(runDir+"closedbks.gif"));
    }
    else
      label.setIcon(null);
    return label;
  }
}
