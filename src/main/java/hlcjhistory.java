/*
 * Keeps a back and forward list of topic numbers, starting at topic 1, with hpointer on the
 * current entry. Adding a topic drops every entry after the pointer, and entries beyond 35 fall
 * off at the oldest end.
 */
import java.util.Vector;

public class hlcjhistory extends Vector{
  
  private int hpointer;
  private final int maxlength=35;
  
  public hlcjhistory(){
    super();
    hpointer=0;
    addElement(new Integer(1));
  }
  
  public int goBack(){
    if(hpointer>0){
      hpointer--;
    }
    return ((Integer)elementAt(hpointer)).intValue();
  }
  
  public int goForward(){
    if(hpointer<(size()-1)){
      hpointer++;
    }
    return ((Integer)elementAt(hpointer)).intValue();
  }
  
  private void trimToMax(){
    if(size()>maxlength){
      removeElementAt(0);
      hpointer--;
    }
  }
  
  /**
   * Skips the add when the current entry already holds this topic. Example: [1,5,9] with the
   * pointer at 0, then addUnique(7), gives [1,7] with the pointer at 1.
   */
  public void addUnique(int addInt){
    
    if(((Integer)elementAt(hpointer)).intValue()!=addInt){
      hpointer++;
      this.setSize(hpointer);
      addElement(new Integer(addInt));
      trimToMax();
    }
    
  }
  
  public void add(int addInt){
    hpointer++;
    this.setSize(hpointer);
    addElement(new Integer(addInt));
    trimToMax();
    
  }
  
}
