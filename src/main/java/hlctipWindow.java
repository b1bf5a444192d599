/*
 * Shows a borderless tip window with a single line of small centred text on a pale blue
 * background. It becomes visible at screen point x, y as soon as it is built, and setXYLocation
 * moves it later.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class hlctipWindow extends JWindow {

  public hlctipWindow(String msg,int x, int y) {
  JLabel label = new JLabel(msg);
  super.getContentPane().add(label,BorderLayout.CENTER);
  label.setFont(new Font("Sans-serif",Font.PLAIN,9));
  label.setHorizontalAlignment(SwingConstants.CENTER);
  label.setVerticalAlignment(SwingConstants.CENTER);
  // The window is sized to the label's preferred size plus 10 pixels wide and 5 pixels high, which
  // leaves a margin inside the 1-pixel border.
  super.setBounds(x, y, (int)(label.getPreferredSize().getWidth())+10,(int)(label.getPreferredSize()
  .getHeight())+5);
  ((JPanel)super.getContentPane()).setBorder(BorderFactory.createLineBorder(Color.black, 1));
  super.getContentPane().setBackground(new Color(200,200,255));
  super.setVisible(true);
  
  }

  /** Moves the tip window to x, y on the screen, keeping its size. */
  public void setXYLocation(int x, int y) {
    super.setLocation(x, y);
  }
}
