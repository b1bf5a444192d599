import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Picture dialog for viewing a book's pictures: extracts a picture from the book, has it converted
 * to a GIF in the cache and shows it.
 */
public class hlcjXPicture
{
  static final String fsep = System.getProperty("file.separator");

  /** one picture window at a time, whichever instance opened it */
  private static boolean picOpen = false;

  public Rectangle picSize = new Rectangle();
  public String errorMessage = new String();

  private String runDir = new String();
  private String picLocName = new String();
  private Dimension parentSize;
  private final HashSet converted = new HashSet();

  public hlcjXPicture()
  {
  }

  public void setRunDir(String rd)
  {
    runDir = rd;
  }

  /**
   * Extracts and converts picName of bookFile into cache/picName.gif.
   * Returns 0 when a GIF was made (picSize holds its size), 11 when this instance made it before
   * and it is still in the cache, -1 on failure (errorMessage holds the reason).
   */
  public int getPicture(String bookFile, String picName, Dimension parentFrameSize)
  {
    parentSize = parentFrameSize;
    // runDir is joined without a separator, e.g. "run/" and "p1" give "run/cache/p1.gif", so
    // runDir must end with one.
    String picBase = runDir + "cache" + fsep + picName;
    picLocName = picBase + ".gif";
    // The newline keeps pairs apart that plain joining would merge, e.g. ("a","bc") and
    // ("ab","c").
    String key = bookFile + "\n" + picName;
    // On 11, picSize is not updated and still holds the size of the last picture converted. A
    // deleted cache file forces a new conversion.
    if (converted.contains(key) && new File(picLocName).exists())
      return 11;

    int count;
    long offset;
    try
    {
      RandomAccessFile bFile = new RandomAccessFile(bookFile, "r");
      try
      {
        // the header page is the first u16; the picture count and directory offset follow in it
        long header = bFile.readUnsignedShort() * 4096L;
        bFile.seek(header + 11);
        count = bFile.readUnsignedShort();
        // The mask keeps offsets of 2^31 and above positive, e.g. bytes 80 00 00 00 read as
        // 2147483648.
        offset = bFile.readInt() & 0xFFFFFFFFL;
      }
      finally
      {
        bFile.close();
      }
    }
    catch (IOException ioe)
    {
      errorMessage = "Error reading book information.";
      return -1;
    }

    if (new hlccallGraphics(bookFile, picName, picBase, count, offset).convertPicture() != 0)
    {
      errorMessage = "Picture " + picName + " could not be converted.";
      return -1;
    }
    BufferedImage image = null;
    try
    {
      // ImageIO.read gives null when no reader accepts the file. A read error is dropped, so both
      // cases end in the message below.
      image = ImageIO.read(new File(picLocName));
    }
    catch (IOException ioe)
    {
    }
    if (image == null)
    {
      errorMessage = "Picture " + picName + " is not a GIF image.";
      return -1;
    }
    picSize = new Rectangle(image.getWidth(), image.getHeight());
    // The key is recorded only after a successful read, so a failed picture is converted again on
    // the next call.
    converted.add(key);
    return 0;
  }

  public String getPictureLocName()
  {
    return picLocName;
  }

  /**
   * Fits size between min and max, keeping its proportions.
   */
  public Rectangle scalePicSize(Rectangle min, Rectangle max, Rectangle size)
  {
    double w = size.getWidth(), h = size.getHeight();
    if (w <= 0 || h <= 0)
      return new Rectangle(size);
    double scale = 1.0;
    // For example, 800x600 with max 400x400 scales by 0.5 to 400x300. Below min, growth is capped
    // by max: 100x50 with min 200x200 and max 400x400 scales by 4 to 400x200.
    if (w > max.getWidth() || h > max.getHeight())
      scale = Math.min(max.getWidth() / w, max.getHeight() / h);
    else if (w < min.getWidth() || h < min.getHeight())
      scale = Math.min(Math.max(min.getWidth() / w, min.getHeight() / h),
                       Math.min(max.getWidth() / w, max.getHeight() / h));
    return new Rectangle((int)Math.round(w * scale), (int)Math.round(h * scale));
  }

  /**
   * Shows the last picture asked for at the given size, scrolling where it is larger than owner.
   */
  public void showPic(JFrame owner, Rectangle size)
  {
    ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(picLocName).getScaledInstance((int)size.getWidth(), (int)size.getHeight(), Image.SCALE_DEFAULT));
    JDialog d = new JDialog(owner, new File(picLocName).getName(), false);
    d.getContentPane().add(new JScrollPane(new JLabel(icon)), BorderLayout.CENTER);
    d.pack();
    // Without an owner, the frame size from the last getPicture call limits the window. If that is
    // null too, the packed size stays.
    Dimension limit = owner != null ? owner.getSize() : parentSize;
    if (limit != null)
      d.setSize(Math.min(d.getWidth(), limit.width), Math.min(d.getHeight(), limit.height));
    d.setLocationRelativeTo(owner);
    d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    d.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        picOpen = false;
      }
    });
    picOpen = true;
    d.setVisible(true);
  }

  public boolean isOpen()
  {
    return picOpen;
  }
}
