/*
 * Shows the owner's bookPMenu at the mouse position when a press or a release is the platform's
 * popup trigger; both handlers are needed because platforms differ on which of the two events is
 * the trigger.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BookPopupListener extends MouseAdapter
{
  private final hlcvImage owner;

  BookPopupListener(hlcvImage owner)
  {
    this.owner = owner;
  }

  /**
   * Shows the book popup menu on a popup trigger
   */
  public void mousePressed(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      owner.bookPMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      owner.bookPMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
