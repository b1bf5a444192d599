/*
 * On a double click while the contents tree has a selection, displays the topic named by the
 * selected node, showing the wait cursor meanwhile.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TopicDoubleClickListener
        extends MouseAdapter {
    private final hlcBFrame owner;

    TopicDoubleClickListener(hlcBFrame owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent me) {
        if ((me.getClickCount() == 2) & (!owner.tocont.isSelectionEmpty())) {
            owner.setCursor(owner.waitCursor);
            // The selected node's display text serves as the topic title to match.
            String searchTopic =
                    owner.tocont.getLeadSelectionPath().getLastPathComponent().toString();
            //displays the doubleclicked Topic
            owner.displayMatchingTopic(searchTopic);
            owner.setCursor(owner.defaultCursor);
        }
    }
}
