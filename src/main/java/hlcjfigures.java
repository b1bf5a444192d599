/*
 * Shows the figure names of a book in a small dialog and, on a double click, reports the chosen
 * figure to listeners as a FIGURE_PROPERTY change fired by the list. The names and figures come
 * from the book's hasThisTopic cache, so that call must first have matched the figures control
 * topic. Escape hides and disposes of the dialog.
 */
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class hlcjfigures{
  hlcHelperList figList;
  private JScrollPane sp;
  Vector figVector=new Vector();
  public static final String FIGURE_PROPERTY="FIGURE_PROPERTY";
  JDialog d;
  
  public hlcjfigures(JFrame main,hlcjbook book){

    d=new JDialog(main);

    d.setTitle("Figures");
    d.setSize(400,350);

    // Both vectors are read from the book once, so later hasThisTopic calls do not update this
    // dialog.
    figVector=book.getFigures();
    Vector figNameVector=new Vector();
    figNameVector=book.getFigureNames();
    figList=new hlcHelperList();
    sp=new JScrollPane(figList);
    figList.setListData(figNameVector);
    d.getContentPane().add(sp);

    Rectangle mainRect = main.getBounds();

    int height=main.getSize().height;
    int x=(int)mainRect.getX();
    int y=(int)mainRect.getY();
    
    // Anchors the dialog 10 pixels in from the main frame's bottom left corner. Example: a main
    // frame at (100,50) with height 600 places the 350-high dialog at (110,290).
    d.setLocation(x+10,y+height-d.getHeight()-10);
    d.setVisible(true);
    
    // on the list, which holds the key focus in the dialog
    figList.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent ev){
        if(ev.getKeyCode()==KeyEvent.VK_ESCAPE){
          d.setVisible(false);
          d.dispose();
        }
      }
    });
    
    figList.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
        if(e.getClickCount() == 2){
          d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          // Names and figures are matched by list index, so both vectors must stay parallel. A
          // double click with no selection gives index -1 and sends no event.
          if(figList.getSelectedIndex()>=0)
            figList.firePropertyChangeEvent(FIGURE_PROPERTY,"",figVector.elementAt(figList.getSelectedIndex()));
          d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
  }
  
  /**
   * Listeners are attached to the list, because the list is the source of the event.
   */
  public void addPropertyChangeListener(PropertyChangeListener l){
    figList.addPropertyChangeListener(l);
  }
  public void removePropertyChangeListener(PropertyChangeListener l){
    figList.removePropertyChangeListener(l);
  }
  
}
