/*
 * Shows bookshelf rows (file, name, date, description, document, indexed mark) in a sortable,
 * filterable Swing table. The constructor and update copy parallel vectors into row vectors held
 * in allshelves, the full set, and shelves, the rows on view. The anonymous table model reads
 * cells only from shelves and hides the sixth element, which the icon renderer reads to choose an
 * icon. filter rebuilds shelves from allshelves by wildcard match, sort reorders shelves by binary
 * insertion or by reversal, and cut, copy and paste move row vectors in and out of shelves. Each
 * change ends with fireTableDataChanged so the view rereads shelves.
 */
import java.awt.Component;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class hlcbookTable extends JTable{
  Vector  shelves = new Vector(10,10);
  Vector  allshelves = new Vector(10,10);
  Vector shelf = new Vector(6);
  Vector headers = new Vector(5);
  TableColumnModel columnModel;
  JTableHeader header;
  ButtonHeaderRenderer hRenderer = new ButtonHeaderRenderer();

  /**
   * Signed, one-based code of the current sort: column + 1 when ascending and -(column + 1) when
   * descending, so column 0 would still carry a sign.
   */
  int sortcol = 0;
  static final String fsep  = new String(System.getProperty("file.separator"));
  static final char fsepChar =  fsep.charAt(0);

  public String runDir;
  public boolean headerOrder = false;
  public int headerColumnPressed = 2;
  boolean validDateFormat = true;
  String colWidth = "what ever";
  int nameWidth = 77, dateWidth = 110, desWidth = 200, docWidth = 80;
  /**
   * When the same column is sorted again, sort reverses the current order instead of re-sorting.
   * firstSort forces a full sort after a filter or after setFirstSort.
   */
  private int lastColumnSorted = 1;
  private boolean firstSort = true;

  static bIconRenderer renderer;

  public void setFirstSort(){
    firstSort = true;
  }

  public boolean getHeaderOrder(){
    return headerOrder;
  }
  public int getHeaderColumnPressed(){
    return headerColumnPressed;
  }
  public void setSortOptions(int column,boolean order){
    headerOrder = order; headerColumnPressed = column;
  }


  /**
   * Like the other no-argument getSelected methods, this needs a selected row. With none,
   * getSelectedRow returns -1 and elementAt throws. Index 2 holds the date string.
   */
  public String getSelectedDate(){
    int row = getSelectedRow();
    return ((Vector)shelves.elementAt(row)).elementAt(2).toString();
  }

  public String getSelectedFile(){
    int row = getSelectedRow();
    return ((Vector)shelves.elementAt(row)).elementAt(0).toString();
  }


  public String getSelectedDescription(){
    int row = getSelectedRow();
    return ((Vector)shelves.elementAt(row)).elementAt(3).toString();
  }

  public String getSelectedName(){
    int row = getSelectedRow();
    return ((Vector)shelves.elementAt(row)).elementAt(1).toString();
  }

  public String getSelectedName(int row){
    return ((Vector)shelves.elementAt(row)).elementAt(1).toString();
  }

  public int getSortCol(){
    return sortcol;
  }

  /**
   * Resolves the book file for a row. It first uses the stored path in element 0 if that file
   * exists; otherwise it searches each directory in files, in list order, for the name plus a .BOO
   * extension. On Linux the name is lowercased with .boo, and if that fails a case-insensitive
   * scan of each directory listing follows. On other systems the exact-name search is the last
   * step and returns an empty string on a miss. Example: name Guide on Linux tries dir/guide.boo,
   * then any entry whose uppercase form is GUIDE.BOO.
   */
  public String getFileNameForIndex(Vector files,int row){
    String file = new String(), tst = new String();

    int len = files.size();
    file = ((Vector)shelves.elementAt(row)).elementAt(0).toString();
    //checks for a shelf file
    if(!file.equals("")&&new java.io.File(file).exists())
      return file;
    if(!System.getProperty("os.name").toUpperCase().startsWith("LINUX")){

       tst = new StringBuffer().append(((Vector)shelves.elementAt(row)).elementAt(1).toString()).
                 append(".BOO").toString();
      for(int i = 0; i< len; i++){
        file = (String)files.elementAt(i);
        // Adds a trailing separator so the file name can be appended directly.
        if(!file.endsWith(fsep))
           file = new StringBuffer().append(file).append(fsep).toString();
        //if file case is the same
        if(new File(new StringBuffer().append(file).
                    append(tst).toString()).exists()){
          return new StringBuffer().append(file).append(tst).toString();
        }
      }
      return "";
    }else{
        tst = new StringBuffer().append(((Vector)shelves.elementAt(row)).elementAt(1).toString().toLowerCase()).append(".boo").toString();
       for(int i = 0; i< len; i++){
        file = (String)files.elementAt(i);
        if(!file.endsWith(fsep))
           file = new StringBuffer().append(file).append(fsep).toString();
        //if file case is the same
        if(new File(new StringBuffer().append(file).
                    append(tst).toString()).exists()){
          return new StringBuffer().append(file).append(tst).toString();
        }
      }
    }
    //check diff case
    tst = new StringBuffer().append(((Vector)shelves.elementAt(row)).elementAt(1).toString().toUpperCase()).append(".BOO").toString();
    boolean done = false;
    boolean endOfList;
    String [] names;
    File f;
    int n = 0;

    // The first directory in list order that holds a matching entry wins.
    for(int i = 0; i< len && done == false; i++){
      file = (String)files.elementAt(i);
      if(!file.endsWith(fsep))
           file = new StringBuffer().append(file).append(fsep).toString();

      f = new File(file);
      if(f.exists() && f.isDirectory()){
        // list() can return null for an unreadable directory, which is then skipped.
        names = f.list();
        n = 0;
        endOfList = (names == null);
        // scan the directory listing until the index runs past its end
        while(endOfList == false){
          try{
            if(names[n].toUpperCase().equals(tst)){
              done = true;
              return new StringBuffer().append(file).append(names[n]).toString();
            }
          }
          catch(ArrayIndexOutOfBoundsException aio){
            endOfList = true;
          }
          n++;
        }
      }
    }
    return "";
  }

  public int getSelection(){
   return getSelectedRow();
  }

  public int[] getSelections(){
    return getSelectedRows();
  }

  /**
   * Flips direction when the same column is chosen again. If sortcol equals column + 1, meaning
   * the table is ascending on that column, the new sort is descending; otherwise it is ascending.
   * Column 0, the icon column, is never sorted through this method.
   */
  public void sort(int column) {
    boolean asc = !(getSortCol()==column + 1);
    if(column >0)
      sort(column, asc);
  }

 public void sort(int  column, boolean ascending) {
    int len = shelves.size();
    Vector sorted = new Vector(len);
    sortcol = ascending ? column + 1 : -(column + 1);
    headerColumnPressed = column;
    headerOrder = ascending;

   // A new column, or a first sort, builds sorted by inserting each row of shelves in turn.
   // Repeating the last column just reverses shelves without comparing rows, whatever ascending
   // says.
   if(lastColumnSorted!=column||firstSort==true){
    for(int i = 0; i < len; i++) {
       insertShelfInOrder(column,ascending,sorted,(Vector)(shelves.elementAt(i)),0,i);
    }
   }else {
    reverseOrder(sorted,shelves);
   }
   lastColumnSorted =column;
   // Replaces shelves with the new vector, leaving allshelves untouched.
   shelves = sorted;
   if(firstSort==true)
    firstSort = false;
   ((AbstractTableModel)tableModel).fireTableDataChanged();
 }

 /**
  * Inserts shelf by binary search between positions min and max of sorted, which holds max
  * elements when called with min 0. vectorCompare rates shelf against the middle element: greater
  * moves to the upper half, less to the lower half, and equal inserts just after mid. Example:
  * with sorted [a, c] and shelf b, mid is 1 and b < c, so the range becomes 0..1; b > a, so b goes
  * in at 1, giving [a, b, c].
  */
 private void insertShelfInOrder(int column,boolean ascending,Vector sorted,Vector shelf,int min,int max){
   if(max - min > 1){
     int mid = (min + max)/2;

     int comp = vectorCompare(column, ascending,(Vector)(sorted.elementAt(mid)),shelf);
     if(comp > 0){
       insertShelfInOrder(column,ascending,sorted,shelf, mid, max);
     }else if(comp <0){
       insertShelfInOrder(column,ascending,sorted,shelf, min,mid);
     }else{
       sorted.insertElementAt(shelf,mid+1);
     }
   }else if(max - min == 1){
     int comp = vectorCompare(column, ascending,(Vector)(sorted.elementAt(min)),shelf);
     if(comp < 0)
       sorted.insertElementAt(shelf,min);
     else
       sorted.insertElementAt(shelf,max);
   }else {
       sorted.insertElementAt(shelf,min);
   }

 }

 /**
  * Inserting each element at the front leaves contents reversed in sorted, which must start empty.
  */
 private void reverseOrder(Vector sorted,Vector contents){
   int len = contents.size();
   for(int i = 0; i< len; i++){
     sorted.insertElementAt(contents.elementAt(i),0);
   }
 }


  /**
   * Returns target compared with row, negated for descending, so a positive result means target
   * sorts after row. Column 2 is compared as dates parsed in the default locale's short format;
   * every other column is compared as case-insensitive text.
   */
  private int vectorCompare(int column,boolean ascending,Vector row,Vector target) {
    int rslt = 0;
    if (column == 2) {
      try {
        Date rd = DateFormat.getDateInstance(DateFormat.SHORT).parse(
            (String) target.elementAt(column));
        Date td = DateFormat.getDateInstance(DateFormat.SHORT).parse(
            (String) row.elementAt(column));

        rslt = rd.compareTo(td);
      }
      catch (java.text.ParseException pe) {
        // On a parse failure the dialog is shown, validDateFormat is cleared and the pair counts
        // as equal (rslt stays 0), so the insertion still completes.
        JOptionPane.showMessageDialog(null,"Date format not recognized.", "Bookshelf Viewer",JOptionPane.ERROR_MESSAGE);

        validDateFormat = false;
      }
    }else{
      rslt = (((String) target.elementAt(column)).compareToIgnoreCase((String) row.
                        elementAt(column)));
    }
    return (ascending ? rslt : -rslt);
  }

  /**
   * Matches the text in the first argument against the wildcard expression in the second. '?'
   * matches any one character, '*' matches any run, and a leading '!' inverts the result. With
   * iPCase false both strings are uppercased, so case is ignored. The expression must not be
   * empty, because its first character is read.
   */
  private static boolean regExMatch(String pattern, String fileName, boolean iPCase) {
    String fName;
    String reg;
    int fLen;
    int rLen;
    int fPos  = 0;
    int rPos  = 0;
    int start = -1;
    int any   = '?';
    int many  = '*';
    boolean wFlg = true;
    boolean nFlg = false;

    if (!iPCase) {
      reg   = new String(fileName.toUpperCase());
      fName = new String(pattern.toUpperCase());
    }
    else {
      reg   = new String(fileName);
      fName = new String(pattern);
    }

    if (reg.charAt(0) == '!') {
      nFlg  = true;
      reg   = new String(reg.substring(1));
    }

    fLen   = fName.length();
    rLen   = reg.length();
    // rLn is the full expression length, used for bounds checks; rLen may leave out a trailing '*'
    // for the final check.
    int rLn = rLen;
    
    // a trailing '*' may match nothing, so the final check ignores it
    if (reg.endsWith("*")) {
      rLen = rLen - 1;
    }


    // Walks the text one character per pass while rPos moves through the expression, falling back
    // to the last '*' (start) on a mismatch. Example: for text ABC and expression *C, the star is
    // recorded at 0, A and B stay on it, and C matches the following C so rPos becomes 2. That
    // equals rLen, so the match succeeds.
    while (fPos < fLen) {
      // Cannot match past end of regEx
      if ((rPos >= rLn)) {
        if (start >= 0) {
          // Some wildcard to fall back to
          rPos = start;
        } else {
          // No more matches are possible
          wFlg = false;
        }
      }

      if (wFlg) {
        if (reg.charAt(rPos) == many) {
          // Wildcard - record it and try to match the next char
          start = rPos;
          if ( rPos < rLn - 1) {      
            if ( fName.charAt(fPos) == reg.charAt(rPos+1) ) {  // check for more matching following wild card
              rPos += 2;                          // found it - advance regEx past the wildcard and this char
            }  
          }
        }
        else if ((fName.charAt(fPos) == reg.charAt(rPos))
                 || (reg.charAt(rPos) == any)) {
          // Match - check the next fPos
          rPos++;
        } else {
          // No match - is there a wildcard to fall back to?
          if (start >= 0) {
            rPos = start;                       // fall back to wildcard
            if ( rPos < rLn - 1) {              // check to see matching for first char after star
              if ( fName.charAt(fPos) == reg.charAt(rPos+1) ) {  // check for more matching following wild card
                rPos += 2;                      // found it - advance regEx past the wildcard and this char
              }
            }            
          } else {
            // No more matches are possible
            wFlg = false;
          }
        }
      }
      fPos++;
    }

    // Did we successfully match the entire pattern?
    if (nFlg) {
      // Even when no mismatch occurred, the text may end before the expression does. Example: for
      // text A and expression AB*, rPos stops at 1 while rLen is 2, so there is no match.
      wFlg = !(wFlg && (rPos == rLen) && (fPos == fLen));
    } else {
      wFlg = wFlg && (rPos == rLen) && (fPos == fLen);
    }
    return(wFlg);
  }

  /**
   * Resets firstSort so the next sort re-sorts rather than reverses. A blank or lone '*' filter
   * shows a shallow copy of allshelves. Any other filter keeps the allshelves rows whose trimmed
   * cell in column matches the trimmed expression.
   */
  public void filter(int column, String rStr) {
    firstSort = true;

    if ((rStr.trim().equals("*")) || (rStr.trim().equals(""))){
      shelves = (Vector)allshelves.clone();
    }
    else {
      // shelves here is always a vector object separate from allshelves (the initial vector, a
      // sort result or a clone), so clearing it leaves allshelves intact.
      shelves.removeAllElements();

      for(int i=0;i<allshelves.size();i++) {
        if (regExMatch(((Vector)allshelves.elementAt(i)).elementAt(column).toString().trim(), rStr.trim(), false)) {
          shelves.addElement(allshelves.elementAt(i));
       }
      }
    }

    ((AbstractTableModel)tableModel).fireTableDataChanged();
  }

  /**
   * Rebuilds both row lists from parallel vectors read at the same index as names. The sixth
   * element comes from indexedMark at the position where the name appears in indexed, or is "0"
   * when the name is absent. The renderer shows the indexed icon only for "1".
   */
  public void update(Vector files,Vector names,Vector dates,
      Vector desc,Vector docs,Vector indexed,Vector indexedMark){
   int i = 0,x = 0 ;
   shelves.clear();
   allshelves.clear();
   for(i = 0; i<names.size(); i++){
      shelf = new Vector(6);
      shelf.addElement(files.elementAt(i));
      shelf.addElement(names.elementAt(i));
      shelf.addElement(dates.elementAt(i));
      shelf.addElement(desc.elementAt(i));
      shelf.addElement(docs.elementAt(i));
      if((x =   indexed.indexOf(names.elementAt(i))) != -1)
        shelf.addElement(indexedMark.elementAt(x));
      else
        shelf.addElement("0");

      shelves.addElement(shelf);
      allshelves.addElement(shelf);
    }
    ((AbstractTableModel)tableModel).fireTableDataChanged();
    // After the list shrinks, a selection pointing past the new end moves to the last row, or is
    // cleared when no rows remain.
    if(getSelectedRow() >= shelves.size()){
      if(shelves.size()<1)
        clearSelection();
      else
        setRowSelectionInterval(shelves.size()-1,shelves.size()-1);
    }
  }

  /**
   * Appends to shelves only. allshelves is not changed, and a later filter draws its rows only
   * from allshelves.
   */
  public void pasteBooks(Vector cuts){
   int i = 0;
   for(i = 0; i<cuts.size(); i++){
      shelves.addElement(cuts.elementAt(i));
    }
    ((AbstractTableModel)tableModel).fireTableDataChanged();
  }

  public Vector cutSelectedBooks(){
    Vector cut = new Vector();
    int[] rows = getSelectedRows();

    // Removes rows from the highest selected index down, so earlier removals do not shift the
    // indices still to be removed. cut therefore holds the rows in reverse selection order.
    for(int i = rows.length-1;i >=0;i--){
      cut.addElement(shelves.elementAt(rows[i]));
      shelves.removeElementAt(rows[i]);
    }
    ((AbstractTableModel)tableModel).fireTableDataChanged();


    return cut;
  }

  /**
   * Returns the selected row vectors themselves, not copies.
   */
  public Vector copySelectedBooks(){
    Vector copy = new Vector();
    int[] rows = getSelectedRows();
    for(int i = 0;i<rows.length;i++){
      if(i<shelves.size())
        copy.addElement(shelves.elementAt(rows[i]));
    }

    return copy;
  }


  /**
   * colWidth must hold four integers, each followed by '%', giving the name, date, description and
   * document widths in that order. For example, "90%120%250%80%" gives 90, 120, 250 and 80. A
   * missing '%' makes indexOf return -1, and substring then throws. The headers parameter, unlike
   * the field, lists column names in the view order to restore after the icon column.
   */
  public hlcbookTable(Vector files,Vector names,Vector dates,
      Vector desc,Vector docs,Vector indexed,Vector indexedMark,int numBooks,
      String runDir,Vector headers,String colWidth){

    int i = 0,x = 0 ;
    this.runDir = new String(runDir);

    this.colWidth = colWidth;
    int from = 0;
    int to = 0;
    nameWidth = (new Integer(colWidth.substring(from,
          to = colWidth.indexOf("%",from)))).intValue();
    dateWidth = (new Integer(colWidth.substring(from = to+1,
          to = colWidth.indexOf("%",from)))).intValue();
    desWidth = (new Integer(colWidth.substring(from = to+1,
          to = colWidth.indexOf("%",from)))).intValue();
    docWidth = (new Integer(colWidth.substring(from = to+1,
          to = colWidth.indexOf("%",from)))).intValue();


    this.headers.addElement("");
    this.headers.addElement("Name");
    this.headers.addElement("Date");
    this.headers.addElement("Description");
    this.headers.addElement("Document");
   for(i = 0; i<names.size(); i++){
      shelf = new Vector(6);
      shelf.addElement(files.elementAt(i));
      shelf.addElement(names.elementAt(i));
      shelf.addElement(dates.elementAt(i));
      shelf.addElement(desc.elementAt(i));
      shelf.addElement(docs.elementAt(i));
      if((x =   indexed.indexOf(names.elementAt(i))) != -1)
        shelf.addElement(indexedMark.elementAt(x));
      else
        shelf.addElement("0");

      shelves.addElement(shelf);
      allshelves.addElement(shelf);
    }
    // Assigned before the columns are built, because colModel.addColumn gives each column the
    // current static renderer.
    renderer = new bIconRenderer(this,this.runDir);
    setModel(tableModel);
    setColumnModel(colModel);
    setShowHorizontalLines(false);
    this.setFont(new java.awt.Font("Dialog", 0, 11));
    setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

    // Builds the columns into colModel, whose addColumn sets widths by order of arrival.
    createDefaultColumnsFromModel();

    header = getTableHeader();
    header.addMouseListener(new HeaderListener(header,hRenderer));

    //go through restore order by doing a columnmove
    int oldIndex1 = getColumn(headers.elementAt(0)).getModelIndex();
    int oldIndex2 = getColumn(headers.elementAt(1)).getModelIndex();
    int oldIndex3 = getColumn(headers.elementAt(2)).getModelIndex();
    int oldIndex4 = getColumn(headers.elementAt(3)).getModelIndex();

    // Each move puts headers.elementAt(k) at view position k + 1. Working left to right keeps
    // earlier placements in place. getColumn looks columns up by header name, so each entry must
    // equal Name, Date, Description or Document.
    int v1 = convertColumnIndexToView(oldIndex1);
    if(v1!=1)
      moveColumn(v1,1);

    int v2 = convertColumnIndexToView(oldIndex2);
    if(v2!=2)
      moveColumn(v2,2);

    int v3 = convertColumnIndexToView(oldIndex3);
    if(v3!=3)
      moveColumn(v3,3);

    int v4 = convertColumnIndexToView(oldIndex4);
    if(v4!=4)
      moveColumn(v4,4);
  }

  TableColumnModel colModel = new DefaultTableColumnModel(){
    // Counts the columns added so far and picks widths by order of arrival. Minimum widths are
    // fixed, while preferred widths come from colWidth. Columns added after the fifth get only the
    // renderers.
    int tn   = 0;
    public void addColumn(TableColumn aCol){

      if(tn ==4){ // doc col
       aCol.setMinWidth(80);
       aCol.setPreferredWidth(docWidth);
      }

      if(tn ==0){ // column 0
       aCol.setMaxWidth(20);
       aCol.setMinWidth(20);
       aCol.setPreferredWidth(20);
      }

      if(tn ==1){ // column 1
        aCol.setMinWidth(77);
        aCol.setPreferredWidth(nameWidth);
      }
      if(tn ==2){ // column 2
        aCol.setMinWidth(110);
        aCol.setPreferredWidth(dateWidth);
      }
      if(tn ==3){
        aCol.setMinWidth(200);
        aCol.setPreferredWidth(desWidth);
      }
      aCol.setCellRenderer(renderer);
      aCol.setHeaderRenderer(hRenderer);
      super.addColumn(aCol);

      tn++;
    }
 };

  TableModel tableModel = new AbstractTableModel() {

    // At most five columns are shown. The sixth row element, the indexed mark, stays out of view
    // and is read by the renderer through shelves.
    public int getColumnCount() {


        if(shelves.size()>0){
          if(((Vector)shelves.elementAt(0)).size()>5)
            return 5;
          else
            return ((Vector)shelves.elementAt(0)).size();
        }else
          return 5;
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

  public int getNumRows(){
    return getRowCount();
  }

  /**
   * Any column other than 1, 2 or 3, including 0, gives Document.
   */
  public String getColumnName2(int col){
    if(col == 1)return "Name";
    if(col == 2)return "Date";
    if(col == 3)return "Description";
    else
      return "Document";
  }

  /**
   * Draws column 0 as an icon with no text, chosen from the row's indexed mark. Other columns have
   * their icon cleared because the same label is reused for every cell. Icons load from runDir
   * plus the file name, so runDir needs its trailing separator.
   */
  static class bIconRenderer extends DefaultTableCellRenderer{
    String runDir;
    private final hlcbookTable owner;
    public bIconRenderer(hlcbookTable b,String runDir){
      super();
      owner = b;
      this.runDir = new String(runDir);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                             boolean isSelected, boolean hasFocus, int row, int column) {

      java.awt.Component dflt = super.getTableCellRendererComponent(
                                        table,value,isSelected,hasFocus,row,column);
      JLabel render = (JLabel)dflt;

      // column is the view index that JTable passes in.
      if(column == 0){

        render.setText("");
        if(value.toString().toUpperCase().endsWith(".ION"))
          render.setIcon(new ImageIcon(runDir+"ion.gif"));
        // A row outside shelves falls through to the plain book icon.
        if(row < owner.shelves.size()){
             if(((String)((Vector)owner.shelves.elementAt(row)).elementAt(5)).
               equals("1"))
              render.setIcon(new ImageIcon(runDir+"indexedBook.gif"));
             else
              render.setIcon(new ImageIcon(runDir+"abook.gif"));
          }else{
              render.setIcon(new ImageIcon(runDir+"abook.gif"));
          }
      } 
      else{
        render.setIcon(null);
      }
      return dflt;
    }
  }
}
