/*
 * Wraps a native library that opens help books through a session token and a book token, and
 * serves topics, the table of contents, search hits, bookmarks and notes to the viewer. Most
 * queries bracket their native calls with jbOpen and jbClose, load a topic into the shared
 * hlcJTopic, and read the results from it after closing. jbExport needs a book that is already
 * open, and it fills controlIDs, Revs, bNotes and the table of contents, which several later calls
 * depend on. The session, book and search tokens are static, so every instance hands the same
 * values to the native calls.
 */
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

class hlcjbook {
  /**
   * QUERY_OPT, FOCUS and RESULT_TYPE are passed unchanged to Wrap_Scm_Search, and setSearchOptions
   * overwrites them.
   */
  private char    QUERY_OPT  = 3;
  private char    FOCUS      = 255;
  private short   RESULT_TYPE= 0;
  /**
   * firstarg, sCodePage, mask and fourtharg are the arguments that jbOpen hands to Wrap_Scm_Sopen
   * on each open.
   */
  private short   firstarg   = 500;
  private short   sCodePage  = 850;
  private String  mask;
  private String  bookname;
  private static short fourtharg = (short)0;
  /**
   * Java code never assigns these after initialization except searchtoken, which
   * setSearchHighlight sets; they reach the native calls by value.
   */
  private static long  stoken   = 0;
  private static long  booktoken= 0;
  private static long  searchtoken=0;
  private hlcHTMLEncoder  bodyText = new hlcHTMLEncoder();
  
  private int     Rc;
  private int     Kc = 0;
  private long    Rcl;
  private short   i  = 0;
  private short   j  = 0;
  private boolean first;
  private Dimension parentFrameSize;
  /**
   * Table of contents entries, filled by jbExport and returned by getToc.
   */
  private Vector  TInfo    = new Vector();
  private String  TocInfo  = new String    ();
  private String  BookMarkText = "";
  /**
   * -1 means there is no bookmark; getTopicBody compares topic numbers against this value.
   */
  private int     BookMarkNo=-1;
  /**
   * Set only after setTopic or getTopicBody manages to open the book, and -1 before that.
   */
  private int     currTopic=-1;
  private int     numHits=0;
  private int     numHitsForCurrTopic=0;
  /**
   * Index of the current search hit within the loaded topic, reset to 0 on each load and moved by
   * getNextHitValue and getPrevHitValue.
   */
  private int     hitCounter=0;
  private hlcjnote bNotes;
  private boolean notesExist;
  /**
   * A one-shot flag: the next setTopic or getTopicBody reads it and then clears it.
   */
  private boolean highlightSearchHits=false;
  /**
   * These four vectors are copies taken by hasThisTopic, and they stay null until it matches the
   * FIGURES or TABLES control topic.
   */
  private Vector figVector;
  private Vector figNameVector;
  private Vector tabVector;
  private Vector tabNameVector;
  
  // global book info
  static String jLanguage   ="Language string";
  static String jVersion    ="Version string";
  static String jTitle      ="Title string";
  static String jStitle     ="Stitle string?";
  static String jCopyright  ="Copyright string";
  static String jSecurity   ="Security string";
  static String jDate       ="Date string";
  static String jAuthor     ="Authour string";
  static String jDocnum     ="Docnum string";
  static String jBuildDate  ="Build date string";
  int reflow;

  /**
   * Filled by jbExport; getControlKey and hasThisTopic read it.
   */
  private Hashtable  controlIDs = new Hashtable();
  /**
   * A single topic holder reused by every query, so its title, text and lists describe whichever
   * topic was loaded last.
   */
  private hlcjtopic  hlcJTopic = new hlcjtopic();
  private final String fsep    = new String(System.getProperty("file.separator"));
  private String runDir; 
  Vector Revs                  = new Vector();
  String fontSize              = new String("2");
  private boolean debug        = false;

  public native short    Wrap_Scm_Sopen     ( short firstarg,
                               short sCodePage,
                               String  mask,
                               short fourtharg,
                               long  stoken );

  private native short   Wrap_Scm_Bopen     ( long  stoken,
                               String  bookname,
                               long  booktoken);
  
  public native long  Wrap_Scm_Binfo     ( long  booktoken);
  
  public native short   Wrap_Scm_Close      ( long  booktoken);
  
  private native int    Wrap_Scm_Sclose     ( long  stoken);

  private native short   Wrap_Scm_Xoutcpy   ( long  token);

