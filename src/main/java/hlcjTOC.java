/*
 * Shows a table-of-contents tree in a dialog and reports the reader's choices as property change
 * events. A double click on a selected node fires TOC_PROPERTY with the node's text. Closing the
 * window or pressing Escape fires EXIT_PROPERTY with "EXIT". Listeners added to the dialog are
 * registered on the tree, which fires these events.
 */
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;

public class hlcjTOC extends JDialog
{

 hlcHelperTree TOCTree;
 private JScrollPane sp;

 public static final String TOC_PROPERTY = "TOC_PROPERTY";
 public static final String EXIT_PROPERTY = "EXIT_TOC_PROPERTY";

 public hlcjTOC(JFrame parent, TreeModel ltree)
 {
  super(parent);
  setTitle("Table of Contents");
  setSize(400, 350);
  TOCTree = new hlcHelperTree();
  TOCTree.setModel(ltree);
  TOCTree.putClientProperty("JTree.lineStyle", "Angled");

  sp = new JScrollPane(TOCTree);
  getContentPane().add(sp);

  TOCTree.addMouseListener(new MouseAdapter()
  {
   public void mouseClicked(MouseEvent me)
   {
    if ( me.getClickCount() == 2  &  TOCTree.isSelectionEmpty() == false)
    {
     setCursor(new Cursor(Cursor.WAIT_CURSOR));
     String ord = TOCTree.getLeadSelectionPath().getLastPathComponent().toString();
     TOCTree.firePropertyChangeEvent(TOC_PROPERTY,"",ord);
     setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
   }
  });

  this.addWindowListener(new WindowAdapter(){
    public void windowClosing(WindowEvent we)
    {
     String ord = new String("EXIT");
     // Closing only reports the exit. The Escape handler below also hides and disposes the dialog.
     TOCTree.firePropertyChangeEvent(EXIT_PROPERTY,"",ord);
    }
  });

  TOCTree.addKeyListener(new KeyAdapter(){
    public void keyPressed(KeyEvent ke)
    {
     if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
     {
       String ord = new String("EXIT");
       TOCTree.firePropertyChangeEvent(EXIT_PROPERTY,"",ord);
       setVisible(false);
       dispose();
     }
    }
  });
  Rectangle parentRect = parent.getBounds();
  int widthPar = parent.getSize().width;
  int heightPar = parent.getSize().height;
  int xOffset = (int)parentRect.getX();
  int yOffset = (int)parentRect.getY();
  // Places the dialog 10 pixels inside the parent's bottom-right corner. A parent at (100, 50)
  // sized 800 by 600 puts this 400 by 350 dialog at (490, 290).
  setLocation(xOffset+widthPar-10-getWidth(),yOffset+heightPar-getHeight()-10);
  setVisible(true);
  // Gives the tree focus so its Escape key listener receives key presses.
  TOCTree.grabFocus();
 }

 public void addPropertyChangeListener(PropertyChangeListener pcl)
 {
  TOCTree.addPropertyChangeListener(pcl);
 }

 public void removePropertyChangeListener(PropertyChangeListener pcl)
 {
  TOCTree.removePropertyChangeListener(pcl);
 }

}
