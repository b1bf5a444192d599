/*
 * Builds and shows the modal about dialog: fixed-size labels placed at absolute positions on a
 * null-layout content pane, plus a mouse listener that either opens the home page or closes the
 * dialog, and an Escape key listener. Because the dialog is modal, the constructor returns only
 * after the dialog is hidden and disposed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
  This class creates the application about dialog box
 */
public class hlcaboutBox {

  public hlcaboutBox(JFrame parent) {
    JDialog d = new JDialog(parent,"About Softcopy Reader",true);
    d.setSize(363,271);
    d.setResizable(false);
    // With a null layout nothing is sized or placed automatically, so each label below needs both
    // setSize and setLocation or it is not drawn at a usable size.
    d.getContentPane().setLayout(null);    

    Font lt = new Font("Dialog", Font.ITALIC, 10);
    Font boldFont = new Font("Dialog", Font.BOLD, 10);
    JLabel productName = new JLabel("Northwind Softcopy Reader 2.3.6 (S000000)");
    productName.setFont(boldFont);
    productName.setForeground(Color.black);
    productName.setSize(250,13);
    productName.setLocation(24,24);
    d.getContentPane().add(productName);

    // Labels sit 16 pixels apart in y; this one is at y 64, below the prompt at y 48, even though
    // it is added first.
    JLabel URL = new JLabel("http://www-3.northwind.example/software/office/bkmgr/");
    URL.setFont(lt);
    URL.setForeground(Color.black);
    URL.setSize(283,13);
    URL.setLocation(24,64);
    d.getContentPane().add(URL);

    JLabel URL2 = new JLabel("Click the URL to go to our home page for latest release:");
    URL2.setFont(lt);
    URL2.setForeground(Color.black);
    URL2.setSize(284,13);
    URL2.setLocation(24,48);
    d.getContentPane().add(URL2);
    
    JLabel copyright = new JLabel("Copyright 1989-2002 Northwind Ltd");
    copyright.setFont(lt);
    copyright.setForeground(Color.black);
    copyright.setSize(250,13);
    copyright.setLocation(24,96);
    d.getContentPane().add(copyright);

    JLabel rights = new JLabel("All rights reserved");
    rights.setFont(lt);
    rights.setForeground(Color.black);
    rights.setSize(90,13);
    rights.setLocation(24,112);
    d.getContentPane().add(rights);

    JLabel portions = new JLabel("Portions");
    portions.setFont(lt);
    portions.setForeground(Color.black);   
    portions.setSize(50,13);
    portions.setLocation(24,168);
    d.getContentPane().add(portions);

    JLabel portions1 = new JLabel("Copyright 1991-1993");
    portions1.setFont(lt);
    portions1.setForeground(Color.black);
    portions1.setSize(110,13);
    portions1.setLocation(24,184);
    d.getContentPane().add(portions1);

    JLabel portions2 = new JLabel("Bluepine Imaging Co.");
    portions2.setFont(lt);
    portions2.setForeground(Color.black);
    portions2.setSize(160,13);
    portions2.setLocation(24,200);
    d.getContentPane().add(portions2);

    JLabel portions3 = new JLabel("All rights reserved");
    portions3.setFont(lt);
    portions3.setForeground(Color.black);
    portions3.setSize(100,13);
    portions3.setLocation(24,216);
    d.getContentPane().add(portions3);

    // a click on the URL opens the home page, any other click closes the dialog
    d.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        // These coordinates are relative to the dialog window itself, which includes its border
        // and title bar, so the hit box of 23 to 238 by 83 to 103 lies lower than the label's
        // content-pane position of y 64 to 77; a click at (100, 90) opens the page, while one at
        // (100, 50) closes the dialog.
        int x = me.getX();
        int y = me.getY();
        if (x >= 23 && x <= 238 && y >= 83 && y <= 103) {
          try {
            hlcBrowserControl.displayURL("http://www-3.northwind.example/software/office/bkmgr/");
          }
          catch (Exception e) {
            // Any exception from opening the page is reported in a message box, and the dialog
            // stays open.
            JOptionPane.showMessageDialog(d, "URL is not accessable!","Northwind Softcopy Reader",
                                          JOptionPane.INFORMATION_MESSAGE);
          }
        }
        else {
          d.setVisible(false);
          d.dispose();
        }
      }
    });
    d.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode()==KeyEvent.VK_ESCAPE) {
          d.setVisible(false);
          d.dispose();
        }
      }
    });
    // Both listeners must be attached before this point, because setVisible on a modal dialog
    // blocks until the dialog closes.
    d.setLocationRelativeTo(parent);
    d.setVisible(true);
  }
}
