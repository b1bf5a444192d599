/*
 * Turns mouse activity on a table header into sorting: a press draws the column under the pointer
 * as pressed through the shared ButtonHeaderRenderer, a release clears that look, and a click
 * sorts the hlcbookTable that owns the header.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * <CODE>HeaderListener</CODE> listens and processes header action events
 *
 */
class HeaderListener extends MouseAdapter
{
  /* ==================================================================
   * HeaderListener data
   * ================================================================== */

  JTableHeader   header;
  ButtonHeaderRenderer   renderer;
  hlcbookTable   bt;
  /* ==================================================================
   * HeaderListener methods
   * ================================================================== */

  /**
   * HeaderListener constructor
   * @param h    JTableHeader
   * @param r    ButtonHeaderRenderer
   */
  HeaderListener(JTableHeader h, ButtonHeaderRenderer r)
  {
    header     = h;
    renderer   = r;
  }

  public void mousePressed(MouseEvent e) {
    int col = header.columnAtPoint(e.getPoint());
    renderer.setPressedColumn(col);
    header.repaint();
  }

  public void mouseReleased(MouseEvent e) {
    renderer.setPressedColumn(-1);                 // clear
    header.repaint();

  }
  /**
   * mouseClicked
   * @param event  MouseEvent
   */
  public void mouseClicked(MouseEvent event) {
    int col = header.columnAtPoint(event.getPoint());
    bt = (hlcbookTable)header.getTable();
    int modelCol = bt.convertColumnIndexToModel(col);
    // Clicking the model column whose index plus one equals getSortCol() sorts it descending, and
    // any other column sorts ascending; for example, model column 2 while getSortCol() is 3 gives
    // descending. Model column 0 never sorts.
    boolean ascending = (bt.getSortCol()!=(modelCol+1));
    if (modelCol > 0) {
      bt.sort(modelCol,ascending);
    }
  }
}
