/*
 * Opens a dialog that shows the book's index topic as HTML and turns clicks on its links into
 * INDEX_PROPERTY change events carrying the link text. The index topic is found through the INDEX
 * control key, so jbExport must have run on the book.
 */
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class hlcjindex{
  private hlcHelperPane indexPane;
  private JScrollPane sp;
  public static final String INDEX_PROPERTY="INDEX_PROPERTY";
  JDialog d;
  String runDir;
  public hlcjindex(JFrame main,hlcjbook book,String runDir){
    
    this.runDir=new String(runDir);
    d=new JDialog(main);
    
    d.setTitle("Index");
    d.setSize(400,550);
    
    indexPane=new hlcHelperPane();
    indexPane.setEditable(false);
    indexPane.setContentType("text/html");
    
    int indexTopic=-1;
    // getTopicMatchID gives -1 when the book does not open, and the pane then stays empty.
    indexTopic=book.getTopicMatchID(book.getControlKey("INDEX"));
    
    if(indexTopic>=0){
      // The topic is loaded without figures or tables, as a full HTML page; any pending search
      // highlight on the book is used and cleared by this call.
      indexPane.setText(book.getTopicBody(indexTopic,false,false));
      
    }
    
    sp=new JScrollPane(indexPane);
    d.getContentPane().add(sp);
    
    Rectangle mainRect = main.getBounds();

    int height=main.getSize().height;
    int x=(int)mainRect.getX();
    int y=(int)mainRect.getY();
    
    // Same placement as the figures dialog: 10 pixels in from the main frame's bottom left corner.
    d.setLocation(x+10,y+height-d.getHeight()-10);
    d.setVisible(true);
    
    // on the index page, which holds the key focus in the dialog
    indexPane.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent ev){
        if(ev.getKeyCode()==KeyEvent.VK_ESCAPE){
          d.setVisible(false);
          d.dispose();
        }
      }
    });
    
    indexPane.addHyperlinkListener(new HyperlinkListener(){
      public void hyperlinkUpdate(HyperlinkEvent e){
        // Compares the name of the event type; ENTERED and EXITED only switch the cursor.
        String etType=new String(e.getEventType().toString());
        if(etType.equals("ENTERED")){
          indexPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }else if(etType.equals("EXITED")){
          indexPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        if(etType.equals("ACTIVATED")){
          // The description is the link target as written in the page, handed to listeners
          // unresolved.
          indexPane.firePropertyChangeEvent(INDEX_PROPERTY,"",e.getDescription());        
        }
      }
    });
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l){
    indexPane.addPropertyChangeListener(l);
  }
  public void removePropertyChangeListener(PropertyChangeListener l){
    indexPane.removePropertyChangeListener(l);
  }
}
