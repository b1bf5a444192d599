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

/**
 * Dialog listing the titles of revised topics; double-clicking one reports its topic number to
 * listeners.
 */
public class hlcjrevisions

{
   Vector revVec;
   hlcHelperList revList;
   private String selectedTopic = "";
   public static final String REVISION_PROPERTY = "REVISION_PROPERTY" ;
   JDialog d ;



   public hlcjrevisions(JFrame parent, hlcjbook b)
   {
 
        // Create the dialog.
        d = new JDialog(parent);
        d.setTitle("Revisions");
        d.setSize(400,450);
        d.setLocationRelativeTo(parent);

        revVec = b.getRevs();
        Vector titlesVec = new Vector ();
        for (int i=0; i < revVec.size(); i++)
        {
              // Each revision entry is turned into a topic number through its string form, so
              // every element must print as an integer.
              titlesVec.addElement(b.getTopicTitleText(
                        new Integer((revVec.elementAt(i)).toString()).intValue()));
        }

        revList = new hlcHelperList();
        revList.setListData(titlesVec);

        // Put the revisions list into  a scroll pane.
        JScrollPane scrollPane = new JScrollPane(revList);

        d.getContentPane().add(scrollPane);

        Rectangle cRect = parent.getBounds();
        int height = parent.getSize().height;
        int x = (int) cRect.getX();
        int y = (int) cRect.getY();

        // Positioned 10 pixels in from the parent's left and bottom edges, matching the notes
        // dialog.
        d.setLocation(x+10, y + height - d.getHeight() - 10);
        d.setVisible(true);




        // Close the revisions window if the user hits ESC; the list holds the key focus
        revList.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                 case KeyEvent.VK_ESCAPE :
                        d.setVisible(false) ;
			d.dispose();
                        break ;
                }
		}
        }) ;



	
	// When double-clicked in revision list, notify listeners of
	// the chosen topic.
	revList.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
		   d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		   // The list index maps straight into revVec because titlesVec was built in the same
		   // order; with no selection the index is -1 and no event is sent.
		   if (revList.getSelectedIndex() >= 0) {
		   Integer topicNum = new Integer ((revVec.elementAt(
                        revList.getSelectedIndex())).toString());
		   revList.firePropertyChangeEvent (REVISION_PROPERTY,
                        "", topicNum) ;
		   }
		   d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });
   }

 

 public void addPropertyChangeListener(PropertyChangeListener l)
 {
        revList.addPropertyChangeListener(l) ;
 }


 public void removePropertyChangeListener(PropertyChangeListener l)
 {
        revList.removePropertyChangeListener(l) ;
 }




}
