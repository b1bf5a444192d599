import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
  private final hlcvImage owner;

  WindowCloseListener(hlcvImage owner)
  {
    this.owner = owner;
  }

  /**
   * Listener for when the user closes the application
   */
  public void windowClosing(WindowEvent evt)
  {
    //save the custom settings
    owner.saveCustom();
    // Settings are saved before the window is disposed and the process exits.
    evt.getWindow().dispose();

    System.exit(0);
  }
}
