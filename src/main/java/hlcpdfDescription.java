/*
 * Builds and shows a modal, fixed-size dialog that lists a PDF file's document information:
 * author, creation and modification dates, creator, producer, title, subject and keywords. Each
 * value comes from an hlcpdf made for the file: plain entries through getKeyValue and the two
 * dates through getDate, which rewrites PDF date strings. Labels sit at absolute positions on a
 * null layout, with a bold caption at x=16 and its value at x=120, and rows 32 pixels apart
 * starting at y=24. Because the dialog is modal, the constructor does not return until a mouse
 * click or Escape hides and disposes it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Dialog showing the metadata of a PDF file
 */
public class hlcpdfDescription {

  private String bookshelfFileName;

  public hlcpdfDescription( JFrame parent, Rectangle rect, String fileName ) {
     // Declared final so the anonymous mouse and key listeners below can refer to it and close it.
     final JDialog dialog = new JDialog (parent);
     dialog.setTitle("PDF Description");
     // Each lookup below calls the native metadata reader again for this file name.
     final hlcpdf pdf = new hlcpdf(fileName);

     dialog.setResizable(false);
     dialog.setSize(400, 313);
     dialog.setModal(true);
     // With no layout manager, every component needs its own setSize and setLocation, or it is
     // laid out with zero size and does not show.
     dialog.getContentPane().setLayout(null);

     Font f = new Font("Dialog", Font.BOLD, 11);
     Font insetFont = new Font("Dialog", Font.PLAIN, 11);

     // Author
     JLabel auth = new JLabel("Author");
     auth.setFont(f);
     auth.setForeground(Color.black);
     auth.setSize(50,13);
     auth.setLocation(16,24);

     dialog.getContentPane().add(auth);
     // getKeyValue yields an empty string when the native call reports no value, so a missing
     // entry leaves an empty label rather than an error.
     JLabel bkAut = new JLabel(pdf.getKeyValue("Author"));
     bkAut.setFont(insetFont);
     bkAut.setForeground(Color.black);
     bkAut.setSize(250,13);
     bkAut.setLocation(120,24);

     dialog.getContentPane().add(bkAut);
     // Creation Date
     JLabel credate = new JLabel("Creation Date");
     credate.setFont(f);
     credate.setForeground(Color.black);
     credate.setSize(100,13);
     credate.setLocation(16,56);

     dialog.getContentPane().add(credate);

     // getDate turns a value such as "D:20031205143010" into "12/05/03 14:30:10"; values that do
     // not begin with "D:" come back empty.
     JLabel bkcreDate = new JLabel(pdf.getDate("CreationDate"));
     bkcreDate.setFont(insetFont);
     bkcreDate.setForeground(Color.black);
     bkcreDate.setSize(250,13);
     bkcreDate.setLocation(120,56);
     dialog.getContentPane().add(bkcreDate);

     // Modification Date
     JLabel modate = new JLabel("Modification Date");
     modate.setFont(f);
     modate.setForeground(Color.black);
     modate.setSize(100,13);
     modate.setLocation(16,88);

     dialog.getContentPane().add(modate);

     JLabel bkmodDate = new JLabel(pdf.getDate("ModDate"));
     bkmodDate.setFont(insetFont);
     bkmodDate.setForeground(Color.black);
     bkmodDate.setSize(250,13);
     bkmodDate.setLocation(120,88);

     dialog.getContentPane().add(bkmodDate);

     // Creator
     JLabel creator = new JLabel("Creator");
     creator.setFont(f);
     creator.setForeground(Color.black);
     creator.setSize(50,13);
     creator.setLocation(16,120);

     dialog.getContentPane().add(creator);

     JLabel bkCreat = new JLabel(pdf.getKeyValue("Creator"));
     bkCreat.setFont(insetFont);
     bkCreat.setForeground(Color.black);
     bkCreat.setSize(250,13);
     bkCreat.setLocation(120,120);

     dialog.getContentPane().add(bkCreat);

     // Producer
     JLabel prod = new JLabel("Producer");
     prod.setFont(f);
     prod.setForeground(Color.black);
     prod.setSize(90,13);
     prod.setLocation(16,152);

     dialog.getContentPane().add(prod);
     JLabel bkProd = new JLabel(pdf.getKeyValue("Producer"));
     bkProd.setFont(insetFont);
     bkProd.setForeground(Color.black);
     // Producer and title values get 280 pixels instead of 250, so from x=120 they reach the
     // 400-pixel dialog width.
     bkProd.setSize(280,13);
     bkProd.setLocation(120,152);


     dialog.getContentPane().add(bkProd);

     // Title
     JLabel title = new JLabel("Title");
     title.setFont(f);
     title.setForeground(Color.black);
     title.setSize(50,13);
     title.setLocation(16,184);

     dialog.getContentPane().add(title);

     JLabel bkTitle = new JLabel(pdf.getKeyValue("Title"));
     bkTitle.setFont(insetFont);
     bkTitle.setForeground(Color.black);
     bkTitle.setSize(280,13);
     bkTitle.setLocation(120,184);

     dialog.getContentPane().add(bkTitle);

     // Subject
     JLabel subject = new JLabel("Subject");
     subject.setFont(f);
     subject.setForeground(Color.black);
     subject.setSize(50,13);
     subject.setLocation(16,216);

     dialog.getContentPane().add(subject);

     JLabel bkSubj = new JLabel(  pdf.getKeyValue("Subject"));
     bkSubj.setFont(insetFont);
     bkSubj.setForeground(Color.black);
     bkSubj.setSize(250,13);
     bkSubj.setLocation(120,216);

     dialog.getContentPane().add(bkSubj);

     // Keywords
     JLabel keywords= new JLabel("Keywords");
     keywords.setFont(f);
     keywords.setForeground(Color.black);
     keywords.setSize(70,13);
     keywords.setLocation(16,248);

     dialog.getContentPane().add(keywords);

     JLabel bkKeywords = new JLabel(  pdf.getKeyValue("Keywords"));
     bkKeywords.setFont(insetFont);
     bkKeywords.setForeground(Color.black);
     bkKeywords.setSize(250,13);
     bkKeywords.setLocation(120,248);

     dialog.getContentPane().add(bkKeywords);

     // Handle mouse events
     dialog.addMouseListener(
      new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
          // Hiding and then disposing frees the window's native resources and lets the blocked
          // setVisible call in the constructor return.
          dialog.setVisible(false);
          dialog.dispose();
        }
      }
     );

     // Handle ESCape
     dialog.addKeyListener(
       new KeyAdapter() {
          public void keyPressed( KeyEvent e ) {
             // Any key other than Escape is ignored.
             if ( e.getKeyCode()== KeyEvent.VK_ESCAPE ) {
                 // handle ESCape
                 dialog.setVisible(false);
                 dialog.dispose();
             }
          }
       }
     );
     // Places the dialog 250 pixels right of and 70 pixels below the top-left corner of the given
     // rectangle, which is used for nothing else.
     dialog.setLocation( (int)rect.getX()+250, (int)rect.getY()+70);
     // Blocks here until one of the listeners closes the modal dialog.
     dialog.setVisible(true);
     }
}
