/*
 * Shows the owner's bksPMenu at the mouse position when a press or a release is the platform's
 * popup trigger, covering platforms that fire the trigger on either event.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShelfPopupListener extends MouseAdapter
{
  private final hlcvImage owner;

  ShelfPopupListener(hlcvImage owner)
  {
    this.owner = owner;
  }

  /**
   * Shows the bksPMenu popup menu on a popup trigger
   */
  public void mousePressed(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      owner.bksPMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      owner.bksPMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
