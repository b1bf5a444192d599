import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener
        extends WindowAdapter {
    private final hlcBFrame owner;

    WindowCloseListener(hlcBFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        //cleans up Cache before dispose and exit
        hlcBFrame.cleanUpCache("*");
        //saves the custom entries
        owner.saveCustom();
        //if Usersguide is the main Book close it as well
        if (owner.BookName.equals(owner.usersGuide)) {
            // Cache cleanup and saving custom entries happen before dispose, while the owner's
            // state is still usable.
            owner.topicbody.firePropertyChange("EXIT_PROPERTY",
                    false, true);
            // Clearing the static flag marks the users guide as closed for any later open request.
            hlcBFrame.usersGuideOpened = false;
        }
        owner.dispose();
        //if we don't use the tool as an AddOn terminate the whole JVM
        if (!owner.API)
            System.exit(0);
    }
}