  public native short   Wrap_Scm_Qrytopic   ( long  booktoken);

  public native long  Wrap_Scm_Qryline   ( long  token);

  public native int    Wrap_Scm_Search    ( long stoken, long booktoken, 
                               String query, char queryoptions, char focus, 
                               short resultopt, long searchtoken);

  public native int    Wrap_Scm_Nxtht     ( long booktoken, long searchtoken, short hit);
  
  public native int    Wrap_Scm_Nxthl     ( long booktoken, long searchtoken, short line);
  
  public native short   Wrap_Scm_Reflink   ( long stoken, long booktoken, 
                                             String link);
  
  /**
   * The book is not opened until a query calls jbOpen. runDir is prefixed directly to file names
   * here and in getTopicBody, with no separator added.
   */
  public hlcjbook(String bookname, Dimension parentFrameSize, String runDir ){

    this.runDir  = new String (runDir);
    this.mask    = new String (runDir+"EJRW*.TAB");
    this.bookname= new String ( bookname );
    this.first     =true                    ;
    this.parentFrameSize = parentFrameSize;
    // make sure body font size is consistent
    bodyText.resetFontSize(fontSize);
  }
  
  public void resetFontSize(String value){
    fontSize=value;
    bodyText.resetFontSize(value);
    hlcJTopic.resetFontSize(value);
  }
  public void setDebug(boolean value){
    debug=value;
    hlcJTopic.setDebug(debug);
  }
  
  /**
   * Leaves parentFrameSize null and skips the font size reset that the other constructor does.
   */
  public hlcjbook(String bookname, String runDir ){

    this.runDir  = new String (runDir);
    this.mask    = new String (runDir+"EJRW*.TAB");
    this.bookname= new String ( bookname );
    this.first     =true                    ;
  }

  /**
   * For the query option, the last true flag among qryopt1 to qryopt3 wins, and with none true the
   * old value stays. RESULT_TYPE likewise keeps its value unless rslt1 or rslt3 is set, and rslt3
   * wins when both are.
   */
  public void setSearchOptions ( boolean qryopt1,
                                  boolean qryopt2,
                                  boolean qryopt3,
                                  boolean focus1,
                                  boolean focus3,
                                  boolean focus2,
                                  boolean rslt1,
                                  boolean rslt3 ){
    if ( qryopt1 )
      QUERY_OPT  =  1 ;
    if ( qryopt2 )
      QUERY_OPT  =  2 ;
    if ( qryopt3 )
      QUERY_OPT  =  3 ;
    // FOCUS is rebuilt as a sum of bits: focus1 adds 4, focus2 adds 2 and focus3 adds 8, whatever
    // their parameter order. Example: focus1 and focus3 give 4+8 = 12, and no focus flag gives 0.
    FOCUS      = 0;
    if ( focus1 )
      FOCUS += 4  ;
    if ( focus2 )
      FOCUS += 2  ;
    if ( focus3 )
      FOCUS += 8  ;
    if ( rslt1 )
      RESULT_TYPE= 0  ;
    if ( rslt3 )
      RESULT_TYPE= 2  ;
  }

  public String jbGetjLanguage(){
    return jLanguage;
  }
  public String jbGetjVersion(){
    return jVersion;
  }
  public String jbGetjTitle(){
    return jTitle;
  }
  public String jbGetjStitle(){
    return jStitle;
  }
  public String jbGetjCopyright(){
    return jCopyright;
  }
  public String jbGetjSecurity(){
    return jSecurity;
  }
  public String jbGetjDate(){
    return jDate;
  }
  public String jbGetjAuthor(){
    return jAuthor;
  }
  public String jbGetjDocnum(){
    return jDocnum;
  }
  public String jbGetjBuildDate(){
    return jBuildDate;
  }
  /**
   * Uses currTopic, so before any topic has been shown this stores -1, which is the same as no
   * bookmark.
   */
  public void setBookMark(){
    BookMarkNo=currTopic;
  }
  public void setBookMark(int topNum){
    BookMarkNo=topNum;
  }
  public int getBookMark(){
    return BookMarkNo;
  }
  
  public void removeBookMark(){
    BookMarkNo=-1;
    BookMarkText="";
  }
  
  /**
   * Topic numbers below 1 give false without opening the book.
   */
  public boolean topicExists(int topicNo){
    boolean topicExists=false;
    
    if(topicNo>0 && 0==jbOpen()){
      topicExists=hlcJTopic.topicExists(booktoken,(short)topicNo);
      jbClose();
    }
    return topicExists;
  }
  
