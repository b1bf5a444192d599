/*
 * Converts the records of a hypertext book into HTML for one topic, along with the topic's header
 * values, its table of contents, figure and table lists and the book's control IDs. Lines are
 * fetched through native calls, and after each successful Wrap_Scm_Xout_Getln the current line is
 * read from the static BookLine. parseLine dispatches on the record name, which starts at index 1,
 * and either stores a header value or appends HTML chunks to Body. Text lines pass through
 * CZtoHTML, stripBullets and formatLine. formatLine merges position-tagged codes from sokStack
 * (search hits, CFONT styles, CSELECT links, inline pictures) into the line. Flags such as
 * preFormat, offSignal, paragraphOff and the list and indentation state carry over from record to
 * record, so lines must be parsed in book order; reset clears this state.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class hlcjtopic
  {
// Native functions.
    public    native short Wrap_Scm_Loctopic   (long book_h, short tpc_num);
    /**
     * getTopic reads jMask only when this returns 0, treating it as one mask character per
     * BookLine character.
     */
    public    native short Wrap_Scm_Htmsk   (long book_h, long mask);
    /**
     * A result of 0 means the topic id was found; hasTopicID and getTOCVector then read lines
     * onward from that point.
     */
    public    native int   Wrap_Scm_Settpcid   (long book_h, String topic_id);
    /**
     * Every read loop here examines BookLine after this returns 0 and stops on any other result,
     * so a 0 result is taken to mean a new line is in BookLine.
     */
    public    native short Wrap_Scm_Xout_Getln (long book_h, long line_h, short wrap);

    /**
     * Base width in formatTOCItem: the padding after a TOC link is level*2 plus this, minus the
     * length of the topic value.
     */
    private final int TOCIndent = 15;
    /**
     * Header values of the current topic, filled by parseLine from SH, CTOPICN, CPARENT,
     * CFORWARDLEVEL, CBACKLEVEL, CHDLEVEL and ST records.
     */
    private String Title = new String(),
                   tNumber = new String(),
                   Parent = new String(),
                   ForwardLevel = new String(),
                   BackLevel = new String(),
                   Level = new String(),
                   Text = new String(),
                   TextHTML = new String();
    /**
     * HTML output of the topic, one String per element: a converted text line, an anchor or a tag
     * chunk. It is read back through getBodySize and getBodyLine and emptied only by reset.
     */
    private Vector Body = new Vector(100,100);
    /**
     * Concatenated payloads of consecutive CFONT records. formatLine reads them as triples of
     * start column, length and code character; fontset marks the data as pending and formatLine
     * clears that flag.
     */
    private String fontvar = new String();
    /**
     * Same for CSELECT records, whose entries hold start, length, link type and bracketed
     * arguments.
     */
    private String selectvar = new String();
    /**
     * When true, CSELECT links naming a PIC become inline images loaded through jxp; pictureScale
     * bounds the shown size between minSize and maxSize.
     */
    private boolean pictureIn = false;
    private boolean pictureScale = true;
    /**
     * Any of these three flags sends a text line through formatLine. getTopic's mask check sets
     * searchset per line; CFONT and CSELECT records set the other two.
     */
    private boolean searchset = false;
    private boolean fontset = false;
    private boolean selectset = false;
    /**
     * Delimiter characters for the StringTokenizer in formatIItem and formatSItem, taken from the
     * last CIDELM record.
     */
    private String indexDelimiter = new String();
    /**
     * Figure and table lists: the link targets and record texts collected by formatLine while
     * figureRec or tableRec is set.
     */
    private Vector figVec = new Vector();
    private Vector figNameVec = new Vector();
    private Vector tabVec = new Vector();
    private Vector tabNameVec = new Vector();
    /**
     * Debug copies of the lines read by getTopic (unfBuf) and getControlIDs (unoBuf), written out
     * by the two writer threads.
     */
    StringBuffer unfBuf = new StringBuffer();
    StringBuffer unoBuf = new StringBuffer();
    private String bName;
    /**
     * Topic id of the contents topic, from the CCONTENTS record. getTOCVector positions on it, so
     * it depends on getControlIDs having read that record first.
     */
    private String ccontents = new String();
    /**
     * figureRec and tableRec are set by a :FIGLIST or :TLIST CHDLEVEL record and cleared by any
     * other CHDLEVEL record.
     */
    private boolean tableRec = false;
    private boolean figureRec = false;
    private boolean tables = false;
    private boolean figures = false;
    /**
     * Mask characters read by getTopic after Wrap_Scm_Htmsk returns 0. Being static, it is shared
     * by every instance, and reset on any instance clears it for all.
     */
    public static String jMask = new String();
    /**
     * Current book line, read after each successful Wrap_Scm_Xout_Getln. Record lines carry their
     * name from index 1; text lines have a blank at index 1 and their text from index 2.
     */
    private static String BookLine = new String();
    /**
     * Size put into every FONT SIZE tag emitted from now on, and handed to each new table.
     */
    public String fontSize = new String("2");
    /**
     * Pending codes stored as pairs: a markup String followed by the Integer text index where it
     * goes. mergeStack inserts them into the line, and formatLine empties the stack afterwards.
     */
    private Stack sokStack = new Stack();
    /**
     * Table being built between SRTBL and SRETBL records; while inTable is set, text lines go to
     * it instead of Body.
     */
    private hlcHTMLTable htable;
    /**
     * Holds one entry per open UL/SL/OL/NOTEL list; the matching OFF record removes it. parseLine
     * only checks whether this is empty.
     */
    private Vector listState = new Vector();
    /**
     * Set by an LI record so the next text line goes through stripBullets, which clears it again.
     */
    private boolean listItem = false;
    private boolean inTable = false;
    /**
     * Anchor names from SR records wait in targetName until the next text line, where each becomes
     * an <A NAME> before that line. If SRTBL comes first, they are handed to the table instead.
     */
    private boolean target = false;
    private Vector targetName = new Vector();
    private String footNoteRef = new String();
    /**
     * True while Body is inside a PRE block. FLOW records switch to flowed HTML, and a pending
     * offSignal switches back to PRE.
     */
    private boolean preFormat = true;
    /**
     * Set by an OFF record while flowing. The next text line then closes the indentation and
     * reopens PRE, unless a FLOW record clears this first.
     */
    private boolean offSignal = false;
    /**
     * First-item flags: DLStart puts a <DT> before the next text line, while OLStart and ULStart
     * make stripBullets open the list together with its first item.
     */
    private boolean DLStart = false;
    private boolean OLStart = false;
    private boolean OLEnds = true;
    private boolean ULStart = false;
    /**
     * Set after leaving PRE or closing a list, so the next P record emits no <P>; that P record
     * clears it.
     */
    private boolean paragraphOff = false;
    /**
     * Result of parseLine: true for record lines, false for text lines and blank lines.
     */
    private boolean lineType;
    /**
     * mod1 and mod2 are the two numbers of the last LI or P record, or -1 when absent or not
     * numeric. modstat counts the BLOCKQUOTE levels currently open.
     */
    private int mod1, mod2, modstat = 0;
    /**
     * hitnum counts the search-hit anchors JRSH0, JRSH1, ... made by the masked getTopic.
     * previousValue keeps the number of the first item of an ordered list.
     */
    private int previousValue, hitnum;
    /**
     * Sorted, distinct characters whose codes are the indentation columns seen in this topic's P
     * records; a column's index in this string is its BLOCKQUOTE depth.
     */
    private String indents = new String();
    private final String fsep = new String(System.getProperty("file.separator"));
    private final String startFontTag = new String("<FONT SIZE=");
    private final String endFontTag = new String("</FONT>");
    private final String startPreTag = new String("<PRE WIDTH=532>");
    private final String endPreTag = new String("</PRE>");
    private final String breakTag = new String("<BR>");
    private final String orderedList = new String("U");
    private final String unorderedList = new String("O");
    /**
     * indents restarts as this single character at each CTOPICN record, so column 3 is depth 0
     * until a lower column appears.
     */
    private final char[] initIndent = {(char)3};
    /**
     * Bounds passed to jxp.scalePicSize when pictureScale is set.
     */
    private final Rectangle minSize = new Rectangle(10,10);
    private final Rectangle maxSize = new Rectangle(600,400);

    private hlcjXPicture jxp = new hlcjXPicture();
    /**
     * Per picture name, holds either [Rectangle size, true] after a successful load or ["", false,
     * error message] after a failed one. formatLine and showPic read these entries back.
     */
    private HashMap pictureDimensions = new HashMap(50, (float)0.75);
    private Dimension parentFrameSize;
    String runDir;
    private boolean debug = false;
    private Boolean tBool = new Boolean(true), fBool = new Boolean(false);

    public hlcjtopic()
      {
        super();
      }

    /**
     * Copies the book name and run directory and hands the directory to the picture loader;
     * formatLine later passes bName and parentFrameSize to jxp.getPicture.
     */
    public hlcjtopic(String bookFile, Dimension pfs, String rd)
      {
        super();
        bName = new String(bookFile);
        parentFrameSize = pfs;
          runDir = new String(rd);
          jxp.setRunDir(rd);
      }

    /**
     * Does the same as the three-argument constructor, for reusing an instance with another book.
     * Topic state is left for reset to clear.
     */
    public void setValues(String bookFile, Dimension pfs, String rd)
      {
        bName = new String(bookFile);
        parentFrameSize = pfs;
          runDir = new String(rd);
          jxp.setRunDir(rd);
      }

    /**
     * Clears the per-topic parsing state and output. It leaves fontSize, the book name, the
     * directories, the picture cache, hitnum and the debug buffers untouched.
     */
    public void reset()
      {
        Title = new String();
        tNumber = new String();
        Parent = new String();
        ForwardLevel = new String();
        BackLevel = new String();
        Level = new String();
        Text = new String();
        TextHTML = new String();
        Body.clear();
        fontvar = new String();
        selectvar = new String();
        pictureIn = false;
        pictureScale = true;
        searchset = false;
        fontset = false;
        selectset = false;
        indexDelimiter = new String();
        figVec.clear();
        figNameVec.clear();
        tabVec.clear();
        tabNameVec.clear();
        ccontents = new String();
        tableRec = false;
        figureRec = false;
        tables = false;
        figures = false;
        jMask = new String();
        sokStack.clear();
        listState.clear();
        listItem = false;
        inTable = false;
        target = false;
        targetName.clear();
        footNoteRef = new String();
        preFormat = true;
        offSignal = false;
        DLStart = false;
        OLStart = false;
        OLEnds = true;
        ULStart = false;
        paragraphOff = false;
        modstat = 0;
        indents = new String();
      }

    /**
     * Affects only tags emitted afterwards; lines already in Body keep their old size.
     */
    public void resetFontSize(String size)
      {
        fontSize = size;
      }

    /**
     * With debug on, getTopic and getControlIDs copy the lines they read and write them to files
     * in runDir on a background thread.
     */
    public void setDebug(boolean flag) {
        debug = flag;
    }

    /**
     * Reads from the current position with readAll set, which stops after the first text or blank
     * line.
     */
    public void getCurrPosTopic(long bookHandle)
      {
	getCurrPosTopic(bookHandle, true);
      }

    //
    // Read lines from current position in Book file
    //
    public void getCurrPosTopic(long bookHandle, boolean readAll)
      {
        short RC = 0;
        boolean cont=true;
        // parseLine returns false for text and blank lines. With readAll true, the loop therefore
        // ends after the first such line; with readAll false, it runs until the native call
        // returns nonzero.
        while( RC==0 && (cont || !readAll))
          {
            RC = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
            if( RC==0 )
              {
                cont=parseLine();
              }
          }

      }

    /**
     * Positions on the topic id and, if it is found, parses every following line until the native
     * call returns nonzero, filling Title, tNumber, Body and the rest. Returns whether the id was
     * found.
     */
    public boolean hasTopicID(long bookHandle, String topic)
      {
        int TC=Wrap_Scm_Settpcid(bookHandle, topic);
        if (TC==0)
          {
            getCurrPosTopic(bookHandle, false);
            return true;
          }
        else
          return false;
      }

    //
    // Read lines from current position in Book file
    //
    public Hashtable getControlIDs(long bookHandle)
      {
        short RC = 0;

        // Maps CONTENTS, FIGURES, TABLES and INDEX to the topic ids named by their control
        // records, and REVISIONS to the tokens of the CRC records. Lines are read until the native
        // call stops returning 0.
        Hashtable controlIDs = new Hashtable();
        Vector revVec = new Vector();
        String revString = new String();
        boolean cContents = false, cFigures = false, cTables = false, cIndex = false;

        while( RC==0 )
          {
            RC = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
            if( debug )
              unoBuf.append(BookLine);

            // Record names start at index 1, and the value starts after the name and one separator
            // character, so the offset for CCONTENTS is 1+9+1 = 11.
            if( BookLine.startsWith("CCONTENTS",1) )
              {
                // The id is also kept in ccontents for getTOCVector.
                ccontents = ReturnLineAfter(11).trim();
                cContents = true;
                controlIDs.put("CONTENTS", ccontents);
              }
            else if( BookLine.startsWith("CFIGURES",1) )
              {
                cFigures = true;
                controlIDs.put("FIGURES", ReturnLineAfter(10).trim());
              }
            else if( BookLine.startsWith("CTABLES",1) )
              {
                cTables = true;
                controlIDs.put("TABLES", ReturnLineAfter(9).trim());
              }
            else if( BookLine.startsWith("CINDEX",1) )
              {
                cIndex = true;
                controlIDs.put("INDEX", ReturnLineAfter(8).trim());
              }
            else if( BookLine.startsWith("CREVISIONS",1) )
              {
                // The lines right after CREVISIONS are consumed here for as long as they are CRC
                // records, and the tokens after index 7 of each are collected.
                RC = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
                while( BookLine.startsWith("CRC",1) )
                  {
                    revString = ReturnLineAfter(7);
                    StringTokenizer revTok = new StringTokenizer(revString);
                    while( revTok.hasMoreTokens() )
                      {
                        revVec.addElement(revTok.nextToken());
                      }
                    RC = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
                  }
              }
          }

        // The lines copied to unoBuf are written to runDir + "uno.txt" on a separate low-priority
        // thread.
        if( debug )
          {
            (new WriteUnfoldControlRecords(this)).start();
          }

        // REVISIONS is always present, possibly as an empty Vector.
        controlIDs.put("REVISIONS", revVec);

        // A missing record maps its key to the key's own name; for example, TABLES maps to
        // "TABLES".
        if( !cContents )
          controlIDs.put("CONTENTS","CONTENTS");
        if( !cTables )
          controlIDs.put("TABLES","TABLES");
        if( !cFigures )
          controlIDs.put("FIGURES","FIGURES");
        if( !cIndex )
          controlIDs.put("INDEX","INDEX");

        return controlIDs;
      }

    /**
     * Returns the Vector held in the field. A later :FIGLIST heading puts a new Vector in the
     * field and leaves the returned one as it was.
     */
    public Vector getFigures()
      {
        return( figVec );
      }

    public Vector getFigureNames()
      {
        return( figNameVec );
      }

    public Vector getTables()
      {
        return( tabVec );
      }

    public Vector getTableNames()
      {
        return( tabNameVec );
      }

    /**
     * True only when Wrap_Scm_Loctopic returns 0 for this topic number.
     */
    public boolean topicExists(long bookHandle, short number)
      {
        int TC = Wrap_Scm_Loctopic(bookHandle, number);

        if (TC==0)
          return true;
        else
          return false;
      }

    /**
     * Locates the topic, then for each line asks Wrap_Scm_Htmsk for a hit mask before parsing that
     * line. Hits become red JRSH<n> anchors pushed on sokStack, which formatLine merges into text
     * lines. Returns 0 after reading to the end, since RC stays 0, or else Loctopic's nonzero
     * code. Body is not cleared here.
     */
    public int getTopic(long bookHandle, short number, long mask, boolean picIn, boolean picScale)
      {
        hitnum = 0;

        pictureIn = picIn;
        pictureScale = picScale;

        preFormat = true;
        short RC = 0;

        int TC = Wrap_Scm_Loctopic(bookHandle, number);

        if (TC==0)
          {

            short RC2 = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
            while( RC2==0 )
              {
                searchset=false;
                // Search marks apply per line: the stack is emptied before each line, so marks
                // left by a record line never reach the next text line.
                sokStack.removeAllElements();
                if (Wrap_Scm_Htmsk(bookHandle, mask) == 0)
                  {
                    char oldValue = '0';
                    searchset=true;
                    // Each change of mask character pushes an opener if the run before it was '0',
                    // and a closer otherwise. For example, "00110" pushes an opener at index 0
                    // when k=2 and a closer at index 2 when k=4, marking text characters 0 and 1.
                    for (int k=0; k<jMask.length(); k++)
                      {
                        if (jMask.charAt(k) != oldValue)
                          {
                            if (oldValue == '0')
                              sokStack.push(new StringBuffer().append("<A NAME=\"JRSH").append(hitnum++).append("\">")
                                                              .append("<FONT COLOR=RED>").toString());
                            else
                              sokStack.push("</FONT></A>");
                            // The mask counts from BookLine index 0, but the text handed to
                            // formatLine starts at index 2, hence the k-2.
                            sokStack.push(new Integer(k-2));
                            oldValue = jMask.charAt(k);
                          }
                      }
                  }
                parseLine();
                RC2 = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
              }
            return RC;

          }
        return TC;

      }

    /**
     * Number of hit anchors made by the last masked getTopic, so they are named JRSH0 through
     * JRSH(n-1).
     */
    public int getNumHits()
      {
        return(hitnum);
      }

    /**
     * Works like the masked version but adds no search marks. Under debug, each line read in the
     * loop is copied to unfBuf and then written to runDir + "unf.txt" by a WriteUnfoldTopic
     * thread.
     */
    public int getTopic(long bookHandle, short number, boolean picIn, boolean picScale)
      {
        pictureIn = picIn;
        pictureScale = picScale;

        preFormat = true;
        short RC = 0;

        int TC = Wrap_Scm_Loctopic(bookHandle, number);

        if (TC==0)
          {
            short RC2 = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
            while( RC2==0 )
              {
                parseLine();		// Parse each line and convert to html.
                RC2 = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
                if( debug )
                  unfBuf.append(BookLine);
              }

            if( debug )
              {
                (new WriteUnfoldTopic(this)).start();
              }

            return RC;
          }
        return TC;

      }

    /**
     * Number of chunks in Body; getBodyLine takes indexes from 0 up to this value minus one.
     */
    public int getBodySize()
      {
        return Body.size();
      }

    /**
     * Returns "" for an index at or past the end of Body.
     */
    public String getBodyLine(int x)
      {
        if (Body.size()>x)
          return (String)Body.elementAt(x);
        else
          return "";
      }

    /**
     * Text of BookLine from the given index onward, or "" when the line is not longer than that
     * index.
     */
    public String ReturnLineAfter(int position)
      {

        if (BookLine.length() > position)
          return BookLine.substring(position);
        else
          return "";
      }

    /**
     * True while the last chunk in Body leaves the output inside a PRE block; SRETBL also passes
     * this to the table.
     */
    public boolean isPreformat()
      {
        return preFormat;
      }

