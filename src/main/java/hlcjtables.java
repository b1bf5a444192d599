/*
 * Lists a book's table names in a small dialog placed near the lower-left corner of the owning
 * frame. A double-click sends the matching entry of the book's tables vector as a TABLE_PROPERTY
 * change on the list. A list index picks that entry, so the names and tables vectors must share
 * one order. Escape hides and disposes the dialog.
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

public class hlcjtables
{
	hlcHelperList tabList;
	private JScrollPane sp;
	Vector tabVector = new Vector();
	public static final String TABLE_PROPERTY = "TABLE_PROPERTY";
	JDialog d;

	public hlcjtables(JFrame jframe, hlcjbook jbook)
	{
		d = new JDialog(jframe);
		d.setTitle("Tables");
		d.setSize(400,350);
		tabVector = jbook.getTables();
		Vector tabNamesVector = new Vector();
		tabNamesVector = jbook.getTableNames();
		tabList = new hlcHelperList();
		sp = new JScrollPane(tabList);
        tabList.setListData(tabNamesVector);
     	d.getContentPane().add(sp);
     	Rectangle frameRectangle = jframe.getBounds();
		int xLoc = (int)frameRectangle.getX();
		int yLoc = (int)frameRectangle.getY();
        int iHeight = jframe.getSize().height;
        int pxLoc = xLoc + 10;
		// With the frame at y=100 and 600 high, and the dialog 350 high, the dialog sits at y=340,
		// so its bottom edge is 10 pixels above the frame's.
		int pyLoc = yLoc + iHeight - d.getHeight() - 10;
		d.setLocation(pxLoc,pyLoc);
		d.setVisible(true);
		// The listener is on the list, which holds the key focus in the dialog.
		tabList.addKeyListener(new KeyAdapter() 
			{
				public void keyPressed(KeyEvent e) 
				{
					int keyCode = e.getKeyCode();		
					if(keyCode == KeyEvent.VK_ESCAPE) 
					{
						d.setVisible(false); 
						d.dispose();
					}	
				}	
			}
        );
        tabList.addMouseListener(new MouseAdapter()
        { 
			public void mouseClicked(MouseEvent mouseEvent)
			{ 
				if (mouseEvent.getClickCount() == 2)
				{
					// The wait cursor shows while the listeners run inside the event call.
					d.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// If nothing is selected, getSelectedIndex gives -1 and no event is sent.
					if (tabList.getSelectedIndex() >= 0)
						tabList.firePropertyChangeEvent(TABLE_PROPERTY, "", tabVector.elementAt(tabList.getSelectedIndex()));
					d.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
				}
			}
		});
	}

	public void addPropertyChangeListener( PropertyChangeListener newListener ) 
	{
		tabList.addPropertyChangeListener(newListener );
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener ) 
	{
		tabList.removePropertyChangeListener( listener );
	}
}
