import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/* hlcHTMLTable.java */

public class hlcHTMLTable {

  private String sepPositions;
  private Vector tableVec;
  private StringBuffer tableLines;
  private Vector tableLabel = new Vector();
  private boolean labeled = false;
  /**
   * Separator codes: vertical wall, horizontal rule, and two join characters that insertText folds
   * into wall and rule before parsing.
   */
  private final char vsepchar = '\221', hsepchar = '\222', 
    csepchar='\217',  tsepchar='\220';
  private char[] vsepchars = { vsepchar }, hsepchars = { hsepchar };
  private final String vseps = new String(vsepchars), hseps = new String(hsepchars);
  private String fontSize= new String("2");
  private final String tableAlign = new String(" ALIGN=\"LEFT\"");
  private final String tableWidth = new String("");
  private final String tableBorder = new String(" BORDER");
  private final String startFontTag = new String("<FONT SIZE=");
  private final String endFontTag = new String("</FONT>");	
  private final String startPreTag = new String("<PRE>");
  private final String endPreTag = new String("</PRE>");	

  boolean hasAnySeps = true;
  boolean failConvert1 = false;
  int ntLength = 0;
  int iii = 0;

  private class tableCell
  {
    
    private int colspan;
    private int rowspan;
    private String text;  // must be non-newline terminated
    private final String cellAlign = new String(" ALIGN=\"CENTER\"");

    /**
     * Cell text has the separator characters mapped back to the printable '|', '-' and '+'.
     */
    public tableCell(String cellText, int newrowspan, int width)
      { // We're ignoring newlines in cell text;  they should be accomplished w/<BR>
       colspan = width;
       rowspan = newrowspan;
       text = new String(cellText.replace(vsepchar,'|').replace(hsepchar,'-').
			 replace(csepchar,'+').replace(tsepchar,'+'));
      }
    public void test() { System.out.println("I love you, SCR"); return; }
    public void incRowspan() { rowspan++; return; }
    public int getRowspan() { return rowspan; }
    public int getColspan() { return colspan; }
    
    /**
     * Appends another fragment of a cell spanning several source lines, adding a BR only when the
     * text does not already end with one.
     */
    public void addText(String newText)
      { // We're ignoring newlines in cell text;  they should be accomplished w/<BR>
       if (!text.trim().endsWith("<BR>"))
	 {
	   text = new StringBuffer().append(text).append("<BR>").
	     append(newText.replace(vsepchar,'|').replace(hsepchar,'-').
	     replace(csepchar,'+').
	     replace(tsepchar,'+')).toString();
	 }
       else
	 {
	   text = new StringBuffer().append(text).
	     append(newText.replace(vsepchar,'|').replace(hsepchar,'-').
	     replace(csepchar,'+').
	     replace(tsepchar,'+')).toString();
	 }
       text = text.trim();
       return;
      }
    /**
     * Span attributes are emitted only when greater than 1, giving four tag shapes.
     */
    public String getHTML()
      {
       if (colspan > 1)
	 {
	   if (rowspan > 1 )
	     {
	       return new StringBuffer().append("<TD").append(cellAlign).
		 append(" Rowspan=").append(rowspan).
		 append(" Colspan=").append(colspan).append(">").
		 append(startFontTag).append(fontSize).append(">").
		 append(text).append("</FONT></TD>").toString();
	     }
	   else 
	     {
	       return new StringBuffer().append("<TD").append(cellAlign).
		 append(" Colspan=").append(colspan).append(">").append(startFontTag).
		 append(fontSize).append(">").append(text).
		 append("</FONT></TD>").toString();
	     }
	 }
       if (rowspan > 1 )
	 {
	   return new StringBuffer().append("<TD").append(cellAlign).
	     append(" Rowspan=").append(rowspan).append(">").
	     append(startFontTag).append(fontSize).append(">").
	     append(text).append("</FONT></TD>").toString();
	 }
       return new StringBuffer().append("<TD").append(cellAlign).append(">").
	 append(startFontTag).append(fontSize).append(">").
	 append(text).append("</FONT></TD>").toString();
      }  
  }
  
 
  public hlcHTMLTable() {
    this.tableVec = new Vector(100, 100);
    this.sepPositions = new String();
    this.tableLines = new StringBuffer(2048);
  }

