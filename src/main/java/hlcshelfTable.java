/*
 * Table of bookshelves in which each row is a seven-field Vector: path, name, date, description,
 * index name, index date and index book count, of which only the first four are shown. allshelves
 * keeps every row, while shelves holds the rows currently displayed; filter rebuilds shelves by
 * wildcard matching and sort reorders it by binary insertion or by reversal. The constructor,
 * update and addNewBookShelf add the same row object to both lists. Sorting remembers the last
 * column and direction, so sorting the same column again only reverses; filter and setNewSort
 * force a full re-sort.
 */
import java.awt.Font;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table listing the bookshelves.
 */
public class hlcshelfTable extends JTable
{
  /**
   * shelves is the displayed, possibly filtered and sorted list; allshelves holds every row; shelf
   * is scratch space for building one row.
   */
  Vector shelves          = new Vector(10, 10),
	 allshelves       = new Vector(10, 10),
         shelf            = new Vector(7),
         headers          = new Vector();
  TableColumnModel columnModel;
  TableModel tableModel;
  Vector fullPaths        = new Vector();
  JTableHeader header;
  ButtonHeaderRenderer hRenderer = new ButtonHeaderRenderer();
  /**
   * Signed, 1-based column of the last sort: positive means ascending and negative descending, so
   * a descending sort on column 2 stores -3.
   */
  int sortcol             = 0;
  String runDir;
  /**
   * Static, so every instance shares it and each constructor call replaces it; ShelfColumnModel
   * installs it on every column.
   */
  static IconRenderer renderer;

  public boolean headerOrder = false;
  public int headerColumnPressed = 2;

  public static final String SORT_PROPERTY = "SORT_PROPERTY";

  /**
   * Set to false once a date fails to parse during sorting; nothing here resets it.
   */
  boolean validDateFormat = true;


  /**
   * Preferred pixel widths read by ShelfColumnModel; the constructor overwrites them from
   * colWidths before any columns are created.
   */
  int nameWidth = 113,
      dateWidth = 106,
      desWidth = 275;

  /**
   * These let a repeat sort on the same column reverse instead of re-sorting; firstSort forces a
   * full insertion sort on the next call.
   */
  private int lastColumnSorted = 1;
  private boolean lastSortAscend = true;
  private boolean firstSort = true;

  /**
   * Constructor for the table. Initializes the table, and creates the titles.
   * @param pathVector Vector full path names
   * @param nameVector Vector shelf names
   * @param dateVector Vector shelf dates
   * @param descVector Vector shelf descriptions
   * @param indexNameVector Vector index names/descriptions
   * @param indexDateVector Vector index creation dates
   * @param indexBooksVector Vector number of books per index
   * @param runDir String representing the running directory.
   * @param sortedColumns Vector names of the columns to show at positions 1, 2 and 3.
   * @param colWidths String widths of the name, date and description columns, each followed by "%".
   */


  public hlcshelfTable (Vector pathVector,     Vector nameVector,
                        Vector dateVector,     Vector descVector,
			Vector indexNameVector,
                        Vector indexDateVector,
                        Vector indexBooksVector,
                        String runDir,
                        Vector sortedColumns,
                        String colWidths)

