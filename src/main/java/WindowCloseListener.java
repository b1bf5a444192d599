import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
  private final hlcvImage owner;
  private final hlcBFrame readerOwner;

  WindowCloseListener(hlcvImage owner)
  {
    this.owner = owner;
    this.readerOwner = null;
  }

  WindowCloseListener(hlcBFrame owner)
  {
    this.owner = null;
    this.readerOwner = owner;
  }

  /**
   * Listener for when the user closes the application
   */
  public void windowClosing(WindowEvent evt)
  {
    if (readerOwner != null)
    {
      readerClosing();
      return;
    }
    //save the custom settings
    owner.saveCustom();
    // Settings are saved before the window is disposed and the process exits.
    evt.getWindow().dispose();

    System.exit(0);
  }

  private void readerClosing()
  {
        //cleans up Cache before dispose and exit
        hlcBFrame.cleanUpCache("*");
        //saves the custom entries
        readerOwner.saveCustom();
        //if Usersguide is the main Book close it as well
        if (readerOwner.BookName.equals(readerOwner.usersGuide)) {
            // Cache cleanup and saving custom entries happen before dispose, while the owner's
            // state is still usable.
            readerOwner.topicbody.firePropertyChange("EXIT_PROPERTY",
                    false, true);
            // Clearing the static flag marks the users guide as closed for any later open request.
            hlcBFrame.usersGuideOpened = false;
        }
        readerOwner.dispose();
        //if we don't use the tool as an AddOn terminate the whole JVM
        if (!readerOwner.API)
            System.exit(0);
  }
}
