/**
 * Holds one table of contents entry, made of a title, a text and a tree level, built either from a
 * given level or from a type name whose suffix picks the level.
 */
public class hlcjitem{
  private String Text;
  private String Title;
  private int Level;
  private int topNum=-1;
  
  public hlcjitem(String Title,String Text,int Level){
    this.Title=Title;
    this.Text=Text;
    this.Level=Level;
  }
  
  public hlcjitem(String Title,String Text,String itemType){
    this.Title=Title;
    this.Text=Text;
    
    // force some types to show as top level items in tree.
    if(itemType.endsWith("COVER")) Level=0;
    if(itemType.endsWith("NOTICES")) Level=0;
    if(itemType.endsWith("VNOTICE")) Level=0;
    if(itemType.endsWith("TOC")) Level=0;
    if(itemType.endsWith("PREFACE")) Level=0;
    if(itemType.endsWith("H0")) Level=0;
    if(itemType.endsWith("H1")) Level=1;
    if(itemType.endsWith("H2")) Level=2;
    if(itemType.endsWith("H3")) Level=3;
    if(itemType.endsWith("H4")) Level=4;
    if(itemType.endsWith("H5")) Level=5;
    if(itemType.endsWith("H6")) Level=6;
  }
  
  public String getTitleText(){
    return Title+" "+Text;
  }
  
  public String getText(){
    return Text;
  }
  
  public String getTitle(){
    return Title;
  }
  
  public int getLevel(){
    return Level;
  }
  
  /**
   * Nothing here assigns topNum, so this returns -1 for items built by either constructor.
   */
  public int getTopNum(){
    return topNum;
  }
}
