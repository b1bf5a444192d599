/*
 * Shows an HTML help page from the run directory in a non-modal dialog owned by a frame or a
 * dialog. Both constructors store the same state and call createGetStart. It titles the dialog by
 * the file name's prefix, loads the page, and wires links and the Escape key before showing the
 * dialog.
 */
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class hlcgetStart
{
  
 JEditorPane helpbody = new JEditorPane();
 JDialog d;
 String runDir;
 String helpFile;
 Window parent;

 public hlcgetStart(String aFile, String pDir, JFrame pframe)
 {
  runDir = new String(pDir);
  parent = pframe;
  helpFile = aFile;
  d = new JDialog(pframe);
  createGetStart();
 }

 public hlcgetStart(String aFile, String pDir, JDialog pframe)
 {
  runDir = new String(pDir);
  parent = pframe;
  helpFile = aFile;
  d = new JDialog(pframe);
  createGetStart();
 }

 private void createGetStart()
 {
  // Titles are chosen by name prefix. A name matching none of the listed prefixes gets the
  // download title.
  if(helpFile.startsWith("BookshelfHelp"))
    d.setTitle("Help On Bookshelf Organizer");
  else
    if(helpFile.startsWith("SearchBookshelfHelp"))
       d.setTitle("Help On Searching Bookshelves");
    else
     if(helpFile.startsWith("SearchHelp"))
       d.setTitle("Help On Searching a Book");
     else
       if(helpFile.startsWith("NotesHelp"))
         d.setTitle("Help On Notes");
       else
         if(helpFile.startsWith("CreateBookshelfHelp"))
           d.setTitle("Help On Creating Bookshelves");
         else
          if(helpFile.startsWith("ReaderHelp"))
            d.setTitle("Help On Softcopy Reader");
          else
           d.setTitle("Download Softcopy Reader...");

  d.setSize(750, 600);
  d.setModal(false);
  d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  JScrollPane sp = new JScrollPane(helpbody);
  d.getContentPane().add(sp);
  helpbody.setEditable(false);
  helpbody.setContentType("text/html");
  try{
    // The URL is the run directory and file name joined as they are, so runDir must end with a
    // separator. If loading fails, the dialog still opens, empty.
    helpbody.setPage("file:///"+runDir+helpFile);
    }
  catch ( IOException ioe ){
    JOptionPane.showMessageDialog(null, "Help file " + helpFile + " could not be opened.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
  }
  helpbody.addHyperlinkListener(new HyperlinkListener()
  {
   public void hyperlinkUpdate(HyperlinkEvent e)
   {
    // Event types are matched by their string form. Entering and leaving a link switch the cursor,
    // and activating one loads it.
    String evType = new String(e.getEventType().toString());
    if(evType.equals("ENTERED"))
      helpbody.setCursor(new Cursor(Cursor.HAND_CURSOR));
    else
      if(evType.equals("EXITED"))
        helpbody.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      else
        if(evType.equals("ACTIVATED"))
        {
          try{
              // The link's description is resolved against the page now shown, so relative links
              // in a help page open their targets in the same pane.
              URL destination = new URL(helpbody.getPage(), e.getDescription());
              try{
                  helpbody.setPage(destination);
                 }
              catch ( IOException ioe){
                JOptionPane.showMessageDialog(null, "Cannot open Help file " + e.getDescription(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                }
             }
          catch (MalformedURLException mue)
            {
             JOptionPane.showMessageDialog(null, "Cannot open Help file " + e.getDescription(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
            }
        }
   }
  });
 // The listener is on the help page, which holds the key focus in the dialog.
 helpbody.addKeyListener(new KeyAdapter(){
    public void keyPressed(KeyEvent ke)
    {
     // Escape hides and disposes the dialog, then repaints the owner so no trace of the dialog is
     // left on it.
     if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
       d.setVisible(false);
       d.dispose();
       parent.repaint();
     }
    }
  });

  helpbody.setCaretPosition(0);
  d.setVisible(true);
 }
}
