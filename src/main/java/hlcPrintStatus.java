/*
 * Shows a small fixed-size dialog reporting print progress: the constructor builds it and makes it
 * visible at once, placed relative to the parent frame, and updateStatus replaces the label text
 * with the current page number.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

class hlcPrintStatus extends JDialog
{
  JLabel statusMessage;

  // Constructor
  public hlcPrintStatus(JFrame parentFrame)
    {
      final JFrame parent = parentFrame;
      setTitle("Printing");
      setSize(263,75);
      setResizable(false);
      // With no layout manager, the label shows only through its explicit size and location set
      // below.
      getContentPane().setLayout(null);
      Font statusFont = new Font("Dialog",Font.ITALIC,10);
      statusMessage = new JLabel("Printing");
      statusMessage.setFont(statusFont);
      statusMessage.setForeground(Color.black);
      statusMessage.setSize(240,13);
      statusMessage.setLocation(13,24);
      getContentPane().add(statusMessage);
      setLocationRelativeTo(parent);
      setVisible(true);
    }


  public void updateStatus(int pageNumber)
    {
      statusMessage.setText("Printing page " + pageNumber);
      statusMessage.repaint();
    }


}