// Prepares the body for a text line.  After a list ended while filling (offSignal),
// the body switches back to preformatted text; a pending definition list gets its
// <DT>, and while filling a line whose third character isn't a blank gets a break.
    private void CZtoHTML()
      {
        // An OFF record left pending while flowing takes effect here, at the first text line after
        // it.
        if( offSignal )
          {

            // Drops a trailing empty Body line before the tag chunk, just as entering flowed mode
            // does.
            if( !(Body.isEmpty()) && Body.lastElement().toString().equals("") )
              Body.removeElementAt( Body.size() - 1);

            // Closes every open indentation level before PRE starts again; for example, modstat 2
            // writes two closing chunks and ends at 0.
            while( modstat > 0 )
              {
                Body.addElement(new StringBuffer().append("</FONT></BLOCKQUOTE>")
                                                       .append("<FONT SIZE=")
                                                       .append(fontSize)
                                                       .append(">")
                                                       .toString());
                modstat--;
              }

            Body.addElement(new StringBuffer().append(endFontTag)
                                                  .append(startPreTag)
                                                  .append(startFontTag)
                                                  .append(fontSize)
                                                  .append(">")
                                                  .toString());

            preFormat = true;
            offSignal = false;
            // paragraphOff is set so the next P record adds no extra <P>.
            paragraphOff = true;
          }

        // A DL record defers its first <DT> to here, the first text line after it.
        if( DLStart )
          {
            Body.addElement("<DT>");
            DLStart = false;
          }

        // Needs BookLine to be at least three characters long. In flowed mode, a text line whose
        // character at index 2 is not a blank starts on a new line.
        if( (BookLine.charAt(2)!=' ') && !preFormat )
          Body.addElement(breakTag);
      }

    /**
     * Handles the CZ control records, whose text parseLine has already upper-cased and trimmed:
     * FLOW records enter flowed HTML and open list, paragraph and indentation structures; OFF
     * records close lists and mark the return to PRE; BREAK adds a <BR> while flowing.
     */
    private void CZtoHTML(String xLine)
      {
        String zLine;
        StringTokenizer st2;
        zLine = new String(xLine);
        if( zLine.startsWith("FLOW") )
          {
            String headToken;
            int i, j;

            headToken = new String(zLine.substring(4).trim());
            // After an OFF while flowing, a FLOW record that is not a paragraph or list element
            // starts a new <P>.
            if( offSignal && !(headToken.startsWith("P")  || headToken.startsWith("UL") ||
                              headToken.startsWith("SL") || headToken.startsWith("OL") ||
                              headToken.startsWith("DL") || headToken.startsWith("LI") ||
                              headToken.startsWith("DT") || headToken.startsWith("DD") ))
              {
                Body.addElement("<P>");
              }

            offSignal = false;	//* CZtoHTML() will know if the offSignal ever got
            //* processed by untoggling the offSignal.
            if( preFormat )
              {
                // Leaving PRE: the chunk closes the font and the PRE block and reopens the font
                // for flowed text.
                preFormat = false;
                if( !(Body.isEmpty()) && Body.lastElement().toString().equals("") )
                  Body.removeElementAt( Body.size() - 1);
                Body.addElement(new StringBuffer().append(endFontTag)
                                                      .append(endPreTag)
                                                      .append(startFontTag)
                                                      .append(fontSize)
                                                      .append(">")
                                                      .toString());
                paragraphOff = true;
              }

           //
           // Control records follow.
           //
            if( headToken.startsWith("UL") || headToken.startsWith("SL") )
              {
                // listState gets one entry per open UL/SL or OL/NOTEL list; the matching OFF
                // records remove it.
                listState.addElement(unorderedList);
                ULStart = true;
              }
            else
              if( headToken.startsWith("OL") || headToken.startsWith("NOTEL") )
                {
                  listState.addElement(orderedList);
                  OLStart = true;
                }
              else
                if( headToken.startsWith("DL") )
                  {
                    // The <DT> for the first term is left to the next text line through DLStart; a
                    // DT record writes its own <DT> and cancels the deferred one.
                    Body.addElement("<DL>");
                    DLStart = true;
                  }
                else
                  if( headToken.startsWith("DT") )
                    {
                      Body.addElement("<DT>");
                      DLStart = false;
                    }
                  else
                    if( headToken.startsWith("GD") )
                      {
                        Body.addElement("<P>");
                      }
                    else
                      if( headToken.startsWith("DD") )
                        {
                          Body.addElement("<DD>");
                        }
                      else
                        if( headToken.startsWith("LI") )
                          {
                            // Reads up to two numbers after LI; for example, "LI 3 5" gives mod1=3
                            // and mod2=5. stripBullets uses mod1 as the 1-based column of the item
                            // label and replaces the label only when the two numbers differ.
                            st2 = new StringTokenizer(headToken.substring(2));
                            i = -1;
                            j = i;
                            try
                              {
                                if( st2.hasMoreTokens() )
                                  i = (new Integer(st2.nextToken())).intValue();
                                else
                                  i = -1;
                                if( st2.hasMoreTokens() )
                                  j = (new Integer(st2.nextToken())).intValue();
                                else
                                  j = -1;
                              }
                            catch(Exception e)
                              {
                                i = -1;
                                j = -1;
                              }
                            mod1 = i;
                            mod2 = j;
                            listItem = true;
                          }
                        else
                          if( headToken.startsWith("P") )
                            {
                              // Reads up to two numbers after P in the same way; only the first
                              // one, an indentation column, is used below.
                              st2 = new StringTokenizer(headToken.substring(1));
                              i = -1;
                              j = i;
                              try
                                {
                                  if( st2.hasMoreTokens() )
                                    i = (new Integer(st2.nextToken())).intValue();
                                  else
                                    i = -1;
                                  if( st2.hasMoreTokens() )
                                    j = (new Integer(st2.nextToken())).intValue();
                                  else
                                    j = -1;
                                }
                              catch(Exception e)
                                {
                                  i = -1;
                                  j = -1;
                                }
                              mod1 = i;
                              mod2 = j;
                              // The column's rank among the sorted columns seen so far is its
                              // depth. For example, with indents {3}, "P 7" adds 7 and gives depth
                              // 1, opening one BLOCKQUOTE; "P 3" closes it again; a later "P 5"
                              // gives {3,5,7} and depth 1.
                              if( mod1 > 0 )
                                {
                                  char mm = (char)mod1;
                                  int z = indents.indexOf(mm);
                                  if( z<0 )
                                    {
                                      indents = new StringBuffer().append(indents).append(mm).toString();
                                      char [] tempArray = indents.toCharArray();
                                      Arrays.sort(tempArray);
                                      indents = new String(tempArray);
                                      z = indents.indexOf(mm);
                                    }
                                  while( modstat < z )
                                    {
                                      Body.addElement(new StringBuffer().append("</FONT>")
                                                                                             .append("<BLOCKQUOTE>")
                                                                                             .append("<FONT SIZE=")
                                                                                             .append(fontSize)
                                                                                             .append(">")
                                                                                             .toString());

                                      modstat++;
                                    }
                                  while( modstat > z )
                                    {
                                      Body.addElement(new StringBuffer().append("</FONT>")
                                                                            .append("</BLOCKQUOTE>")
                                                                            .append("<FONT SIZE=")
                                                                            .append(fontSize)
                                                                            .append(">")
                                                                            .toString());
                                      modstat--;
                                    }

                                }

                              // A P record writes <P> unless PRE was just left or a list just
                              // closed, in which case it only clears that flag.
                              if( !paragraphOff )
                                Body.addElement("<P>");
                              else
                                paragraphOff = false;
                            }
            }
        else
          if( zLine.startsWith("OFF") )
            {
              // Only EUL/ESL, EOL/ENOTEL and EDL close a list; the bare "OFF" from blank lines and
              // CMITEM only reaches the offSignal step below.
              String headToken = new String(zLine.substring(3).trim());
              if( headToken.startsWith("EUL") || headToken.startsWith("ESL") )
                {
                  // In PRE mode, the closing list tag is placed between an ended and a reopened
                  // PRE block.
                  if( preFormat )
                    Body.addElement(new StringBuffer().append(endFontTag).append(endPreTag)
                                                          .append("</UL>").append(startPreTag)
                                                          .append(startFontTag).append(fontSize)
                                                          .append(">").toString());

                  else
                    Body.addElement("</UL>");

                  // Needs the entry pushed by the matching list-opening record to still be in
                  // listState.
                  listState.removeElementAt(listState.size() - 1);
                  paragraphOff = true;
                }
              else
                if( headToken.startsWith("EOL") || headToken.startsWith("ENOTEL") )
                  {
                    if( preFormat )
                      Body.addElement(new StringBuffer().append(endFontTag).append(endPreTag)
                                                            .append("</OL>").append(startPreTag)
                                                            .append(startFontTag).append(fontSize)
                                                            .append(">").toString());
                    else
                      Body.addElement("</OL>");
                    listState.removeElementAt(listState.size() - 1);
                    paragraphOff = true;
                  }
                else
                  if( headToken.startsWith("EDL") )
                    {
                      // DL records add no listState entry, so EDL removes none.
                      if( preFormat )
                        Body.addElement(new StringBuffer().append(endFontTag).append(endPreTag)
                                                              .append("</DL>").append(startPreTag)
                                                              .append(startFontTag).append(fontSize)
                                                              .append(">").toString());
                      else
                        Body.addElement("</DL>");
                      paragraphOff = true;
                    }


              // Any OFF record read while flowing marks a pending return to PRE, which the next
              // text line carries out.
              if( !preFormat )
                offSignal = true;
            }
          else
            if( zLine.startsWith("BREAK") )
              {
                if( !preFormat )
                  Body.addElement(breakTag);
              }
      }

    /**
     * Only the first text line after an LI record comes here, and only while a list is open; if
     * mod1 or mod2 is not above 0, the line passes through unchanged and no tag is written.
     */
    private String stripBullets(String xLine)
      {	// Emits the list tags for a list item and, when mod1 and mod2 differ,
    //  replaces the item's label in the line by a blank.
        int i, j, k;
        String s, bLine;

        bLine = xLine;
        k = 0;

        StringTokenizer st = new StringTokenizer(bLine);
        if( listItem )
          {
            if( mod1 > 0 && mod2 > 0)
              {
                // The first item of an ordered list opens <OL> with a TYPE and a start VALUE taken
                // from its own label.
                if( OLStart )
                  {
                    // p is the item's first non-blank character: roman numerals give TYPE 'i', a
                    // to h give 'a', A to H give 'A', digits give '1', and any other character is
                    // used as both TYPE and VALUE.
                    int p = bLine.trim().charAt(0);
                    if( p=='i'||p=='v'||p=='x'||p=='I'||p=='V'||p=='X' )
                      {
                        s = st.nextToken();
                        if( s.endsWith(".") )
                          s = s.replace('.',' ').trim();
                        if( s.endsWith(")") )
                          s = s.replace(')',' ').trim();

                        // The first token, with its '.' and ')' characters removed, is matched
                        // against i to xv in either case, giving 1 to 15. For example, "iv." gives
                        // k=4 and <OL TYPE="i"><LI VALUE="4">; an unmatched token leaves k=0 and p
                        // unchanged.
                        if( s.equals("i") || s.equals("I") )
                          k = 1;
                        if( s.equals("ii") || s.equals("II") )
                          k = 2;
                        if( s.equals("iii") || s.equals("III") )
                          k = 3;
                        if( s.equals("iv") || s.equals("IV") )
                          k = 4;
                        if( s.equals("v") || s.equals("V") )
                          k = 5;
                        if( s.equals("vi") || s.equals("VI") )
                          k = 6;
                        if( s.equals("vii") || s.equals("VII") )
                          k = 7;
                        if( s.equals("viii") || s.equals("VIII") )
                          k = 8;
                        if( s.equals("ix") || s.equals("IX") )
                          k = 9;
                        if( s.equals("x") || s.equals("X") )
                          k = 10;
                        if( s.equals("xi") || s.equals("XI") )
                          k = 11;
                        if( s.equals("xii") || s.equals("XII") )
                          k = 12;
                        if( s.equals("xiii") || s.equals("XIII") )
                          k = 13;
                        if( s.equals("xiv") || s.equals("XIV") )
                          k = 14;
                        if( s.equals("xv") || s.equals("XV") )
                          k = 15;
                        if( k > 0 )   // Recognized roman numeral.
                          p = 'i';

                        Body.addElement( new StringBuffer().append("<OL TYPE=\"").append((char)p)
                                                               .append("\">")
                                                               .append("<LI VALUE=\"").append(k)
                                                               .append("\">")
                                                               .toString());
                        previousValue = k;
                      }
                    else
                      {
                        if( p<'a' || p>'h' )
                          {
                            if( p<'A' || p>'H' )
                              {
                                if( p<'0' || p>'9' )
                                  {
                                    Body.addElement( new StringBuffer().append("<OL TYPE=\"").append((char)p)
                                                                           .append("\">")
                                                                           .append("<LI VALUE=\"").append((char)p)
                                                                           .append("\">")
                                                                           .toString());
                                  }
                                else
                                  {
                                    // Cuts the number at the first '.', ')' or blank; for example,
                                    // "12)" gives i=-1 and j=2, so s="12" and VALUE 12.
                                    s = st.nextToken();
                                    i = s.indexOf('.');
                                    j = s.indexOf(')');
                                    k = s.indexOf(' ');

                                    s = s.substring(0, lowPositiveInt(lowPositiveInt(i,j),k));
                                    p = '1'; // Digit lists use '1' as the OL type character.
                                    Body.addElement( new StringBuffer().append("<OL TYPE=\"").append((char)p)
                                                                           .append("\">")
                                                                           .append("<LI VALUE=\"").append(s)
                                                                           .append("\">")
                                                                           .toString());
                                    previousValue = (new Integer(s)).intValue();
                                  }
                              }
                            else
                              {
                                // Letters count from 1; for example, 'C' gives k=3, and 'c' gives
                                // 3 in the branch below.
                                k = (p - 'A')+1;
                                p = 'A';

                                Body.addElement( new StringBuffer().append("<OL TYPE=\"").append((char)p)
                                                                       .append("\">")
                                                                       .append("<LI VALUE=\"").append(k)
                                                                       .append("\">")
                                                                       .toString());
                                previousValue = k;
                              }
                          }
                        else
                          {
                            k = (p - 'a')+1;
                            p = 'a';

                            Body.addElement( new StringBuffer().append("<OL TYPE=\"").append((char)p)
                                                                   .append("\">")
                                                                   .append("<LI VALUE=\"").append(k)
                                                                   .append("\">")
                                                                   .toString());
                            previousValue = k;
                          }
                      }

                    OLStart = false;
                  }
                else
                  if( ULStart )
                    {
                      // A first unordered item gets no VALUE; it just opens the list and its item.
                      Body.addElement("<UL><LI>");
                      ULStart = false;
                    }
                  else
                    {
                      String ls;

                      ls = bLine.trim();
                      // When mod1 and mod2 differ, a later item takes its VALUE from its own
                      // label, the text up to the first ')', '.' or blank. a to h and A to H count
                      // from 1, digits are parsed, i to xv map to 1 to 15, and anything else gives
                      // 1; for example, "c) text" gives VALUE 3.
                      if( mod1 != mod2 )
                        {	//  Take the VALUE for the <LI> tag from the assigned numbering.
                          i = ls.indexOf(')');
                          j = ls.indexOf('.');
                          k = ls.indexOf(' ');
                          String ListNumberWithVarieties = ls.substring(0,lowPositiveInt(lowPositiveInt(i,j),k));
                          if( !(ListNumberWithVarieties.startsWith("i")||ListNumberWithVarieties.startsWith("v")||
                                ListNumberWithVarieties.startsWith("x")||ListNumberWithVarieties.startsWith("I")||
                                ListNumberWithVarieties.startsWith("V")||ListNumberWithVarieties.startsWith("X")) )
                            {
                              if( ListNumberWithVarieties.charAt(0)>='a' && ListNumberWithVarieties.charAt(0)<='h' )
                                k = (ListNumberWithVarieties.charAt(0) - 'a')+1;
                              else if( ListNumberWithVarieties.charAt(0)>='A' && ListNumberWithVarieties.charAt(0)<='H' )
                                k = (ListNumberWithVarieties.charAt(0) - 'A')+1;
                              else if( ListNumberWithVarieties.charAt(0)>='0' && ListNumberWithVarieties.charAt(0)<='9' )
                                k = (new Integer(ListNumberWithVarieties)).intValue();
                              else
                                k = 1;	// Unknown label.
                            }
                          else if( ListNumberWithVarieties.equals("i") || ListNumberWithVarieties.equals("I") )
                            k = 1;
                          else if( ListNumberWithVarieties.equals("ii") || ListNumberWithVarieties.equals("II") )
                            k = 2;
                          else if( ListNumberWithVarieties.equals("iii") || ListNumberWithVarieties.equals("III") )
                            k = 3;
                          else if( ListNumberWithVarieties.equals("iv") || ListNumberWithVarieties.equals("IV") )
                            k = 4;
                          else if( ListNumberWithVarieties.equals("v") || ListNumberWithVarieties.equals("V") )
                            k = 5;
                          else if( ListNumberWithVarieties.equals("vi") || ListNumberWithVarieties.equals("VI") )
                            k = 6;
                          else if( ListNumberWithVarieties.equals("vii") || ListNumberWithVarieties.equals("VII") )
                            k = 7;
                          else if( ListNumberWithVarieties.equals("viii") || ListNumberWithVarieties.equals("VIII") )
                            k = 8;
                          else if( ListNumberWithVarieties.equals("ix") || ListNumberWithVarieties.equals("IX") )
                            k = 9;
                          else if( ListNumberWithVarieties.equals("x") || ListNumberWithVarieties.equals("X") )
                            k = 10;
                          else if( ListNumberWithVarieties.equals("xi") || ListNumberWithVarieties.equals("XI") )
                            k = 11;
                          else if( ListNumberWithVarieties.equals("xii") || ListNumberWithVarieties.equals("XII") )
                            k = 12;
                          else if( ListNumberWithVarieties.equals("xiii") || ListNumberWithVarieties.equals("XIII") )
                            k = 13;
                          else if( ListNumberWithVarieties.equals("xiv") || ListNumberWithVarieties.equals("XIV") )
                            k = 14;
                          else if( ListNumberWithVarieties.equals("xv") || ListNumberWithVarieties.equals("XV") )
                            k = 15;
                          else
                            k = 1;
                        }
                      // k is still 0 here when the item keeps its own label.
                      Body.addElement(new StringBuffer().append("<LI VALUE=\"").append(k).append("\">").toString());
                    }

                // mod1 is the label's 1-based column. For example, bLine "  b) text" with mod1=3
                // cuts from index 2 up to the blank at index 4, so "b)" becomes a single blank.
                k = mod1 - 1;
                if( mod1 != mod2 )
                  {	//  Replace the assigned numbering in the line by a blank.
                    for(j = k; j<(bLine.length()) && (bLine.charAt(j) != ' '); j++) ;
                    bLine = new StringBuffer(bLine).replace(mod1 - 1,j," ").toString();
                  }

              }

            listItem = false;
          }

        return( bLine );
      }

    /**
     * Handles the current BookLine by record type, appending HTML to Body or storing header, list
     * and formatting state. Returns true for record lines and false for text and blank lines,
     * which getCurrPosTopic uses to stop.
     */
    public boolean parseLine()
      {

        String aLine;
        lineType = true;

        // A blank at index 1 marks a text line of the topic body.
        if( BookLine.startsWith(" ",1) )
          {
            CZtoHTML();		// Handles the Text Body of the Hypertext Book.

            aLine = ReturnLineAfter(2);
            lineType = false;
            if( listItem )
              if( !listState.isEmpty() )
                aLine = stripBullets(aLine);

            // Search marks, CFONT styles and CSELECT links need formatLine; otherwise only '<' is
            // escaped.
            if( searchset | fontset | selectset)
              aLine=formatLine(aLine);
            else
              aLine=specialChars(aLine,0);

            // Pending SR anchors go in front of the first text line that follows them.
            if( target )
              {
                target = false;
                for( int z=0; z < targetName.size(); z++)
                  {
                    Body.addElement(new StringBuffer().append("<A NAME=\"")
                                                          .append(targetName.elementAt(z)
                                                                            .toString())
                                                          .append("\"></A>")
                                                          .toString());
                  }
                targetName.removeAllElements();
              }

            // Lines for Body get the mode-3 character mapping, while a table cell receives both
            // the raw text after index 2 and the formatted line.
            if( !inTable )
              Body.addElement(specialChars(aLine,3));
            else
              htable.insertText(ReturnLineAfter(2),aLine);

          }
        else
          if( BookLine.startsWith("SH",1) )
            Title = ReturnLineAfter(3).trim();
          else
            if( BookLine.startsWith("SRSPT",1) || BookLine.startsWith("SRFIG",1) ||
                BookLine.startsWith("SRXMP",1) || BookLine.startsWith("SRHDR",1) ||
                BookLine.startsWith("SRLIS",1) || BookLine.startsWith("SRQUE",1) ||
                BookLine.startsWith("SRANS",1) || BookLine.startsWith("SRSTP",1) ||
                BookLine.startsWith("SRCMP",1))
              {
                // Names are upper-cased and become anchors before the next text line, or are
                // passed to a table if SRTBL comes first.
                targetName.addElement(ReturnLineAfter(3).toUpperCase());
                target=true;
              }

            else
              if( BookLine.startsWith("SRFTN",1) )
                {
                  footNoteRef = ReturnLineAfter(3).toUpperCase();
                  targetName.addElement(ReturnLineAfter(3).toUpperCase());
                  target=true;
                }
              else
                if( BookLine.startsWith("CZ",1) )
                  CZtoHTML(ReturnLineAfter(4).toUpperCase().trim());
                else
                  if( BookLine.startsWith("SRTBL",1) )
                    {
                      // The pending anchor names go to the new table, after which the pending list
                      // and flag are cleared.
                      inTable = true;
                      htable = new hlcHTMLTable(targetName);
                      htable.resetFontSize(fontSize);
                      targetName.removeAllElements();
                      target = false;
                    }
                  else
                    if( BookLine.startsWith("SRETBL",1) )
                      {
                        // An SRETBL with no open table is ignored; the table's HTML is built for
                        // the current preFormat state.
                        if( inTable )
                          {
                            inTable = false;
                            Body.addElement(htable.getHTML(preFormat));
                          }
                      }
                    else
                      if( BookLine.startsWith("CTOPICN",1) )
                        {
                          tNumber = ReturnLineAfter(9).trim();
                          // Each topic starts indentation afresh, with only column 3 known and no
                          // BLOCKQUOTE open.
                          indents = new String(initIndent);
                          modstat = 0;
                        }
                      else
                        if( BookLine.startsWith("CPARENT",1) )
                          Parent = ReturnLineAfter(9).trim();

                        else
                          if( BookLine.startsWith("CFORWARDLEVEL",1) )
                            ForwardLevel = ReturnLineAfter(15).trim();
                          else
                            if( BookLine.startsWith("CBACKLEVEL",1) )
                              BackLevel = ReturnLineAfter(12).trim();
                            else
                              if( BookLine.startsWith("CHDLEVEL",1) )
                                {
                                  // Level keeps its untrimmed text, so the list headings must
                                  // match exactly.
                                  Level = ReturnLineAfter(10);
                                  figureRec = false;
                                  tableRec = false;
                                  if( Level.equals(":FIGLIST") )
                                    {
                                      // New Vector objects replace the old lists instead of
                                      // clearing them, so Vectors already handed out by getFigures
                                      // and its siblings keep their contents.
                                      figVec = new Vector();
                                      figNameVec = new Vector();
                                      figures = true;
                                      figureRec = true;
                                    }

                                  if( Level.equals(":TLIST") )
                                    {
                                      tabVec = new Vector();
                                      tabNameVec = new Vector();
                                      tables = true;
                                      tableRec = true;
                                    }
                                }
                              else
                                if( BookLine.startsWith("ST",1) )
                                  {
                                    Text = ReturnLineAfter(3).trim();
                                    // The added blank makes index 0 of the string stand for
                                    // BookLine index 2, as it does for text lines, so CFONT,
                                    // CSELECT and mask positions line up; this call also consumes
                                    // any pending CFONT/CSELECT data.
                                    TextHTML = formatLine(" " + ReturnLineAfter(3));
                                  }
                                else
                                  if( BookLine.startsWith("CFONT",1) )
                                    {
                                      // The first CFONT record after formatLine has consumed the
                                      // previous data starts a new list; consecutive records
                                      // append to it.
                                      if( !fontset )
                                        fontvar = "";
                                      fontvar = fontvar + ReturnLineAfter(6);
                                      fontset = true;
                                    }
                                  else
                                    if( BookLine.startsWith("CSELECT",1) )
                                      {
                                        if( !selectset )
                                          selectvar = "";
                                        selectvar = selectvar + ReturnLineAfter(8);
                                        selectset = true;
                                      }
                                    else

                                      if( BookLine.startsWith("CGPSEP",1) )
                                        {
                                          // Adding 2 to the name length skips index 0, the record
                                          // name and one separator; for CGPSEP this gives 8.
                                          aLine = ReturnLineAfter(2 + "CGPSEP".length());
                                          Body.addElement(formatSItem(aLine));
                                        }
                                      else
                                        if( BookLine.startsWith("CIDELM",1) )
                                          {
                                            aLine = ReturnLineAfter(2 + "CIDELM".length());
                                            indexDelimiter = aLine;
                                          }
                                        else
                                          if( BookLine.startsWith("CITERM",1) )
                                            {
                                              aLine = ReturnLineAfter(2 + "CITERM".length());
                                              Body.addElement(formatIItem(aLine));
                                            }
                                          else
                                            if( BookLine.startsWith("CMITEM",1) )
                                              {
                                                // The OFF call sets offSignal when flowing, and the
                                                // CZtoHTML() that follows acts on it at once, so the
                                                // menu item is written inside PRE; since preFormat
                                                // is then true, no <BR> is added.
                                                CZtoHTML("OFF");
                                                CZtoHTML();

                                                aLine = ReturnLineAfter(2 + "CMITEM".length());
                                                Body.addElement(formatMItem(aLine));
                                              }
                                            else
                                              if( BookLine.startsWith("CTOCE",1) )
                                                {
                                                  // ReturnLineAfter(6) keeps the separator after
                                                  // CTOCE; the tokenizer in formatTOCItem skips it.
                                                  aLine = ReturnLineAfter(1 + "CTOCE".length());
                                                  Body.addElement(formatTOCItem(aLine));
                                                }
                                              else
                                                if( BookLine.equals("") )
                                                  {
                                                    // A blank line ends flowed text: while flowing, the
                                                    // next text line returns to PRE.
                                                    CZtoHTML("OFF");

                                                    lineType = false;
                                                    if( !inTable )
                                                      Body.addElement("");
                                                    else
                                                      htable.insertText("", "");
                                                  }

        return( lineType );
      }

    /**
     * Turns a CTOCE payload into a TOCI link on the topic value, followed by padding and then the
     * rest of the line. The tokens are an ignored first token, the level and the topic value. For
     * example, level 2 with value "1.2" gives 2*2+15-3 = 16 blanks after "</A>"; the computed
     * width must not exceed the length of the fixed padding string.
     */
    private String formatTOCItem(String tocLine)
      {
        String padding = new String("                       ");
        int level, tocidx;
        StringBuffer tocLineOut;
        String topicValue;

        StringTokenizer st = new StringTokenizer(tocLine);

        topicValue = st.nextToken();
        level = (new Integer(st.nextToken())).intValue();
        topicValue = new String(st.nextToken());
        // The output starts at the first occurrence of the topic value in the line, which drops
        // the first two tokens.
        tocidx = tocLine.indexOf(topicValue,0);
        tocLineOut = new StringBuffer(tocLine.substring(tocidx));

        level = (level*2) + TOCIndent - topicValue.length();
        // A long topic value can make the width negative; it is clamped to 0 so the link is
        // directly followed by the rest of the line.
        level = ((level < 0)?0:level);
        tocLineOut.insert(topicValue.length(),new StringBuffer().append("</A>")
                                                                    .append(padding.substring(0,level))
                                                                    .toString());
        tocLineOut.insert(0,new StringBuffer().append("  <A HREF=\"TOCI:")
                                                  .append(topicValue)
                                                  .append("\">")
                                                  .toString());

        return tocLineOut.toString();
      }

    /**
     * Builds one hlcjitem per CTOCE record of the contents topic named in ccontents, reading until
     * the native call stops returning 0. Returns an empty Vector if that topic id is not found.
     */
    public Vector getTOCVector(long bookHandle)
      {
        Vector v = new Vector();
        short CS;

        CS = 0;

        int TC = Wrap_Scm_Settpcid(bookHandle, ccontents);
        if (TC==0)
          {
            while (CS == (short)0 )
              {
                CS = Wrap_Scm_Xout_Getln(bookHandle, 0L, (short)0);
                if (CS == 0)
                  if ( BookLine.startsWith("CTOCE",1) )
                    {
                      // Uses the same token layout as formatTOCItem: an ignored token, the level,
                      // the topic value, and the rest as title. nextToken("") switches to no
                      // delimiters, so the whole remainder comes back as one token.
                      StringTokenizer st = new StringTokenizer( ReturnLineAfter(1 + "CTOCE".length()) );
                      st.nextToken();
                      int i = (new Integer(st.nextToken())).intValue();
                      String sv = new String(st.nextToken()).trim();
                      String tl;
                      if( st.hasMoreTokens() )
                        tl = new String(st.nextToken("")).trim();
                      else
                        tl = new String("");
                      v.addElement(new hlcjitem(sv,tl,i));
                    }
              }
          }
        return v;
      }

    /**
     * Formats an index term: the description indented by three blanks per level, then one TOCI
     * link per remaining token. For example, with delimiter "|", "Print|1|3.2|4.1" gives three
     * blanks, "Print", then links to 3.2 and 4.1.
     */
    private String formatIItem(String itemLine)
      {
        String padding = new String("                                             ");
        int level;
        String number  = new String(), description = new String();
        StringBuffer iFormat = new StringBuffer();

        // StringTokenizer treats each character of indexDelimiter as a separator, so the delimiter
        // may hold several characters.
        StringTokenizer st = new StringTokenizer(itemLine,indexDelimiter);

        description = st.nextToken();

        // A missing or non-numeric level gives 0, meaning no indent.
        try
          {
            level = (new Integer(st.nextToken())).intValue();
          }
        catch( Exception e )
          {
            level = 0;
          }

        // level*3 must not exceed the length of the fixed padding string.
        iFormat.append( new StringBuffer().append(padding.substring(0,level*3))
                                              .append(description)
                                              .toString());

        while( st.hasMoreTokens() )
          {
            number = st.nextToken();
            iFormat.append( new StringBuffer().append("  <A HREF=\"TOCI:").append(number)
                                                  .append("\">").append(number)
                                                  .append("</A>").toString());
          }

        return iFormat.toString();
      }

    /**
     * Rejoins a bracketed argument that contains blanks; for example, the tokens "<MY" and "BOOK>"
     * give "<MY BOOK>". Returns "" when no tokens remain, and stops at the last token if no
     * closing '>' appears.
     */
    private String findBracketedToken(StringTokenizer st)
      {
        String retVal;
        String s;

        retVal = new String();
        if( st.hasMoreTokens() )
          {
            retVal = new String( st.nextToken() );
            while( !retVal.endsWith(">") && st.hasMoreTokens() )
              {
                s = new String( new StringBuffer().append(retVal).append(" ").append(st.nextToken()).toString() );
                retVal = s;
              }
          }

        return( retVal );
      }

    /**
     * Writes a group separator: the first delimited token in bold, after three blanks.
     */
    private String formatSItem(String itemLine)
      {
        String topicItem  = new String(), s = new String();

        StringTokenizer st = new StringTokenizer(itemLine,indexDelimiter);
        topicItem = st.nextToken();
        s = new StringBuffer().append("   <B>").append(topicItem).append("</B>").toString();

        return(s);
      }

    /**
     * Wraps the first blank-delimited token in a MITEM link; for example, "FILE Open a file" gives
     * "  <A HREF="MITEM:FILE">FILE</A> Open a file". The closing tag goes at the token's length,
     * so the line must begin with the token.
     */
    private String formatMItem(String itemLine)
      {
        StringBuffer aLine;
        int idx;

        aLine = new StringBuffer(itemLine);
        StringTokenizer st = new StringTokenizer(itemLine);
        String s = new String(st.nextToken());
        idx = s.length();
	    aLine.insert(idx,"</A>");
        aLine.insert(0,new StringBuffer().append("  <A HREF=\"MITEM:")
                                             .append(s)
                                             .append("\">")
                                             .toString());

        return aLine.toString();
      }


    /**
     * Merges the pending codes into one line of text: search marks already on sokStack, styles
     * from CFONT, and links or pictures from CSELECT. Each code is pushed with its text index,
     * merged in position order, checked with fontValidate, and the result returned with '<' in the
     * text escaped.
     */
    private String formatLine(String fLine)
      {
        StringBuffer addedString;
        int a, b, m, n;
        String s = new String();

        String ms;

// Font calls:
        String underLine = new String("5L_U");
        // The sets share no character, so each CFONT code adds at most one pair of tags, and an
        // unknown code adds none.
        String boldFont  = new String("2XIPVQK");
        String italFont  = new String("1CH");
        String boldItal  = new String("J3");
        String itaLUnderL= new String("M");
        String redSimple = new String("FWG");

        // The code works on a copy with one blank appended.
        addedString = new StringBuffer(fLine);
        addedString.append(" ");

        if( fontset )
          {

            StringTokenizer st1 = new StringTokenizer(fontvar);
            while( st1.hasMoreTokens() )
              {
                // CFONT gives a 1-based start and a length; a becomes the 0-based start and b the
                // index just past the run. For example, "5 3 X" gives a=4, b=7 and bold.
                a = (new Integer(st1.nextToken())).intValue();
                a--;
                b = (new Integer(st1.nextToken())).intValue();
                b += a;
                char NS = st1.nextToken().charAt(0);
                if( underLine.indexOf(NS) != -1 )
                  {
                    sokStack.push("<u>");
                    sokStack.push(new Integer(a));
                    m=a;
                    sokStack.push("</u>");
                    sokStack.push(new Integer(b));
                    n=b;
// An underlined run of blanks becomes a run of underscores.
                    if( addedString.length()<n )
                      addedString.append("                   ");
                    // Only a run of blanks exactly as long as the compared string matches. The
                    // four entries just pushed are then popped, the <u> and </u> codes are
                    // replaced by single blanks at a and b, and the run is replaced by the
                    // underscore string.
                    if( addedString.substring(m,n).equalsIgnoreCase("                 ") )
                      {
                        Stack hackStack = new Stack();
                        hackStack.push(sokStack.pop());
                        hackStack.push(sokStack.pop());
                        hackStack.push(sokStack.pop());
                        hackStack.push(sokStack.pop());
                        hackStack.pop();
                        sokStack.push(" ");
                        sokStack.push(hackStack.pop());
                        hackStack.pop();
                        sokStack.push(" ");
                        sokStack.push(hackStack.pop());
                        addedString = addedString.replace(m,n,"_________________");
                      }

                  }

                if( boldFont.indexOf(NS) != -1 )
                  {
                    sokStack.push("<B>");
                    sokStack.push(new Integer(a));
                    sokStack.push("</B>");
                    sokStack.push(new Integer(b));
                  }

                if( italFont.indexOf(NS) != -1 )
                  {
                    sokStack.push("<I>");
                    sokStack.push(new Integer(a));
                    sokStack.push("</I>");
                    sokStack.push(new Integer(b));
                  }

                if( boldItal.indexOf(NS) != -1 )
                  {
                    sokStack.push("<B><I>");
                    sokStack.push(new Integer(a));
                    sokStack.push("</I></B>");
                    sokStack.push(new Integer(b));
                  }

                if( itaLUnderL.indexOf(NS) != -1 )
                  {
                    sokStack.push("<I><U>");
                    sokStack.push(new Integer(a));
                    sokStack.push("</U></I>");
                    sokStack.push(new Integer(b));
                  }

                if( redSimple.indexOf(NS) != -1 )
                  {
                    sokStack.push("<FONT COLOR=RED>");
                    sokStack.push(new Integer(a));
                    sokStack.push("</FONT>");
                    sokStack.push(new Integer(b));
                  }

              }

          }

        if( selectset )
          {
            StringTokenizer st1 = new StringTokenizer(selectvar);
            while( st1.hasMoreTokens() )
              {
                // Each CSELECT entry starts with a 1-based start, a length and a link type,
                // converted to a and b as for CFONT; the type decides how many bracketed arguments
                // follow.
                a  = (new Integer(st1.nextToken())).intValue();
                a--;
                b  = (new Integer(st1.nextToken())).intValue();
                b += a;

                s = st1.nextToken().toString();	// Link type
                if( s.equals("LNK") )
                  {
                    // The link target s is built from these arguments with their brackets
                    // stripped; a cType not matched below leaves s as "LNK".
                    String cType = new String(findBracketedToken(st1));
                    String tRef = new String(findBracketedToken(st1));
                    String pNum = new String(findBracketedToken(st1));
                    String bCode = new String(findBracketedToken(st1));
                    String pSize = new String(findBracketedToken(st1));
                    String type = new String(findBracketedToken(st1));

                    if( cType.equals("<BOOK>") )	// Cross-reference to specific document.
                      s = new StringBuffer().append("BOOK=").append(bCode.substring(1,bCode.length()-1)).toString();
                    else
                      if( cType.equals("<OTHER>") )	// Cross-reference to the Internet or another target.
                        {
                          if( tRef.equals("<INTERNET>") )
                            {
                              s = bCode.substring(1,bCode.length()-1);
                            }
                          else
                            s = new StringBuffer().append("ERR=<OTHER> type ").append(bCode.substring(1,bCode.length()-1))
                                                   .append(" not yet supported.").toString();
                        }
                      else
                        if( cType.equals("<HDR>") ||		// Cross-reference within the same document.
                            cType.equals("<FIG>") ||
                            cType.equals("<TBL>") ||
                            cType.equals("<LIS>") || cType.equals("<SPT>") || cType.equals("<QUE>") ||
                            cType.equals("<ANS>") || cType.equals("<STP>") || cType.equals("<CMP>"))
                          {
                            // For example, cType <FIG>, tRef <F1> and bCode <BK> give
                            // "BREF=BK/FIGF1".
                            s = new StringBuffer().append("BREF=").append(bCode.substring(1,bCode.length()-1))
                                                  .append("/")
                                                  .append(cType.substring(1,cType.length()-1))
                                                  .append(tRef.substring(1,tRef.length()-1))
                                                  .toString();
                          }
                        else
                          if( cType.equals("<IMAGE>") )	// Insert in-line text graphic.
                            if( tRef.equals("<INTERNET>") )
                              {
                                s = pNum.substring(1,pNum.length()-1);
                              }

                }	// endif - normal link
                else
                  if( s.equals("OUT") )			// Program link
                    {
                      String cType = new String(findBracketedToken(st1));
                      String tRef = new String(findBracketedToken(st1));
                      String pNum = new String(findBracketedToken(st1));

                      // Program links become "PROG:" followed by the program name and its
                      // parameter, separated by a blank.
                      if( cType.equals("<PROGRAM>") )
                        s = new StringBuffer().append("PROG:").append(tRef.substring(1,tRef.length()-1)).append(" ")
                                              .append(pNum.substring(1,pNum.length()-1)).toString();
                      else
                        s = "ERR=Crosslink type not yet supported.";

                    }
                  else
                    {
                      // Any other type token T becomes the target "REF:T"; a T that starts with
                      // PIC names a picture from its fourth character on.
                      ms = new StringBuffer().append("REF:").append(s).toString();
                      s = ms;
                    }
// Picture handling.
                if( s.startsWith("REF:PIC",0) && pictureIn )
                  {
                    String picName = new String(s.substring(7));

                    // On result 0, the text from a to b becomes the value of the anchor's NAME
                    // attribute, followed by the image; for example, "Logo" gives <A
                    // HREF="REF:PICX" NAME="Logo"><IMG ...></A>. The loaded size is cached under
                    // the picture name.
                    int result = jxp.getPicture(bName, picName, parentFrameSize );
                    if( result==0 )
                      {
                        sokStack.push( new StringBuffer().append("<A HREF=\"").append(s).append("\" NAME=\"") .toString() );
                        sokStack.push(new Integer(a));
                        Vector v = new Vector(3);
                        v.add(new Rectangle(jxp.picSize));
                        v.add(tBool);
                        pictureDimensions.put(picName, v);

                        // The cached size is the unscaled one; scaling is applied per use, so
                        // pictureScale can differ between calls.
                        Rectangle rd;
                        if( pictureScale )
                          rd = jxp.scalePicSize(minSize, maxSize, jxp.picSize);
                        else
                          rd = jxp.picSize;

                        sokStack.push( new StringBuffer().append("\"><IMG SRC=\"file:///").append(jxp.getPictureLocName())
                                                   .append("\" HEIGHT=").append((int)rd.getHeight())
                                                   .append(" WIDTH=").append((int)rd.getWidth()).append(" HSPACE=20 BORDER=0></A>")
                                                   .toString());

                        sokStack.push(new Integer(b));
                      }
                    else
                      {
                        // Result 11 reuses the entry cached for this name: the stored size if the
                        // picture was loaded, otherwise the broken-image markup with the stored
                        // error message.
                        if( result==11 )
                          {
                            Vector v = (Vector)pictureDimensions.get(picName);
                            if( ((Boolean)v.elementAt(1)).booleanValue() )
                              {
                                sokStack.push( new StringBuffer().append("<A HREF=\"").append(s).append("\" NAME=\"").toString());
                                sokStack.push(new Integer(a));
                                Rectangle rd;
                                if( pictureScale )
                                  rd = jxp.scalePicSize(minSize, maxSize, (Rectangle)v.elementAt(0));
                                else
                                  rd = (Rectangle)v.elementAt(0);

                                sokStack.push( new StringBuffer().append("\"><IMG SRC=\"file:///").append(jxp.getPictureLocName())
                                                           .append("\" HEIGHT=").append((int)rd.getHeight())
                                                           .append(" WIDTH=").append((int)rd.getWidth()).append(" HSPACE=20 BORDER=0></A>")
                                                           .toString());
                                sokStack.push(new Integer(b));
                              }
                            else
                              {
                                // The linked text stays visible between "Unable to display " and
                                // ": message".
                                sokStack.push( new StringBuffer().append("<IMG SRC=\"file:///").append(runDir).append("broken.gif\" ")
                                                           .append("HEIGHT=30 WIDTH=30 HSPACE=10 BORDER=0>")
                                                           .append("<FONT COLOR=RED> Unable to display ").toString());
                                sokStack.push(new Integer(a));
                                sokStack.push(new StringBuffer().append(": ")
                                                           .append((String) v.elementAt(2))
                                                           .append("</FONT>").toString());
                                sokStack.push(new Integer(b));
                              }
                          }
                        else
                          {
                            // Any other result caches a failure entry with jxp's error message,
                            // which showPic later reports.
                            Vector v = new Vector(3);
                            v.add("");
                            v.add(fBool);
                            v.add(jxp.errorMessage);
                            pictureDimensions.put(picName, v);

                            sokStack.push( new StringBuffer().append("<IMG SRC=\"file:///").append(runDir).append("broken.gif\" ")
                                                       .append("HEIGHT=30 WIDTH=30 HSPACE=10 BORDER=0>")
                                                       .append("<FONT COLOR=RED> Unable to display ").toString());
                            sokStack.push(new Integer(a));
                            sokStack.push(new StringBuffer().append(": ")
                                                       .append(jxp.errorMessage).append("</FONT>")
                                                       .toString());
                            sokStack.push(new Integer(b));

                          }
                      }
                  }
                else    {
                // Ordinary link: the text from a to b becomes the anchor text.
                sokStack.push( new StringBuffer().append("<A HREF=\"").append(s).append("\">")
                                                  .toString());
                sokStack.push(new Integer(a));
                sokStack.push("</A>");
                sokStack.push(new Integer(b));
                }
              } // end while.

            // Adds only the last target computed in the loop, together with the record text from
            // BookLine index 1; so there is one entry per call that has CSELECT data under a
            // :TLIST or :FIGLIST heading.
            if( tableRec )
              {
                tabVec.addElement(s);
                tabNameVec.addElement(BookLine.substring(1));
              }

            if( figureRec )
              {
                figVec.addElement(s);
                figNameVec.addElement(BookLine.substring(1));
              }

          } // end if selectset

        // Every '<' in the text is first turned into char 13, so that text brackets cannot be
        // mistaken for the tags merged in next. Afterwards the char 13 characters become "&lt;",
        // which leaves only the inserted tags as markup.
        ms = new String(specialChars(addedString.toString(),1));
        addedString = new StringBuffer(ms);

        // Options 0 and 1 differ only in how codes sharing an index are ordered, and -1 keeps FONT
        // codes only after the first pair. The first result fontValidate accepts is used; the -1
        // result is used even if it fails.
        String finalString = new String(mergeStack(sokStack, addedString, 0));

        if( !fontValidate(finalString) )
          {
            finalString = new String(mergeStack(sokStack, addedString, 1));
            if( !fontValidate(finalString) )
              {
                finalString = new String(mergeStack(sokStack, addedString, -1));
              }
          }

        ms = new String(specialChars(finalString,2));
        finalString = ms;

        // The CFONT and CSELECT data and all pending codes, search marks included, apply to this
        // one line only.
        fontset = false;
        selectset = false;
              sokStack.removeAllElements();

        return( finalString );
      }


    /**
     * Mode 0 escapes each '<' as "&lt;", mode 1 turns '<' into char 13, and mode 2 turns char 13
     * into "&lt;". Mode 3 maps chars 145, 146, 144 and 143 to '|', '-', '+' and '+'; any other
     * mode returns "ERROR".
     */
    private String specialChars( String addedString, int process )
      {
        StringBuffer retString;
        int i, j;

        retString = new StringBuffer();

        if( process == 0 || process == 2 )
          {
            i = 0;
            j = (char)13;
            if( process==0 )
              j = (char)60;

            retString.append(addedString);
            // Replaces one character per pass, searching from the start each time, until none is
            // left; "&lt;" contains neither searched character, so the loop ends.
            while( i >= 0 )
              {
                i = retString.toString().indexOf(j);
                if( i >= 0 )
                  retString.replace(i,i+1,"&lt;");
              }
          }
        else
          {
            if( process == 1 )
              retString = new StringBuffer(addedString.replace('<',(char)13));
	     else
	       if( process == 3 )
	         retString = new StringBuffer(addedString.replace((char)145,(char)124).replace((char)146,(char)45).replace((char)144,(char)43).replace((char)143,(char)43));
	       else
                 retString = new StringBuffer("ERROR");
          }


        return( retString.toString() );
      }

