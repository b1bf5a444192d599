import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * <CODE>sHeaderListener</CODE> listens and processes the shelf table's header action events; the
 * pressed look comes from HeaderListener.
 *
 */
class sHeaderListener extends HeaderListener
{
  sHeaderListener(JTableHeader h, ButtonHeaderRenderer r)
  {
    super(h, r);
  }

  /**
   * mouseClicked sorts the shelf table by the clicked model column; hlcshelfTable.sort(int) sorts
   * the column already sorted ascending descending and never sorts column 0.
   * @param event  MouseEvent
   */
  public void mouseClicked(MouseEvent event) {
    hlcshelfTable st = (hlcshelfTable)header.getTable();
    // The header reports a view column; it is converted to the model column because moving columns
    // makes the two differ.
    int modelCol = st.convertColumnIndexToModel(header.columnAtPoint(event.getPoint()));
    st.sort(modelCol);
  }
}
