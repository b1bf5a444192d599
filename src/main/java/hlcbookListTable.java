/*
 * Shows a three-column table of file, name and description rows. The constructor and setData copy
 * three parallel vectors, index by index, into row vectors kept in shelves and allshelves. The
 * anonymous table model reads every cell straight from shelves. The custom column model sets
 * widths for the first three columns it receives and gives each one the static icon renderer.
 */
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class hlcbookListTable extends JTable{
  Vector shelves = new Vector();
  Vector allshelves = new Vector();
  Vector shelf = new Vector();
  Vector headers = new Vector();
  TableColumnModel columnModel;

  static cIconRenderer renderer;
  String runDir;

  /**
   * Both ends are equal, so exactly one row ends up selected. idx must be a valid row index.
   */
  public void setSelectionIndex(int idx){
    setRowSelectionInterval(idx,idx);
  }

  /**
   * Returns an empty string when no row is selected (row -1) or the table is empty. col indexes
   * the row vector: 0 is the file, 1 the name and 2 the description.
   */
  public String getSelection(int col){
    int row = getSelectedRow();
    if(row>=0&& shelves.size()>0){
      return ((Vector)shelves.elementAt(row)).elementAt(col).toString();
    }else{
      return "";
    }
  }

  /**
   * All three vectors are read at the same index up to names.size(), so files and desc need at
   * least as many elements as names.
   */
  public void setData(Vector files,Vector names,Vector desc){
    int i = 0;
    shelves.removeAllElements();
    allshelves.removeAllElements();
   for(i = 0; i<names.size(); i++){
      shelf = new Vector();
      shelf.addElement(files.elementAt(i));
      shelf.addElement(names.elementAt(i));
      shelf.addElement(desc.elementAt(i));
      shelves.addElement(shelf);
      allshelves.addElement(shelf);
    }
    ((AbstractTableModel)tableModel).fireTableDataChanged();
  }


  public hlcbookListTable(Vector files,Vector names,Vector desc,String runDir){
    int i = 0;
    this.runDir = new String(runDir);
    renderer = new cIconRenderer (this.runDir);
    headers.addElement("");
    headers.addElement("Name");
    headers.addElement("Description");
    for(i = 0; i<names.size(); i++){
      shelf = new Vector();
      shelf.addElement(files.elementAt(i));
      shelf.addElement(names.elementAt(i));
      shelf.addElement(desc.elementAt(i));
      shelves.addElement(shelf);
      allshelves.addElement(shelf);
    }
    this.setModel(tableModel);
    this.setColumnModel(colModel);
    this.setFont(new java.awt.Font("Dialog", 0, 11));
    setShowHorizontalLines(false);

    // Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN.
    setAutoResizeMode(3);
    // This runs after setColumnModel so the columns go into colModel and pick up its widths and
    // renderer. The static renderer is assigned first for the same reason.
    createDefaultColumnsFromModel();
    resizeAndRepaint();
  }

  TableModel tableModel = new AbstractTableModel() {
     public int getColumnCount() {
        if(shelves.size()>0)
          return ((Vector)shelves.elementAt(0)).size();
        else
          return 3;
    }
    public int getRowCount() {
      return shelves.size();
    }
    public Object getValueAt(int row, int col) {
      return ((Vector)shelves.elementAt(row)).elementAt(col);
    }
    public String getColumnName(int col){
      return headers.elementAt(col).toString();
    }
  };

  TableColumnModel colModel = new DefaultTableColumnModel(){
    // Counts the columns added so far. Widths are chosen by order of arrival, which follows model
    // index when the columns are built from the model.
    int tn   = 0;
    public void addColumn(TableColumn aCol){
      if(tn ==0){
       aCol.setMaxWidth(20);
       aCol.setMinWidth(20);
       aCol.setPreferredWidth(20);
      }
      if(tn ==1){
        aCol.setMinWidth(89);
        aCol.setPreferredWidth(89);
      }
      if(tn ==2){
        aCol.setMinWidth(328);
        aCol.setPreferredWidth(328);
      }
      aCol.setCellRenderer(renderer);
      super.addColumn(aCol);
      tn++;
    }
 };

 public Object[] getSelectedFileNames(){
   Vector rtVct = new Vector();
   int[] rows = getSelectedRows();
   for(int i = 0; i<rows.length;i++){
     rtVct.addElement(getValueAt(rows[i],0));
   }

   return rtVct.toArray();
 }
}
