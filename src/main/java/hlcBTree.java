import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Table-of-contents tree built line by line from level-tagged items, with a hash from item text to
 * its path for lookup.
 */
public class hlcBTree
        extends JTree {

    private DefaultMutableTreeNode rootNode; // root node of jtree
    private int currLevel = 0; // current level of nodes in hierarchy
    /**
     * Stack of ancestors: the last element is the parent for items at currLevel.
     */
    private Vector nodeVector; // vector of nodes at current level
    private DefaultMutableTreeNode currNode; // current node for adding
    /**
     * Keyed by item text, so duplicate texts keep only the path of the last one added.
     */
    private Hashtable nodeHash = new Hashtable(); //hash of all nodes for fast search

    // constructor
    public hlcBTree() {
        rootNode = new DefaultMutableTreeNode();
        setBTreeModel();
    }

    // removes the entries of the hash
    public void clear() {
        // Only the lookup hash and level are reset; the tree model and node stack stay until
        // setRoot.
        nodeHash.clear();
        currLevel = 0;
    }

    // sets name of root node
    public void setRoot(String text) {
        // setRoot must run before addNewItem, since it creates the node stack; the new root is not
        // shown until setBTreeModel installs it.
        rootNode = new DefaultMutableTreeNode(text);
        currLevel = 0;
        nodeVector = new Vector();
        currNode = rootNode;
        nodeVector.addElement(rootNode);
    }

    // adds an item to jtree
    // the item becomes a leaf for the most recent
    // item at an upper level of the hierarchy
    public void addNewItem(String text, int level) {
        // A deeper level always descends exactly one step, so jumping from 1 to 3 nests the item
        // only one level deeper.
        if (level > currLevel) {
            // level is greater than current level
            // start a new leaf
            nodeVector.addElement(currNode);
            currNode = new DefaultMutableTreeNode(text);
            ((DefaultMutableTreeNode) nodeVector.lastElement()).add(currNode);
            currLevel++;
        } else if (level == currLevel) {
            // level equals current level so
            // add the new item to the parent
            currNode = new DefaultMutableTreeNode(text);
            ((DefaultMutableTreeNode) nodeVector.lastElement()).add(currNode);
        } else if (level < currLevel) {
            // remove current parent node
            while (level < currLevel) {
                // Pops one ancestor per level climbed, e.g. from level 3 to 1 removes two entries.
                nodeVector.removeElementAt(nodeVector.size() - 1);
                currLevel--;
            }
            currNode = new DefaultMutableTreeNode(text);
            ((DefaultMutableTreeNode) nodeVector.lastElement()).add(currNode);
        }


        // The path is captured now, while the node is attached under its ancestors.
        TreeNode[] nodePath = currNode.getPath();
        TreePath tp = new TreePath(nodePath);

        //add node and Path to hash
        nodeHash.put(text, tp);
    }

    // sets model of BTree to DefaultTreeModel
    public void setBTreeModel() {
        DefaultTreeModel ntoc = new DefaultTreeModel(rootNode);
        setModel(ntoc);

    }

//return the actually selected Row (necessary for collapse-Expand and RightLeft ArrowKey Navig.)
    public int getSelRow() {
        return getLeadSelectionRow();
    }

    //return the amount of actually displayed Rows
    public int getRows() {
        return getRowCount();
    }

    //Initialize TreeSelection to previously saved Row
    public void InitSelection(int selRow) {
        setSelectionRow(selRow);
    }

    //new Selection covering the whole tree
    public void selectAll() {
        // Starts at row 1, skipping row 0, which is the root when it is shown.
        setSelectionInterval(1, getRowCount());
    }

    //remove all Selection
    public void deselectAll() {
        clearSelection();
    }


    //Expand all nodes
    public void expandAll() {
        int i = 0;
        // getRowCount grows as rows expand, so newly revealed rows are also expanded in the same
        // pass.
        do {
            expandRow(i);
            i++;
        } while (i < getRowCount());
    }

    //Collapse all nodes
    public void collapseAll() {
        // Runs bottom-up so collapsing does not shift the indices still to be visited; row 0 is
        // left expanded.
        for (int i = getRowCount() - 1; i > 0; i--) {
            collapseRow(i);
        }
    }

    //Initialize the selection after first start
//select first topic at beginning
    public void initSelection() {
//select first topic at beginning
        setSelectionRow(1);
    }


    //select Node corresponding to actual topic
    public void setSelectionMatch(String match) {
        //searches for the Node matching
        TreePath tp = (TreePath) nodeHash.get(match);
        //scroll to selected Node
        makeVisible(tp);
        //sets the hlcBTree Selection to the Node
        setSelectionRow(getRowForPath(tp));
        //scroll selected Node to top of the hlcBTree Pane
        scrollPathToVisible(tp);

    }

//methods for Arrow Key Tree Navig.
    //Select next row (Node or Topic) in Table of Contents and display this Topic
    //called by CTRL-DOWN ARROW shortcut
    public boolean selectNext() {
        //get current selected Row
        if (!(isSelectionEmpty())) {
            // Expanding the current row first makes its children the next rows, so stepping
            // descends into them.
            int selRow = getSelectionRows()[0];
            //erst mal expanden
            expandRow(selRow);
            selRow++;
            if (selRow < getRowCount()) {
                //select Row if next row doesnt reach beyond the last
                setSelectionRow(selRow);
                //ensures visibility
                scrollRowToVisible(selRow);
            } else {
                //set selectedRow to top of hlcBTree when reaching the end
                setSelectionRow(1);
                scrollRowToVisible(1);
            }
            return true;
        }
        return false; //if no row selected
    }


    //Select previous Row (Node or Topic) in Table of Contents and display this Topic
    //called by CTRL-UP-ARROW
    public boolean selectPrevious() {
        //get current selected Row
        if (!(isSelectionEmpty())) {
            int selRow = getLeadSelectionRow();
            selRow--;
            //if the row above isn't expanded
            if (!(isExpanded(selRow))) {
                expandRow(selRow);
                // Keeps expanding the row above the lead selection until that row is collapsed or
                // a leaf, so stepping back reaches the deepest visible node.
                while (isExpanded(selRow)) {
                    selRow = getLeadSelectionRow();
                    selRow--;
                    //expand again and again while Lead Selection is previous Row
                    //not visible
                    expandRow(selRow);
                }
            }

            // Never moves onto row 0, but still returns true when the selection was already at the
            // top.
            if (selRow >= 1) {
                //go back to previous topic if selection allows
                setSelectionRow(selRow);
                //ensures visibility
                scrollRowToVisible(selRow);
            }

            return true;
        }
        return false;
    }


    public void resetFontSize(float size) {
        Font f = getFont();
        f = f.deriveFont(size);
        setFont(f);
    }


}
