/*
 * Listens for key presses and, on Backspace only, asks the owning frame to display the topic
 * returned by its history's goBack.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BackKeyListener
        extends KeyAdapter {
    private final hlcBFrame owner;

    BackKeyListener(hlcBFrame owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            owner.displayTopic(owner.history.goBack(), false, false);
        }
    }
}
