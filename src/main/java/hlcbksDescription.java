/*
 * Shows a read-only, modal description of one bookshelf: eight bold captions with their values
 * beside them, placed at absolute positions and closed by a mouse click or the Escape key. All the
 * work happens in the constructor; since the dialog is modal, the final setVisible(true) blocks
 * until the dialog is closed.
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

public class hlcbksDescription {


    private String bookshelfFileName;

    /**
	 * Constructor
	 * @param parent
	 * @param bounds
	 * @param bookshelfFileName
	 * @param bookshelfName
	 * @param bookshelfTitle
	 * @param BookshelfDate
	 * @param books
	 * @param indexFileName
	 * @param indexDate
	 * @param booksIndexed
	 */
    public hlcbksDescription (JFrame parent, Rectangle bounds,
			      String bookshelfFileName,
			      String bookshelfName,
			      String bookshelfTitle,
			      String BookshelfDate, int books,
			      String indexFileName,
			      String indexDate, String booksIndexed) {

	// new String on a null argument throws NullPointerException, so a shelf path must be supplied.
	this.bookshelfFileName = new String(bookshelfFileName);

	final JDialog dialog = new JDialog(parent);
	dialog.setTitle("Bookshelf Description");
	dialog.setResizable(false);
	dialog.setSize(299, 240);
	dialog.setModal(true);

	// With a null layout, each label needs an explicit size and location; rows sit 24 pixels apart
	// from y = 12, with captions at x = 10 and values at x = 100, so the eighth row lands at 12 +
	// 7 * 24 = 180.
	dialog.getContentPane().setLayout(null);
	Font bold = new Font("Dialog", Font.BOLD, 11);
	Font plain = new Font("Dialog", Font.PLAIN, 11);

	JLabel bl = new JLabel("Shelf Title");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(60, 13);
	bl.setLocation(10,12);
	dialog.getContentPane().add(bl);

	JLabel jl = new JLabel(bookshelfTitle);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(200, 13);
	jl.setLocation(100,12);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Shelf Name");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(65, 13);
	bl.setLocation(10,36);
	dialog.getContentPane().add(bl);

	jl = new JLabel(bookshelfName);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(200, 13);
	jl.setLocation(100,36);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Shelf Path");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(65, 13);
	bl.setLocation(10,60);
	dialog.getContentPane().add(bl);

	jl = new JLabel(this.bookshelfFileName);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	// Value widths are fixed, so a text wider than its label, such as a path beyond 186 pixels, is
	// cut short with an ellipsis rather than widening the non-resizable dialog.
	jl.setSize(186, 13);
	jl.setLocation(100,60);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Shelf Date");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(65, 13);
	bl.setLocation(10,84);
	dialog.getContentPane().add(bl);

	jl = new JLabel(BookshelfDate);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(100, 13);
	jl.setLocation(100,84);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Books");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(35, 13);
	bl.setLocation(10,108);
	dialog.getContentPane().add(bl);

	// The book count is the only numeric argument and is turned into text here, while booksIndexed
	// already arrives as a string.
	jl = new JLabel(String.valueOf(books));
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(46, 13);
	jl.setLocation(100,108);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Index Name");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(70, 13);
	bl.setLocation(10,132);
	dialog.getContentPane().add(bl);

	jl = new JLabel(indexFileName);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(85, 13);
	jl.setLocation(100,132);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Index Date");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(60, 13);
	bl.setLocation(10,156);
	dialog.getContentPane().add(bl);

	jl = new JLabel(indexDate);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(100, 13);
	jl.setLocation(100,156);
	dialog.getContentPane().add(jl);

	bl = new JLabel("Books Indexed");
	bl.setFont(bold);
	bl.setForeground(Color.black);
	bl.setSize(82, 13);
	bl.setLocation(10,180);
	dialog.getContentPane().add(bl);

	jl = new JLabel(booksIndexed);
	jl.setFont(plain);
	jl.setForeground(Color.black);
	jl.setSize(55, 13);
	jl.setLocation(100,180);
	dialog.getContentPane().add(jl);

	// Clicking hides and disposes the dialog, which ends the blocking setVisible call and lets the
	// constructor return.
	dialog.addMouseListener(new MouseAdapter(){
	    public void mouseClicked(MouseEvent e){
		dialog.setVisible(false);
		dialog.dispose();
	    }
	});
	// Escape closes the dialog the same way, and other keys are ignored.
	dialog.addKeyListener(new KeyAdapter(){
	    public void keyPressed(KeyEvent e){
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
		    dialog.setVisible(false);
		    dialog.dispose();
		}
	    }
	});

	// Only the position of bounds is used; its width and height have no effect on the dialog.
	int x = (int)bounds.getX();
	int y = (int)bounds.getY();
	// The dialog is offset 250 right and 70 down from the origin of the given bounds.
	dialog.setLocation(x+250,y+70);

	// This must stay last: being modal, the call does not return until the dialog closes, so any
	// code after it would run only then.
	dialog.setVisible(true);
    }



}