  {
    int pointer = 0, j = 0;

    // colWidths holds three numbers, each ending in "%": "150%90%300%" gives 150, 90 and 300. A
    // missing "%" makes indexOf return -1, and substring then throws.
    this.nameWidth = new Integer(colWidths.substring(pointer, j=colWidths.indexOf("%", pointer))).intValue();
    pointer = j+1;
    this.dateWidth = new Integer(colWidths.substring(pointer, j=colWidths.indexOf("%", pointer))).intValue();
    pointer = j+1;
    this.desWidth = new Integer(colWidths.substring(pointer, j=colWidths.indexOf("%", pointer))).intValue();


    this.runDir = new String(runDir);
    renderer = new IconRenderer(this.runDir);

    int i = 0;

    fullPaths = pathVector;
    // The seven header names line up with the seven row fields; the empty first name titles the
    // icon column.
    headers.addElement("");
    headers.addElement("Name");
    headers.addElement("Date");
    headers.addElement("Description");

    headers.addElement("IndexName");
    headers.addElement("IndexDate");
    headers.addElement("IndexNumberOfBooks");

    // A null pathVector gives an empty table. The other vectors are read at pathVector's indexes,
    // so each must be at least as long.
    if (pathVector != null)
    {
      for (i = 0; i < pathVector.size(); i++)
      {
        shelf = new Vector(7);
	shelf.addElement(pathVector.elementAt(i));
	shelf.addElement(nameVector.elementAt(i));
	shelf.addElement(dateVector.elementAt(i));
	shelf.addElement(descVector.elementAt(i));

        shelf.addElement(indexNameVector.elementAt(i));
        shelf.addElement(indexDateVector.elementAt(i));
        shelf.addElement(indexBooksVector.elementAt(i));

	shelves.addElement(shelf);
	allshelves.addElement(shelf);
      }
    }

    // The model is set before the column model, so createDefaultColumnsFromModel below adds
    // columns through ShelfColumnModel.addColumn in model order, and tn 0 to 3 matches fields 0 to
    // 3.
    tableModel = new ShelfTableModel(this);
    ShelfColumnModel shelfColumnModel = new ShelfColumnModel(this);

    this.setModel(tableModel);
    this.setColumnModel(shelfColumnModel);


    //assegna alla custom TableModel
    //fa partire la gestione delle colonne nella custom ColumnModel)


    this.setFont(new Font("Dialog", Font.PLAIN, 11));
    setShowHorizontalLines(false);

    // Dragging a column border resizes only the neighbouring column.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

    createDefaultColumnsFromModel();

    header = this.getTableHeader();
    header.addMouseListener(new sHeaderListener(header, hRenderer));

    // getColumn looks columns up by header identifier, so sortedColumns must hold names such as
    // "Name"; an unknown name throws IllegalArgumentException.
    int nameIndex = getColumn(sortedColumns.elementAt(0)).getModelIndex();
    int dateIndex = getColumn(sortedColumns.elementAt(1)).getModelIndex();
    int descIndex = getColumn(sortedColumns.elementAt(2)).getModelIndex();


    // Each move shifts the other columns, so the view positions are settled from left to right: 1,
    // then 2, then 3.
    int currentname = convertColumnIndexToView(nameIndex);
    if (currentname != 1)
      moveColumn(currentname, 1);

    int currentdate = convertColumnIndexToView(dateIndex);
    if (currentdate != 2)
      moveColumn(currentdate, 2);

    int currentdesc = convertColumnIndexToView(descIndex);
    if (currentdesc != 3)
      moveColumn(currentdesc, 3);

  }

  public boolean getHeaderOrder()
  {
    return headerOrder;
  }

  public int getHeaderColumnPressed()
  {
    return headerColumnPressed;
  }

  /**
   * Selection details
   */

  public void setSelection (int s, int ss)
  {
    setRowSelectionInterval(s, ss);
  }

  /**
   * Records the sort state without sorting.
   */
  public void setSortOptions(int hcp, boolean ho)
  {
    headerOrder = ho;
    headerColumnPressed = hcp;
  }

  public void setNewSort()
  {
    firstSort=true;
  }

  /**
   * Toggles the direction: if the pressed column was last sorted ascending (sortcol equals
   * column+1), it sorts descending, otherwise ascending. Pressing column 1 twice gives sortcol 2,
   * then a descending sort. Column 0 is ignored.
   */
  public synchronized void sort(int headercolumpressed)
  {
    boolean headerorder = true;

    if(getSortCol() == headercolumpressed + 1)
      headerorder = false;

    if(headercolumpressed > 0)
      sort(headercolumpressed, headerorder);
  }

  /**
   * Passes the remembered column and direction to sort(int, boolean).
   */
  public synchronized void sort()
  {
    sort(lastColumnSorted, lastSortAscend);
  }

  public synchronized void sort(int headercolumpressed, boolean headerorder)
  {
    int i = 0,
        databaseLength = shelves.size();

    Vector sorted = new Vector(databaseLength);

    if (headerorder)
      sortcol=headercolumpressed+1;
    else
      sortcol=-(headercolumpressed+1);

    headerColumnPressed = headercolumpressed;
    headerOrder = headerorder;

    // A full sort runs only when the column changes or firstSort is set; otherwise the current
    // order is taken as sorted on this column and is reversed.
    if (headercolumpressed != lastColumnSorted || firstSort)
    {
      for(i = 0; i < databaseLength; i++) //insert each shelf at its sorted position
      {

        // Row i goes into sorted, which already holds i rows, so the binary search covers the
        // range [0, i).
        insertShelfInOrder(headercolumpressed, headerorder, sorted, (Vector)shelves.elementAt(i), 0, i);
      }
    }
    else
    {
      //same column sorted again: just reverse the current order
      reverseOrder(sorted, shelves);
    }


    lastColumnSorted = headercolumpressed;
    lastSortAscend = headerorder;

    // Only shelves is replaced; allshelves keeps its original order.
    shelves = sorted;

    if(firstSort)
      firstSort = false;


    ((AbstractTableModel)tableModel).fireTableRowsUpdated(0, shelves.size());

    // The old and new values differ, so PropertyChangeSupport delivers the event every time; equal
    // values would suppress it.
    firePropertyChange(SORT_PROPERTY, "A","B");
  }