  /**
   * The title is read after jbClose because hlcJTopic keeps the loaded data. Rc is stored but not
   * checked, and a failed open gives "".
   */
  public String getTopicTitle(int topicNo){
    String tempString;
    
    if(0==jbOpen()){
      hlcJTopic.reset();
      hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
      Rc=hlcJTopic.getTopic(booktoken,(short)topicNo,false,false);
      jbClose();
      tempString=hlcJTopic.getTitle();
    }else{
      tempString="";
    }

    return tempString;
  }
  
  public String getTopicTitleText(int topicNo){
    String tempString;
    
    if(0==jbOpen()){
      hlcJTopic.reset();
      hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
      Rc=hlcJTopic.getTopic(booktoken,(short)topicNo,false,false);
      jbClose();
      tempString=hlcJTopic.getTitle()+" "+hlcJTopic.getText();
    }else{
      tempString="";
    }
    
    return tempString;
  }
  
  /**
   * Reads whatever hlcJTopic loaded last, which may be a topic fetched by getTopicTitle rather
   * than currTopic.
   */
  public String getTopicTitleText(){
    String tempString;
    
    tempString=hlcJTopic.getTitle()+" "+hlcJTopic.getText();
    
    return tempString;
  }
  
  public int getCurrTopic(){
    return currTopic;
  }
  
  public String getCurrTopicID(){
    return hlcJTopic.getTitle();
  }
  
  /**
   * Gives -1 when the book does not open.
   */
  public int getTopicMatchRef(String matchRef){
    int topicNo=-1;
    
    if(0==jbOpen()){
      // Reflink moves the book's current position to the reference, which Qrytopic then reads; a
      // reference that is not found gives 0.
      topicNo=Wrap_Scm_Reflink(stoken, booktoken, matchRef);
      topicNo= topicNo==0 ? Wrap_Scm_Qrytopic(booktoken) : 0;
      jbClose();
    }
    return topicNo;
  }
  
  /**
   * Sets the native current position by topic ID, then reads its number back; gives -1 when the
   * book does not open.
   */
  public int getTopicMatchID(String matchID){
    int topicNo=-1;
    
    if(0==jbOpen()){
      hlcJTopic.Wrap_Scm_Settpcid(booktoken, matchID);
      topicNo=Wrap_Scm_Qrytopic(booktoken);
      jbClose();
    }
    return topicNo;
  }
  
  public boolean hasNotes(){
    return notesExist;
  }
  
  public void setNotesFile(String notesFileName){
    bNotes=new hlcjnote(notesFileName,this.runDir);
  }
  
  public hlcjnote getNotes(){
    return bNotes;
  }
  
  /**
   * notesExist is set before the save, so it is true even when saveNoteFile reports failure.
   */
  public boolean saveNotes(){
    notesExist=true;
    return bNotes.saveNoteFile(this);
  }
  
  /**
   * controlIDs must hold the FIGURES and TABLES keys, so jbExport has to run first.
   */
  public boolean hasThisTopic(String topicID){
    boolean hasTopic=false;
    
    if(0==jbOpen()){
      hlcJTopic.reset();
      hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
      hasTopic=hlcJTopic.hasTopicID(booktoken,topicID);
      if(hasTopic){
        // copies: hlcJTopic clears its own lists when it loads the next topic
        if(topicID.equals((controlIDs.get("FIGURES")).toString())){
          figVector=new Vector(hlcJTopic.getFigures());
          figNameVector=new Vector(hlcJTopic.getFigureNames());
        }
        if(topicID.equals((controlIDs.get("TABLES")).toString())){
          tabVector=new Vector(hlcJTopic.getTables());
          tabNameVector=new Vector(hlcJTopic.getTableNames());
        }
      }
      jbClose();
    }
    return hasTopic;
  }
  
  public Vector getFigures(){
    return figVector;
  }
  
  public Vector getFigureNames(){
    return figNameVector;
  }
  
  public Vector getTables(){
    return tabVector;
  }
  
  public Vector getTableNames(){
    return tabNameVector;
  }
  
  public void setSearchHighlight(boolean highlight, long queryToken){
    hlcjbook.searchtoken=queryToken;
    this.highlightSearchHits=highlight;
  }
  
  public String getBookName(){
    return this.bookname;
  }
  