  public hlcHTMLTable(Vector vec) {
    tableLabel = new Vector(vec);
    labeled = true;
    this.tableVec = new Vector(100, 100);
    this.sepPositions = new String();
    this.tableLines = new StringBuffer(2048);
  }

  public void resetFontSize(String inStr)
  {
    fontSize = inStr;
    return;
  }

  /**
   * Records, as a char, the position just after each vertical separator in the line; each distinct
   * position becomes a column boundary in sepPositions. Returns true only when the line holds at
   * least two separators, i.e. at least one bounded cell.
   */
  private boolean addSepPositions(String line) {
    int iii = 0;
    for (int jjj = line.indexOf(vsepchar); jjj < line.length() && jjj >= 0;
	 jjj = line.indexOf(vsepchar,jjj)) {
      iii++;
      // Pre-increment stores the index after the separator and also advances the search past it,
      // so the loop cannot find the same separator again.
      if (sepPositions.indexOf((char)++jjj) >= 0) continue;
      else {
	sepPositions = new StringBuffer().append(sepPositions).
	  append((char)jjj).toString();
      }
    }
    return iii > 1; // Count was greater than 1 => one or more joins found
  }  // Expects stripped input

  private boolean isCellSep(String token) {
    // A token made only of horizontal rule characters leaves no tokens, marking a rule fragment
    // rather than cell text.
    if (new StringTokenizer(token, hseps).countTokens() == 0) return true;
    else return false;
  }

  /**
   * Adds one row to tableVec: for each column, a pair of the cell text and a two-char string
   * holding its start and end boundary positions. Missing text becomes "".
   */
  private void parseLine(String sepString, String cellString) {
    Vector tempV1= new Vector();
    char chars[] = { '.', '.' };
    int jjj = sepString.indexOf(vsepchar);

    if (++jjj > 0) {
      StringTokenizer stk = new StringTokenizer(cellString, vseps);
      while (jjj > 0 && jjj < (sepString.length()-1)) {
	StringBuffer jPos = new StringBuffer(new String(chars));
	jPos.setCharAt(0,(char)jjj);
	++jjj;
	jjj = sepString.indexOf(vsepchar,jjj);
	if (jjj > 0) {
	  ++jjj;
	  jPos.setCharAt(1,(char)jjj);
	}
	else { // This is the last column without a terminating vsepchar
	  // With no closing wall, the end position is one past the string length, which may not appear
	  // in sepPositions.
	  jPos.setCharAt(1,(char)(sepString.length()+1));
	}
	Vector tempV2= new Vector();
	if (stk.hasMoreTokens()) {
	  tempV2.addElement(stk.nextToken());
	  tempV2.addElement(jPos.toString());
	}
	else {
	  tempV2.addElement("");
	  tempV2.addElement(jPos.toString());
	}
	tempV1.addElement(tempV2);
      }
      tableVec.addElement(tempV1);
    }
  }

  private String  stripToBorders(String inStr)
  {
    int  startIndex = inStr.indexOf(vsepchar);
    int  endIndex = inStr.lastIndexOf(vsepchar);

    if ((startIndex >= 0) && (endIndex >= 0))
      return(inStr.substring(startIndex,endIndex+1));
    return(  inStr);

  }

  public boolean isBordered()
  {
    return hasAnySeps;
  }

  public void insertText(String tableSepStr,String tableCellText)
    {
      String rawSepStr, rawCellText;

      // Strip leading and trailing possibly-extraneous characters from table,
      // normalize the table join and table wall characters.
      rawSepStr = new String(
			stripToBorders(
			    tableSepStr.replace(tsepchar,hsepchar).
				replace(csepchar,vsepchar)));
      rawCellText = new String(
			stripToBorders(
			    tableCellText.replace(tsepchar,hsepchar).
				replace(csepchar,vsepchar)));
      if (!this.failConvert1) {
	int tempInt;
	boolean hadJoin;

	// Verify that the maximum line size matches.  Set flag
	// if maximum is exceeded
        tempInt = rawSepStr.length();
	// The first nonempty separator line fixes the expected width; any later wider line disables
	// table conversion for good.
	if ((ntLength == 0) && (tempInt > 0))
	{
	  ntLength = tempInt;
	}
	else
	{
	  if (tempInt > ntLength)
	  {
	    this.failConvert1 = true;
	  }
	}	  
	// Process table
      
	hadJoin = addSepPositions(rawSepStr);
	// A single line without joins turns bordering off for the whole table.
	hasAnySeps = hasAnySeps && hadJoin;
	if (hadJoin) parseLine(rawSepStr,rawCellText);
      }
      tableLines.append(tableCellText.replace(vsepchar,'|').replace(hsepchar,'-').
			replace(csepchar,'+').
			replace(tsepchar,'+')).append("\n");
  }