  //binary insertion of aV into the already sorted part of sViewTemp between start and end

  private void insertShelfInOrder(int col, boolean headerOrd, Vector sViewTemp, Vector aV, int start, int end)
  {
    if(end-start > 1)
    {
      // vectorCompare returns aV compared with the mid row, so a positive value searches the upper
      // half. Inserting "C" into B, D with end 2 gives mid 1: C is before D, so the range becomes
      // [0, 1), C is after B, and it lands at index 1.
      int mid = (start+end)/2;
      int value = vectorCompare(col, headerOrd, (Vector)sViewTemp.elementAt(mid), aV);
      if(value > 0)
      {
        insertShelfInOrder(col, headerOrd, sViewTemp, aV, mid, end);
      }
      else if(value < 0)
      {
        insertShelfInOrder(col, headerOrd, sViewTemp, aV, start, mid);
      }
      else
      {
        // On a tie, aV goes directly after the mid element.
        sViewTemp.insertElementAt(aV, mid+1);
      }
    }
    else if(end-start == 1)
    {
      int value = vectorCompare(col, headerOrd, (Vector)sViewTemp.elementAt(start), aV);
      if(value < 0) sViewTemp.insertElementAt(aV, start);
      else sViewTemp.insertElementAt(aV, end);
    }
    else
    {
      // An empty range, as for the first row where start and end are both 0, inserts at start.
      sViewTemp.insertElementAt(aV, start);
    }
  }

  /**
   * Fills v1 with v2's elements in reverse order by inserting each one at the front.
   */
  private void reverseOrder(Vector v1, Vector v2)
  {
    int size = v2.size();

    for(int count = 0; count < size; count++)
    {
      v1.insertElementAt(v2.elementAt(count), 0);
    }
  }

