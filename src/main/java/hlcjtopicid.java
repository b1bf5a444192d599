/*
 * Shows a modal "Go To Topic ID" dialog centred on the given frame, and the constructor returns
 * only after the dialog has closed, so the caller can then read the typed text with getTopicID.
 * Clicking OK, or pressing Enter in the text field or on the OK button, copies the field's text
 * into topicEntered before the dialog is disposed. Done and Escape close it without copying, so
 * the result stays empty.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class hlcjtopicid 
{
   
   
   JTextField tid;
   private JButton OKButton;
   private JButton CancelButton;
   /**
    * Also empty when OK is used on an empty field, so an empty result doesn't show which way the
    * dialog was closed.
    */
   String topicEntered = "";
   JDialog d;

  public String getTopicID()
  {
     return topicEntered;
  }
  
  public hlcjtopicid(JFrame frame)
  {
    super();
    
    // The true argument makes the dialog modal, so setVisible(true) at the end of the constructor
    // blocks until one of the handlers hides the dialog.
    d = new JDialog(frame,"Go To Topic ID ",true);
    d.setSize(205,129);
    d.setResizable(false);
    // With no layout manager, each component is placed by its pixel size and location inside the
    // fixed 205x129 dialog, which is why resizing is turned off.
    d.getContentPane().setLayout(null);


	JLabel label3 = new JLabel("Enter a Topic ID");
	label3.setForeground(Color.black);
	label3.setSize(100,13);
	label3.setLocation(16,16);
	d.getContentPane().add(label3);

  tid = new JTextField();
  tid.setSize(161,21);
  tid.setLocation(16,32);
  d.getContentPane().add(tid);
 
    OKButton = new JButton("OK");
    OKButton.setSize(75,25);
    OKButton.setLocation(16,64);
  	d.getContentPane().add(OKButton);

  
    CancelButton = new JButton("Done");
    CancelButton.setSize(75,25);
    CancelButton.setLocation(104,64);
  	d.getContentPane().add(CancelButton);

   

OKButton.addActionListener(
  new ActionListener()
	{
	   public void actionPerformed(ActionEvent event)
		{
	  topicEntered = tid.getText ();
	  d.setVisible(false);
	  d.dispose();
		}
	}
   );
  
  
// Enter while the OK button has the focus accepts the text just as a click does.
OKButton.addKeyListener( 
  new KeyAdapter() 
  {
      public void keyPressed( KeyEvent event ) 
	  {
         if( event.getKeyCode()==KeyEvent.VK_ENTER )  
		    {
  	  topicEntered = tid.getText ();
  	  d.setVisible(false);
  	  d.dispose();
			}
	  }
  }
    );
    
    
// Enter in the field accepts at once, so the user can type an ID and press Enter.
tid.addKeyListener( 
  new KeyAdapter() 
  {
      public void keyPressed( KeyEvent event ) 
	  {
         if( event.getKeyCode()==KeyEvent.VK_ENTER )  
		    {
  	  topicEntered = tid.getText ();
  	  d.setVisible(false);
  	  d.dispose();
			}
	  }
  }
    );
    
    
   
CancelButton.addActionListener(
  new ActionListener()
	{
	   public void actionPerformed(ActionEvent event)
		{
	  d.setVisible(false);
	  d.dispose();
		}
	}
	);
    
// Enter while the Done button has the focus closes the dialog and leaves topicEntered unchanged.
CancelButton.addKeyListener( 
  new KeyAdapter() 
  {
      public void keyPressed( KeyEvent event ) 
	  {
         if( event.getKeyCode()==KeyEvent.VK_ENTER )  
		    {
  	  d.setVisible(false);
  	  d.dispose();
			}
	  }
  }
    ); 



// Escape closes the dialog from the text field and the buttons too, which hold the key focus.
KeyAdapter escapeListener =
  new KeyAdapter() 
  {
      public void keyPressed( KeyEvent event ) 
	  {
         if( event.getKeyCode()==KeyEvent.VK_ESCAPE )
		    {
  	  d.setVisible(false);
   	  d.dispose();
			}
	  }
  }
    ;
d.addKeyListener(escapeListener);
tid.addKeyListener(escapeListener);
OKButton.addKeyListener(escapeListener);
CancelButton.addKeyListener(escapeListener);





  d.setLocationRelativeTo(frame);
  d.setVisible(true);
  tid.grabFocus(); 

  } 
}
