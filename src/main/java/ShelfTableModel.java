/*
 * Exposes the owner's shelves vector to the JTable: each element is one row vector, cells are read
 * straight from it by index, and column names come from owner.headers.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ShelfTableModel extends AbstractTableModel
{
  private final hlcshelfTable owner;

  ShelfTableModel(hlcshelfTable owner)
  {
    this.owner = owner;
  }

  public int getColumnCount() {
    // Rows hold seven fields but at most four columns are reported; with no rows it still reports
    // four, so the header stays visible.
    if (owner.shelves.size()>0)
    {
      if (((Vector)owner.shelves.elementAt(0)).size()>4)
        return 4;
      return ((Vector)owner.shelves.elementAt(0)).size();
					}
    else
      return 4;
					}
  public int getRowCount()
  {
    return owner.shelves.size();
  }
  public Object getValueAt(int rowIndex, int columnIndex) {
    return ((Vector)owner.shelves.elementAt(rowIndex)).elementAt(columnIndex);
  }

  public String getColumnName(int column)
  {
    return owner.headers.elementAt(column).toString();
  }

}