//
// Inserts the formatting codes from the stack into the line at their positions.
//
    private String mergeStack( Stack s, StringBuffer u, int mergeOption )
      {
        Vector v;
        StringBuffer returnString = new StringBuffer(u.toString());
        String entry;
        int idx;

        // sortCodes only reads the stack, so formatLine can merge the same entries again with
        // another option.
        v = sortCodes(s,mergeOption);
        for( int x=0; x < v.size(); x++ )
          {
            // Entries come in pairs, so x steps by two: the code at x and its index at x+1.
            // Because they are sorted by descending index, later inserts land at smaller indexes
            // and do not shift earlier ones; codes sharing an index end up in reverse list order.
            entry = v.elementAt(x++).toString();
            idx = ((Integer)v.elementAt(x)).intValue();
            // A code whose index lies past the end of the line is left out.
            if( idx <= returnString.length() )
              returnString.insert(idx, entry);
          }

        // Touching runs of the same style are joined after all codes are in.
        return(new String(fixFormats(returnString)));
      }


    private boolean fontValidate(String returnString)
      {
        int i, j, m, o, x;
        int jj, kk, aa, bb, mm, nn, oo, rr, ww, xx;

        i = j = m = o = x = kk = 0;

        while( i < returnString.length() && kk >= 0 )
          {
            jj = returnString.indexOf("<FONT", i);
            kk  = returnString.indexOf("</FONT>", i);
            aa = returnString.indexOf("<B>", j);
            bb = returnString.indexOf("</B>", j);
            mm = returnString.indexOf("<A ", m);
            nn = returnString.indexOf("</A>", m);
            oo = returnString.indexOf("<I>", o);
            rr = returnString.indexOf("</I>", o);
            ww = returnString.indexOf("<U>", x);
            xx = returnString.indexOf("</U>", x);
            // The pair checks run only in rounds that find a <FONT past index 0.
            if( jj > 0 )
              {

                if( kk < 0 || kk < jj )
                  {
                    return( false );
                  }

                if( aa*bb < 0 )
                  {
                    return( false );
                  }

                if( mm*nn < 0 )
                  {
                    return( false );
                  }

                if( oo*rr < 0 )
                  {
                    return( false );
                  }

                if( ww*xx < 0 )
                  {
                    return( false );
                  }
              }

            i = kk + 7;
            j = bb + 4;
            m = nn + 4;
            o = rr + 4;
            x = xx + 4;
          }
        return( true );
      }

