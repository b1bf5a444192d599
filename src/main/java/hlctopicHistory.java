/*
 * Non-modal dialog listing the titles of topics seen, with the newest first. The constructor
 * reverses the given topic numbers into history and builds historyList from their titles, so index
 * k in the list matches history element k. A double-click fires SELECTED_PROPERTY on the list with
 * the chosen topic number. Listeners added through this dialog are attached to the list, so they
 * receive that event.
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

public class hlctopicHistory
  extends JDialog {
  private Vector historyList;
  hlcHelperList historyBox;
  private JScrollPane sp;
  Vector history = new Vector();
  public static final String SELECTED_PROPERTY = "SELECTED_PROPERTY";


  public hlctopicHistory(JFrame f, hlcjbook hb, Vector history) {
    super(f);
    setTitle("Topics Seen");
    setSize(400, 450);
    // Most recent topic first
    for (int i = history.size()-1; i >= 0; i--)
    this.history.addElement(history.elementAt(i));
    historyList = new Vector();
    for (int i = 0; i < this.history.size(); i++) {
      historyList.addElement(hb.getTopicTitleText(((Integer) this.history.
        elementAt(i)).intValue()));
    }
    historyBox = new hlcHelperList();
    historyBox.setListData(historyList);
    sp = new JScrollPane(historyBox);
    getContentPane().add(sp);
    Rectangle frameBounds = f.getBounds();
    int frameHeight = f.getSize().height;
    // Puts the dialog 10 pixels in from the frame's left edge, with its bottom 10 pixels above the
    // frame's bottom: a frame at y=100 with height 700 gives 100+700-450-10=340.
    this.setLocation( (int) frameBounds.getX() + 10,
                     (int) frameBounds.getY() + frameHeight - this.getHeight() -
                     10);
    setVisible(true);

    // on the list, which holds the key focus in the dialog
    historyBox.addKeyListener( new KeyAdapter() 
  {
      public void keyPressed( KeyEvent event ) 
	  {
         if( event.getKeyCode() == KeyEvent.VK_ESCAPE )  
		    {
 				  setVisible(false);
    	       dispose();
			}
	  }
  }
    );
  
   historyBox.addMouseListener( 
	  	new MouseAdapter() 
	  	{
			public void mouseClicked( MouseEvent event )
			{
			if(event.getClickCount() == 2 )
			{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			int index = historyBox.getSelectedIndex(); 
		    if (index >= 0) 
		     { 
				    // The new value is the topic number (an Integer) at the same index as the
				    // selected title.
				    historyBox.firePropertyChangeEvent( SELECTED_PROPERTY, "" , hlctopicHistory.this.history.elementAt(index)); 
		     }
		     setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			
			}
	
			}	
	);
  }

  public void addPropertyChangeListener( PropertyChangeListener l ) 
  { 
     historyBox.addPropertyChangeListener( l ); 
  }

  public void removePropertyChangeListener( PropertyChangeListener l ) 
  { 
     historyBox.removePropertyChangeListener( l ); 
  }
		
/**
 * Puts title S at the top and copies the topic number at index i to the top of history, which
 * keeps the two vectors aligned. That entry then sits at i+1, and that index is selected.
 */
public void addTopic(Object S,int i)
	{
	historyList.insertElementAt(S,0);
	history.insertElementAt(history.elementAt(i),0);
	historyBox.setListData(historyList);
	if(i>-1)historyBox.setSelectedIndex(i+1);
	}

}
