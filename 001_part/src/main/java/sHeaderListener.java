import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * <CODE>sHeaderListener</CODE> listens and processes the shelf table's header action events
 *
 */
class sHeaderListener extends MouseAdapter
{
  JTableHeader   header;
  ButtonHeaderRenderer   renderer;

  sHeaderListener(JTableHeader h, ButtonHeaderRenderer r)
  {
    header     = h;
    renderer   = r;
  }

  public void mousePressed(MouseEvent e) {
    renderer.setPressedColumn(header.columnAtPoint(e.getPoint()));
    header.repaint();
  }

  public void mouseReleased(MouseEvent e) {
    renderer.setPressedColumn(-1);
    header.repaint();
  }

  /**
   * mouseClicked sorts the shelf table by the clicked model column; hlcshelfTable.sort(int) sorts
   * the column already sorted ascending descending and never sorts column 0.
   * @param event  MouseEvent
   */
  public void mouseClicked(MouseEvent event) {
    hlcshelfTable st = (hlcshelfTable)header.getTable();
    int modelCol = st.convertColumnIndexToModel(header.columnAtPoint(event.getPoint()));
    st.sort(modelCol);
  }
}