//
//  Orders the code/position pairs by descending position; s_order decides the order
//  of codes at the same position, and a negative s_order drops all but FONT codes
//  after the first pair.
//
    private Vector sortCodes( Vector s, int s_order )
      {
        Vector v2;
        String s1, s2;
        int i1, i2, pos;
        i1 = i2 = 0;

        v2 = new Vector();
        // The first pair is copied unchecked, even with a negative order; each later pair is
        // placed by walking v2, which keeps the indexes in descending order.
        if( s.size() > 0 )
          {
            v2.addElement(s.elementAt(i1++));
            v2.addElement(s.elementAt(i1++));
            while( i1 < (s.size()-1) )
              {
                s1 = new String(s.elementAt(i1++).toString());
                i2 = ((Integer)s.elementAt(i1++)).intValue();
                boolean madeIt;
                madeIt = false;
                pos = 0;
                if( s_order<0 && !(s1.startsWith("<FONT")||s1.startsWith("</FONT")) )
                  {
                    madeIt = true;
                  }
                while( pos <= (v2.size()) && !madeIt )
                  {
                    if( pos == v2.size() )
                      {
                        v2.addElement(s1);
                        v2.addElement(new Integer(i2));
                        madeIt = true;
                      }
                    else
                      {
                        // A new pair goes in front of the first pair with a smaller index, or is
                        // compared with the first pair that has the same index; it is compared
                        // only with that one.
                        int i3 = ((Integer)v2.elementAt(pos+1)).intValue();
                        if( i2 == i3 )
                          {
                            s2 = new String(v2.elementAt(pos).toString());
                            madeIt = true;
                            int i4, i5;
                            // Tie rank: a closing code gets the positive char code after "</" and
                            // an opening one the negative char code after "<", so closers rank
                            // above openers. An opening FONT is set just above, and a closing FONT
                            // just below, the pair it meets.
                            if( s1.startsWith("</") )
                              i4 = s1.charAt(2);
                            else
                              i4 = -s1.charAt(1);
                            if( s2.startsWith("</") )
                              i5 = s2.charAt(2);
                            else
                              i5 = -s2.charAt(1);
                            if( s1.startsWith("<F") )
                              i4 = i5+1;
                            if( s1.startsWith("</F") )
                              i4 = i5-1;

                            boolean doIt = false;
                            // With order 0 or below, the higher rank goes after the existing pair
                            // in v2 and so lands in front of it in the merged text; order 1 does
                            // the opposite. For example, "</B>" and "<I>" at one index give
                            // "</B><I>" with order 0 and "<I></B>" with order 1.
                            if( s_order <= 0 )
                              {
                                if( i4 > i5 )
                                  doIt = true;
                              }
                            else
                              {
                                if( i4 < i5 )
                                  doIt = true;
                              }
                            if( doIt )
                              {
                                v2.insertElementAt(new Integer(i2),pos+2);
                                v2.insertElementAt(s1,pos+2);
                              }
                            else
                              {
                                v2.insertElementAt(new Integer(i2),pos);
                                v2.insertElementAt(s1,pos);
                              }
                          }
                        else
                          if( i2 > i3 )
                            {
                              // A larger index goes in front, keeping v2 in descending order.
                              v2.insertElementAt(new Integer(i2),pos);
                              v2.insertElementAt(s1,pos);
                              madeIt = true;
                            }
                      }
                    pos += 2;
                  }
              }
            return( v2 );
          }
        else
          return( s );
      }

    private String fixFormats(StringBuffer ret)
      {
        int a = ret.toString().lastIndexOf("</B><B>", ret.length()-1);
        while( a != -1 )
          {
            ret.delete(a,a+7);
            a = ret.toString().lastIndexOf("</B><B>", ret.length()-1);
          }

        a = ret.toString().lastIndexOf("</B> <B>", ret.length()-1);
        while( a != -1  )
          {
            // Deletes the later "<B>" first, so that a still points at "</B>".
            ret.delete(a+5,a+8);
            ret.delete(a,a+4);
            a = ret.toString().lastIndexOf("</B> <B>", ret.length()-1);
          }

        a = ret.toString().lastIndexOf("</I><I>", ret.length()-1);
        while( a != -1 )
          {
            ret.delete(a,a+7);
            a = ret.toString().lastIndexOf("</I><I>", ret.length()-1);
          }

        a = ret.toString().lastIndexOf("</I> <I>", ret.length()-1);
        while( a != -1  )
          {
            ret.delete(a+5,a+8);
            ret.delete(a,a+4);
            a = ret.toString().lastIndexOf("</I> <I>", ret.length()-1);
          }

        a = ret.toString().lastIndexOf("</U><U>", ret.length()-1);
        while( a != -1 )
          {
            ret.delete(a,a+7);
            a = ret.toString().lastIndexOf("</U><U>", ret.length()-1);
          }

        a = ret.toString().lastIndexOf("</U> <U>", ret.length()-1);
        while( a != -1  )
          {
            ret.delete(a+5,a+8);
            ret.delete(a,a+4);
            a = ret.toString().lastIndexOf("</U> <U>", ret.length()-1);
          }

        return ret.toString();
      }


    public String getTitle()
      {
        return ( Title );
      }

    /**
     * Chooses a cut point from two indexOf results: if one is -1 the other is used, if both are -1
     * the result is 1, and otherwise the smaller one. For example, (3,-1) gives 3, (2,5) gives 2,
     * and (-1,-1) gives 1, so the label keeps one character.
     */
    private int lowPositiveInt(int a, int b)
      {
        if( a<0 && b<0 )
          return(1);
        if( a<0 && b>0 )
          return(b);
        if( a>0 && b<0 )
          return(a);
        if( a>b )
          return(b);
        else
          return( a );
      }

    public String getNumber()
      {
        return (tNumber);
      }

    public String getParent()
      {
        return (Parent);
      }

    public String getForwardLevel()
      {
        return (ForwardLevel);
      }

    public String getBackLevel()
      {
        return (BackLevel);
      }

    public String getLevel()
      {
        return (Level);
      }

    public String getText()
      {
        return (Text);
      }

    public String getTextHTML()
      {
        return (TextHTML);
      }

    /**
     * Loads a picture through jxp and caches the outcome for showPic: result 0 stores the size
     * with true, -1 stores the error message with false, and any other result leaves the cache
     * unchanged. Returns jxp's result.
     */
    public int getPicture(String baseName, String pictName, Dimension parentFrameSize)
      {
        int retVal;
        retVal = jxp.getPicture(baseName, pictName, parentFrameSize);
        if( retVal==0 )
          {
            Vector v = new Vector(3);
            v.add(new Rectangle(jxp.picSize));
            v.add(tBool);
            pictureDimensions.put(pictName,v);
          }
        else
          if( retVal==-1 )
             {
               Vector v = new Vector(3);
               v.add("");
               v.add(fBool);
               v.add(jxp.errorMessage);
               pictureDimensions.put(pictName,v);
             }
        return retVal;
      }

    /**
     * Needs an entry for picName stored earlier by getPicture or formatLine. It shows the picture
     * at the cached size, or an error dialog with the cached message.
     */
    public void showPic(JFrame jf, String picName)
      {
        Vector v = (Vector)pictureDimensions.get(picName);

        if( ((Boolean)v.elementAt(1)).booleanValue() )
          jxp.showPic(jf, (Rectangle)v.elementAt(0));
        else
          JOptionPane.showMessageDialog(jf,
                                        new StringBuffer().append("Unable to show picture: ")
                                                          .append((String)v.elementAt(2))
                                                          .toString(),
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
      }


    /**
     * Writes unfBuf to runDir + "unf.txt" on its own low-priority thread, then gives the topic a
     * fresh buffer. The file name is appended directly to runDir, so runDir must end with its
     * separator; on an I/O error the trace is printed and the buffer kept.
     */
    static class WriteUnfoldTopic extends Thread
      {
        private final hlcjtopic jt;
        public WriteUnfoldTopic(hlcjtopic jt1) { jt = jt1; }
        public void run()
          {
            setPriority( Thread.MIN_PRIORITY );
            try
              {
                BufferedWriter out = new BufferedWriter( new FileWriter( new StringBuffer().append(jt.runDir).append("unf.txt").toString() ) );
                out.write(jt.unfBuf.toString());
				out.close();
				jt.unfBuf = new StringBuffer();
              }
            catch( Exception e )
              {
                e.printStackTrace();
              }
          }
      }

    /**
     * Does the same for unoBuf, the lines copied by getControlIDs, writing to runDir + "uno.txt".
     */
    static class WriteUnfoldControlRecords extends Thread
      {
        private final hlcjtopic jt;
        public WriteUnfoldControlRecords(hlcjtopic jt1) { jt = jt1; }
        public void run()
          {
            setPriority( Thread.MIN_PRIORITY );
            try
              {
                BufferedWriter out = new BufferedWriter( new FileWriter( new StringBuffer().append(jt.runDir).append("uno.txt").toString() ) );
                out.write(jt.unoBuf.toString());
				out.close();
				jt.unoBuf = new StringBuffer();
              }
            catch( Exception e )
              {
                e.printStackTrace();
              }
          }
      }

  }