  private int vectorCompare(int col, boolean headerOrd, Vector row, Vector target)
  {
    int value = 0;

    // Column 2 is compared as dates parsed in the default locale's SHORT format. On a parse
    // failure an error dialog appears for that comparison and value stays 0, so the two rows count
    // as equal.
    if(col == 2)
    {
      try
      {
        Date one = DateFormat.getDateInstance(DateFormat.SHORT).parse((String)target.elementAt(col));
        Date two = DateFormat.getDateInstance(DateFormat.SHORT).parse((String)row.elementAt(col));

        value = one.compareTo(two);
      }
      catch(ParseException pe)
      {
        JOptionPane.showMessageDialog(null, "Date format not recognized.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        validDateFormat = false;
      }
    }
    else value = ((String)target.elementAt(col)).compareToIgnoreCase((String)row.elementAt(col));

    // A positive result means the target sorts after the row; descending order negates it.
    if(headerOrd) return value;
    else return - value;

  }

  /**
   * Adds to the existing selection without clearing it first. Negative indexes are skipped and
   * too-large ones select the last row, so with 3 rows {1, 5} selects rows 1 and 2. An empty array
   * selects row 0 if there is one.
   */
  public void setSelectedRows ( int[] a )
  {
    int rcount = getRowCount();

    if (a.length>0)
    {
      for (int i = 0; i<a.length; i++)
      {
        if (a[i]<0)
        {
          // negative indexes are skipped
        }
        else if (a[i]<rcount)
        {
          this.addRowSelectionInterval(a[i],a[i]);
        }
        else if (rcount>0)
        {
          this.addRowSelectionInterval(rcount-1,rcount-1);
        }
      }
    }
    else if (rcount>0)
    {
      this.addRowSelectionInterval(0,0);
    }

  }

  /**
   * Wildcard matcher, not a Java regex: '*' matches any run of characters, '?' matches one, and a
   * leading '!' inverts the result. Tracing "AB*" on "ABCD": A and B advance the pattern to
   * position 2; C and D each meet the star, and the lookahead finds nothing past it. The loop ends
   * at 2, which equals searchEnd, so the result is a match.
   */
  private static boolean regExMatch (String inputRaw, String searchRaw, boolean caseSensitive)
  {
    String input = "";
    String search = "";

    if (!caseSensitive)
    {
      search = new String (searchRaw.toUpperCase());
      input = new String (inputRaw.toUpperCase());
    }
    else
    {
      search = new String (searchRaw);
      input = new String (inputRaw);
    }

    boolean matchResult	= true;
    boolean excludeFlag = false;

    int inputCharPos = 0;
    int searchCharPos = 0;
    int lastStarPos = -1; // The last '*' seen in the search string.
    int singleChar = '?';
    int starChar = '*';

    // charAt(0) throws on an empty pattern; filter never passes a blank one.
    if (search.charAt(0) == '!')
    {
      excludeFlag=true;
      search = new String(search.substring(1));
    }

    int inputLength	= input.length();
    int searchLength = search.length();

    // a trailing '*' does not have to be reached for a match
    int searchEnd;
    // A trailing star need not be passed, so "AB*" can finish at position 2 rather than 3.
    if (search.endsWith("*"))
      searchEnd = searchLength - 1;
    else
      searchEnd = searchLength;

    //Parse search string and find matches in input string.
    for (; inputCharPos < inputLength; inputCharPos++)
    {
      // The pattern is used up but input remains, so matching restarts at the last star; with no
      // star, the match fails.
      if (searchCharPos >= searchLength)
      {
        if(lastStarPos >= 0)
        {
          searchCharPos = lastStarPos;
        }
        else
          matchResult = false;
      }
      if (matchResult)
      {
        if (search.charAt(searchCharPos) == starChar)
        {
          lastStarPos = searchCharPos;

          //if wildcard is not last character check ahead a character
          //to see if we should start comparison from the char that
          //follows the star.
          if (searchCharPos < (searchLength-1) &&
              input.charAt(inputCharPos) == search.charAt(searchCharPos+1))
          {
            searchCharPos+=2;
          }
        }
        else if ((input.charAt(inputCharPos) != search.charAt(searchCharPos)) &&
                 (search.charAt(searchCharPos) != singleChar))
        {
          // On a mismatch after a star, the star absorbs this character and the lookahead is tried
          // again.
          if(lastStarPos >= 0)
          {
            searchCharPos = lastStarPos;

            //restart from the last star
            if (searchCharPos < (searchLength-1) &&
                input.charAt(inputCharPos) == search.charAt(searchCharPos+1))
            {
              searchCharPos+=2;
            }
          }
          else
            matchResult = false;
        }
        else
        {
          searchCharPos++;
        }
      }
    }

    if (excludeFlag)
    {
      // This is the negation of the full-match test below: "!A*" against "XYZ" fails on X with no
      // star, so the row is kept.
      return !matchResult || searchCharPos != searchEnd || inputCharPos != inputLength;
    }
    return matchResult && searchCharPos == searchEnd && inputCharPos == inputLength;

  }

  public void filter(int column, String filter)
  {
    // Forces the next sort to be a full sort, since the visible rows change.
    firstSort=true;
    if (filter.trim().equals("*") || filter.trim().equals(""))
    {
			// Shows all rows again as a new Vector holding the same row objects as allshelves.
			shelves = (Vector)allshelves.clone();
    }
    else
    {
			shelves.removeAllElements();

      int tshelf = allshelves.size();
      for (int i=0; i<tshelf; i++)
      {
        // column is a model index into the seven fields, so the hidden fields 4 to 6 can be
        // filtered as well.
        String value = ((Vector) allshelves.elementAt(i)).elementAt(column).toString();
        if (regExMatch(value, filter.trim(), false))
        {
          shelves.addElement(allshelves.elementAt(i));
        }
      }
    }

    ((AbstractTableModel)tableModel).fireTableDataChanged();

  }


  /**
   * Gets the shelf records of the selected rows, last selected row first
   */

  public Vector getSelections()
  {
    Vector selections = new Vector();
    int[] selecteds = getSelectedRows();

    // getSelectedRows is in ascending row order, so this loop returns the highest-numbered
    // selected row first.
    for (int i = selecteds.length-1; i>=0; i--)
    {
      selections.addElement(shelves.elementAt(selecteds[i]));
    }

    return selections;
  }

  public int getSortCol()
  {
    return sortcol;
  }


  /**
   * This getter and the six below each return one field of the first selected row by position: 0
   * path, 1 name, 2 date, 3 description, 4 index name, 5 index date, 6 book count. They return an
   * empty string when no row is selected or the index is past the end of shelves.
   */
  public String getSelectedDate()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(2).toString();
        return bw;
      }
    }

    return "";

  }

  public String getSelectedFile()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(0).toString();
        return bw;
      }
    }
    return "";

  }


  public String getSelectedDescription()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(3).toString();
        return bw;
      }
    }
    return "";

  }

  public String getSelectedName()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(1).toString();
        return bw;
      }
    }
    return "";

  }



  public String getSelectedIndexFileName()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(4).toString();
        return bw;
      }
    }
    return "";

  }

  public String getSelectedIndexDate()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(5).toString();
        return bw;
      }
    }
    return "";

  }

  public String getSelectedIndexNumberOfBooks()
  {
    int r = getSelectedRow ();

    if (r>=0)
    {
      if (shelves.size()>r)
      {
        String bw = ((Vector)shelves.elementAt(r)).elementAt(6).toString();
        return bw;
      }
    }
    return "";

  }

  public int getSelRow()
  {
    return getSelectedRow();
  }

  /**
   * Finds the first row whose column-0 value equals name, ignoring case, and moves a copy of it to
   * the top. It returns false only when a non-empty name is not found; an empty name returns true
   * and changes nothing.
   */
  public boolean switchFirstWithCurrent(String name)
  {
    if (name.length()>0)
    {
      int i = 0;
      boolean found = false;
      int tshelf = shelves.size();
      for (i=0; i<tshelf && !found; i++)
        if (name.equalsIgnoreCase((String)this.getValueAt(i,0)))
          found = true;

      if (!found)	return false;
      else
      {
        // The loop increments i once more after found is set, so i is stepped back to the matching
        // row.
        i--;
        // The moved row is a copy, so it is no longer the same object as the one in allshelves.
        Vector sh = new Vector((Vector)shelves.elementAt(i));
        shelves.removeElementAt(i);
        shelves.insertElementAt(sh, 0);
        ((AbstractTableModel)tableModel).fireTableDataChanged();
      }
    }
    return true;
  }


  /**
   * Rebuilds both lists from the given vectors in their given order; no filter or sort is
   * reapplied. The loop length comes from nameVector.
   */
  public synchronized void update(Vector pathVector,      Vector nameVector,
                                  Vector dateVector,      Vector descVector,

				  Vector indexNameVector,
                                  Vector indexDateVector,
                                  Vector indexBooksVector)
  {
    shelves = new Vector(10, 10);
    allshelves = new Vector(10, 10);


    // The selected indexes are read before the model event clears the selection, and
    // setSelectedRows restores them by position, clamped to the new row count.
    int selected[] = getSelectedRows();
    for (int i = 0; i < nameVector.size(); i++)
    {
      shelf = new Vector(7);
      shelf.addElement(pathVector.elementAt(i));
      shelf.addElement(nameVector.elementAt(i));
      shelf.addElement(dateVector.elementAt(i));
      shelf.addElement(descVector.elementAt(i));

      shelf.addElement(indexNameVector.elementAt(i));
      shelf.addElement(indexDateVector.elementAt(i));
      shelf.addElement(indexBooksVector.elementAt(i));

      shelves.addElement(shelf);
      allshelves.addElement(shelf);
    }
    ((AbstractTableModel)tableModel).fireTableDataChanged();
    setSelectedRows(selected);
  }


  /**
   * Reads the top row through the JTable, so the column is a view index.
   */
  public String getFirstFileName()
  {
    if (shelves.size()>0)
    {
      return this.getValueAt(0,0).toString();
    }

    return "";
  }

  public String getFirstDescription()
  {
    if (shelves.size()>0)
    {
      return this.getValueAt(0,3).toString();
    }

    return "";
  }

  public void addNewBookShelf(Vector v)
  {
    // An empty vector is ignored; a non-empty one needs seven elements, or elementAt throws.
    if (v.size()>0)
    {
      // All seven fields are stored, the index name, date and book count too, as update does.
      shelf = new Vector();
      shelf.addElement(v.elementAt(0));
      shelf.addElement(v.elementAt(1));
      shelf.addElement(v.elementAt(2));
      shelf.addElement(v.elementAt(3));
      shelf.addElement(v.elementAt(4));
      shelf.addElement(v.elementAt(5));
      shelf.addElement(v.elementAt(6));

      // The new row goes to the top of both lists whether or not it would pass the current filter.
      shelves.insertElementAt(shelf, 0);
      allshelves.insertElementAt(shelf, 0);

      ((AbstractTableModel)tableModel).fireTableRowsInserted(0, 0);
    }
  }

}
