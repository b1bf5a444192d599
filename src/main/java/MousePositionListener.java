/*
 * Stores the pointer location in the owner's mousePos on each plain mouse move; drags do not
 * update it.
 */
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class MousePositionListener
        extends MouseInputAdapter {
    private final hlcBFrame owner;

    MousePositionListener(hlcBFrame owner) {
        this.owner = owner;

    }

    public void mouseMoved(MouseEvent me) {
        owner.mousePos = me.getPoint();
    }
}