  /**
   * Stops at the last hit index and returns -1 after it without moving. Example: with 3 hits the
   * counter goes 0, 1, 2, then -1 is returned and the counter stays at 2.
   */
  public int getNextHitValue(){
    
    if(hitCounter<(numHitsForCurrTopic-1)){
      hitCounter++;
      return hitCounter;
    }
    
    return -1;
  }
  
  /**
   * Unlike getNextHitValue, this can move the counter to -1. From 1 it returns 0; from 0 it
   * returns -1 with the counter at -1; after that it returns -1 without moving.
   */
  public int getPrevHitValue(){
    
    if(hitCounter>=0){
      hitCounter--;
      return hitCounter;
    }
    
    return -1;
  }
  
  /**
   * When the book fails to open nothing changes, including currTopic and the highlight flag.
   */
  public void setTopic(int topicNo,boolean availFigs, boolean availTabs){
    if(0==jbOpen()){
      hlcJTopic.reset();
      hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
      if(this.highlightSearchHits){
        hlcJTopic.getTopic(booktoken,(short)topicNo,searchtoken,availFigs,availTabs);
        numHitsForCurrTopic=hlcJTopic.getNumHits();
      }else{
        hlcJTopic.getTopic(booktoken,(short)topicNo,availFigs,availTabs);
        numHitsForCurrTopic=0;
      }
      hitCounter=0;
      jbClose();
      currTopic=topicNo;
      this.highlightSearchHits=false;
    }
  }

  public String getTopicBody(int topicNo,boolean availFigs, boolean availTabs){
    return getTopicBody(topicNo,availFigs,availTabs,true);
  }
  
  /**
   * With html false the encoder is cleared instead of started and endHTML is skipped, which gives
   * a fragment rather than a page.
   */
  public String getTopicBody(int topicNo,boolean availFigs, boolean availTabs,boolean html){
    String tempString="";
    String lineText="";
    int availInfoRC=0;
    int maxWidth;
    int lineWidth;

    maxWidth=0;

    if( html ){
      bodyText.startHTML();
    }else{
      bodyText.clearHTML();
    }

    if(0==jbOpen()){
      hlcJTopic.reset();
      hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
      if(this.highlightSearchHits){
        availInfoRC=hlcJTopic.getTopic(booktoken,(short)topicNo,searchtoken,availFigs,availTabs);
        numHitsForCurrTopic=hlcJTopic.getNumHits();
      }else{
        availInfoRC=hlcJTopic.getTopic(booktoken,(short)topicNo,availFigs,availTabs);
        numHitsForCurrTopic=0;
      }
      hitCounter=0;
      if(topicNo==BookMarkNo){
        bodyText.addImage("file:///"+runDir+"bookmark.gif");
      }
      bodyText.addItalic(hlcJTopic.getTitle()+" ");
      bodyText.addBold(hlcJTopic.getTextHTML());
      bodyText.addBRLine("");
      // bNotes must already exist, from jbExport or setNotesFile. Each note number becomes a link
      // image whose target is "NOTE" plus the number.
      int[] noteNum=bNotes.hasNotes(hlcJTopic.getTitle());
      if(noteNum.length>0){
        for(int i=0;i<noteNum.length;i++){
          bodyText.addLinkImage("file:///"+runDir+"note.gif","NOTE"+noteNum[i]);
        }
      }
      bodyText.startPreformat(200);
      bodyText.startFont();
      // Body lines are added only when getTopic returned 0, while the header and note links above
      // are emitted in any case.
      if(0==availInfoRC){
        for(int i=0;i<hlcJTopic.getBodySize();i++){
          lineText=hlcJTopic.getBodyLine(i);
          lineWidth=lineText.length();
          if(maxWidth<lineWidth){
            maxWidth=lineWidth;
          }
          // maxWidth ends as the longest line length, capped at 80.
          if(maxWidth>80){
            maxWidth=80;
          }
          bodyText.addLine(lineText);
        }
      }
      // Font and preformat were opened unconditionally but are closed only when the topic reports
      // preformatted text.
      if(hlcJTopic.isPreformat()){
        bodyText.endFont();
        bodyText.endPreformat();
      }
      if( html ){
        bodyText.endHTML();
      }
      jbClose();
      currTopic=topicNo;
      highlightSearchHits=false;
      // 7*maxWidth exceeds 200 once maxWidth is 29 or more. Example: a longest line of 120 is
      // capped to 80, 560 > 200, so getHTML(80) is used; a longest line of 25 gives 175 and the
      // plain getHTML().
      if((7*maxWidth)>200){
        tempString=bodyText.getHTML(maxWidth);
      }else{
        tempString=bodyText.getHTML();
      }
    }else{
      tempString="";
    }
    
    return tempString;
  
  }
  
