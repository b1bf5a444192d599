/*
 * Builds a shelf table straight from column vectors, with no window, then clicks its header to
 * check three things: a click on the name column sorts ascending, a second click reverses the
 * order, and the icon column does nothing.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.JTableHeader;

import org.junit.Test;

public class ShelfHeaderSortTest {

  private static Vector v(String... s) {
    return new Vector(Arrays.asList(s));
  }

  private static void click(JTableHeader header, int viewCol) {
    Rectangle r = header.getHeaderRect(viewCol);
    int x = r.x + r.width / 2, y = r.y + 2;
    // Each click is a press, a release and a click at the centre of the header cell, the three
    // events a real mouse sends.
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
      header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private static String names(hlcshelfTable t) {
    StringBuilder sb = new StringBuilder();
    // Reads the model, not the view, so the order asserted is the order the sort writes into the
    // model itself.
    for (int r = 0; r < t.getRowCount(); r++)
      sb.append(t.getModel().getValueAt(r, 1)).append(' ');
    return sb.toString().trim();
  }

  @Test
  public void headerClickSortsShelvesAndSecondClickReverses() {
    hlcshelfTable t = new hlcshelfTable(v("/b.bks", "/c.bks", "/a.bks"), v("beta", "gamma", "alpha"),
        v("01/02/03", "01/02/03", "01/02/03"), v("z desc", "x desc", "y desc"), v("", "", ""), v("", "", ""),
        v("", "", ""), System.getProperty("java.io.tmpdir") + "/", v("Name", "Date", "Description"), "113%106%275%");
    JTableHeader header = t.getTableHeader();

    click(header, 0); // the icon column never sorts
    assertEquals("beta gamma alpha", names(t));

    click(header, t.convertColumnIndexToView(1));
    assertEquals("alpha beta gamma", names(t));
    // getSortCol is 2 after the ascending sort and -2 after the reverse, so its sign gives the
    // direction.
    assertEquals(2, t.getSortCol());

    click(header, t.convertColumnIndexToView(1));
    assertEquals("gamma beta alpha", names(t));
    assertEquals(-2, t.getSortCol());

    click(header, t.convertColumnIndexToView(3)); // description column, ascending
    // The descriptions x, y and z belong to gamma, alpha and beta, so an ascending sort gives
    // gamma alpha beta.
    assertEquals("gamma alpha beta", names(t));
  }
}
