/*
 * Main window of a book reader. It loads native helper libraries, reads saved settings from
 * br.ini, builds the menus, the toolbar, a table-of-contents tree and an HTML pane, and opens a
 * book file through hlcjbook. A topic is shown by writing the HTML that hlcjbook returns into
 * runDir/cache and pointing the pane at that file. The pane's "page" event then carries on with
 * deferred printing and with scrolling to a reference. Links, menu and toolbar actions, and
 * property events from child dialogs all lead into displayTopic or displayMatchingTopic, and
 * saveCustom writes the settings back when the window closes.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.TreePath;

/**
 * Listens to its own menus and toolbar as an ActionListener and to events from the dialogs it
 * creates as a PropertyChangeListener. Each window holds one open book at a time in hlcJBook, so
 * most actions assume that a book is open.
 */
public class hlcBFrame extends JFrame implements PropertyChangeListener, ActionListener, FocusListener {
    /**
     * Shown only while a constructor runs. Its bar moves through 0, 100, 200, 500, 800 and 1000
     * out of 1000 as construction steps finish, and both constructors dispose the window at the
     * end.
     */
    JFrame progressWin = new JFrame("Loading IBM Softcopy Reader ...");
    /**
     * Holds the full path as chosen or passed in. It is compared with usersGuide to detect the
     * user's guide, and it forms the first half of every bookmark line.
     */
    String BookName = new String("");    // name of the current open book
    /**
     * Filled by openBook from hlcJBook.getToc(). Each element is an hlcjitem whose title text and
     * level become one tree node.
     */
    Vector TOC = new Vector();           //  table of contents
    /**
     * Recreated on each successful openBook, so Back and Forward never cross books. displayTopic
     * adds to it only when its history argument is true and the ID is positive.
     */
    hlcjhistory history;                 //  history instance
    hlcjbook hlcJBook;
    hlctopicHistory jHistory;
    hlcjnotes jNote;
    hlcsearchBook searchWindow;
    int currTopic = 1; // current topic
    /**
     * Right-hand HTML pane. Every page it shows is loaded from a file URL with setPage, and its
     * "page" property event is where printing and reference scrolling continue once loading has
     * finished.
     */
    hlcpEditorPane topicbody;
    JEditorPane topicbody1;
    JSplitPane sp;          // split pane to control TOC and frameHTML
    JMenuBar mb;
    /**
     * Table-of-contents tree. Each node's text starts with the topic ID followed by a space, which
     * displayMatchingTopic and doPrint cut off to look up the topic.
     */
    hlcBTree tocont;
    // top menu items
    JMenu fileMenu;         // file
    JMenuItem openItem;
    JMenuItem bookDescItem;
    JMenuItem saveHTMLItem;
    JMenuItem printItem;
    JMenuItem exitItem;
    JMenu editMenu;         // edit
    JMenuItem copyItem, placeBookMarkItem, removeBookMarkItem, selectAllItem, deselectAllItem, preferenceItem;
    JMenu viewMenu;         // view
    JMenuItem expandAllItem, collapseAllItem;
    JMenu imagesMenu;       // images submenu
    JCheckBoxMenuItem viewPicInTextItem, scalePicItem;
    JMenu navigateMenu;     // navigate
    JMenuItem byTopicsItem, byTopicsSeenItem, byFiguresItem, byTablesItem, byIndexItem, byRevisionsItem, goToTopicIDItem,
              goToBookMarkItem, goToPreviousTopicItem, goToNextTopicItem;
    JMenu searchMenu;       // search
    JMenuItem searchBookItem, dispSearchResultsItem, goToPrevMatchItem, goToNextMatchItem, goToPrevTopicMatchItem, goToNextTopicMatchItem;
    JMenu notesMenu;        // notes
    JMenuItem newNoteItem, displayNotesItem;
    JMenu helpMenu;         // help
    JMenuItem getStartItem, usersGuideItem, aboutItem;
    // Tool bar
    JToolBar toolbar;
    JButton topicsButton, revisionsButton, topicsSeenButton, backButton, forwardButton, previousTopicButton, nextTopicButton,
            searchButton, searchResultsButton, prevMatchButton, nextMatchButton, newNoteButton, notesListButton, printButton, helpButton;
    /**
     * While its isOpen() reports true, further picture links are ignored, so only one picture view
     * shows at a time.
     */
    hlcjXPicture jxp = new hlcjXPicture(); // picture dialog for viewing ret files
    /**
     * Passed on with -b to any window opened from a BOOK or BREF link, and used there to look up
     * the linked book.
     */
    String callingBookshelf = new String();
    /**
     * Absolute path of the open book file. It is put first in the directory list searched when a
     * BOOK or BREF link names another book.
     */
    String thisBookPath = new String();
    Vector pDir;              // book library - containing full path books.boo directories
    String openDialogDir;     // BookDir containing fully-qualified books.boo path -- from <br.ini>
    /**
     * Tip window shown while the pointer is over a link. mouseMoved keeps repositioning it until
     * it sets the field back to null.
     */
    hlctipWindow tw;
    /**
     * Last pointer position inside topicbody, in pane coordinates. mouseMoved updates it, and the
     * hyperlink ENTERED handler uses it to place a new tip.
     */
    Point mousePos = new Point();

    // clicked item: scroll to a reference once the page is loaded
    boolean target = false;
    // clicked item: printing
    int print = -1;
    /**
     * Anchor name that a REF link asked for. The page listener reads it only while target is true
     * and then clears target, so only the next page event scrolls.
     */
    String targetRef = new String();
    // API flag - set when opened from another window; closing then keeps the JVM running
    boolean API = false;
    /**
     * When false, openBook does not show topic 1, because parseArgs is about to show a requested
     * topic, reference or search. parseArgs sets it back to true at its end, so books opened later
     * start at topic 1.
     */
    boolean initTopic = true;
    // set default system property separator for WINDOWS and UNIX
    final static String  fsep = new String(System.getProperty("file.separator"));
    /**
     * Char form of the separator. It is used to flatten book paths into cache and save file names
     * and to cut the file name out of BookName for print footers.
     */
    final static char fsepChar = fsep.charAt(0);
    String usersGuide;  // this is the full path to the usersGuide.
    /**
     * Static, so every window in the JVM shares it, and with it the libraries, icons, cache
     * directory and br.ini. After main has normalized it, it ends with a separator.
     */
    static String runDir = new String();  // program's run directory where *.DLL's are located
    /**
     * Holds only the file name until readBRIni puts runDir in front of it. saveCustom then writes
     * to that full path.
     */
    String brININame = new String("br.ini");
    // default picture mode: ON = show pictures in HTML, scaleMode: show actual 100% if OFF, 
    boolean picturesInText = true, scalePictures = true;
    /**
     * Holds the user's own Scale Images choice, kept apart from scalePicItem because books of
     * format 1.0 force that item off. saveCustom writes this value, not the item's state.
     */
    boolean scalePicturesOrg = true; // set default scale pictures mode
    /**
     * Makes openBook capture scalePicturesOrg from the item only on the first 1.0 book in this
     * window, before the item is forced off and would report false.
     */
    boolean version10BookSeen = false;
    /**
     * Taken from SO= in br.ini, replaced by SEARCH_OPTIONS_PROPERTY events and handed to each new
     * search window. It is written back as SO= when the window closes.
     */
    String sOptions = new String("001101110"); // search options
    /**
     * Built once from br.ini by readBRIni and added to the File menu once by setFileMenu. Books
     * opened during the session therefore appear in the menu only after a restart.
     */
    Vector rofMenuItems = new Vector();  // recently open books menu items
    /**
     * Kept oldest first. openBook appends new paths and drops from the front past MAX_ROF, and
     * saveCustom writes the list as the ROF block.
     */
    Vector roFiles = new Vector();  // recently open book names and paths
    /**
     * Topic ID of this book's bookmark, as found in bookmarkInfo, or -1 when there is none. Each
     * openBook resets it before scanning bookmarkInfo.
     */
    int bookmarkedTopic = -1;
    /**
     * Each entry has the form "<book path>,<topic ID>". New entries go in front and the list is
     * trimmed to MAX_BOOKMARK, so at most four books keep a bookmark at once.
     */
    Vector bookmarkInfo = new Vector();   // list of bookmarks -- read from br.ini when openBook()
    final int MAX_ROF = 6,MAX_BOOKMARK=4;     // maximum number of recently opened books and bookmarks
    /**
     * HTML font sizes offered in the toolbar combo box. Each entry's index is its value minus one,
     * which setToolBar relies on when it preselects the stored size.
     */
    String[] fontSizes = { "1", "2", "3",
                           "4", "5", "6" };

    /**
     * Its listener is added in createInterface only after setToolBar has set the starting index,
     * so that setup selection does not trigger a topic reload while no book is open.
     */
    JComboBox fontSizeChoices = new JComboBox(fontSizes);
    /**
     * Both constructors overwrite it with fontSize from br.ini before the interface is built. It
     * is also the FONT SIZE value written into the HTML that doPrint prepares.
     */
    String newSelection = "6";  // original font size
    /**
     * Current size as a string from "1" to "6". It is read from FONTSIZE= and saved back by
     * saveCustom.
     */
    String fontSize = "2";
    /**
     * Frame size read from br.ini, defaulting to 850 by 600. saveCustom refreshes both values from
     * the actual frame size before writing them.
     */
    int width = 850, height = 600;
    /**
     * Kept as strings because they go straight to hlcsearchBook and to br.ini.
     * EXIT_SIZE_PROPERTY_BOOK events replace them with the size the search window reports.
     */
    String searchWIDTH = "537", searchHEIGHT = "415";
    static boolean toWarn = true;
    private JProgressBar progressBar;
    private Font menuFont = new Font("Dialog",Font.PLAIN,12);  // all menu options should be plain
    /**
     * Alias of this window, used as the parent of message dialogs inside anonymous listeners,
     * where "this" would name the listener.
     */
    JFrame frame = this;
    /**
     * Toggled by Ctrl+Shift+D. It is passed both to the current hlcjbook and, by openBook, to
     * every book opened later.
     */
    private boolean debug = false;
    Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Static, so all windows share it. It is true while a window shows the user's guide, which
     * stops the Help menu from opening a second copy.
     */
    static boolean usersGuideOpened = false;
    /**
     * Set by whichever constructor or main runs on Linux. It decides which libraries load and how
     * the save-as-HTML name is flattened.
     */
    static boolean LINUX = false;
    /**
     * Fired on topicbody when a window showing the user's guide closes, so listeners added through
     * addPropertyChangeListener learn that the guide has gone.
     */
    public static final String EXIT_PROPERTY = "EXIT_PROPERTY";

    /**
     * Used by main after main has loaded the native libraries. Unlike the String[] form, it loads
     * no libraries, leaves API false and opens no book, because main calls parseArgs afterwards.
     */
    public hlcBFrame(String str) {
        String OSType = System.getProperty("os.name").toUpperCase();
        // On any system other than Linux, a helper is asked to turn off drive-not-ready messages
        // first; on Linux only the flag is set.
        if (!OSType.startsWith("LINUX"))
            new hlcDriveNotReady().turnOffDriveNotReadyMessage();
        else
            LINUX = true;
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressWin.setSize(400, 90);
        progressWin.setVisible(true);
        progressWin.setLocation(300, 300);
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        content.add(progressBar, BorderLayout.CENTER);
        content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        progressWin.setContentPane(content);
        // paintAll is called directly because construction runs without returning to the event
        // loop, so normal repaints of the progress window would wait until the end.
        progressWin.paintAll(progressWin.getGraphics());

        // The user's guide is hlcrug06.boo in runDir. parseArgs also uses this path as the default
        // book when no book name is given.
        usersGuide = new StringBuffer().append(runDir).append("hlcrug06.boo").toString();
        // Set a default run directory
        jxp.setRunDir(runDir);
        // Settings must be read before createInterface, because the menus, check items, combo box
        // and frame size are all built from them.
        readBRIni();

        newSelection = fontSize;
        createInterface();
        progressBar.setValue(1000);
        progressWin.paintAll(progressWin.getGraphics());
        progressWin.dispose();

        super.setTitle(str);
        this.paintAll(this.getGraphics());
    }

