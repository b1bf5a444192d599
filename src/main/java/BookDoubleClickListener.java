/*
 * Handles a double click in the book table and opens the selected book according to its file
 * extension. It first turns the selected row into a file name under the configured book path and
 * stores it in owner.fileToRun, which the owner also holds. A .BOO file opens in a new hlcBFrame;
 * a .PDF file is passed to the program at owner.acroPath; an .ION file is executed directly. If
 * the PDF launch throws an IOException, a modal dialog asks for the reader path. Any other
 * extension is ignored.
 */
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class BookDoubleClickListener extends MouseAdapter
{
  private final hlcvImage owner;

  BookDoubleClickListener(hlcvImage owner)
  {
    this.owner = owner;
  }

  /**
   * Listener for mouse clicks in book table(when a user double clicks to open a book)
   */
  public void mouseClicked(MouseEvent evt)
  {
    // Only a double click acts; a single click falls through with no effect.
    if (evt.getClickCount ()==2)
    {
      // Open the selected file according to its extension
      int i = owner.bTable.getSelection();

      owner.fileToRun = new String (owner.bTable.getFileNameForIndex(owner.configurations.getBookPath(true), i));

      // An empty name means the selected index did not resolve to a file, so the message shows no
      // file name.
      if(owner.fileToRun.length() == 0)
      {
        JOptionPane.showMessageDialog(owner.ji, "Book file " + owner.fileToRun + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
      }
      else if (owner.fileToRun.toUpperCase().endsWith(".BOO"))
      {
        try{
          // The arguments are laid out as the book file, then "-b" with the shelf file, then "-d"
          // with a directory.
          String arr[] = new String[5];
          arr[0] = owner.fileToRun;
          arr[1] = new String ("-b");
          arr[2] = owner.newShelf.getShelfFileName();
          arr[3] = new String ("-d");
          // Takes runDir up to its last separator, so "/app/bin/" gives "/app/bin". With no
          // separator, end is -1, substring throws, and the catch below shows the error message.
          int end = hlcvImage.runDir.lastIndexOf(hlcvImage.fsepChar);
          String dir = hlcvImage.runDir.substring(0, end);
          arr[4] = dir;

          new hlcBFrame(arr);


        }
        catch (Exception e){JOptionPane.showMessageDialog(owner.ji,
          "Book file " + owner.fileToRun + " could not be opened.",
          "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);}
      }
      else if (owner.fileToRun.toUpperCase().endsWith(".PDF"))
      {
        try{
          Runtime.getRuntime().exec(owner.acroPath + " \"" + owner.fileToRun + "\"" );
        }
        catch (IOException ei){

          // Only an IOException from the launch reaches this point. The dialog is rebuilt on each
          // failure and stored on owner so the owner's acroOk, acroCancel and browse buttons can
          // act on it.
          owner.d = new JDialog(owner.jf, "Enter the Acrobat Reader Path", true);
          ImageIcon thumb = new ImageIcon(hlcvImage.runDir + "help.gif");
          owner.acroLabel = new JLabel ("Enter the Acrobat Reader exe path!", thumb, SwingConstants.RIGHT);
          JLabel label = new JLabel ("            Path: ");

          // The field is prefilled with the acroPath that just failed, so the user can correct it.
          owner.acroPathInput = new JTextField(owner.acroPath, 20);
          owner.acroPathInput.setLocation(0,0);
          owner.acroPathInput.setSize(50, 100);
          owner.acroPathInput.setToolTipText("type the acrobat reader path here");
          owner.acroPathInput.setVisible(true);

          JPanel panel = new JPanel();
          JPanel panel2 = new JPanel();
          JPanel panel3 = new JPanel();

          panel.setLayout(new FlowLayout());
          panel2.setLayout(new FlowLayout());
          panel3.setLayout(new FlowLayout());

          panel.add (owner.acroLabel);
          panel2.add (label);
          panel2.add (owner.acroPathInput);
          panel3.add (owner.acroOk);
          panel3.add (owner.acroCancel);
          panel3.add (owner.browse);

          Box box = new Box(BoxLayout.Y_AXIS);
          box.add (panel);
          box.add (panel2);
          box.add (panel3);

          owner.d.getContentPane().add(box);

          owner.d.setSize(400, 150);
          // The dialog is modal, so this call blocks until the dialog is dismissed.
          owner.d.setVisible(true);

        }
      }
      else if (owner.fileToRun.toUpperCase().endsWith(".ION"))
      {
        try{
          // The .ION file itself is run as the command; a failure is reported against owner.jf
          // rather than owner.ji.
          Runtime.getRuntime().exec(owner.fileToRun);
        }
        catch (IOException eo)
        {
          JOptionPane.showMessageDialog(owner.jf, owner.fileToRun + " could not be opened.",
            "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE );
        }
      }
    }
  }
}