  public boolean hasRevisions(){
    return !Revs.isEmpty();
  }

  public Vector getRevs(){
    return Revs;
  }

  /**
   * Fails with a null reference when the key is absent, for example before jbExport has run.
   */
  public String getControlKey(String key){
    return (controlIDs.get(key)).toString();
  }
  
  /**
   * Does not call jbOpen, yet it uses booktoken and closes the book at the end, so it must follow
   * a jbOpen that returned 0.
   */
  public void jbExport(){

    hlcJTopic.reset();
    hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
    controlIDs=hlcJTopic.getControlIDs(booktoken);
    // Revs is replaced by whatever the REVISIONS entry holds.
    Revs=(Vector)controlIDs.get("REVISIONS");

    // get note info
    bNotes=new hlcjnote(bookname,this.runDir);
    notesExist=bNotes.hasNotesFile();
    
    // toc data from the book; if empty, it is built from the topics
    TInfo=hlcJTopic.getTOCVector(booktoken);
    
    // The fallback walks topics from 1 upward until getTopic returns nonzero. Example: topics 1 to
    // 3 load and topic 4 fails, which gives three items.
    if(TInfo.size()==0){
      int doneIt=0;
      int topicNo=0;
      
      topicNo++;
      while (0==doneIt) {
        doneIt=hlcJTopic.getTopic(booktoken, (short)topicNo,false,false);
        if(0==doneIt){
          hlcjitem item = new hlcjitem(hlcJTopic.getTitle(),
            hlcJTopic.getText(),
            hlcJTopic.getLevel());
          TInfo.addElement(item);
        }
        topicNo++;
      }
    }
    
    jbClose();
  }

  /**
   * Opens the session, then the book. Only the second return code is reported; when the book
   * does not open, the session is closed again, as callers call jbClose only after a 0. Book info
   * is fetched once per instance, on the first successful open.
   */
  public int jbOpen () {
    
    Rc = Wrap_Scm_Sopen   ( firstarg, sCodePage, mask, fourtharg, stoken);
    Rc = Wrap_Scm_Bopen   ( stoken, bookname, booktoken );
    if ( Rc != 0 )
      Wrap_Scm_Sclose   ( stoken);
    
    if ( ( Rc == 0 ) & first ) {
      Rcl = Wrap_Scm_Binfo ( booktoken);
      first = false;
    }
    
    return Rc;
  }

  /**
   * Does not open the book itself; it runs on the current session and book tokens. It keeps the
   * hit count for getNumSearchHits and returns the static searchtoken, which callers can pass to
   * setSearchHighlight.
   */
  public long Search ( String query ) {
    numHits=Wrap_Scm_Search ( stoken, booktoken, query, QUERY_OPT, FOCUS, RESULT_TYPE, searchtoken );
    return searchtoken;
  }

  public int getNumSearchHits(){
    return numHits;
  }

  /**
   * Gives -1 when the loaded topic has no hits.
   */
  public int getLastHitIndex(){
    return numHitsForCurrTopic-1;
  }
  
  /**
   * Like Search, it does not open or close the book. It moves to the given hit, loads the topic at
   * the new position into hlcJTopic, and returns that topic's title and text joined by a space.
   */
  public String getNextHit ( short hit ) {
    hlcJTopic.reset();
    hlcJTopic.setValues(this.bookname, parentFrameSize, runDir);
    Wrap_Scm_Nxtht ( booktoken, searchtoken, hit);
    hlcJTopic.getCurrPosTopic(booktoken);

    hlcjitem item = new hlcjitem(hlcJTopic.getTitle(),hlcJTopic.getText(),hlcJTopic.getLevel());
    
    return item.getTitleText();
  }

  /**
   * Closes the book before the session, the reverse of the order in jbOpen.
   */
  public void jbClose(){
    
    Wrap_Scm_Close  ( booktoken);
    Wrap_Scm_Sclose   ( stoken);
    
  }

  public Vector getToc(){
    return TInfo;
  }

  public int getPicture(String picName, String dirName, Dimension maxDimension){
    return hlcJTopic.getPicture(picName, dirName, maxDimension);
  }
  public void showPic(JFrame main, String picName){
    hlcJTopic.showPic(main, picName);
  }
}