    /**
     * Opens a further reader window from command-line style arguments, as BOOK and BREF links and
     * the Help menu do. It loads the native libraries itself, sets API so that closing it does not
     * end the JVM, and opens the book through parseArgs.
     */
    public hlcBFrame(String str[]) {

        // Only -d is read here, before the libraries load. The element after -d becomes runDir
        // with a separator appended, and parseArgs handles every other argument.
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals("-d")) {
                // The ++i test keeps the peek inside the array, so a -d given as the last argument
                // is ignored.
                if (++i < str.length && i > 0) { // peek forward
                    runDir = new String(new StringBuffer().append(str[i]).append(fsep).toString());
                }
            }

        }
        String OSType = System.getProperty("os.name").toUpperCase();

        // Linux loads a single shared object, while other systems load three DLLs from runDir.
        // hlcdrive.dll is not among them, unlike in main.
        if (OSType.startsWith("LINUX")) {
            Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcwam.so").toString());
            LINUX = true;
        } else {
            Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcwam.dll").toString());
            Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcmet.dll").toString());
            Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcimage.dll").toString());
        }

        usersGuide = new StringBuffer().append(runDir).append("hlcrug06.boo").toString();

        // create progress bar
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressWin.setSize(400, 90);
        progressWin.setVisible(true);
        progressWin.setLocation(300, 300);
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        content.add(progressBar, BorderLayout.CENTER);
        content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        progressWin.setContentPane(content);
        // Set a default run directory
        jxp.setRunDir(runDir);
        readBRIni();
        newSelection = fontSize;
        // Set before createInterface, so the close handler registered there treats this window as
        // secondary and only disposes it.
        API = true;

        createInterface();

        // Called after createInterface because openBook fills the tree and enables the menu items
        // and buttons built there.
        parseArgs(str);  // get any args and set them - open book, initial topic, search
        progressBar.setValue(1000);
        progressWin.paintAll(progressWin.getGraphics());
        progressWin.dispose();
        this.paintAll(this.getGraphics());
    }

    public void setInitTopic(boolean i) {
        initTopic = i;
    }

    public void setCallingBookshelf(String cbs) {
        callingBookshelf = new String(cbs);
    }

    public void setBookName(String bn) {
        BookName = new String(bn);
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookPath(String bp) {
        thisBookPath = new String(bp);
    }

    /**
     * Builds every component, menu, toolbar and listener, then sizes, centres and shows the frame,
     * advancing the progress bar as it goes. The menus and toolbar are built before the listener
     * registrations further down, because those registrations dereference every item and button.
     */
    private void createInterface() {
        // Ctrl+Shift+D anywhere in the focused window flips debug and forwards it to the open
        // book, if there is one.
        KeyStroke debugKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);

        JFrame self = this;
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (debug)
                    debug = false;
                else
                    debug = true;
                if (hlcJBook != null)
                    hlcJBook.setDebug(debug);
            }
        }, debugKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        progressBar.setValue(100);
        progressWin.paintAll(progressWin.getGraphics());

        // Create and show book selection dialog
        hlcconfig config = new hlcconfig(runDir, "", this);
        // The configuration helper supplies the library directories. BOOK and BREF links later
        // search them, after the current book's own path, for the book they name.
        pDir = new Vector(config.getBookPath(true));
        // create an array of image icons
        UIManager.put("Tree.collapsedIcon", new ImageIcon(new StringBuffer().append(runDir).append("bmdnx.gif").toString()));
        UIManager.put("Tree.expandedIcon", new ImageIcon(new StringBuffer().append(runDir).append("mldnx.gif").toString()));
        UIManager.put("Tree.openIcon", new ImageIcon(new StringBuffer().append(runDir).append("cdnx.gif").toString()));
        UIManager.put("Tree.closedIcon", new ImageIcon(new StringBuffer().append(runDir).append("cdnx.gif").toString()));
        UIManager.put("Tree.leafIcon", new ImageIcon(new StringBuffer().append(runDir).append("noDot.gif").toString()));
        progressBar.setValue(200);
        progressWin.paintAll(progressWin.getGraphics());
        // The tree is created only after the Tree.* icons are put into UIManager, because a tree's
        // UI reads those defaults when it is installed.
        tocont = new hlcBTree();
        // set the tool bar
        toolbar = new JToolBar();
        // setToolBar reads fontSize to preselect the combo box, so it must run after readBRIni.
        setToolBar();
        // set font size on tree
        tocont.resetFontSize(new Float(newSelection) * 6);

        JScrollPane leftSp = new JScrollPane(tocont);

        mb = new JMenuBar();
        mb.add(setFileMenu()); // set the file menu
        mb.add(setEditMenu()); // set the edit menu

        progressBar.setValue(500);
        progressWin.paintAll(progressWin.getGraphics());

        mb.add(setViewMenu()); // set the view menu
        mb.add(setNavigateMenu());
        mb.add(setSearchMenu()); // search menu
        mb.add(setNotesMenu()); // set notes menu
        mb.add(setHelpMenu()); // set help menu

        // add the right panel for topic
        
        topicbody = new hlcpEditorPane();
        topicbody.addKeyListener(new BackKeyListener(this));
        JScrollPane rightSp = new JScrollPane();
        rightSp.setAutoscrolls(false);
        rightSp.setViewportView(topicbody);

        JPanel container = new JPanel(true);
        container.setLayout(new GridLayout(1, 1, 2, 2));
        // The left side holds the tree and the right side the topic, with the divider at 250
        // pixels. It moves to 0 while the topics dialog is open and goes back on
        // EXIT_TOC_PROPERTY.
        sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSp, rightSp);
        sp.setOneTouchExpandable(true);
        sp.setDividerLocation(250);
        container.add(sp);
        
        // Handle mouse motion in the topicbody to display tip prompt documents 
        // Need to follow mouse to update Xref dialog
        // do only if not updating XRef mode
        topicbody.addMouseMotionListener(new MouseMotionListener() {
            // Keeps the tip window under the pointer while one exists, and drops it once the
            // pointer is no longer over a link.
            public void mouseMoved(MouseEvent e) {
                   mousePos = e.getPoint();
                   if (tw != null) { // not already XRef mode
                       Rectangle r = topicbody.getVisibleRect();
                       // Screen x of the pointer, assuming the viewport ends at the frame's right
                       // edge. Frame x plus frame width minus viewport width gives the viewport's
                       // left edge; subtracting the scroll offset r.x and adding the pointer's
                       // pane x gives the result. For example, 100 + 850 - 580 - 0 + 40 = 410.
                       int xres = (int)(self.getX() + self.getWidth() - r.getWidth() - r.getX() + mousePos.getX());
                       // Same calculation for y, which assumes that the bottom of the viewport
                       // meets the bottom of the frame.
                       int yres = (int)(self.getY() + self.getHeight() - r.getHeight() - r.getY() + mousePos.getY());
                       tw.setXYLocation(xres, yres);
                       tw.setVisible(true);
                       HTMLDocument doc = (HTMLDocument)topicbody.getDocument();
                       // viewToModel turns the pointer into a document offset. The character
                       // element there carries an A attribute only inside a link.
                       int pos = topicbody.viewToModel(mousePos); 
                       Element elem = doc.getCharacterElement(pos);
                       // every character element is named by a tag, so only the anchor tells
                       Object anchorAttr = elem.getAttributes().getAttribute(HTML.Tag.A);
                       if (anchorAttr == null) { // not in a hyperlink
                            // Disposing the tip and clearing tw stops further repositioning until
                            // the next ENTERED event creates a new tip.
                            tw.dispose();
                            tw = null;
                       }
                   }
                 
            }            
            public void mouseDragged(MouseEvent e) {}
        });

        topicbody.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Runs after each setPage finishes loading, and also when displayTopic or doPrint
                // fire the event directly. A pending print takes precedence over reference
                // scrolling.
                if (evt.getPropertyName().equals("page")) {
                    // print holds a positive topic ID only between doPrint and this event; -1
                    // means no print is pending.
                    if (print > 0) {
                        PrinterJob printJob = PrinterJob.getPrinterJob();
                        // hlcpEditorPane supplies both interfaces. The pageable is set last, and
                        // PrinterJob prints with whichever of the two was set last.
                        printJob.setPrintable(topicbody);
                        printJob.setPageable(topicbody);
                        if (printJob.printDialog()) {
                            try {
                                // The status window is handed to the pane before print() is
                                // called, so the pane can report on it while pages render.
                                hlcPrintStatus ps = new hlcPrintStatus((JFrame) topicbody.getTopLevelAncestor());
                                topicbody.openPrintStatus(ps);
                                printJob.print();
                            } catch (Exception PrintException) {
                                JOptionPane.showMessageDialog(frame, "Printer Exception", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                        // After printing, double buffering is turned back on and the topic that
                        // was current when doPrint ran is regenerated. This also replaces the
                        // temporary multi-topic page.
                        topicbody.turnOnDoubleBuffering();
                        // The topic ID is copied to a local so that print can be reset before
                        // displayTopic runs.
                        int printed = print;
                        print = -1; // the reload below reports its pages too
                        displayTopic(printed, true, false);
                    } else if (target) {
                        target = false;
                        // Scrolls to the anchor a REF link named, now that its topic has loaded.
                        // For a link into the current topic, displayTopic fires this event without
                        // loading anything.
                        topicbody.scrollTo(targetRef);
                    }
                }
            }
        });

        topicbody.addHyperlinkListener(new HyperlinkListener() {
            // Acts on the link description prefix. ENTERED builds a tip for web, slash and PROG
            // links, EXITED removes the tip and restores the cursor, and ACTIVATED tests every
            // prefix in turn and runs the matching action.
            public void hyperlinkUpdate(HyperlinkEvent e) {
                String eventType = new String(e.getEventType().toString());
                if (eventType.equals("ENTERED")) { // hyperlink entered -- make a tip window and display it 
                    Rectangle r = topicbody.getVisibleRect();
                    int xres = (int)(self.getX() + self.getWidth() - r.getWidth() - r.getX() + mousePos.getX());
                    int yres = (int)(self.getY() + self.getHeight() - r.getHeight() - r.getY() + mousePos.getY());
                    // HTTP is matched in any case; every other prefix is case-sensitive. For links
                    // of other kinds, tw is left as it was.
                    if (e.getDescription().toUpperCase().startsWith("HTTP") ||
                            e.getDescription().startsWith("/")) {
                        tw = new hlctipWindow(e.getDescription(), xres, yres);
                    } else if (e.getDescription().startsWith("PROG")) {
                        // substring(5) drops the first five characters, that is the four letters
                        // and the character after them, and shows the rest as the program name.
                        tw = new hlctipWindow(new StringBuffer().append("Program: ").append(e.getDescription().substring(5)).toString(), xres, yres);
                    }
                    topicbody.setCursor(new Cursor(Cursor.HAND_CURSOR));
                } else if (eventType.equals("EXITED")) {
                    if (tw != null) {
                        tw.dispose();
                    }
                    topicbody.setCursor(defaultCursor);
                }
                if (eventType.equals("ACTIVATED")) {
                    // NOTE links carry the note's topic number right after the four letters. The
                    // rest must be a decimal number for new Integer to accept it.
                    if (e.getDescription().startsWith("NOTE")) {
                        // Calling project note
                        Rectangle pRect = getBounds();
                        Integer tID = new Integer(e.getDescription().substring(4));
                        // The notes dialog reports back through propertyChange. For example,
                        // SAVE_PROPERTY regenerates the topic and updates the notes list controls.
                        jNote = new hlcjnotes(pRect, hlcJBook, BookName, tID.intValue(), runDir);
                        jNote.addPropertyChangeListener(hlcBFrame.this);
                    }
                    // TOCI: and MITEM: links carry a topic ID after their prefix. A result of 0 is
                    // ignored, and -1 is reported as a book that cannot be opened.
                    if (e.getDescription().startsWith("TOCI:")) {
                        int tID = hlcJBook.getTopicMatchID(e.getDescription().substring(5));
                        if (tID > 0) {
                            displayTopic(tID);
                        } else if (tID == -1) {
                            JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // Slash links are resolved against the URL of the current page and loaded
                    // directly into the pane. On a bad URL or a read error, the current topic is
                    // shown again without adding a history entry.
                    if (e.getDescription().startsWith("/")) {
                        try {
                            URL url = new URL(topicbody.getPage(), e.getDescription());
                            try {
                                topicbody.setPage(url);
                            } catch (IOException ioe) {
                                JOptionPane.showMessageDialog(frame, new StringBuffer().append("Cannot open URL ").append(e.getDescription()).toString(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                                displayTopic(hlcJBook.getCurrTopic(), false, false);
                            }
                        } catch (MalformedURLException mue) {
                            JOptionPane.showMessageDialog(frame, new StringBuffer().append("Cannot open URL ").append(e.getDescription()).toString(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                            displayTopic(hlcJBook.getCurrTopic(), false, false);
                        }
                    }
                    // Web links are handed to the system. A small redirect page and a batch file
                    // naming it are written into the cache, and the batch file is executed,
                    // leaving it to the system to open the page outside this window.
                    if (e.getDescription().toUpperCase().startsWith("HTTP")) { // point to a HTML
                        try {
                             // Both files sit in the cache directory. Later cleanups remove
                             // redirect.html with any cleanup, and redirect.bat only with the "*"
                             // cleanup on open and close.
                             FileWriter fw = new FileWriter(new StringBuffer().append(runDir).append("cache").append(fsep).append("redirect.html").toString());
                             fw.write("<HTML><SCRIPT LANGUAGE=\"JavaScript\">if(top.history.length > 0){ window.open(");
                             fw.write(new StringBuffer().append("\"").append(e.getDescription()).append("\");").toString());
                             fw.write(new StringBuffer().append(" top.history.back();}else{self.location.href=\"").append(e.getDescription()).append("\";}</SCRIPT></HTML>").toString());
                             fw.close();
                             fw = new FileWriter(new StringBuffer().append(runDir).append("cache").append(fsep).append("redirect.bat").toString());
                             fw.write(new StringBuffer().append("\"").append(runDir).append("cache").append(fsep).append("redirect.html\"").toString());
                             fw.close();
                             Runtime.getRuntime().exec(new StringBuffer().append("\"").append(runDir).append("cache").append(fsep).append("redirect.bat").append("\"").toString());
                        } catch (IOException ioe) {
                            System.out.println(ioe);
                            JOptionPane.showMessageDialog(frame, new StringBuffer().append("Cannot open URL ").append(e.getDescription()).toString(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                            displayTopic(hlcJBook.getCurrTopic(), false, false);
                        }
                    }
                    // The text after the first five characters is split on whitespace into a
                    // command and its arguments. Runtime.exec with an array starts the program
                    // directly, without a shell.
                    if (e.getDescription().startsWith("PROG")) {
                        try {
                            // Run external program, named by the book, only when the user agrees
                            if (JOptionPane.showConfirmDialog(frame, "Start program " + e.getDescription().substring(5) + "?", "Program Link", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                                Runtime.getRuntime().exec(e.getDescription().substring(5).trim().split("\\s+"));
                        } catch (IOException ioe) {
                            JOptionPane.showMessageDialog(frame, new StringBuffer().append("Cannot start program ").append(e.getDescription().substring(5)).toString(), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    if (e.getDescription().startsWith("MITEM:")) {
                        int tID = hlcJBook.getTopicMatchID(e.getDescription().substring(6));
                        if (tID > 0) {
                            displayTopic(tID);
                        } else if (tID == -1) {
                            JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // REF:PIC links show a picture. Any other REF: link jumps to the topic that
                    // holds the reference and lets the page listener scroll to it afterwards.
                    if (e.getDescription().startsWith("REF:")) {
                        String ref = new String(e.getDescription().substring(4));
                        if (ref.startsWith("PIC")) {
                            String thisPic = new String(ref.substring(3));
                            // A picture is fetched and shown only while no picture view is open;
                            // otherwise the click does nothing.
                            if (!jxp.isOpen()) {
                                hlcJBook.getPicture(BookName, thisPic, getSize());
                                hlcJBook.showPic((JFrame) topicbody.getRootPane().getParent(), thisPic);
                            }
                        } else {
                            // target and targetRef are set before displayTopic, so the "page"
                            // event finds them whether the topic loads or is already current.
                            target = true;
                            targetRef = ref;
                            int tID = hlcJBook.getTopicMatchRef(ref);
                            if (tID > 0) {
                                displayTopic(tID);
                            } else if (tID == -1) {
                                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                    // BOOK links name a book ID after five characters. BREF links add a slash and
                    // a reference, so "BREF:X/Y" gives book ID "X" and reference "Y".
                    if (e.getDescription().startsWith("BOOK") || e.getDescription().startsWith("BREF")) {
                        hlcjshelf bookshelf = new hlcjshelf(callingBookshelf, true, runDir);
                        String bookID = new String();
                        String bookRef = new String();
                        String thisBook = new String();
                        if (e.getDescription().startsWith("BREF")) {
                            int lSlash = e.getDescription().lastIndexOf('/');
                            bookRef = new String(e.getDescription().substring(lSlash + 1));
                            bookID = new String(e.getDescription().substring(5, lSlash));
                        } else {
                            bookID = new String(e.getDescription().substring(5));
                        }

                        // A copy of pDir is used, so putting this book's own path first does not
                        // grow the shared list on every click.
                        Vector parent = (Vector) pDir.clone();
                        parent.insertElementAt(thisBookPath, 0);
                        // The shelf helper looks through those directories for a book whose DOC
                        // NUMBER matches the ID, and returns an empty name when none does.
                        thisBook = new String(bookshelf.findFileForBook(parent, bookID, "DOC NUMBER"));
                        // A match opens a new window on that book. The window gets -r when a
                        // reference is present and -b to pass the bookshelf on.
                        if (thisBook.length() != 0) {
                            try {
                                if (bookRef.length() == 0) {
                                    String s[] = { thisBook, "-b", callingBookshelf };
                                    new hlcBFrame(s);
                                } else {
                                    String s[] = { thisBook, "-r", bookRef, "-b", callingBookshelf };
                                    new hlcBFrame(s);
                                }
                            } catch (Exception opne) {
                                JOptionPane.showMessageDialog(frame, "Book file 1 " + thisBook + " could not be opened.",
                                        "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(frame, "Could not open book. Book must be in the same shelf.",
                                    "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    // ERR links show the text after their first four characters as a warning.
                    if (e.getDescription().startsWith("ERR")) {
                        JOptionPane.showMessageDialog(frame, e.getDescription().substring(4), "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        });


        // A new size is sent to the book, the current topic is re-rendered at it, and the tree
        // font becomes the size times 5. At startup the tree font was the size times 6, so size
        // "2" gives 12 then and 10 here.
        fontSizeChoices.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                newSelection = (String) cb.getSelectedItem();
                fontSize = newSelection;
                hlcJBook.resetFontSize(newSelection);
                // reload is true because the cached HTML file for this topic already exists and
                // must be regenerated at the new size.
                displayTopic(hlcJBook.getCurrTopic(), true, false);
                tocont.resetFontSize((new Float(newSelection)) * 5);
            }
        });

        // All of these route to actionPerformed, which compares the event source. A component left
        // out here does nothing when clicked.
        exitItem.addActionListener(this);
        placeBookMarkItem.addActionListener(this);
        removeBookMarkItem.addActionListener(this);
        goToBookMarkItem.addActionListener(this);
        newNoteItem.addActionListener(this);
        expandAllItem.addActionListener(this);
        collapseAllItem.addActionListener(this);
        nextTopicButton.addActionListener(this);
        previousTopicButton.addActionListener(this);
        goToPreviousTopicItem.addActionListener(this);
        goToNextTopicItem.addActionListener(this);
        aboutItem.addActionListener(this);
        printButton.addActionListener(this);
        printItem.addActionListener(this);
        bookDescItem.addActionListener(this);
        searchBookItem.addActionListener(this);
        searchButton.addActionListener(this);
        dispSearchResultsItem.addActionListener(this);
        searchResultsButton.addActionListener(this);
        prevMatchButton.addActionListener(this);
        nextMatchButton.addActionListener(this);
        goToPrevTopicMatchItem.addActionListener(this);
        goToNextTopicMatchItem.addActionListener(this);
        goToPrevMatchItem.addActionListener(this);
        goToNextMatchItem.addActionListener(this);
        byTopicsSeenItem.addActionListener(this);
        backButton.addActionListener(this);
        forwardButton.addActionListener(this);
        topicsSeenButton.addActionListener(this);
        selectAllItem.addActionListener(this);
        getStartItem.addActionListener(this);
        usersGuideItem.addActionListener(this);
        helpButton.addActionListener(this);
        deselectAllItem.addActionListener(this);
        // add listeners to the menubar
        byFiguresItem.addActionListener(this);
        byTablesItem.addActionListener(this);
        byIndexItem.addActionListener(this);
        byRevisionsItem.addActionListener(this);
        revisionsButton.addActionListener(this);
        goToTopicIDItem.addActionListener(this);
        notesListButton.addActionListener(this);
        displayNotesItem.addActionListener(this);
        newNoteButton.addActionListener(this);
        copyItem.addActionListener(this);
        preferenceItem.addActionListener(this);
        topicsButton.addActionListener(this);
        byTopicsItem.addActionListener(this);
        openItem.addActionListener(this);
        viewPicInTextItem.addActionListener(this);
        scalePicItem.addActionListener(this);
        saveHTMLItem.addActionListener(this);
        tocont.putClientProperty("JTree.lineStyle", "Angled");
        Container contentPane = getContentPane();
        tocont.setEnabled(false); // disable until open an book file
        tocont.addMouseListener(new MouseAdapter() {
            // A press on a node opens its topic through the node text "<ID> <title>". A press
            // where there is no node gives a null path and is ignored.
            public void mousePressed(MouseEvent me) {
                TreePath tp = tocont.getPathForLocation(me.getX(), me.getY());
                if (tp == null) {                    // not on a node item
                    return;
                }
                displayMatchingTopic(tp.getLastPathComponent().toString());
            }
        });

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Deletes every cache file, then writes the settings, before disposal. Closing the
                // user's guide window also fires EXIT_PROPERTY and frees the guide for reopening.
                cleanUpCache("*");
                saveCustom();
                if (BookName.equals(usersGuide)) {
                    topicbody.firePropertyChange(EXIT_PROPERTY, false, true);
                    usersGuideOpened = false;
                }
                dispose();
                // if this is initial window, end program, otherwise just close window.
                if (!API) {
                    System.exit(0);
                }
            }
        });

        this.addKeyListener(new KeyAdapter() {
            // Set keyboard focus to first or current menu item
            public void keyPressed(KeyEvent e) {
                // getModifiers is compared for equality, so only Alt alone or Ctrl alone match,
                // not combinations with Shift.
                if (e.getModifiers() == KeyEvent.ALT_MASK) {
                    MenuSelectionManager m = MenuSelectionManager.defaultManager();
                    MenuElement[] me = mb.getMenu(0).getPopupMenu().getSubElements();
                    MenuElement[] me1 = { me[0], null };
                    me1[1] = me[0] instanceof JMenu ? me[0].getSubElements()[0] : null;
                    m.setSelectedPath(me1);
                } else if (e.getModifiers() == KeyEvent.CTRL_MASK) {
                    if (e.getKeyCode() == KeyEvent.VK_P) {
                        doPrint();
                    } else if (e.getKeyCode() == KeyEvent.VK_O) {
                        // Ctrl+O repeats the File > Open steps. The chooser starts in
                        // openDialogDir, which replaces the fixed starting folder passed to its
                        // constructor.
                        hlcbooFilter filter1 = new hlcbooFilter(".boo", "BookManager Books");
                        JFileChooser fileChooser = new JFileChooser("D:\\books\\books");
                        fileChooser.setDialogTitle("Open Book");
                        fileChooser.addChoosableFileFilter(filter1);
                        fileChooser.setFileFilter(filter1);
                        fileChooser.setMultiSelectionEnabled(false);
                        fileChooser.setCurrentDirectory(new File(openDialogDir));

                        if (fileChooser.showOpenDialog(self) == JFileChooser.APPROVE_OPTION) {
                            if (searchWindow != null) {
                                searchWindow.closeWindow();
                                searchWindow = null;
                            }
                            BookName = fileChooser.getSelectedFile() != null ? fileChooser.getSelectedFile().getPath() : "nothing";
                            // The chosen folder is remembered for the next Open and Save dialog
                            // and is written to br.ini as openDialogDir.
                            openDialogDir = fileChooser.getCurrentDirectory().toString();
                            openBook(BookName);
                            sp.setDividerLocation(250); // re-open TOC
                        }
                    }
                }
            }
        });

        progressBar.setValue(800);
        progressWin.paintAll(progressWin.getGraphics());
        setJMenuBar(mb);
        contentPane.add(toolbar, BorderLayout.NORTH);
        contentPane.add(container, BorderLayout.CENTER);
        // The frame takes its size from br.ini and is then centred. On a 1280 by 1024 screen, an
        // 850 by 600 frame gets its corner at 215, 212.
        setSize(width, height);
        setIconImage(Toolkit.getDefaultToolkit().getImage(new StringBuffer().append(runDir).append("abook.gif").toString()));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setBounds(x, y, w, h);
        show();
        toFront();
    }

    /**
     * Handles every menu item and toolbar button registered in createInterface by comparing the
     * event source. A wait cursor shows for the duration, and garbage collection is requested at
     * the end.
     */
    public void actionPerformed(ActionEvent e) {
        setCursor(waitCursor);
        // Write out menu events
        Object obj = e.getSource();
        if (obj == viewPicInTextItem || obj == scalePicItem) {
            // Cached topic HTML was generated with the old picture setting, so it is deleted
            // before the current topic is regenerated.
            cleanUpCache("html"); // clean up the cache to display new pic mode
            if (obj == scalePicItem) {
                // Only a user click updates scalePicturesOrg here. openBook changes the item with
                // setSelected, which fires no action event, so a forced change for a 1.0 book
                // never reaches this line.
                scalePicturesOrg = scalePicItem.getState(); // changed by user from last setting
            }
            if (hlcJBook != null) { // won't do anything if no book open
                displayTopic(hlcJBook.getCurrTopic(), true, false);
            }
        } else if (obj == openItem) {

            hlcbooFilter filter = new hlcbooFilter(".boo", "BookManager Books");
            JFileChooser fileChooser = new JFileChooser("D:\\books\\books");
            fileChooser.setDialogTitle("Open Book");
            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setFileFilter(filter);
            fileChooser.setMultiSelectionEnabled(false);
            // Use last directory used
            fileChooser.setCurrentDirectory(new File(openDialogDir));

            if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                // A search window is tied to one book, so it is closed and forgotten before
                // another book opens.
                if (searchWindow != null) {
                    searchWindow.closeWindow();
                    searchWindow = null;
                }
                BookName = fileChooser.getSelectedFile() != null ? fileChooser.getSelectedFile().getPath() : "nothing";
                openDialogDir = fileChooser.getCurrentDirectory().toString();
                openBook(BookName);
                sp.setDividerLocation(250); // re-open TOC
            }
        } else if (obj == byTopicsItem || obj == topicsButton) {
            // The tree side is collapsed while the topics dialog is open, and an EXIT_TOC_PROPERTY
            // event restores it.
            sp.setDividerLocation(0); // Close the left split window to full view
            // display the TOC with a history panel
            new hlcjTOC(this, tocont.getModel()).addPropertyChangeListener(this);
        } else if (obj == preferenceItem) {
            // display the location dialog
            new hlcjloc(runDir, this);
        } else if (obj == copyItem) {
            topicbody.copy();
        } else if (obj == exitItem) {
            cleanUpCache("*");  // cleans up all CACHE files both *.html & bitmap
            saveCustom();
            if (BookName.equals(usersGuide)) {
                topicbody.firePropertyChange(EXIT_PROPERTY, false, true);
                usersGuideOpened = false;
            }
            this.dispose();
            // if this is initial window, end program, otherwise just close window.
            if (!API) {
                System.exit(0);
            }
        } else if (obj == newNoteButton || obj == newNoteItem) {
            // Here the notes dialog gets -1 as the note number, while a NOTE link passes the
            // number it carries. The four-argument form used for the notes list passes none.
            Rectangle pRect = this.getBounds();
            jNote = new hlcjnotes(pRect, hlcJBook, BookName, -1, runDir);
            jNote.addPropertyChangeListener(this);
        } else if (obj == displayNotesItem || obj == notesListButton) {
            Rectangle pRect = this.getBounds();
            jNote = new hlcjnotes(pRect, hlcJBook, BookName, runDir);
            jNote.addPropertyChangeListener(this);
        } else if (obj == goToTopicIDItem) {
            // Go To Topic ID dialog
            hlcjtopicid topicDialog = new hlcjtopicid(this);
            // An empty ID does nothing. Any lookup result that is not a positive topic ID is
            // reported as "not found", including the -1 that other paths report as an unopenable
            // book.
            if (!topicDialog.getTopicID().equals("")) {
                String topicID = topicDialog.getTopicID();
                int tID = hlcJBook.getTopicMatchID(topicID);
                if (tID > 0) { // open the book
                    displayTopic(tID);
                } else {
                    JOptionPane.showMessageDialog(frame, "Topic " + topicID + " not found.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } else if (obj == revisionsButton || obj == byRevisionsItem) {
            // display the Revisions list panel
            new hlcjrevisions(this, hlcJBook).addPropertyChangeListener(this);
        } else if (obj == byTablesItem) {
            // display the topic panel
            new hlcjtables(this, hlcJBook).addPropertyChangeListener(this);
        } else if (obj == byIndexItem) {
            // display the index panel
            new hlcjindex(this, hlcJBook, runDir).addPropertyChangeListener(this);
        } else if (obj == byFiguresItem) {
            // display the topic panel
            new hlcjfigures(this, hlcJBook).addPropertyChangeListener(this);
        } else if (obj == deselectAllItem) {
            tocont.deselectAll();
        } else if (obj == helpButton || obj == getStartItem) {
            // show Getting Started (help) dialog
            new hlcgetStart("ReaderHelp.html", runDir, this);
        } else if (obj == usersGuideItem) {         
            // open the users guide
            if (!usersGuideOpened) {
                // s has a single element, so parseArgs in the new window falls back to the default
                // book, which is usersGuide.
                usersGuideOpened = true;
                String s[] = { usersGuide };
                new hlcBFrame(s);
            }            
        } else if (obj == selectAllItem) {
            tocont.selectAll();
        } else if (obj == topicsSeenButton || obj == byTopicsSeenItem) {
            // go to the history of previous topic seen
            jHistory = new hlctopicHistory(this, hlcJBook, history);
            jHistory.addPropertyChangeListener(this);
        } else if (obj == backButton) {
            // history supplies the topic ID. The history argument is false, so moving back or
            // forward adds no new entry.
            int tID = history.goBack();
            displayTopic(tID, false, false);
        } else if (obj == forwardButton) {
            int tID = history.goForward();
            displayTopic(tID, false, false);
        } else if (obj == goToNextTopicMatchItem || obj == nextMatchButton) {
            // Topic matches step between topics with search hits through the search window. The
            // four match controls are then enabled from its answers.
            if (searchWindow != null) {
                searchWindow.gotoNextMatch();
                goToPrevTopicMatchItem.setEnabled(searchWindow.prevMatchExists());
                prevMatchButton.setEnabled(searchWindow.prevMatchExists());
                goToNextTopicMatchItem.setEnabled(searchWindow.nextMatchExists());
                nextMatchButton.setEnabled(searchWindow.nextMatchExists());
            }
        } else if (obj == goToNextMatchItem) {
            if (searchWindow != null) {
                // Within one topic, hits are anchors named JRSH0, JRSH1 and so on. Next stays
                // enabled while the new hit is below the last index, and previous while it is
                // above 0; with a last index of 3, reaching hit 3 disables next.
                int newHit = hlcJBook.getNextHitValue();
                if (newHit >= 0) {
                    String theSearchToken = new String(new StringBuffer().append("JRSH").append(newHit).toString());
                    topicbody.scrollTo(theSearchToken);
                    goToNextMatchItem.setEnabled(newHit < hlcJBook.getLastHitIndex());
                    goToPrevMatchItem.setEnabled(newHit > 0);
                }
            }
        } else if (obj == goToPrevTopicMatchItem || obj == prevMatchButton) {
            if (searchWindow != null) {
                searchWindow.gotoPrevMatch();
                goToPrevTopicMatchItem.setEnabled(searchWindow.prevMatchExists());
                prevMatchButton.setEnabled(searchWindow.prevMatchExists());
                goToNextTopicMatchItem.setEnabled(searchWindow.nextMatchExists());
                nextMatchButton.setEnabled(searchWindow.nextMatchExists());
            }
        } else if (obj == goToPrevMatchItem) {
            if (searchWindow != null) {
                int newHit = hlcJBook.getPrevHitValue();
                if (newHit >= 0) {
                    String theSearchToken = new String(new StringBuffer().append("JRSH").append(newHit).toString());
                    topicbody.scrollTo(theSearchToken);
                    goToNextMatchItem.setEnabled(newHit < hlcJBook.getLastHitIndex());
                    goToPrevMatchItem.setEnabled(newHit > 0);
                }
            }
        } else if (obj == searchResultsButton || obj == dispSearchResultsItem) {
            if (searchWindow != null) {
                searchWindow.showSearchResults();
            }
            // The results controls stay disabled until EXIT_SEARCH_PROPERTY reports a positive
            // count.
            dispSearchResultsItem.setEnabled(false);
            searchResultsButton.setEnabled(false);
        } else if (obj == searchButton || obj == searchBookItem) {
            // There is one search window per book. The existing one is shown again, so its
            // listener is never registered twice.
            if (searchWindow != null) {
                searchWindow.showSearch();
            } else {
                // create new search window, registered once
                searchWindow = new hlcsearchBook(this, BookName, runDir, sOptions, searchWIDTH, searchHEIGHT);
                searchWindow.addPropertyChangeListener(this);
            }
            dispSearchResultsItem.setEnabled(false);
            searchResultsButton.setEnabled(false);
        } else if (obj == bookDescItem) {
            // display the about book window
            new hlcaboutBook(this, BookName, runDir);
        } else if (obj == printButton || obj == printItem) {
            doPrint();
        } else if (obj == aboutItem) {
            // display the about frame
            new hlcaboutBox(this);
        } else if (obj == goToNextTopicItem || obj == nextTopicButton) {
            // displayTopic checks topicExists, so stepping past the first or last topic loads
            // nothing. It then recomputes the enabled state of both directions.
            displayTopic(hlcJBook.getCurrTopic() + 1);
        } else if (obj == goToPreviousTopicItem || obj == previousTopicButton) {
            displayTopic(hlcJBook.getCurrTopic() - 1);
        } else if (obj == collapseAllItem) {
            tocont.collapseAll();
        } else if (obj == expandAllItem) {
            tocont.expandAll();
        } else if (obj == goToBookMarkItem) {
            // Only a value above -1 counts as a bookmark to show.
            int bID = hlcJBook.getBookMark();
            if (bID > -1) {
                displayTopic(bID);
            }
        } else if (obj == removeBookMarkItem) {
            // The bookmark appears inside the topic HTML, so cached pages are deleted and the
            // current topic is regenerated. Then this book's line is dropped from bookmarkInfo.
            hlcJBook.removeBookMark();
            cleanUpCache("html");
            displayTopic(hlcJBook.getCurrTopic(), true, false); // refresh
            removeBookMarkItem.setEnabled(false);
            goToBookMarkItem.setEnabled(false);
            // The line is built in the same form that placeBookMarkItem stores. If it is absent,
            // nothing is removed.
            String bookMarkline= new String(new StringBuffer().append(this.BookName).append(",").append(this.bookmarkedTopic).toString());
            if(this.bookmarkInfo.indexOf(bookMarkline)>=0)
                bookmarkInfo.removeElementAt(bookmarkInfo.indexOf(bookMarkline));
        } else if (obj == placeBookMarkItem) {
            // A book keeps one bookmark. Its previous line is removed, and then a line for the
            // current topic is put at the front.
            if (bookmarkedTopic > 0) {
                String bookMarkline= new String(new StringBuffer().append(this.BookName).append(",").append(this.bookmarkedTopic).toString());
                if(this.bookmarkInfo.indexOf(bookMarkline)>=0)
                    bookmarkInfo.removeElementAt(bookmarkInfo.indexOf(bookMarkline));
            }
            cleanUpCache("html");
            hlcJBook.setBookMark();
            displayTopic(hlcJBook.getCurrTopic(), true, false); // refresh topic to display bookmark
            removeBookMarkItem.setEnabled(true);
            goToBookMarkItem.setEnabled(true);
            bookmarkedTopic = hlcJBook.getCurrTopic(); 
            String bookMarkline= new String(new StringBuffer().append(this.BookName).append(",").append(this.bookmarkedTopic).toString());
            if(! this.bookmarkInfo.contains(bookMarkline)){
                  bookmarkInfo.insertElementAt(bookMarkline,0);
                  // Entries past MAX_BOOKMARK are dropped from the end, so when a fifth bookmark
                  // is added, the oldest one goes.
                  if(bookmarkInfo.size()>MAX_BOOKMARK){
                      while(bookmarkInfo.size()>MAX_BOOKMARK){
                            bookmarkInfo.removeElementAt(bookmarkInfo.size()-1);
                      }
                  }
            }
            
        } else if (obj == saveHTMLItem) {
            hlcbooFilter htmFilter = new hlcbooFilter(".htm", "HTML Files");

            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Save Topic HTML");
            fileChooser.addChoosableFileFilter(htmFilter); // don't show others
            fileChooser.setFileFilter(htmFilter); // don't show others as choices

            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setCurrentDirectory(new File(openDialogDir));

            // The default save name is "<topic>_<flattened path>.htm". Separators become '_'; on
            // Linux the first character is dropped, and elsewhere the first ':' is removed. For
            // example, topic 5 of C:\books\a.boo gives 5_C_books_a.boo.htm.
            String replaceString = new String(BookName.replace(fsepChar, '_')); // names topics reasonably for later saving
            String svrBookName = replaceString;
            if (LINUX) {
                svrBookName = replaceString.substring(1);
            } else if (replaceString.indexOf(":") >= 0) {
                svrBookName = new StringBuffer().append(replaceString.substring(0, replaceString.indexOf(":"))).append(replaceString.substring(replaceString.indexOf(":") + 1)).toString();
            }
            String topicFileDef = new StringBuffer().append(hlcJBook.getCurrTopic()).append("_").append(svrBookName).append(".htm").toString();
            fileChooser.setSelectedFile(new File(topicFileDef));
            if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                String retVal = fileChooser.getSelectedFile() != null ? fileChooser.getSelectedFile().getPath() : "nothing";
                // A name that does not end in .htm or .html, checked in any case, gets .htm
                // appended.
                if (!retVal.toUpperCase().endsWith(".HTM") && !retVal.toUpperCase().endsWith(".HTML")) {
                    retVal = new StringBuffer().append(retVal).append(".htm").toString();
                }

                File saveFile = new File(retVal);

                // An existing file is overwritten only on Yes. No, Cancel or closing the dialog
                // saves nothing.
                if (saveFile.exists()) {
                    if (JOptionPane.showConfirmDialog(null, "File exists. OK to overwrite?", "Save Topic", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                        try {
                            FileOutputStream fos = new FileOutputStream(saveFile);
                            PrintStream ps = new PrintStream(fos);
                            // The saved HTML is generated afresh with the current picture
                            // settings, not copied from the cache.
                            ps.print(hlcJBook.getTopicBody(hlcJBook.getCurrTopic(), viewPicInTextItem.getState(), scalePicItem.getState()));
                            ps.close();
                            fos.close();
                        } catch (IOException ioe) {
                            JOptionPane.showMessageDialog(frame, "Error saving HTML - make sure you have write permission", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                } else {
                    try {
                        FileOutputStream fos = new FileOutputStream(saveFile);
                        PrintStream ps = new PrintStream(fos);
                        ps.print(hlcJBook.getTopicBody(hlcJBook.getCurrTopic(), viewPicInTextItem.getState(), scalePicItem.getState()));
                        ps.close();
                        fos.close();
                    } catch (IOException ioe) {
                        JOptionPane.showMessageDialog(frame, "Error saving HTML - make sure you have write permission", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }

        setCursor(defaultCursor);
        System.gc();
    }

    /**
     * Shows the topic that holds reference rID and records it in history. Unlike the other lookups
     * here, a result of 0 is reported as a missing reference.
     */
    public void displayTopicRef(String rID) {
        int tID = hlcJBook.getTopicMatchRef(rID);
        if (tID > 0) { // open the book &&not the current topic
            this.displayTopic(tID, false, true);
        } else if (tID == 0) {
            JOptionPane.showMessageDialog(this.frame, "Unable to locate topic for reference " + rID, "Error", JOptionPane.ERROR_MESSAGE);
        } else if (tID == -1) {
            JOptionPane.showMessageDialog(this.frame, "Unable to open book:\n" + this.BookName, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Default navigation: no forced reload, and the topic is added to history.
     */
    public void displayTopic(int tID) {
       displayTopic(tID, false, true); 
    }

    /**
     * Loads topic tID unless it is already current and no reload is asked for; in that case it
     * only fires "page", so a pending print or reference scroll still happens. The HTML goes into
     * a cache file named from the topic ID and book path and is loaded by URL. Then the tree
     * selection follows the topic, and next and previous are enabled from topicExists.
     */
    public void displayTopic(int tID, boolean reload, boolean history) { 
        if ((hlcJBook.getCurrTopic() != tID) || reload) {
            FileOutputStream fos;
            PrintStream ps;

            try {
                // A topic that does not exist loads nothing, but the history step and the controls
                // below still run.
                if (hlcJBook.topicExists(tID)) {
                    // Cache names flatten the path: separators become '_' and the first ':' is
                    // removed. For example, topic 12 of C:\books\a.boo uses 12_C_books_a.boo.html
                    // in runDir/cache.
                    String replaceString = new String(BookName.replace(fsepChar, '_')); // names topics reasonably for Server
                    String svrBookName = new String(replaceString);
                    if (replaceString.indexOf(":") >= 0) {
                        svrBookName = new StringBuffer().append(replaceString.substring(0, replaceString.indexOf(":"))).append(replaceString.substring(replaceString.indexOf(":") + 1)).toString();
                    }
                    String topicFileName = new StringBuffer().append(runDir).append("cache").append(fsep).append(tID).append("_").append(svrBookName).append(".html").toString();
                    File cachedFile = new File(topicFileName);
                    String url;
                    // First visit without a reload: the HTML is generated into the cache and then
                    // loaded.
                    if ((!cachedFile.exists()) && (!reload)) { // doesn't exist in cache
                        fos = new FileOutputStream(cachedFile);
                        ps = new PrintStream(fos);
                        ps.print(hlcJBook.getTopicBody(tID, viewPicInTextItem.getState(), scalePicItem.getState()));
                        ps.close();
                        fos.close();

                        url = new StringBuffer().append("file:///").append(topicFileName.replace(fsepChar, '/')).toString(); // replace with '/' for URL
                        topicbody.setPage(new URL(url));
                    } else if (reload) {
                        // A reload first switches the pane to the placeholder page unf.htm,
                        // because JEditorPane does not reload the URL it is already showing. The
                        // cached file is then regenerated and loaded with #JRSH0, so the view goes
                        // to the first search hit when there is one.
                        topicbody.setPage(new URL(new StringBuffer().append("file:///").append(runDir.replace('\\', '/')).append("unf.htm").toString()));

                        if (cachedFile.exists()) {
                            cachedFile.delete();
                        }
                        fos = new FileOutputStream(cachedFile);
                        ps = new PrintStream(fos);
                        ps.print(hlcJBook.getTopicBody(tID, viewPicInTextItem.getState(), scalePicItem.getState()));
                        ps.close();
                        fos.close();

                        url = new StringBuffer().append("file:///").append(topicFileName.replace(fsepChar, '/')).append("#JRSH0").toString(); // replace with '/' for URL
                        topicbody.setPage(new URL(url));
                    } else {
                        // The file is cached and no reload is asked for. hlcJBook is told the new
                        // topic so that its current topic changes, and the existing file is loaded
                        // as it is.
                        hlcJBook.setTopic(tID, viewPicInTextItem.getState(), scalePicItem.getState()); // need to call else refresh not work
                        url = new StringBuffer().append("file:///").append(topicFileName).toString();
                        topicbody.setPage(new URL(url));
                    }
                    tocont.setSelectionMatch(hlcJBook.getTopicTitleText());  // no event
                    topicbody.grabFocus(); // ensure that editor pane has focus, not toc
                }
            } catch (Exception mue) {
                // Any failure while writing the cache file or loading the URL is printed and
                // reported in one dialog. The history and control updates still run afterwards.
                mue.printStackTrace();
                JOptionPane.showMessageDialog(this, "Error Encountered opening topic", "Error", JOptionPane.ERROR_MESSAGE);
            }
            // insert the history
            if ((history) && tID > 0) {
                this.history.addUnique(tID);
            }
        } else {
            // same topic already shown: just notify the page listener
            topicbody.firePropertyChange("page", false, true);
        }
        // Recomputed on every call, including the same-topic path, from whether topics current+1
        // and current-1 exist.
        boolean hasNext = hlcJBook.topicExists(hlcJBook.getCurrTopic() + 1);
        boolean hasPrevious = hlcJBook.topicExists(hlcJBook.getCurrTopic() - 1);
        goToNextTopicItem.setEnabled(hasNext);
        nextTopicButton.setEnabled(hasNext);
        goToPreviousTopicItem.setEnabled(hasPrevious);
        previousTopicButton.setEnabled(hasPrevious);
        System.gc();
    }

    /**
     * Entry point for tree clicks and TOC_PROPERTY: no forced reload, and history is recorded.
     */
    final int displayMatchingTopic(String tTitle){
        return displayMatchingTopic(tTitle,false,true);
    }
    
    /**
     * Takes a tree node text or a bare ID, looks up the ID and shows that topic, then returns the
     * lookup result. A positive result is shown, -1 is reported as an unopenable book, and any
     * other value shows nothing.
     */
    private int displayMatchingTopic(String tTitle,boolean reload, boolean history) {
        int tID;

        // Text with a space is treated as "<ID> <title>" and cut at the first space, so "3.2
        // Setup" looks up "3.2".
        if (tTitle.indexOf(" ") < 0) { // not ID and title
            tID = hlcJBook.getTopicMatchID(tTitle);
        } else {
            String tmpTitle = tTitle.substring(0, tTitle.indexOf(" "));
            tID = hlcJBook.getTopicMatchID(tmpTitle);
        }
        if (tID > 0) { // open the topic
            this.displayTopic(tID, reload,history);
        } else if (tID == -1) {
            JOptionPane.showMessageDialog(this.frame, "Unable to open book:\n" + this.BookName, "Error", JOptionPane.ERROR_MESSAGE);
        }
        return tID;
    }

    /**
     * Each block tests one property name, and an event's name can match only one of them. The
     * events come from the dialogs this window created and registered with, such as search, notes,
     * index, figures, tables, revisions and topic history.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Rectangle pRect;

        if (evt.getPropertyName().equals("NEW_PROPERTY")) {
            pRect = this.getBounds();
            jNote = new hlcjnotes(pRect, hlcJBook, BookName, -1, runDir);
            jNote.addPropertyChangeListener(this);
        }

        if (evt.getPropertyName().equals("SAVE_PROPERTY")) {
            displayTopic(hlcJBook.getCurrTopic(), true, false);
            // After a note is saved, the current topic is regenerated so the note shows, and the
            // notes list controls follow hasNotes.
            displayNotesItem.setEnabled(hlcJBook.hasNotes());
            notesListButton.setEnabled(hlcJBook.hasNotes());
        }
        if (evt.getPropertyName().equals("TOC_PROPERTY")) {
            displayMatchingTopic((String) evt.getNewValue());
        }
        if (evt.getPropertyName().equals("EXIT_TOC_PROPERTY")) {
            // getLastDividerLocation gives the position held before the topics dialog moved the
            // divider to 0.
            sp.setDividerLocation(sp.getLastDividerLocation()); // re-open TOC
        }
        if (evt.getPropertyName().equals("EXIT_SEARCH_PROPERTY")) {
            // The new value is an Integer count. The results controls are enabled only when it is
            // above 0.
            int searchRC = ((Integer) evt.getNewValue()).intValue();
            boolean enablePref = searchRC > 0;
            dispSearchResultsItem.setEnabled(enablePref);
            searchResultsButton.setEnabled(enablePref);
        }
        if (evt.getPropertyName().equals("EXIT_SIZE_PROPERTY_BOOK")) {
            // The search window's size is kept as strings for the next hlcsearchBook and for
            // br.ini.
            searchWIDTH = ((new Integer(((Dimension) evt.getNewValue()).width).toString()));
            searchHEIGHT = ((new Integer(((Dimension) evt.getNewValue()).height).toString()));
        }
        if (evt.getPropertyName().equals("SEARCH_OPTIONS_PROPERTY")) {
            sOptions = (String) evt.getNewValue(); // get the search options property
        }
        if (evt.getPropertyName().equals("SEARCH_RUN_PROPERTY")) {
            // A positive result turns on highlighting for the search token and regenerates the
            // current topic so its hits get anchors. Next match is enabled when the last hit index
            // is above 0, that is when the topic has at least two hits.
            int searchRC = ((Integer) evt.getNewValue()).intValue();
            boolean enablePref = searchRC > 0;
            nextMatchButton.setEnabled(enablePref);
            goToNextTopicMatchItem.setEnabled(enablePref);
            if (enablePref) { // display first match
                hlcJBook.setSearchHighlight(true, searchWindow.getSearchToken());
                displayTopic(hlcJBook.getCurrTopic(), true, false); // refresh to onscreen
                goToNextMatchItem.setEnabled(hlcJBook.getLastHitIndex() > 0);
            }
        }
        // got a index action
        if (evt.getPropertyName().equals("INDEX_PROPERTY")) {
            String newVal = (String) evt.getNewValue();
            if (newVal.startsWith("TOCI:")) {
                int tID = hlcJBook.getTopicMatchID(newVal.substring(5));
                if (tID > 0) {
                    displayTopic(tID);
                } else if (tID == -1) {
                    JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        if (evt.getPropertyName().equals("SEARCH_HIT_PROPERTY")) {
            String newVal = (String) evt.getNewValue(); // "newVal" contains new Topic ID
            // also a String representing the new Topic ID
            if (newVal != null) { 
                // Highlighting is set before the reload so the regenerated HTML marks the token.
                // The hit topic is also recorded in history.
                hlcJBook.setSearchHighlight(true, searchWindow.getSearchToken());
                displayMatchingTopic(newVal, true, true); 
                prevMatchButton.setEnabled(searchWindow.prevMatchExists());
                nextMatchButton.setEnabled(searchWindow.nextMatchExists());
                goToPrevTopicMatchItem.setEnabled(searchWindow.prevMatchExists());
                goToNextTopicMatchItem.setEnabled(searchWindow.nextMatchExists());
                goToNextMatchItem.setEnabled(hlcJBook.getLastHitIndex() > 0);
            }
        }
        if (evt.getPropertyName().equals("RESET_SEARCH_PROPERTY")) {
            // Clears all six match controls. They come back only through later search events, or
            // for the in-topic previous match, through a move to the next hit.
            prevMatchButton.setEnabled(false);
            nextMatchButton.setEnabled(false);
            goToPrevTopicMatchItem.setEnabled(false);
            goToNextTopicMatchItem.setEnabled(false);
            goToNextMatchItem.setEnabled(false);
            goToPrevMatchItem.setEnabled(false);
        }
        if (evt.getPropertyName().equals("SELECTED_PROPERTY")) { // click on the the Go To button in popup window
            int tID = ((Integer) evt.getNewValue()).intValue();
            // The dialog supplies the topic ID itself, and no history entry is added.
            displayTopic(tID, false, false);
        }
        if (evt.getPropertyName().equals("REFRESH_PROPERTY")) {
            cleanUpCache("html"); // the note icons of other topics number the notes anew
            // The new value is a topic ID string resolved through getTopicMatchID. The topic is
            // regenerated, not taken from the cache.
            int tID = hlcJBook.getTopicMatchID((String) evt.getNewValue());
            if (tID > 0) { // open the book
                displayTopic(tID, true, false);
            } else if (tID == -1) {
                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (evt.getPropertyName().equals("NOTE_PROPERTY")) {
            // Jumps to a note's topic by normal navigation, which records history.
            int tID = hlcJBook.getTopicMatchID((String) evt.getNewValue());
            if (tID > 0) { // open the book
                displayTopic(tID);
            } else if (tID == -1) {
                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (evt.getPropertyName().equals("DELETE_PROPERTY")) {
            // After a delete, the topic is regenerated and both notes list controls are switched
            // off. A later SAVE_PROPERTY recomputes them from hasNotes.
            int tID = hlcJBook.getTopicMatchID((String) evt.getNewValue());
            if (tID > 0) { // open the book
                displayTopic(tID, true, false);
            } else if (tID == -1) {
                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
            }
            displayNotesItem.setEnabled(false);
            notesListButton.setEnabled(false);
        }
        if (evt.getPropertyName().equals("REVISION_PROPERTY")) {
            // Revision events carry the topic ID as any object whose text is a number. A value of
            // 0 or less does nothing.
            int tID = new Integer(evt.getNewValue().toString()).intValue();
            if (tID > 0) {
                displayTopic(tID);
            }
        }
        if (evt.getPropertyName().equals("FIGURE_PROPERTY")) {
            // The new value's text is a prefixed reference, resolved to a topic by
            // getTopicMatchRef. A result of 0 shows nothing, and -1 is reported as an unopenable
            // book.
            String strRef = evt.getNewValue().toString();
            int tID = hlcJBook.getTopicMatchRef(strRef.substring(4)); // skip the reference prefix
            if (tID > 0) {
                displayTopic(tID);
            } else if (tID == -1) {
                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        if (evt.getPropertyName().equals("TABLE_PROPERTY")) {
            // Same handling as figures: the prefix is dropped, and the reference is looked up and
            // shown.
            String strRef = evt.getNewValue().toString();
            int tID = hlcJBook.getTopicMatchRef(strRef.substring(4)); // skip the reference prefix
            if (tID > 0) {
                displayTopic(tID);
            } else if (tID == -1) {
                JOptionPane.showMessageDialog(frame, "Unable to open book:\n" + BookName, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Asks which topics to print and sets it up by storing the current topic in print and causing
     * a "page" event. The event is fired directly for the current topic, or comes from loading a
     * temporary HTML file that joins the chosen topics. The page listener in createInterface
     * prints and then restores the topic. Range is offered only when at least two tree rows are
     * selected.
     */
    private void doPrint() {
        // With fewer than two rows selected, only Current and Selected are offered, and answer 2
        // there means Cancel.
        if (tocont.getSelectionCount() < 2) { // selection contains single item
            Object[] options = { "Current", "Selected", "Cancel" };
            int answer = JOptionPane.showOptionDialog(null, "Print which topics?", "Print",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            if (answer == 0) { // option = "Current"
                print = hlcJBook.getCurrTopic();
                // The footer is the file name after the last separator, so C:\books\a.boo gives
                // a.boo.
                topicbody.setFooters(BookName.substring(BookName.lastIndexOf(fsepChar) + 1), " "); // set footer to book name
                // The current page is already loaded, so the event is fired by hand to start
                // printing at once.
                topicbody.firePropertyChange("page", false, true); // print it (not from selection)
            } else if (answer == 1) { // option = "Selected" (only from selection)
                topicbody.setFooters(BookName.substring(BookName.lastIndexOf(fsepChar) + 1), " "); // set footer to book name
                // With nothing selected nothing happens, and print stays -1.
                if (tocont.getSelectionCount() > 0) {
                    print = hlcJBook.getCurrTopic();
                    TreePath[] selectedPaths = tocont.getSelectionPaths();
                    String name = new String();
                    int tID;
                    // The timestamp makes the temporary file name unique to the second. Its name
                    // ends in html, so any later cleanup of the cache removes it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                    String timeStamp = sdf.format(new Date());

                    try {
                        // write the selected topics to a temporary file in the cache directory
                        String topicFileName = new String(new StringBuffer().append(runDir).append("cache").append(fsep).append("temp").append(timeStamp).append(".html").toString());
                        FileOutputStream fos = new FileOutputStream(topicFileName);
                        PrintStream ps = new PrintStream(fos);

                        // Each node is resolved by the ID before its first space. Nodes whose
                        // lookup is not positive are skipped.
                        for (int i = 0; i < selectedPaths.length; i++) {
                            name = selectedPaths[i].getLastPathComponent().toString();
                            tID = hlcJBook.getTopicMatchID(name.substring(0, name.indexOf(" ")));

                            if (tID > 0) {
                                // Index 0 opens the HTML and sets FONT SIZE to the current size,
                                // the last index closes it, and the topics in between are
                                // separated by horizontal rules. getTopicBody gets false as its
                                // fourth argument for every printed topic.
                                if (i == 0) {
                                    ps.print(new StringBuffer().append("<HTML><BODY><FONT SIZE=").append(newSelection).append(">").append(hlcJBook.getTopicBody(tID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                } else if (i == selectedPaths.length - 1) {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(tID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).append("</BODY></HTML>").toString());
                                } else {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(tID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                }
                            }
                        }
                        ps.close();
                        fos.close();
                        // Loading the file raises "page", which prints it because print is now
                        // positive.
                        topicbody.setPage(new StringBuffer().append("file:///").append(topicFileName).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        print = -1; // nothing to print
                        JOptionPane.showMessageDialog(this, "Could not prepare the topics for printing.", "Print", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } else { // selection contains multiple items
            // With several rows selected, answers 0, 1 and 2 mean Current, Selected and Range, and
            // 3 means Cancel.
            Object[] options = { "Current", "Selected", "Range", "Cancel" };
            int answer = JOptionPane.showOptionDialog(null, "Print which topics?", "Print",
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            if (answer == 0) { //answer = "Current"
                print = hlcJBook.getCurrTopic();
                topicbody.setFooters(BookName.substring(BookName.lastIndexOf(fsepChar) + 1), " "); // set footer to book name
                topicbody.firePropertyChange("page", false, true); // print it (not from selection)
            } else if (answer == 1) { // answer = "Selected"
                topicbody.setFooters(BookName.substring(BookName.lastIndexOf(fsepChar) + 1), " "); // set footer to book name
                if (tocont.getSelectionCount() > 0) {
                    print = hlcJBook.getCurrTopic();
                    TreePath[] selectedPaths = tocont.getSelectionPaths();
                    String name = new String();
                    Vector PrintTopic = new Vector();
                    for (int i = 0; i < selectedPaths.length; i++) {
                        name = selectedPaths[i].getLastPathComponent().toString();
                        PrintTopic.addElement(new Integer(hlcJBook.getTopicMatchID(name.substring(0, name.indexOf(" ")))));
                    }
                    // Topics are printed in ascending ID order, whatever order the rows were
                    // selected in.
                    Vector oTopic = sortTopics(PrintTopic); // original ones

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                    String timeStamp = sdf.format(new Date());
                    try {
                        // write the selected topics to a temporary file in the cache directory
                        String topicFileName = new String(new StringBuffer().append(runDir).append("cache").append(fsep).append("temp").append(timeStamp).append(".html").toString());
                        FileOutputStream fos = new FileOutputStream(topicFileName);
                        PrintStream ps = new PrintStream(fos);
                        int itemTID = 0;
                        for (int i = 0; i < oTopic.size(); i++) {
                            itemTID = ((Integer) oTopic.elementAt(i)).intValue();
                            if (itemTID > 0) {
                                if (i == 0) {
                                    ps.print(new StringBuffer().append("<HTML><BODY><FONT SIZE=").append(newSelection).append(" >").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                } else if (i == selectedPaths.length - 1) {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).append("</BODY></HTML>").toString());
                                } else {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                }
                            }
                        }
                        ps.close();
                        fos.close();
                        topicbody.setPage(new StringBuffer().append("file:///").append(topicFileName).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        print = -1; // nothing to print
                        JOptionPane.showMessageDialog(this, "Could not prepare the topics for printing.", "Print", JOptionPane.ERROR_MESSAGE);
                    }
                }
            } else if (answer == 2) { // answer = "Range"
                topicbody.setFooters(BookName.substring(BookName.lastIndexOf(fsepChar) + 1), " "); // set footer to book name
                if (tocont.getSelectionCount() > 0) {
                    print = hlcJBook.getCurrTopic();
                    TreePath[] selectedPaths = tocont.getSelectionPaths();
                    String name = new String();
                    Vector PrintTopic = new Vector();
                    int itemTID, nextItemTID; // topic and nextTopic in a range

                    for (int i = 0; i < selectedPaths.length; i++) {
                        name = selectedPaths[i].getLastPathComponent().toString();
                        PrintTopic.addElement(new Integer(hlcJBook.getTopicMatchID(name.substring(0, name.indexOf(" ")))));
                    }
                    Vector oTopic = sortTopics(PrintTopic); // original ones

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                    String timeStamp = sdf.format(new Date());
                    try {
                        // write the selected topics to a temporary file in the cache directory
                        String topicFileName = new String(new StringBuffer().append(runDir).append("cache").append(fsep).append("temp").append(timeStamp).append(".html").toString());
                        FileOutputStream fos = new FileOutputStream(topicFileName);
                        PrintStream ps = new PrintStream(fos);
                        // Range fills the gaps: after each selected topic, every ID up to the next
                        // selected one is printed too. Selected topics 3 and 7 print 3, 4, 5, 6
                        // and 7.
                        for (int i = 0; i < oTopic.size(); i++) {
                            itemTID = ((Integer) oTopic.elementAt(i)).intValue();
                            // nextItemTID is the following selected ID, or the same ID for the
                            // last one, so no extra topics follow the last selection.
                            if (i + 1 < oTopic.size()) {
                                nextItemTID = ((Integer) oTopic.elementAt(i + 1)).intValue();
                            } else {
                                nextItemTID = itemTID;
                            }
                            if (itemTID > 0) {
                                if (i == 0) {
                                    ps.print(new StringBuffer().append("<HTML><BODY><FONT SIZE=").append(newSelection).append(" >").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                    itemTID++; // skip to the next topic
                                    while (itemTID < nextItemTID) {
                                        ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                        itemTID++;
                                    }
                                } else if (i == selectedPaths.length - 1) {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).append("</BODY></HTML>").toString());
                                } else {
                                    ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                    itemTID++;
                                    while (itemTID < nextItemTID) {
                                        ps.print(new StringBuffer().append("\n<HR>\n").append(hlcJBook.getTopicBody(itemTID, viewPicInTextItem.getState(), scalePicItem.getState(), false)).toString());
                                        itemTID++;
                                    }
                                }
                            }
                        }
                        ps.close();
                        fos.close();
                        topicbody.setPage(new StringBuffer().append("file:///").append(topicFileName).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        print = -1; // nothing to print
                        JOptionPane.showMessageDialog(this, "Could not prepare the topics for printing.", "Print", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Used by parseArgs to run a search given on the command line. A new search window with
     * options opt searches for term, is given idList as its topic list, and reports back through
     * property events to this window.
     */
    private void searchFor(String opt, String term, String idList) {
        searchWindow = new hlcsearchBook(this, BookName, runDir, opt, searchWIDTH, searchHEIGHT);
        searchWindow.addPropertyChangeListener(this);
        searchWindow.execSearch(opt, term, idList);
        dispSearchResultsItem.setEnabled(false);
        searchResultsButton.setEnabled(false);
    }

    /**
     * Deletes files in runDir/cache. "*" deletes every file; any other value deletes only paths
     * ending in html, which covers cached topics, print files and redirect.html. A missing
     * directory is ignored. It is static, and all windows share the one cache.
     */
    static void cleanUpCache(String cacheType){
        File f =new File(new StringBuffer().append(runDir).append("cache").toString());
        if(f.exists()){
            if (cacheType.equals("*")){ // wild card -- delete all
                File[] allCache = f.listFiles();
                for(int i=0;i<allCache.length;i++){
                    allCache[i].delete();
                }
            }else{// delete htm & html
                File[] allCache = f.listFiles();
                for(int i=0;i<allCache.length;i++){
                    if(allCache[i].toString().endsWith("html"))
                        allCache[i].delete();
                }
            }
        }
    }

    // Tool bar
    private void setToolBar() {
        // Creates the toolbar buttons with icons from runDir and disables all but Help until a
        // book opens. It then appends the font size box on a right-aligned panel.
        toolbar.setFloatable(false);
        topicsButton = new JButton();
        topicsButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("listotop.gif").toString()));
        topicsButton.setToolTipText("All Topics");
        revisionsButton = new JButton();
        revisionsButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("revision.gif").toString()));
        revisionsButton.setToolTipText("Revisions");
        topicsSeenButton = new JButton();
        topicsSeenButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("topsseen.gif").toString()));
        topicsSeenButton.setToolTipText("Topics Seen");
        backButton = new JButton();
        backButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("left3white.gif").toString()));
        backButton.setToolTipText("Back");
        forwardButton = new JButton();
        forwardButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("right3white.gif").toString()));
        forwardButton.setToolTipText("Forward");
        previousTopicButton = new JButton();
        previousTopicButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("prevtop.gif").toString()));
        previousTopicButton.setToolTipText("Previous Topic");
        nextTopicButton = new JButton();
        nextTopicButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("nexttop.gif").toString()));
        nextTopicButton.setToolTipText("Next Topic");
        searchButton = new JButton();
        searchButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("smallsearch.gif").toString()));
        searchButton.setToolTipText("Search");
        searchResultsButton = new JButton();
        searchResultsButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("srchres.gif").toString()));
        searchResultsButton.setToolTipText("Search Results");
        prevMatchButton = new JButton();
        prevMatchButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("prevsrch.gif").toString()));
        prevMatchButton.setToolTipText("Previous Search Match");
        nextMatchButton = new JButton();
        nextMatchButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("nextsrch.gif").toString()));
        nextMatchButton.setToolTipText("Next Search Match");
        newNoteButton = new JButton();
        newNoteButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("creatnot.gif").toString()));
        newNoteButton.setToolTipText("New Note");
        notesListButton = new JButton();
        notesListButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("notelist.gif").toString()));
        notesListButton.setToolTipText("Notes List");
        printButton = new JButton();
        printButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("prnttext.gif").toString()));
        printButton.setToolTipText("Print");
        helpButton = new JButton();
        helpButton.setIcon(new ImageIcon(new StringBuffer().append(runDir).append("help.gif").toString()));
        helpButton.setToolTipText("Help");

        // openBook turns these on. Search results, the match buttons and Revisions instead depend
        // on later events or on what the book contains.
        topicsButton.setEnabled(false);
        revisionsButton.setEnabled(false);
        topicsSeenButton.setEnabled(false);
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        previousTopicButton.setEnabled(false);
        nextTopicButton.setEnabled(false);
        searchButton.setEnabled(false);
        searchResultsButton.setEnabled(false);
        prevMatchButton.setEnabled(false);
        nextMatchButton.setEnabled(false);
        newNoteButton.setEnabled(false);
        notesListButton.setEnabled(false);
        printButton.setEnabled(false);

        // add font size box on the toolbar 
        fontSizeChoices.setEditable(false);
        // The local variable hides the field. "2" selects index 1, which holds "2". No handler
        // fires here, because the combo box listener is added later in createInterface.
        int fontSize = (new Integer(this.fontSize)).intValue();
        fontSizeChoices.setSelectedIndex(fontSize - 1);
        fontSizeChoices.setAlignmentX(Component.LEFT_ALIGNMENT);
        fontSizeChoices.setPreferredSize(new Dimension(40, 21));

        toolbar.add(topicsButton);
        toolbar.add(revisionsButton);
        toolbar.add(topicsSeenButton);
        toolbar.addSeparator();
        toolbar.add(backButton);
        toolbar.add(forwardButton);
        toolbar.addSeparator();
        toolbar.add(previousTopicButton);
        toolbar.add(nextTopicButton);
        toolbar.addSeparator();
        toolbar.add(searchButton);
        toolbar.add(searchResultsButton);
        toolbar.add(prevMatchButton);
        toolbar.add(nextMatchButton);
        toolbar.addSeparator();
        toolbar.add(newNoteButton);
        toolbar.add(notesListButton);
        toolbar.addSeparator();
        toolbar.add(printButton);
        toolbar.addSeparator();
        toolbar.add(helpButton);
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        p.add(new JLabel("Font Size  "));
        p.add(fontSizeChoices);
        toolbar.add(p);
    }


    /**
     * Replaces the window's book. It clears the cache and tree, opens the file through a new
     * hlcjbook and reads the format version from the file header. It then fills the tree, restores
     * this book's bookmark or shows topic 1, enables the controls and records the path in roFiles.
     * It returns jbOpen's code, where 0 means success, or -1 when the header cannot be read.
     */
    public int openBook(String bookname) {
        int rc;

        // Clean up any previous caches first
        cleanUpCache("*");
        // Reset so that the previous book's bookmark is not applied to this one.
        bookmarkedTopic =-1;

        setBookName(bookname);
        // remember whether the user's guide is open
        if (bookname.equals(usersGuide)) {
            usersGuideOpened = true;
        } else {
            usersGuideOpened = false;
        }
        hlcJBook = new hlcjbook(bookname, getSize(), runDir);        
        hlcJBook.resetFontSize(fontSize); 
        hlcJBook.setDebug(debug);
 
        this.tocont.clear(); // clear first
        // rc is kept and checked only after the header read below, which runs even when the open
        // failed.
        rc = hlcJBook.jbOpen();
        // Disable scale pics menu item for books with format version 1.0
        try (RandomAccessFile lObj = new RandomAccessFile(bookname, "r")) {
            // The first unsigned 16-bit value in the file, times 4096, gives an offset. After
            // skipping 8 bytes and then 1 more, the next two bytes are the major and minor format
            // numbers. A first value of 3 puts them at bytes 12297 and 12298.
            int jb = lObj.readUnsignedShort() * 4096;
            lObj.seek(jb);
            lObj.readLong();
            lObj.readUnsignedByte();
            int jbmajor = lObj.readUnsignedByte();
            int jbminor = lObj.readUnsignedByte();
            // Format 1.0 books lose the Scale Images item and have it unchecked. Other books get
            // the item back, set to scalePicturesOrg.
            if (jbmajor == 1 && jbminor == 0) {
                if (!version10BookSeen) { // only do once per session
                    scalePicturesOrg = scalePicItem.getState(); // capture the setting
                    version10BookSeen = true;
                }                
                scalePicItem.setSelected(false);
                imagesMenu.remove(scalePicItem);
            } else     // reset to orig state
            {
                // Re-adding after a remove puts the item at the end of the submenu, after Show
                // Pictures in Text, which is its original place.
                imagesMenu.add(scalePicItem);
                scalePicItem.setSelected(scalePicturesOrg);
            }
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(null, "Error reading book information.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
            if (rc == 0)
                hlcJBook.jbClose(); // jbExport below would have closed it
            return -1;
        }
        if (rc == 0) { //no error
            // After jbExport, the table of contents and title are read for the tree and the window
            // title.
            hlcJBook.jbExport();
            TOC = hlcJBook.getToc();
            String tocTitle = hlcJBook.jbGetjStitle();

            super.setTitle(new StringBuffer().append(bookname).append(": ").append(tocTitle).append(" - IBM Softcopy Reader").toString());
            this.tocont.setRoot(tocTitle); // root in TOC
            for (int i = 0; i < TOC.size(); i++) {
                // Each hlcjitem becomes a tree node at its level, and setBTreeModel installs the
                // finished model.
                tocont.addNewItem(((hlcjitem) TOC.elementAt(i)).getTitleText(), ((hlcjitem) TOC.elementAt(i)).getLevel());
            }
            tocont.setBTreeModel();
            history = new hlcjhistory(); // intialize history                     
            // Row 0 is the root holding the book title, so row 1 is the first topic.
            tocont.setSelectionRow(1);
            // Set current topic book mark here:
            if(bookmarkInfo.size()>0){
               String info = new String();
               for(int i=0;i<bookmarkInfo.size();i++){
                   info=bookmarkInfo.elementAt(i).toString();
                   // Entries are matched by a case-insensitive prefix of BookName, and the last
                   // match wins. The topic is the number after the first comma, so
                   // "C:\books\a.boo,17" gives 17.
                   if(info.toUpperCase().startsWith(this.BookName.toUpperCase())){
                       bookmarkedTopic =new Integer(info.substring(info.indexOf(',') + 1)).intValue();
                   }
               }              
            }
            // put book mark
            if(bookmarkedTopic>-1){
               // The bookmark is shown only if its exact line is in the list. It is regenerated
               // and kept out of history, and it replaces topic 1.
               String bookMarkline= new String(new StringBuffer().append(this.BookName).append(",").append(this.bookmarkedTopic).toString());           
               if(bookmarkInfo.contains(bookMarkline)){
                    hlcJBook.setBookMark(bookmarkedTopic);
                    displayTopic(bookmarkedTopic,true,false);
                    removeBookMarkItem.setEnabled(true);
                    goToBookMarkItem.setEnabled(true);
               }
            }else if(this.initTopic){
                  // Topic 1 opens only when parseArgs has not asked for a particular topic,
                  // reference or search.
                  hlcJBook.resetFontSize(fontSize);
                  displayTopic(1);
            }

            // activate GUI items
            bookDescItem.setEnabled(true);
            placeBookMarkItem.setEnabled(true);
            expandAllItem.setEnabled(true);
            collapseAllItem.setEnabled(true);
            byTopicsSeenItem.setEnabled(true);
            topicsSeenButton.setEnabled(true);
            backButton.setEnabled(true);
            forwardButton.setEnabled(true);
            searchBookItem.setEnabled(true);
            searchButton.setEnabled(true);
            nextTopicButton.setEnabled(true);
            goToNextTopicItem.setEnabled(true);
            selectAllItem.setEnabled(true);
            deselectAllItem.setEnabled(true);
            topicsButton.setEnabled(true);
            byTopicsItem.setEnabled(true);
            saveHTMLItem.setEnabled(true);
            // Figures, Tables and Index are enabled only when the book has the topic that the
            // control key names.
            byFiguresItem.setEnabled(hlcJBook.hasThisTopic(hlcJBook.getControlKey("FIGURES")));
            byTablesItem.setEnabled(hlcJBook.hasThisTopic(hlcJBook.getControlKey("TABLES")));
            byIndexItem.setEnabled(hlcJBook.hasThisTopic(hlcJBook.getControlKey("INDEX")));
            byRevisionsItem.setEnabled(hlcJBook.hasRevisions());
            revisionsButton.setEnabled(hlcJBook.hasRevisions());
            goToTopicIDItem.setEnabled(true);

            // Search results and match controls start off for a new book until a search runs.
            dispSearchResultsItem.setEnabled(false);
            searchResultsButton.setEnabled(false);
            prevMatchButton.setEnabled(false);
            nextMatchButton.setEnabled(false);
            goToPrevTopicMatchItem.setEnabled(false);
            goToNextTopicMatchItem.setEnabled(false);
            goToPrevMatchItem.setEnabled(false);
            goToNextMatchItem.setEnabled(false);

            notesListButton.setEnabled(hlcJBook.hasNotes());
            newNoteItem.setEnabled(true);
            newNoteButton.setEnabled(true);
            displayNotesItem.setEnabled(hlcJBook.hasNotes());
            copyItem.setEnabled(true);
            tocont.setEnabled(true); // enable the toc tree when book is opened.
            printButton.setEnabled(true);
            printItem.setEnabled(true);

            // A path already in the list keeps its place. A new one goes at the end, and the
            // oldest are dropped past MAX_ROF, so a seventh book drops the first.
            if (!roFiles.contains(BookName)) {
                roFiles.addElement(BookName);
                if (roFiles.size() > MAX_ROF) { // only keep the last MAX_ROF elements
                    while (roFiles.size() > MAX_ROF) {
                        roFiles.removeElementAt(0);
                    }
                }
            }
        } else {
            // rc is not zero here. The tree stays cleared and the menu items keep the states they
            // had before.
            JOptionPane.showMessageDialog(frame, "Book file 2 " + bookname + " could not be opened.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        }
        return rc;
    }   

    /**
     * Builds the File menu. Items that need a book start disabled, and the recent books read from
     * br.ini follow a separator, each one opening its own path when clicked.
     */
    private JMenu setFileMenu() {
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.setFont(menuFont);

        openItem = new JMenuItem("Open...", KeyEvent.VK_O);
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        openItem.setFont(menuFont);
        bookDescItem = new JMenuItem("Book Description", KeyEvent.VK_D);
        bookDescItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        bookDescItem.setFont(menuFont);

        saveHTMLItem = new JMenuItem("Save Topic as HTML");
        saveHTMLItem.setFont(menuFont);
        saveHTMLItem.setEnabled(false);

        printItem = new JMenuItem("Print...", KeyEvent.VK_P);
        printItem.setEnabled(false);
        printItem.setFont(menuFont);

        exitItem = new JMenuItem("Close", KeyEvent.VK_C);
        exitItem.setFont(menuFont);

        bookDescItem.setEnabled(false);

        fileMenu.add(openItem);
        fileMenu.addSeparator();
        fileMenu.add(bookDescItem);
        fileMenu.add(saveHTMLItem);
        fileMenu.addSeparator();
        fileMenu.add(printItem);
        fileMenu.addSeparator();
        fileMenu.add(exitItem);
        if (rofMenuItems.size() > 0) {
            fileMenu.addSeparator();
            for (int i = 0; i < rofMenuItems.size(); i++) {
                ((JMenuItem) rofMenuItems.elementAt(i)).setFont(menuFont);
                ((JMenuItem) rofMenuItems.elementAt(i)).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (searchWindow != null) {
                            searchWindow.closeWindow();
                            searchWindow = null;
                        }
                        // A JMenuItem's action command defaults to its text, which here is the
                        // book path, so openBook gets the path directly.
                        openBook(e.getActionCommand());
                        sp.setDividerLocation(250); // re-open TOC
                     }
                });
                fileMenu.add((JMenuItem) rofMenuItems.elementAt(i));
            }
        }
        return fileMenu;
    }

    /**
     * Builds the Edit menu. Ctrl+/ and Ctrl+\ select and deselect all tree rows, and the
     * directories item opens the location dialog.
     */
    private JMenu setEditMenu() {
        editMenu = new JMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_E);
        editMenu.setFont(menuFont);

        copyItem = new JMenuItem("Copy", KeyEvent.VK_C);
        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        copyItem.setFont(menuFont);
        placeBookMarkItem = new JMenuItem("Place Bookmark", KeyEvent.VK_B);
        placeBookMarkItem.setFont(menuFont);
        removeBookMarkItem = new JMenuItem("Remove Bookmark", KeyEvent.VK_R);
        removeBookMarkItem.setFont(menuFont);
        selectAllItem = new JMenuItem("Select All", KeyEvent.VK_S);
        selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, ActionEvent.CTRL_MASK));
        selectAllItem.setFont(menuFont);
        deselectAllItem = new JMenuItem("Deselect All", KeyEvent.VK_D);
        deselectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, ActionEvent.CTRL_MASK));
        deselectAllItem.setFont(menuFont);
        preferenceItem = new JMenuItem("User Defined Directories...", KeyEvent.VK_F);
        preferenceItem.setFont(menuFont);

        copyItem.setEnabled(false);
        placeBookMarkItem.setEnabled(false);
        removeBookMarkItem.setEnabled(false);
        selectAllItem.setEnabled(false); // enable when there is a book open
        deselectAllItem.setEnabled(false); // same

        editMenu.add(copyItem);
        editMenu.addSeparator();
        editMenu.add(placeBookMarkItem);
        editMenu.add(removeBookMarkItem);
        editMenu.addSeparator();
        editMenu.add(selectAllItem);
        editMenu.add(deselectAllItem);
        editMenu.addSeparator();
        editMenu.add(preferenceItem);

        return editMenu;
    }

    /**
     * The picture options sit in their own submenu, which openBook edits to remove and re-add
     * Scale Images for 1.0 books.
     */
    private JMenu setViewMenu() {
        viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        viewMenu.setFont(menuFont);

        expandAllItem = new JMenuItem("Expand all", KeyEvent.VK_X);
        expandAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, ActionEvent.CTRL_MASK));
        expandAllItem.setFont(menuFont);
        collapseAllItem = new JMenuItem("Collapse All", KeyEvent.VK_C);
        collapseAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ActionEvent.CTRL_MASK));
        collapseAllItem.setFont(menuFont);

        imagesMenu = new JMenu("Pictures");
        imagesMenu.setFont(menuFont);
        // Both starting check states come from PO= in br.ini.
        viewPicInTextItem = new JCheckBoxMenuItem("Show Pictures in Text", picturesInText);
        viewPicInTextItem.setFont(menuFont);
        scalePicItem = new JCheckBoxMenuItem("Scale Images", scalePictures);
        scalePicItem.setFont(menuFont);

        imagesMenu.add(viewPicInTextItem);
        imagesMenu.add(scalePicItem);

        expandAllItem.setEnabled(false);
        collapseAllItem.setEnabled(false);

        viewMenu.add(expandAllItem);
        viewMenu.add(collapseAllItem);
        viewMenu.addSeparator();
        viewMenu.add(imagesMenu);

        return viewMenu;
    }

    /**
     * All navigation items start disabled. openBook enables them according to what the book
     * contains, and displayTopic keeps previous and next up to date.
     */
    private JMenu setNavigateMenu() {
        JMenu menu = new JMenu("Navigate");
        menu.setMnemonic(KeyEvent.VK_A);
        menu.setFont(menuFont);

        byTopicsItem = new JMenuItem("By Topics", KeyEvent.VK_T);
        byTopicsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        byTopicsItem.setFont(menuFont);
        byTopicsSeenItem = new JMenuItem("By Topics Seen", KeyEvent.VK_S);
        byTopicsSeenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
        byTopicsSeenItem.setFont(menuFont);
        byRevisionsItem = new JMenuItem("By Revisions", KeyEvent.VK_R);
        // Uses Ctrl+Shift+R, because Ctrl+R belongs to Display Search Results.
        byRevisionsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        byRevisionsItem.setFont(menuFont);
        byFiguresItem = new JMenuItem("By Figures", KeyEvent.VK_F);
        byFiguresItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        byFiguresItem.setFont(menuFont);
        byTablesItem = new JMenuItem("By Tables", KeyEvent.VK_B);
        byTablesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
        byTablesItem.setFont(menuFont);
        byIndexItem = new JMenuItem("By Index", KeyEvent.VK_X);
        byIndexItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        byIndexItem.setFont(menuFont);
        goToTopicIDItem = new JMenuItem("Go To Topic ID...", KeyEvent.VK_G);
        goToTopicIDItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
        goToTopicIDItem.setFont(menuFont);
        goToBookMarkItem = new JMenuItem("Go To Bookmark", KeyEvent.VK_M);
        goToBookMarkItem.setFont(menuFont);
        goToPreviousTopicItem = new JMenuItem("Go To Previous Topic", KeyEvent.VK_V);
        goToPreviousTopicItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.CTRL_MASK));
        goToPreviousTopicItem.setFont(menuFont);
        goToNextTopicItem = new JMenuItem("Go To Next Topic", KeyEvent.VK_X);
        goToNextTopicItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.CTRL_MASK));
        goToNextTopicItem.setFont(menuFont);

        byTopicsItem.setEnabled(false);
        byTopicsSeenItem.setEnabled(false);
        byRevisionsItem.setEnabled(false);
        byFiguresItem.setEnabled(false);
        byTablesItem.setEnabled(false);
        byIndexItem.setEnabled(false);
        goToTopicIDItem.setEnabled(false);
        goToBookMarkItem.setEnabled(false);
        goToPreviousTopicItem.setEnabled(false);
        goToNextTopicItem.setEnabled(false);

        menu.add(byTopicsItem);
        menu.add(byTopicsSeenItem);
        menu.add(byRevisionsItem);
        menu.add(byFiguresItem);
        menu.add(byTablesItem);
        menu.add(byIndexItem);
        menu.addSeparator();
        menu.add(goToTopicIDItem);
        menu.add(goToBookMarkItem);
        menu.add(goToPreviousTopicItem);
        menu.add(goToNextTopicItem);

        return menu;
    }

    /**
     * F2 and F3 step between hits inside the current topic. The two topic-match items step between
     * topics with hits and have no shortcut.
     */
    private JMenu setSearchMenu() {
        JMenu menu = new JMenu("Search");
        menu.setMnemonic(KeyEvent.VK_C);
        menu.setFont(menuFont);

        searchBookItem = new JMenuItem("Search Book...", KeyEvent.VK_S);
        searchBookItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        searchBookItem.setFont(menuFont);
        dispSearchResultsItem = new JMenuItem("Display Search Results", KeyEvent.VK_R);
        dispSearchResultsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        dispSearchResultsItem.setFont(menuFont);
        goToPrevMatchItem = new JMenuItem("Go To Previous Match", KeyEvent.VK_P);
        goToPrevMatchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        goToPrevMatchItem.setFont(menuFont);
        goToNextMatchItem = new JMenuItem("Go To Next Match", KeyEvent.VK_N);
        goToNextMatchItem.setFont(menuFont);
        goToNextMatchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        goToPrevTopicMatchItem = new JMenuItem("Go To Previous Topic Match", KeyEvent.VK_T);
        goToPrevTopicMatchItem.setFont(menuFont);
        goToNextTopicMatchItem = new JMenuItem("Go To Next Topic Match", KeyEvent.VK_X);
        goToNextTopicMatchItem.setFont(menuFont);

        searchBookItem.setEnabled(false);
        dispSearchResultsItem.setEnabled(false);
        goToPrevMatchItem.setEnabled(false);
        goToNextMatchItem.setEnabled(false);
        goToPrevTopicMatchItem.setEnabled(false);
        goToNextTopicMatchItem.setEnabled(false);

        menu.add(searchBookItem);
        menu.add(dispSearchResultsItem);
        menu.addSeparator();
        menu.add(goToPrevMatchItem);
        menu.add(goToNextMatchItem);
        menu.add(goToPrevTopicMatchItem);
        menu.add(goToNextTopicMatchItem);
        
        return menu;
    }

    /**
     * Ctrl+N creates a note and Ctrl+Shift+N shows the list. openBook enables New and enables the
     * list from hasNotes.
     */
    private JMenu setNotesMenu() {
        JMenu menu = new JMenu("Notes");
        menu.setMnemonic(KeyEvent.VK_O);
        menu.setFont(menuFont);

        newNoteItem = new JMenuItem("New...", KeyEvent.VK_N);
        newNoteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        newNoteItem.setFont(menuFont);

        displayNotesItem = new JMenuItem("Display Notes List", KeyEvent.VK_L);
        displayNotesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
        displayNotesItem.setFont(menuFont);

        newNoteItem.setEnabled(false);
        displayNotesItem.setEnabled(false);

        menu.add(newNoteItem);
        menu.add(displayNotesItem);

        return menu;
    }

    /**
     * Help items are never disabled, so help works before any book is open.
     */
    private JMenu setHelpMenu() {
        JMenu menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.setFont(menuFont);
        getStartItem = new JMenuItem("Getting Started", KeyEvent.VK_G);
        getStartItem.setFont(menuFont);
        usersGuideItem = new JMenuItem("User's Guide", KeyEvent.VK_U);
        usersGuideItem.setFont(menuFont);
        aboutItem = new JMenuItem("About Softcopy Reader", KeyEvent.VK_A);
        aboutItem.setFont(menuFont);

        menu.add(getStartItem);
        menu.add(usersGuideItem);
        menu.addSeparator();
        menu.add(aboutItem);
        return menu;
    }

    /**
     * Reads command-line style options and opens the book named first, or else the user's guide.
     * It then applies the requested topic (-t), reference (-r) and search (-s, with an optional
     * topic list from -h), and -b sets the calling bookshelf. These follow-up steps run only when
     * openBook returns 0, and the method returns that code.
     */
    public int parseArgs(String args[]) {
        int search = 0, openTopic = 0, openRef = 0;
        String sOpt = new String();
        String sText = new String();
        String pText = new String();
        String TID = new String();
        String REF = new String();

        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-h")) { // need a topic
                // -h takes one value, the topic list for the search, and stops openBook from
                // showing topic 1.
                if (++i < args.length && i > 0) { // peek forward
                    setInitTopic(false);
                    pText = new String(args[i]);
                }
            }
            if (args[i].equals("-s")) { // need 2 more args
                // -s needs two following values, options then text, and the test leaves room for
                // both. For {book, -s, opts, text}, i moves from 1 to 3.
                if (++i < args.length - 1 && i > 0) { // peek forward
                    search = 1; // do a search
                    sOpt = new String(args[i++]);
                    sText = new String(args[i]);
                    
                }
            }
            // Each test looks at args[i] after any earlier test in the same pass has moved i, so
            // the value just read is also compared with the later flags.
            if (args[i].equals("-t")) { // need 1 more test args
                if (++i < args.length && i > 0) { // peek forward
                    setInitTopic(false);
                    openTopic = 1; // do a topic
                    TID = new String(args[i]);
                }
            }
            if (args[i].equals("-r")) { // need 1 more test args
                if (++i < args.length && i > 0) { // peek forward
                    setInitTopic(false);
                    openRef = 1; // do an REF
                    REF = new String(args[i]);
                }
            }
            if (args[i].equals("-b")) { // need 1 more test args
                if (++i < args.length && i > 0) { // peek forward
                    String bCook = args[i];
                    setCallingBookshelf(bCook);
                }
            }
        }

        int rc = 0;
        // if a book was given: use it else use default book (USER's GUIDE).
        if (args.length > 1 && !args[0].equals("-d")) {
            // The book name comes from args[0] only when there is more than one argument. A single
            // argument, as the Help menu passes, or a leading -d opens usersGuide instead.
            setBookName(args[0]);

            File bDir = new File(getBookName());
            if (bDir.exists()) {
                // The absolute path is stored only when the file exists; BOOK links search it
                // first.
                setBookPath(bDir.getAbsolutePath());
            }
            rc = openBook(getBookName());
        } else {
            // Use the default book -- USER's GUIDE
            setBookName(usersGuide);

            File bDir = new File(getBookName());
            if (bDir.exists()) {
                setBookPath(bDir.getAbsolutePath());
            }

            rc = openBook(getBookName());
        }
        if (rc == 0) {
            if (openTopic != 0) {
                displayMatchingTopic(TID);
            }
            if (openRef != 0) {
                displayTopicRef(REF);
            }
            if (search != 0) {
                if (pText.length() != 0) {
                    // with a topic list: search topic text when neither topic text nor titles are selected
                    char[] bS = sOpt.toCharArray();
                    // For example, 001100000 becomes 001101000. The option string must have at
                    // least seven characters.
                    if (bS[5] == '0' && bS[6] == '0') {
                        bS[5] = '1';
                        sOpt = new String(bS);
                    }
                }
                searchFor(sOpt, sText, pText);
            }
        }
        setInitTopic(true); // books opened later show their first topic
        return rc;
    }

    //  INI file Syntax is:
    //  SO=001101110
    //  PO=<show pictures in text><scale images>
    //  FONTSIZE=1
    //  WIDTH=858
    //  HEIGHT=578
    //  searchWIDTH=537
    //  searchHEIGHT=415
    //  ROF=count
    // list of <bookName>
    //  BOOKMARKS=count
    // list of <bookName><,><Topic>
    //  openDialogDir=<directory>
    //
    private void readBRIni() {
        // Reads br.ini from runDir line by line into the fields. A missing file keeps every
        // default, and a read error stops reading but keeps the values already set. ROF= and
        // BOOKMARKS= are followed by that many list lines.
        String tmpLine = new String();
        // Prefixed here, once per window, so that saveCustom writes back to the same file in
        // runDir.
        brININame = new StringBuffer().append(runDir).append(brININame).toString();
        File brINI = new File(brININame);
        if (brINI.exists()) {
            try (RandomAccessFile brFin = new RandomAccessFile(brINI, "r")) {
                tmpLine = brFin.readLine();
                while (tmpLine != null) {
                    // PO= holds two flags: every character but the last decides pictures in text,
                    // and the last decides scaling. PO=10 shows pictures but does not scale them.
                    if (tmpLine.toUpperCase().startsWith("PO=")) {
                        String tmpPO = tmpLine.substring(3);
                        picturesInText = tmpPO.substring(0, tmpPO.length() - 1).equals("1") ? true : false; // first char
                        scalePictures = tmpPO.substring(tmpPO.length() - 1, tmpPO.length()).equals("1") ? true : false; //last char
                        scalePicturesOrg = scalePictures;
                    }
                    if (tmpLine.toUpperCase().startsWith("SO=")) {
                        sOptions = tmpLine.substring(3);
                    }
                    // The count is followed by that many book paths. They are read here, so the
                    // main loop never treats them as keys.
                    if (tmpLine.toUpperCase().startsWith("ROF=")) {
                        int nROF = new Integer(tmpLine.substring(4)).intValue();
                        String tmpROF = new String();

                        if (nROF > 0) {
                            for (int i = 0; i < nROF; i++) {
                                tmpROF = brFin.readLine();
                                rofMenuItems.addElement(new JMenuItem(tmpROF));
                                roFiles.addElement(tmpROF);
                            }
                        }
                    }
                    if (tmpLine.toUpperCase().startsWith("FONTSIZE=")) {
                        fontSize = tmpLine.substring(9);
                    }
                    // Keys from WIDTH= on are matched case-sensitively, the earlier ones in any
                    // case. searchWIDTH= does not start with WIDTH=, so the two keys never clash.
                    if (tmpLine.startsWith("WIDTH=")) {
                        width = (new Integer(tmpLine.substring(6))).intValue();
                    }
                    if (tmpLine.startsWith("HEIGHT=")) {
                        height = (new Integer(tmpLine.substring(7))).intValue();
                    }
                    if (tmpLine.startsWith("searchWIDTH=")) {
                        searchWIDTH = tmpLine.substring(12);
                    }
                    if (tmpLine.startsWith("searchHEIGHT=")) {
                        searchHEIGHT = tmpLine.substring(13);
                    }
                    // Each following line is stored as it is, in the "<book>,<topic>" form that
                    // saveCustom writes.
                    if (tmpLine.toUpperCase().startsWith("BOOKMARKS=")) {
                        int nBookmarks = new Integer(tmpLine.substring(10)).intValue();
                        if (nBookmarks > 0) {
                            for (int i = 0; i < nBookmarks; i++) {
                               bookmarkInfo.addElement(brFin.readLine());
                            }
                        }
                    }
                    if (tmpLine.startsWith("openDialogDir=")) {
                        openDialogDir = tmpLine.substring(14);
                    }
                    tmpLine = brFin.readLine();
                }

            } catch (IOException ioe) {
            }
        }
        // Without openDialogDir= in the file, the Open and Save dialogs start in a fixed
        // Windows-style folder.
        if (openDialogDir == null) {
            openDialogDir = "C:\\books\\";
        }
    }

    /**
     * Writes every setting back to br.ini in runDir, replacing the file, in the key order
     * readBRIni understands. The frame's current size is captured first. A write error only prints
     * a message.
     */
    final void saveCustom() {    
        File brINI = new File(brININame);
        try {
            FileWriter brfout = new FileWriter(brINI);
            brfout.write(new StringBuffer().append("SO=").append(sOptions).toString());
            brfout.write("\n");
                brfout.write("PO=");
                brfout.write(viewPicInTextItem.getState() ? "1" : "0");
                brfout.write(scalePicturesOrg ? "1" : "0"); // save the original parameter 
                brfout.write("\n");
                brfout.write("FONTSIZE=" + fontSize + "\n");
                width = this.getSize().width;
                height = this.getSize().height;
                String strWidth = new String((new Integer(width)).toString());
                String strHeight = new String((new Integer(height)).toString());
                brfout.write("WIDTH=" + strWidth + "\n");
                brfout.write("HEIGHT=" + strHeight + "\n");
                brfout.write("searchWIDTH=" + searchWIDTH + "\n");
                brfout.write("searchHEIGHT=" + searchHEIGHT + "\n");
                // The count line comes first, so readBRIni knows how many path lines follow.
                brfout.write("ROF=");
                brfout.write((new Integer(roFiles.size())).toString());
                brfout.write("\n");
                for (int i = 0; i < roFiles.size(); i++) {
                    brfout.write((roFiles.elementAt(i)).toString());
                    brfout.write("\n");
                }
                brfout.write("BOOKMARKS=");
                brfout.write((new Integer(bookmarkInfo.size())).toString());
                brfout.write("\n");
                for (int i = 0; i < bookmarkInfo.size(); i++) {
                     brfout.write((bookmarkInfo.elementAt(i)).toString());
                     brfout.write("\n");
                }  
                // The last key is written without a trailing newline, and readLine still returns
                // it.
                brfout.write("openDialogDir=" + openDialogDir);
            brfout.close();
            
        } catch (IOException ioe) {
            System.out.println("Error writing to br.ini");
        } 
    }

    /**
     * Builds a new vector holding the Integer IDs in ascending order by binary insertion, leaving
     * the input unchanged.
     */
    private Vector sortTopics(Vector unsorted) {
        int i, size = unsorted.size();
        Vector sorted = new Vector(size);

        for (i = 0; i < size; i++) {
            insertInOrder(sorted, unsorted.elementAt(i), 0, sorted.size());
        }

        return sorted;
    }

    // binary insertion; an element equal to an existing one is not inserted
    private void insertInOrder(Vector sorted, Object s, int pos1, int pos2) {
        // Searches sorted between pos1 and pos2 for the place of s. Inserting 5 into [3, 7, 9]
        // checks 7 at index 1, narrows to the range 0 to 1, finds that 3 is not greater and
        // inserts at 1, giving [3, 5, 7, 9].
        int pos, diff;

        diff = pos2 - pos1;
        switch (diff) {
        case 0:
            sorted.insertElementAt(s, pos1);
            break;
        // With one element left, s goes before it only if that element is greater, so an equal
        // value is placed after it.
        case 1:
            if (((Integer) sorted.elementAt(pos1)).compareTo((Integer) s) > 0) {
                sorted.insertElementAt(s, pos1);
            } else {
                sorted.insertElementAt(s, pos2);
            }
            break;
        default:
            pos = (pos1 + pos2) / 2;
            // An element equal to s at the midpoint passes neither test, so the call returns
            // without inserting.
            if (((Integer) sorted.elementAt(pos)).compareTo((Integer) s) < 0) {
                insertInOrder(sorted, s, pos, pos2);
            } else if (((Integer) sorted.elementAt(pos)).compareTo((Integer) s) > 0) {
                insertInOrder(sorted, s, pos1, pos);
            }
        }
    }

    // Observed by parent
    public void firePropertyChangeEvent(String name, Object oldValue, Object newValue) {
        // Lets other classes fire a property change event from this frame.
        firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Listeners added to this frame are put on topicbody, so they receive EXIT_PROPERTY and the
     * pane's own page events.
     */
    public void addPropertyChangeListener(PropertyChangeListener p) {
        topicbody.addPropertyChangeListener(p);
    }

    public void removePropertyChangeListener(PropertyChangeListener p) {
        topicbody.removePropertyChangeListener(p);
    }

    public void focusGained(FocusEvent e) {
        // Repaints the whole frame at once when focus returns.
        this.paintAll(this.getGraphics());
    }

    public void focusLost(FocusEvent e) {}

    /**
     * Checks the run directory and the required files, loads the native libraries, builds the
     * first window and opens the book through parseArgs. With no arguments, it prints usage and
     * exits, except on Linux, where the working directory becomes runDir.
     */
    public static void main(String[] args) {

        if (args.length == 0) { // print simple usage
             String OSType = System.getProperty("os.name").toUpperCase();
             if(OSType.startsWith("LINUX")) {
                LINUX = true;
                
                // user.dir is the working directory of the process; the separator is appended
                // below.
                runDir = System.getProperty("user.dir");
             } else {            
                System.out.println("Usage:  java -jar hlcb <filename> -d <sourcepath> <options>");
                System.out.println("\nWhere:");
                System.out.println("  All flags must be surrounded by at least one blank character");
                System.out.println("  <filename>\t\t\tOptional book name");
                System.out.println("  <sourcepath>\t\t\tRequired field, path hlcb is being executed from");
                System.out.println("\nWhere <options> include:");
                System.out.println("  -t <topic>\t\t\tOpen book to a topic");
                System.out.println("  -r <reference>\t\tOpen book to a reference");
                System.out.println("  -s <s_options> <arguments>\tOpen book to a search");
                System.out.println("  -h <topic> -s ...\t\tOpen book to a topic and search");
                System.out.println("\nWhere <s_options> are 0 (off) or 1 (on) for the following:");
                System.out.println("  1: Exact matches only");
                System.out.println("  2: Exact matches ignoring case");
                System.out.println("  3: Fuzzy search");
                System.out.println("  4: List results in sequence");
                System.out.println("  5: List results in order of importance");
                System.out.println("  6: Search in topic text");
                System.out.println("  7: Search in titles");
                System.out.println("  8: Search indexed words");
                System.out.println("  9: show advanced search options");
                System.out.println("\nExamples:");
                System.out.println("  java -jar hlcb \"c:\\books\\book.boo\" -d \"c:\\Program Files\\IBM\\SCR\\sys\" -t \"1.1\"");
                System.out.println("  java -jar hlcb \"c:\\books\\book.boo\" -d \"c:\\Program Files\\IBM\\SCR\\sys\" -s \"001011000\" \"Table 13-1\"");
                System.exit(0);
            }
        }

        try {
            // Set a default run directory
            // check all for run directory parameter but do initialize until last
            for (int i = 0; i < args.length; i++) {
                // The last -d on the command line wins, because each one overwrites runDir.
                if (args[i].equals("-d")) { // need 1 more test args
                    if (++i < args.length && i > 0) { // peek forward
                        runDir = new String(args[i]);
                    }
                }
            }
            // remove trailing '"' and append file separator in needed.
            if (runDir.endsWith("\"")) {
                // A trailing quote, such as one left by a quoted path ending in a backslash, is
                // turned into a separator. replace changes every quote, so c:\sys" becomes
                // c:\sys\. Paths without a trailing separator get one.
                runDir = runDir.replace('"', fsepChar);
            } else if (!runDir.endsWith(fsep)) {
                runDir = new StringBuffer().append(runDir).append(fsep).toString();
            }
            // check runtime library before proceeding
            File runFile;
            String OSType = System.getProperty("os.name").toUpperCase();
            if(OSType.startsWith("LINUX")) {
                runFile = new File(new StringBuffer().append(runDir).append("hlcwam.so").toString());
            }
            else
                runFile = new File(new StringBuffer().append(runDir).append("hlcwam.dll").toString());
            // If hlcwam is missing, the program prints the path it tried and exits with status 0.
            if (!runFile.exists()) {
                System.out.println(new StringBuffer().append("\nERROR: Unable to open runtime library ").append(runFile).toString());
                System.out.println("\nPossible cause: Incorrect system path.");
                System.out.println("  Correct:\tjava -jar hlcb -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
                System.out.println("  correct:\tjava -jar hlcb -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
                System.exit(0);
            }

            // on Windows also check the drive library
            OSType = System.getProperty("os.name").toUpperCase();
            // On Linux, runFile still names hlcwam.so, which was already found, so this second
            // check passes there.
            if(!OSType.startsWith("LINUX"))
                runFile = new File(new StringBuffer().append(runDir).append("hlcdrive.dll").toString());
            if (!(runFile.exists())) {
                System.out.println(new StringBuffer().append("\nERROR: Unable to open library ").append(runFile).toString());
                System.out.println("\nPossible cause: Incorrect system path.");
                System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
                System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
                System.exit(0);
            }
            // check if there is a UNICODE file

            File uncFile = new File(new StringBuffer().append(runDir).append("EJRW850.TAB").toString());                        
            // EJRW850.TAB must exist in runDir. Without it, a console message and a dialog are
            // shown, and the program exits with status 1.
            if (!uncFile.exists()) {
                System.out.println("\nERROR: Unable to open UNICODE Page, please make sure it is in the package.");
                javax.swing.JOptionPane.showMessageDialog(null, "ERROR: Unable to open UNICODE Page!", "Alert!", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            // load the native libraries
           
            OSType = System.getProperty("os.name").toUpperCase();
            if(OSType.startsWith("LINUX"))
                Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcwam.so").toString());
            else {        
                Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcwam.dll").toString());
                Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcmet.dll").toString());
                Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcimage.dll").toString());
                // Windows also loads hlcdrive.dll here, which the String[] constructor does not
                // load.
                Runtime.getRuntime().load(new StringBuffer().append(runDir).append("hlcdrive.dll").toString());
            }
            
            // open the GUI
            hlcBFrame bFrame = new hlcBFrame("IBM Softcopy Reader");
            // after we know the interface is opened, check for other stuff (initial topic, ref, search)
                        
            bFrame.parseArgs(args); // check for all parms now on interface is open
            bFrame.show();
            System.gc();

        } catch (Exception e) {
            // Any exception during startup is printed together with the file name, and main then
            // returns.
            System.out.println(new StringBuffer().append(e).append("-- from hlcBFrame.java").toString());
        }
    }

    /**
     * Writes a string to a file on its own thread. Errors are printed to the console, not shown to
     * the user.
     */
    class WriteTopicToCashThread extends Thread {
        private String buf;
        private String fileName;
      
        public WriteTopicToCashThread(String fileName,String buf) {
            this.fileName = fileName;
            this.buf=buf;
        }

        public void run() {
          // The priority drops to the minimum once run starts, so the write competes as little as
          // possible with the interface.
          setPriority(Thread.MIN_PRIORITY);  
          try {         
            BufferedWriter sw = new BufferedWriter(new FileWriter(fileName));
            sw.write(buf);
            sw.close();
          }catch(Exception ex) {
            ex.printStackTrace();
          }
        }
    }
}
