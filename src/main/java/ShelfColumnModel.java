/*
 * Column model that sizes each column by the order in which it is added rather than by its model
 * index. The counter tn gives the first column a fixed 20 pixels, and gives the next three minimum
 * widths of 113, 106 and 275 with the owner's stored preferred widths. Every column gets the
 * shared cell renderer and the owner's header renderer.
 */
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class ShelfColumnModel extends DefaultTableColumnModel
{
  private final hlcshelfTable owner;
  int tn;

  ShelfColumnModel(hlcshelfTable owner)
  {
    this.owner = owner;
    tn = 0;
  }

  public void addColumn(TableColumn col)
  {
    // tn counts addColumn calls, so a fifth or later column receives only the renderers.
    if (tn == 0)
    {
      col.setMaxWidth(20);
      col.setMinWidth(20);
      col.setPreferredWidth(20);
    }

    if (tn == 1)
    {
      col.setMinWidth(113);
      col.setPreferredWidth(owner.nameWidth);
    }
    if (tn == 2)
    {
      col.setMinWidth(106);
      col.setPreferredWidth(owner.dateWidth);
    }
    if (tn == 3)
    {
      col.setMinWidth(275);
      col.setPreferredWidth(owner.desWidth);
    }

    col.setCellRenderer(hlcshelfTable.renderer);
    col.setHeaderRenderer(owner.hRenderer);

    super.addColumn(col);

    tn ++;
  }
}
