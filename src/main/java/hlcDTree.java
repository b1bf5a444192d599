import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Directory chooser tree whose children are loaded lazily from the file system when a node
 * expands.
 */
public class hlcDTree
        extends JTree {
    private String pathToAdd;

    static final String fsep = System.getProperty("file.separator");

    // constructor

    public hlcDTree(final JDialog dialog) {
        super();
        DefaultMutableTreeNode rootNode = getDrives();
        ((DefaultTreeSelectionModel) getSelectionModel()).setSelectionMode
                (DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        // Client property read by the Metal look and feel to draw angled connecting lines.
        putClientProperty("JTree.lineStyle", "Angled");

        // adjust the font and size for this tree
        setFont(new Font("Dialog", 0, 11));

        // handle tree expansion
        addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent evt) {
                // nothing for now
            }

            public void treeExpanded(TreeExpansionEvent evt) {
                dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The wait cursor stays set if listing the directory throws.
                expandNode(evt.getPath());
                dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        //  handle selections

        addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                if (!isSelectionEmpty()) {
                    TreePath tp = getSelectionPath();
                    // Each selected node's user object is assumed to be a File; the hidden String
                    // root is never selected.
                    pathToAdd =
                            ((File) ((DefaultMutableTreeNode)
                                    tp.getLastPathComponent()).getUserObject()).toString();
                }
            }
        });

        //get the directories for the display

        DefaultTreeModel model = new DefaultTreeModel(rootNode);
        // With asksAllowsChildren, unexpanded directory nodes keep an expand handle even though
        // they have no children yet.
        model.setAsksAllowsChildren(true);
        setModel(model);
        setCellRenderer(new directoryTreeCellRenderer(this));
        setRootVisible(false);
        // Row 0 is the hidden root, so this shows the drive nodes.
        expandRow(0);
        setShowsRootHandles(true);
    }

    /**
     * As the tree is expanded, populate any lower hierarchies.
     */
    private void expandNode(TreePath tp) {
        if (tp != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();
            // Only populated once; later expansions reuse the existing children, so new
            // directories appear only after reopening.
            if (node.getChildCount() == 0) {
                File file = (File) node.getUserObject();
                // A root that no longer exists is left without children rather than being listed.
                if (file.exists()) {  //for floppy
                    File[] directoryList = file.listFiles();
                    // listFiles returns null when the directory cannot be read.
                    if (directoryList != null) {
                        int numberOfFiles = directoryList.length;
                        DefaultTreeModel dftm = (DefaultTreeModel) getModel();
                        for (int i = 0; i < numberOfFiles; i++) {
                            // Only subdirectories are added; files are skipped.
                            if (directoryList[i].isDirectory()) {
                                dftm.insertNodeInto(new DefaultMutableTreeNode(directoryList[i]),
                                        node, node.getChildCount());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the drives as roots for the current user.
     */
    private DefaultMutableTreeNode getDrives() {
        File[] drives = File.listRoots();
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Computer");
        if (drives != null) {
            for (int i = 0; i < drives.length; i++) {
                String drive = drives[i].toString().toUpperCase();
                // let's ignore floppy drives, too annoying
                if (!(drive.startsWith("A") || drive.startsWith("B"))) {
                    if (drives[i].exists()) { //to filter floppy
                        rootNode.add(new DefaultMutableTreeNode(drives[i]));
                    }
                }
            }
            // An empty root is returned when listRoots gives null or no root passes the filters.
            return rootNode;
        }
        return rootNode;
    }

    /**
     * Returns null until a node has been selected; otherwise the last selected directory path.
     */
    public String getPathToAdd() {
        return pathToAdd;
    }

    /**
     * Inner class to render file hierarchy - structure as a tree.
     */
    private static class directoryTreeCellRenderer
            extends JLabel
            implements TreeCellRenderer {

        private final hlcDTree owner;

        // constructor
        private directoryTreeCellRenderer(hlcDTree owner) {
            this.owner = owner;
        }

        public Component getTreeCellRendererComponent
                (JTree tree, Object value, boolean sel, boolean expanded,
                 boolean leaf, int row, boolean hasFocus) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            // Opaque is needed so the background colours are painted.
            setOpaque(true);

            if (sel) {
                //  if the row is selected color it blue, otherwise white
                setBackground(Color.blue);
                setForeground(Color.white);
                if (hasFocus) {
                    //  draw a yellow border if it has the focus
                    setBorder(BorderFactory.createLineBorder(Color.yellow));
                } else {
                    setBorder(BorderFactory.createLineBorder(Color.blue));
                }
            } else { // no selection
                setBackground(Color.white);
                setForeground(Color.black);
                setBorder(BorderFactory.createLineBorder(Color.white));
            }


            // Leaves and the root keep the icon and text set for the previously rendered row,
            // since this label is reused.
            if ((leaf) || (node.isRoot())) {
                // root or leaf node; nothing more to set
            } else {
                String nodeName = ((File) node.getUserObject()).toString();
                // A name ending in colon plus separator, such as C colon backslash, is a Windows
                // drive root; the bare separator is the root of the other systems.
                if (nodeName.endsWith(":" + fsep) || nodeName.equals(fsep)) { // root
                    // Image files are loaded relative to the current working directory on every
                    // paint.
                    setIcon(new ImageIcon("HardDrive.gif"));
                    setText(nodeName);
                } else {// normal node; figure out the label
                    if (expanded) {
                        setIcon(new ImageIcon("TreeOpen.gif"));
                    } else {
                        setIcon(new ImageIcon("TreeClosed.gif"));
                    }
                    int endIndex = nodeName.length();

                    // strip at last path separator
                    setText(nodeName.substring(nodeName.lastIndexOf(fsep) + 1, endIndex));
                }
            }
            return this;
        }
    }
}
