/*
 * Shows a modal, non-resizable dialog that lists the books in nfBooks that could not be found,
 * with a title giving their count against totalBooks. The constructor builds and shows the dialog
 * and returns once it is closed.
 */
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class hlcjNotFound 
{
public hlcjNotFound(JFrame parent, Vector nfBooks, int totalBooks)
    {
    JDialog d = new JDialog(parent);
    // With 2 missing out of 10, the title reads "2 of 10 books not found."
    String ttl = new String(nfBooks.size()+" "+"of"+" "+
    	totalBooks+" books not found.");
    d.setModal(true);
    d.setTitle(ttl);
    d.setSize(239,204);
    d.setResizable(false);
    d.getContentPane().setLayout(null);

    Font dsFont = new Font("Dialog", Font.BOLD, 10);
    
    // label for the dialog's dsc
    JLabel l1 = new JLabel("The following books could not be located");
    l1.setSize(220,13);
    l1.setLocation(16,16);
    l1.setFont(dsFont);
    d.getContentPane().add(l1);
    
    JLabel l2 = new JLabel("on the default paths:");
    l2.setSize(120,13);
    l2.setLocation(16,32);
    l2.setFont(dsFont);
    d.getContentPane().add(l2);
    
    JList missingFileList = new JList();
    missingFileList.setFont(dsFont);
    missingFileList.setListData(nfBooks);
    JScrollPane missingFileScroller = 
        	new JScrollPane(missingFileList);
    missingFileScroller.setSize(201,97);
    missingFileScroller.setLocation(16,64);
    missingFileScroller.setFont(dsFont);
    d.getContentPane().add(missingFileScroller);
    
    // Escape hides and disposes the dialog; the listener is attached to the dialog itself.
    d.addKeyListener(new KeyAdapter()
    {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          	d.setVisible(false);
          	d.dispose();
          }
        }
    });
    
    // Centred on the screen rather than on the parent frame.
    d.setLocationRelativeTo(null);
    d.setVisible(true);
    }
}