  public void clearBuffer()
    {
      tableLines = new StringBuffer(2048);
    }

  /**
   * flag true wraps the table so it can sit inside an open PRE/FONT run: closing those tags before
   * and reopening them after.
   */
  public String getHTML(boolean flag) {

    Vector spanVec = new Vector(100, 100);
    // Stays set when no table can be built, so the plain text is reported
    boolean assignedCell = true;
    int curStartIndex, curEndIndex, curCol;

    // With no lines inserted there are no boundaries, and the plain text is reported.
    if (hasAnySeps && !this.failConvert1 && sepPositions.length() > 0) {
      assignedCell = false;
      // Column slots are one fewer than boundaries; for example boundaries at 1, 5, 9 give two
      // slots.
      tableCell[] tableCells = 
	new tableCell[sepPositions.length() - 1];
      boolean[] spanArray = new boolean[sepPositions.length() - 1];
      boolean[] seenSep = new boolean[sepPositions.length() - 1];

      for (int jjj = 0; jjj < spanArray.length; jjj++) {
	spanArray[jjj] = false;  // no remaining sticky cells yet
	seenSep[jjj] = false; // no hSeps seen in current group.
      }
      char[] empty = sepPositions.toCharArray();
      // Boundaries were collected in order of first appearance; sorting makes slot indexes follow
      // left to right.
      Arrays.sort(empty);
      sepPositions = new String(empty);
      // First pass over a row: a text fragment in a slot not opened by a rule line means the
      // layout cannot be represented, and the fallback is used.
      for (int jjj = 0; jjj < tableVec.size() && !assignedCell &&
	   !failConvert1; jjj++) {
	Vector tempV1 = new Vector((Vector)tableVec.elementAt(jjj));
	Vector rowCells = new Vector();
	boolean seenHSep = false;
	boolean seenThroughCell = false;

	for (curCol=0; curCol < tempV1.size(); curCol++) {
	  String cellText = 
	    new String(((Vector)tempV1.elementAt(curCol)).elementAt(0).toString());
	  String cellPos = 
	    new String(((Vector)tempV1.elementAt(curCol)).elementAt(1).toString());
	  curStartIndex = sepPositions.indexOf(cellPos.charAt(0));
	  curEndIndex = sepPositions.indexOf(cellPos.charAt(1));
	      
	  if (!isCellSep(cellText)) { 
	    if (spanArray[curStartIndex]) ; // trusting that this is going
	    // to be the same for the whole cell, which is why we check
	    // it here.
	    else assignedCell = true;
	  }
	  else { // This is a hSep fragment
	    // A rule fragment under an open slot means the row both closes and reopens cells.
	    if (spanArray[curStartIndex] == true) seenThroughCell = true;
	    seenHSep = true;
	  }
	}
	    
	// On this row, fill up the tableCells array -- so that getHTML
	// can iterate over a logically usable 2d array of cells which
	// includes our handling of cells which stick across newlines.
	// Presume as specified above that a sequence of fragments
	// corresponding to one cell in any given row is all sticky or
	// not at all, which requires that cell text can't contain a
	// hSep flush with its left or right edge.

	if (!assignedCell) {
	  for (curCol=0; curCol < tempV1.size() ; curCol++) {
	    String cellText = 
	      new String(((Vector)tempV1.elementAt(curCol)).elementAt(0).toString());
	    String cellPos = 
	      new String(((Vector)tempV1.elementAt(curCol)).elementAt(1).toString());
	    curStartIndex = sepPositions.indexOf(cellPos.charAt(0));
	    curEndIndex = sepPositions.indexOf(cellPos.charAt(1));
	    if (isCellSep(cellText)) { // Note hSep might occur in cellText
	      // A rule under an already open slot yields a blank filler cell.
	      if (spanArray[curStartIndex]) {
		tableCells[curStartIndex] = 
		  new tableCell(" ", 
				1, 
				(curEndIndex - curStartIndex));
		rowCells.addElement(tableCells[curStartIndex]);
	      }
	      // Rule fragments open their slots so the next text fragment starts a new cell there.
	      for (int www=curStartIndex; www < curEndIndex; www++) {
		spanArray[www] = true;
		seenSep[www] = false;
	      }
	    }
	    else {  // This is a real cell
	      if (spanArray[curStartIndex]) { // This is the beginning of a new cell
		tableCells[curStartIndex] = 
		  new tableCell(cellText, 
				1, 
				(curEndIndex - curStartIndex));
		rowCells.addElement(tableCells[curStartIndex]);
		spanArray[curStartIndex] = false;
		seenSep[curStartIndex] = false;
		if (seenThroughCell) tableCells[curStartIndex].
				       incRowspan();
	      }
	      else { // This is a continuation of an already started cell
		// Continuation text in a slot never started becomes a new cell instead of extending one.
		if (tableCells[curStartIndex] == null) { 
		  tableCells[curStartIndex] = 
		    new tableCell(cellText, 
				  1, 
				  (curEndIndex - curStartIndex));
		  rowCells.addElement(tableCells[curStartIndex]);
		}
		else {
		  tableCells[curStartIndex].addText(cellText);
		}
		seenSep[curStartIndex] = true;
		if (seenHSep || seenThroughCell)
		  tableCells[curStartIndex].incRowspan();
	      }		
	    }
	  }
	  // Pure rule rows are dropped unless they also carried through a cell.
	  if (!seenHSep || seenThroughCell) {
	    if (!rowCells.isEmpty()) spanVec.addElement(rowCells);
	  }
	}
      } // end outer for loop
    }
    // Reached only when every row fitted the slot model and no width mismatch was seen.
    if (!assignedCell && !failConvert1) {
      StringBuffer tablevList = new StringBuffer(
	       new StringBuffer().append("<TABLE").
	       append(tableBorder).
	       append(tableWidth).
	       append(">").toString());
      int jjj, kkk;

      for (jjj = 0; jjj < spanVec.size(); jjj++)
      {
	Vector rowVec = (Vector)spanVec.elementAt(jjj);
	tablevList.append("<TR>");
	for (kkk = 0; kkk < rowVec.size(); kkk++) { 
	  tablevList.append(((tableCell)rowVec.elementAt(kkk)).getHTML()).
	    append("\n");
	}
	tablevList.append("</TR>").append("\n");
      }
      String labelLinks = new String();
      // Each label becomes a named anchor placed ahead of the output.
      if (labeled) {
	for (jjj = 0; jjj < tableLabel.size(); jjj++) {
	  labelLinks = new StringBuffer().append(labelLinks).
	    append("<A NAME=\"").
	    append(tableLabel.elementAt(jjj).toString()).append("\"><BR></A>").toString();
	}
      }
      if (flag) 
	return tablevList.
	  insert(0,new StringBuffer().append(endFontTag).append(endPreTag).
		 append(labelLinks).toString()).
	  append(new StringBuffer().append("</TABLE>").append(startPreTag).
		 append(startFontTag).append(fontSize).append(">").toString()).
	  toString();
      else return(tablevList.insert(0,labelLinks).
		  append("</TABLE>").toString());
    }
    // Report text as-is, inside <PRE> and </PRE> tags
    String labelLinks2 = new String();
    if (labeled) {
      for (int jjj = 0; jjj < tableLabel.size(); jjj++) {
	labelLinks2 = new StringBuffer().append(labelLinks2).
	  append("<A NAME=\"").
	  append(tableLabel.elementAt(jjj).toString()).append("\"><BR></A>").toString();
      }
    }
    // The fallback prefix is inserted into tableLines itself, so repeated calls add it again until
    // clearBuffer.
    if (flag) tableLines.insert(0, labelLinks2);
    else tableLines.insert(0,new StringBuffer().append(labelLinks2).append(endFontTag).append(startPreTag).
			   append(startFontTag).append(fontSize).append(">").toString()).
	   append(new StringBuffer().append(endFontTag).append(endPreTag).
		  append(startFontTag).append(fontSize).append(">").toString());
    return tableLines.toString();
  }


} // end class hlcHTMLTable
