/*
 * Runs the main window of a bookshelf organizer: one table lists bookshelf files and a second
 * lists the books on the selected shelf. main turns command-line flags into static fields, checks
 * that the native libraries exist, loads them and then builds an instance. The constructor reads
 * saved settings from bo.ini, builds the toolbars, menus and both tables, and starts a startup
 * refresh thread, plus a drive poller when auto refresh is on. Selecting a shelf calls
 * updateBookFrame to refill the book table, and inner listener classes route each menu, toolbar
 * and popup action. The directory list selectedDirs is shared with the background threads, and
 * saveCustom writes the settings back to bo.ini on exit.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class hlcvImage implements ActionListener {
    /**
     * Shown while the constructor runs. Its progress bar moves from 0 to 1000 in steps of 100, and
     * the window is disposed just before the main frame becomes visible.
     */
    JFrame progressWin = new JFrame("Loading IBM Softcopy Reader ...");
    private final String organizerTitle = "IBM Softcopy Reader List of Bookshelves ";
    JPanel j;
    /**
     * Table of bookshelves. Its selection decides which shelf's books bTable shows. It starts
     * empty and is filled by the refresh threads from scase.
     */
    hlcshelfTable sTable;
    JLabel upperTitleLabel;
    JPanel upperTitle;
    JMenuBar jm;
    JComboBox jitemToFil;
    /**
     * Table of the books on the current shelf. updateBookFrame refills it from newShelf, and the
     * cut, paste and import actions refresh it too.
     */
    hlcbookTable bTable;
    JButton jcre;
    JButton jdes;
    JButton jsea;
    JButton jseaIndexedSrh;
    JButton jdel;
    JButton jfil;
    JTextField jsearchString;
    JComboBox itemToFil;
    JPanel ji;
    JButton jiopen;
    JButton jides;
    JButton jisea;
    JButton jifil;
    JButton jiimp;
    JButton jicut;
    JButton jicpy;
    JButton jipst;
    JTextField jisearchString;
    /**
     * Kept so that starting a new non-indexed search first hides and disposes the previous search
     * window, leaving at most one open.
     */
    hlcsearchBookshelf searchBookshelf;
    /**
     * Kept for the same reason as searchBookshelf, but for the indexed search window.
     */
    hlcsearchIndexedBookshelf searchIndexedBookshelf;
    /**
     * Text field read by the acroOk handler and filled by the browse button's file chooser.
     */
    JTextField acroPathInput;
    JButton browse;
    JButton acroOk;
    JButton acroCancel;
    JLabel acroLabel;
    /**
     * Book file that the acroOk handler passes to the PDF viewer.
     */
    String fileToRun;
    /**
     * Dialog that the acroOk and acroCancel handlers dispose. saveCustom also uses it as the
     * parent of an error message.
     */
    JDialog d;
    JMenu toolsMenu;
    JMenuItem importBook;
    JMenuItem cutBook;
    JMenuItem copyBook;
    JMenuItem pasteBook;
    JMenuItem deleteBookshelves;
    JMenuItem editUDD;
    JMenu fileMenu;
    JMenuItem createBookshelf;
    JMenuItem bookshelfDescription;
    JMenuItem openBook;
    JMenuItem exit;
    JMenu viewMenu;
    JMenu sortBookshelf;
    JMenuItem sortBookshelfName;
    JMenuItem sortBookshelfDate;
    JMenuItem sortBookshelfTitle;
    JMenu sortBooks;
    JMenuItem sortBooksName;
    JMenuItem sortBooksDate;
    JMenuItem sortBooksTitle;
    JMenuItem sortBooksDocNo;
    JMenuItem refreshCD;
    JMenu filter;
    JMenuItem filterBookshelf;
    JMenuItem filterBooks;
    JMenu searchMenu;
    JMenuItem searchBks;
    JMenuItem indexedSrhBks;
    JMenuItem searchBooks;
    JMenu activeDirectoriesMenu;
    JMenuItem editDirectories;
    JMenuItem changeActiveDirectories;
    JCheckBoxMenuItem autoRefreshItem;
    JMenu helpMenu;
    JMenuItem gettingStarted;
    JMenuItem usersGuide;
    JMenuItem aboutProduct;
    /**
     * Vector initialized empty; the code shown never reads or changes it.
     */
    Vector fileShelves = new Vector();
    /**
     * Active book directories. The constructor replaces it, and so does editing the user-defined
     * directories; in both cases it comes from configurations.getBookPath(true), plus any
     * command-line paths.
     */
    Vector pDir = new Vector();
    String curDir;
    /**
     * Book entries captured by the last cut or copy. Paste hands them to newShelf, and each new
     * cut or copy replaces the whole store.
     */
    Vector cutCopyStore = new Vector();
    JFrame jf;
    /**
     * Source of the book directory lists. getBookPath(true) gives the active paths and
     * getBookPath(false) gives every user-defined directory. It is rebuilt after the directories
     * dialog reports a change.
     */
    hlcconfig configurations;
    final JPopupMenu bksPMenu = new JPopupMenu();
    JMenuItem viewBksDescPopup;
    JMenuItem searchBksPopup;
    JMenuItem indexedSrhBksPopup;
    JMenuItem deleteBksPopup;
    final JPopupMenu bookPMenu = new JPopupMenu();
    JMenuItem viewBookDescPopup;
    JMenuItem searchBookPopup;
    JMenuItem openBookPopup;
    JMenuItem cutBookPopup;
    JMenuItem copyBookPopup;
    /**
     * One GridBagLayout and one shared constraint object c serve the whole content pane. The code
     * changes c between calls to setConstraints, so each component keeps the values c held when it
     * was registered.
     */
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    private JLabel bottomTitleLabel;
    /**
     * Shelf whose books are on display. It is created from the first table row at startup and
     * reloaded or replaced by updateBookFrame, and the cut, paste and import actions go through
     * it.
     */
    hlcjshelf newShelf;
    /**
     * Bookshelf collection built by the refresh threads. It stays null until the startup refresh
     * thread assigns it, which is why the delete action checks for null.
     */
    private hlcjcase scase;
    private FileOutputStream obook;
    private PrintStream errbook;
    private static final String fsep = new String(System.getProperty("file.separator"));
    /**
     * Start directory for save dialogs. It defaults to the user's home, can be overridden by the
     * saveDialogDir= line in bo.ini, and is written back by saveCustom.
     */
    public static String saveDialogDir = new String(System.getProperty("user.home"));
    static final char fsepChar = fsep.charAt(0);
    /**
     * Becomes an absolute path in the constructor, which prefixes it with runDir.
     */
    String usersGuideFile = new String("hlcrug06.boo");
    String boININame = new String("bo.ini");
    String bookMgrINI = new String("bookmgr.ini");
    /**
     * Path to the PDF viewer executable. The open handlers treat a value shorter than 10
     * characters as unset and prompt for it again.
     */
    String acroPath = new String();
    /**
     * System directory set by main. After main runs, it ends with the file separator, so file
     * names can be appended to it directly.
     */
    static String runDir;
    /**
     * Shelf named on the command line, either bare or after -i. main sets it to an empty String
     * before parsing, and the refresh threads and configurations receive it.
     */
    static String shelfName;
    /**
     * Active book paths joined with ";" once at startup. getPaths returns this snapshot, and the
     * code shown never rebuilds it later.
     */
    String bookPathString = new String();
    Vector indexes = new Vector();
    /**
     * Shelf sort column: 1 name, 2 date, 3 description, matching the sort menu. It is read from
     * the BKSSORT= line of bo.ini and reused whenever the shelf table is re-sorted.
     */
    int bksSort;
    /**
     * Book sort column: 1 name, 2 date, 3 description, 4 document number. updateBookFrame reuses
     * it after every reload.
     */
    int bkSort;
    int width = 570;
    int height = 570;
    /**
     * Search window sizes, kept as strings because they go to the search windows and to bo.ini as
     * text. Property change events from the search windows update them.
     */
    String indexedSearchWIDTH = "337";
    String indexedSearchHEIGHT = "498";
    String searchWIDTH = "507";
    String searchHEIGHT = "498";
    /**
     * Search options string. It is read from SO= in bo.ini, defaults to "001011100" when the file
     * is missing or unreadable, passed to both search windows and updated from their
     * EXIT_PROPERTY_NON_INDEXED event.
     */
    String sOptions;
    boolean bksSortAscend = false;
    boolean bkSortAscend = false;
    /**
     * Set by main from -s, -s -u and -A. true means the user-defined directories plus the
     * command-line shelf paths; false (from -s without -u) means the command-line paths alone.
     */
    static boolean use = true;
    static boolean useBookPath = true;
    static boolean ignore = false;
    /**
     * Semicolon-separated shelf directories taken from -s or -A. The constructor splits them on
     * ";".
     */
    static String userInputShelfPath = "";
    static String userInputBookPath = "";
    JButton goFilter;
    Vector shelfHeaders = new Vector();
    Vector bookHeaders = new Vector();
    /**
     * Column orders, with each name ending in "%". The constructor reads exactly three shelf names
     * and four book names from these, and bo.ini can replace both before that happens.
     */
    String shelfTableOrder = "Name%Date%Description%";
    String bookTableOrder = "Name%Date%Description%Document%";
    /**
     * Column widths in the same "%"-terminated format, handed to the table constructors.
     */
    String shelfColWidth = "113%106%275%";
    String bookColWidth = "77%110%200%80%";
    /**
     * Background thread that watches directory availability. It is null whenever auto refresh is
     * off.
     */
    private DrivePollerThread poller;
    /**
     * Last known existence of each watched directory, keyed by path. Only the poller reads and
     * writes it, and it is created just before the poller starts.
     */
    private HashMap rootList;
    private boolean performAutoRefresh = true;
    /**
     * Directories the shelf list is built from. Both refresh threads read it, the poller walks it
     * every 4 seconds, and it is passed by reference to the active directories window, which may
     * change it.
     */
    private Vector selectedDirs;
    /**
     * Every known shelf directory: the user-defined ones plus unique command-line paths.
     */
    private Vector allDirs;
    /**
     * Command-line shelf paths that did not match a user-defined directory, ignoring case.
     * saveCustom offers to add them when running with -A, and the directories edit reconciles
     * them.
     */
    private Vector userInputShelfPathVector = new Vector();
    /**
     * Set only by -A. It makes saveCustom offer to turn unmatched command-line paths into
     * user-defined directories.
     */
    private static boolean autoRun = false;
    private BookshelfActionListener bookshelfActionListener = new BookshelfActionListener();
    private BookActionListener bookActionListener = new BookActionListener();
    private UDDActionListener uddActionListener = new UDDActionListener();
    private SortActionListener sortActionListener = new SortActionListener();
    private SearchActionListener searchActionListener = new SearchActionListener();
    private FilterActionListener filterActionListener = new FilterActionListener();
    private HlcPropertyChangeListener hlcPropertyChangeListener = new HlcPropertyChangeListener();
    Font plainFont = new Font("Dialog", Font.PLAIN, 12);
    Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    private JProgressBar progressBar;
    /**
     * Guards against opening a second user's guide window. The EXIT_PROPERTY event from the guide
     * frame clears it.
     */
    static boolean usersGuideOpened = false;
    /**
     * Set when os.name starts with LINUX. The search actions then also look books up with
     * findBookPath, ignoring case.
     */
    static boolean linux = false;

    /**
     * Builds and shows the whole window. main must already have set runDir, because file names,
     * bo.ini and every icon are resolved against it. readBOIni has to run before the column
     * headers are parsed, and setUpMenu and setUpPopupMenu have to run before any listener is
     * registered or setPermissions is called, since those touch the menu items they create.
     */
    public hlcvImage() {
        // Turn off the "drive not ready" message window except on Linux.
        if (!System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
            // On every other platform, a native helper is told to suppress the drive-not-ready
            // message box, because the poller and refresh probe directories on removable drives.
            new hlcDriveNotReady().turnOffDriveNotReadyMessage();
        } else {
            linux = true;
        }
        Insets insets = new Insets(1, 1, 1, 1);

        // loading progress window
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        progressWin.setSize(400, 90);
        progressWin.setVisible(true);
        progressWin.setLocation(300, 300);

        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BorderLayout());
        progressPanel.add(progressBar, BorderLayout.CENTER);
        progressPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        progressWin.setContentPane(progressPanel);
        progressWin.paintAll(progressWin.getGraphics());

        // runDir already ends with a separator, so "C:\sys\" gives "C:\sys\hlcrug06.boo".
        usersGuideFile = runDir + usersGuideFile;
        // Must come before the header parsing below, because bo.ini may overwrite shelfTableOrder
        // and bookTableOrder.
        readBOIni();
        int colCounter = 0;
        int mark = 0;
        // Splits the "%"-terminated order string. For "Name%Date%Description%", mark 0 ends at
        // index 4 and gives "Name", mark 5 gives "Date", mark 10 gives "Description". Exactly
        // three names are read.
        while (colCounter < 3) {
            shelfHeaders.addElement(shelfTableOrder.substring(mark, shelfTableOrder.indexOf("%", mark)));
            mark = shelfTableOrder.indexOf("%", mark) + 1;
            colCounter++;
        }
        colCounter = 0;
        mark = 0;
        // Same split for the book table, reading four names, with "Document" as the last default.
        while (colCounter < 4) {
            bookHeaders.addElement(bookTableOrder.substring(mark, bookTableOrder.indexOf("%", mark)));
            mark = bookTableOrder.indexOf("%", mark) + 1;
            colCounter++;
        }
        jf = new JFrame(organizerTitle);

        // shelfName goes to the configuration together with the system directory. The frame is
        // created first so it can serve as a dialog parent.
        configurations = new hlcconfig(runDir, shelfName, jf);

        progressBar.setValue(100);
        progressWin.paintAll(progressWin.getGraphics());
        // -s without -u: only the command-line paths are used, and all three directory vectors
        // start as separate copies of them.
        if (!use) {
            pDir = new Vector();
            StringTokenizer shelfPathTokens = new StringTokenizer(userInputShelfPath, ";");
            String nextPath;
            while (shelfPathTokens.hasMoreTokens()) {
                nextPath = shelfPathTokens.nextToken();
                pDir.addElement(nextPath);
            }
            // Cloning gives each vector its own storage, so later changes to selectedDirs leave
            // pDir and allDirs alone.
            allDirs = (Vector) pDir.clone();
            selectedDirs = (Vector) pDir.clone();
        } else if (userInputShelfPath.length() > 0) {
            pDir = new Vector(configurations.getBookPath(true));
            allDirs = new Vector(configurations.getBookPath(false));
            StringTokenizer shelfPathTokens = new StringTokenizer(userInputShelfPath, ";");
            String nextPath;
            boolean unique;
            int size;
            while (shelfPathTokens.hasMoreTokens()) {
                unique = true;
                nextPath = shelfPathTokens.nextToken();
                size = allDirs.size();
                // The comparison ignores case. If "C:\BOOKS" is already a user-defined directory,
                // "c:\books" from the command line is skipped, which avoids a duplicate directory
                // in the shelf scan.
                for (int i = 0; i < size; i++) {
                    String udd = (String) allDirs.elementAt(i);
                    if (udd.equalsIgnoreCase(nextPath)) {
                        unique = false;
                        break;
                    }
                }
                if (unique) {
                    pDir.addElement(nextPath);
                    allDirs.addElement(new String(nextPath));
                    // Remembered separately so saveCustom and the directories editor can tell
                    // command-line paths from configured ones.
                    userInputShelfPathVector.addElement(new String(nextPath));
                }
            }
            selectedDirs = (Vector) allDirs.clone();
        } else {
            // No command-line shelf paths: the configured lists are used as they are, and every
            // known directory starts selected.
            pDir = new Vector(configurations.getBookPath(true));
            allDirs = new Vector(configurations.getBookPath(false));
            selectedDirs = (Vector) allDirs.clone();
        }

        jf.setResizable(true);
        jf.setIconImage(Toolkit.getDefaultToolkit().getImage(runDir + "shelveswin.gif"));
        jf.getContentPane().setLayout(gridbag);
        setUpPopupMenu();
        progressBar.setValue(200);
        progressWin.paintAll(progressWin.getGraphics());
        // First grid row. REMAINDER makes the toolbar span the full width, and a vertical weight
        // of 0 keeps it from growing when the frame is resized.
        changeC(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
                1, 1.0, 0.0, 0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST);
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 3, 1);
        j = new JPanel(fl);
        // setConstraints stores a copy of c, so the later changes to c do not affect the toolbar.
        gridbag.setConstraints(j, c);
        j.setSize(545, 30);
        //  Creating toolbar image
        jcre = new JButton();
        jcre.setSize(25, 25);
        jcre.setMargin(insets);
        jcre.setIcon(new ImageIcon(runDir + "newbookshelf.gif"));
        jcre.setToolTipText("Create Bookshelf");
        jcre.setMargin(insets);

        jdes = new JButton();
        jdes.setIcon(new ImageIcon(runDir + "bullets.gif"));
        jdes.setSize(25, 25);
        jdes.setToolTipText("Bookshelf Description");
        jdes.setMargin(insets);

        jsea = new JButton();
        jsea.setIcon(new ImageIcon(runDir + "smallsearch.gif"));
        jsea.setSize(25, 25);
        jsea.setToolTipText("Search Bookshelves");
        jsea.setMargin(insets);

        jseaIndexedSrh = new JButton();
        jseaIndexedSrh.setIcon(new ImageIcon(runDir + "indexedSearch.gif"));
        jseaIndexedSrh.setSize(25, 25);
        jseaIndexedSrh.setToolTipText("Search Indexed Bookshelves (Quick Search)");
        jseaIndexedSrh.setMargin(insets);

        jdel = new JButton();
        jdel.setIcon(new ImageIcon(runDir + "delete.gif"));
        jdel.setSize(25, 25);
        jdel.setToolTipText("Delete Bookshelves");
        jdel.setMargin(insets);

        jfil = new JButton();
        jfil.setIcon(new ImageIcon(runDir + "star.gif"));
        jfil.setSize(25, 25);
        jfil.setToolTipText("Filter Bookshelves");
        jfil.setMargin(insets);

        j.add(jcre);
        j.add(jdes);
        j.add(jsea);
        j.add(jseaIndexedSrh);
        j.add(jdel);
        j.add(jfil);
        progressBar.setValue(300);
        progressWin.paintAll(progressWin.getGraphics());
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setVgap(0);
        upperTitle = new JPanel(flowLayout);
        upperTitle.setSize(537, 10);
        upperTitle.setBackground(new Color(204, 204, 255));
        upperTitle.setBorder(BorderFactory.createEtchedBorder());
        gridbag.setConstraints(upperTitle, c);
        upperTitleLabel = new JLabel("List of Bookshelves");
        upperTitleLabel.setForeground(Color.black);
        upperTitleLabel.setFont(plainFont);
        upperTitle.add(upperTitleLabel);

        //////////////////////////////////
        //  setting up menus
        //////////////////////////////////
        setUpMenu();
        sTable = new hlcshelfTable(null, null, null, null, null, null, null, runDir, shelfHeaders, shelfColWidth);
        progressBar.setValue(400);
        progressWin.paintAll(progressWin.getGraphics());
        JScrollPane scrollText = new JScrollPane(sTable);
        scrollText.setSize(537, 120);

        // The shelf list gets vertical weight 10, so it takes most of the extra height that the
        // fixed-height rows leave.
        changeC(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
                1, 1.0, 10.0, 0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST);
        gridbag.setConstraints(scrollText, c);
        // Reset to 1.0 after registering the scroll pane. Later rows that need 0 set it themselves
        // before registering.
        c.weighty = 1.0;

        // Starts as "*" and stays hidden until the filter toggle shows it. Pressing Enter in it
        // applies the filter.
        jsearchString = new JTextField("*", 10);
        jsearchString.setMargin(insets);
        jsearchString.setToolTipText("Filter Bookshelves");
        jsearchString.setVisible(false);
        Vector vector = new Vector();
        vector.addElement("Name");
        vector.addElement("Date");
        vector.addElement("Description");
        itemToFil = new JComboBox(vector);

        itemToFil.setFont(new Font("Dialog", Font.PLAIN, 9));

        itemToFil.setLocation(340, 8);
        itemToFil.setSize(77, 21);
        itemToFil.setVisible(false);
        ji = new JPanel(fl);
        ji.setSize(737, 30);
        ji.setBorder(BorderFactory.createEtchedBorder());
        // Weight 0 keeps the book toolbar at its natural height. It is restored to 1.0 at once for
        // the components that follow.
        c.weighty = 0.0;
        gridbag.setConstraints(ji, c);
        c.weighty = 1.0;

        JPanel bottomTitle = new JPanel(flowLayout);
        bottomTitle.setSize(537, 25);
        bottomTitle.setBackground(new Color(204, 204, 255));
        bottomTitle.setBorder(BorderFactory.createEtchedBorder());

        // Same zero-weight treatment for the bookshelf title bar.
        c.weighty = 0.0;
        gridbag.setConstraints(bottomTitle, c);
        c.weighty = 1.0;
        bottomTitleLabel = new JLabel("Bookshelf: ");
        bottomTitleLabel.setFont(plainFont);
        bottomTitleLabel.setForeground(Color.black);
        bottomTitle.add(bottomTitleLabel);

        // book toolbar buttons; jifil is placed after jipst
        jiopen = new JButton();
        jiopen.setSize(25, 25);
        jiopen.setMargin(insets);
        jiopen.setIcon(new ImageIcon(runDir + "openbook.gif"));
        jiopen.setToolTipText("Open Book");

        browse = new JButton("Browse...");
        browse.setToolTipText("Click to find the path to Acrobat Reader");
        acroOk = new JButton("OK");
        acroOk.setToolTipText("Click to set Acrobat Reader path");
        acroCancel = new JButton("Cancel");
        acroCancel.setToolTipText("Click here if you do not care or want to set it later");

        jides = new JButton();
        jides.setIcon(new ImageIcon(runDir + "bullets.gif"));
        jides.setSize(25, 25);
        jides.setMargin(insets);
        jides.setToolTipText("Book Description");

        jisea = new JButton();
        jisea.setIcon(new ImageIcon(runDir + "smallsearch.gif"));
        jisea.setSize(25, 25);
        jisea.setLocation(68, 4);
        jisea.setToolTipText("Search Selected Books");
        jisea.setMargin(insets);

        jifil = new JButton();
        jifil.setIcon(new ImageIcon(runDir + "star.gif"));
        jifil.setSize(25, 25);
        jifil.setLocation(96, 4);
        jifil.setToolTipText("Filter Books");
        jifil.setMargin(insets);

        jiimp = new JButton();
        jiimp.setIcon(new ImageIcon(runDir + "import.gif"));
        jiimp.setSize(25, 25);
        jiimp.setLocation(136, 4);
        jiimp.setToolTipText("Import Book");
        jiimp.setMargin(insets);

        // cut, copy and paste buttons
        jicut = new JButton();
        jicut.setSize(25, 25);
        jicut.setLocation(164, 4);
        jicut.setMargin(insets);
        jicut.setIcon(new ImageIcon(runDir + "cut.gif"));
        jicut.setToolTipText("Cut");

        jicpy = new JButton();
        jicpy.setSize(25, 25);
        jicpy.setLocation(192, 4);
        jicpy.setMargin(insets);
        jicpy.setIcon(new ImageIcon(runDir + "copy.gif"));
        jicpy.setToolTipText("Copy");

        jipst = new JButton();
        jipst.setSize(25, 25);
        jipst.setLocation(220, 4);
        jipst.setMargin(insets);
        jipst.setIcon(new ImageIcon(runDir + "paste.gif"));
        jipst.setToolTipText("Paste");

        ji.add(jiopen);
        ji.add(jides);
        ji.add(jisea);
        ji.add(jiimp);
        ji.add(jicut);
        ji.add(jicpy);
        ji.add(jipst);
        ji.add(jifil);
        progressBar.setValue(500);
        progressWin.paintAll(progressWin.getGraphics());
        jisearchString = new JTextField("*", 10);
        jisearchString.setToolTipText("Filter Books");
        jisearchString.setVisible(false);
        Vector bkVector = new Vector();
        bkVector.addElement("Name");
        bkVector.addElement("Date");
        bkVector.addElement("Description");
        bkVector.addElement("Document No");

        jitemToFil = new JComboBox(bkVector);
        jitemToFil.setFont(new Font("Dialog", Font.PLAIN, 9));
        jitemToFil.setSize(77, 21);
        jitemToFil.setVisible(false);
        // Applies the sort column and direction loaded from bo.ini. At this point the table was
        // built with null data, so it holds no rows yet.
        sTable.sort(bksSort, bksSortAscend);

        // Selecting row 0 when the table has rows gives the book table a current shelf.
        if (sTable.getRowCount() > 0) {
            sTable.setRowSelectionInterval(0, 0);
        }
        // Joins the active paths with ";". For ["C:\a", "D:\b"] this gives "C:\a;D:\b;", and the
        // trailing ";" is then removed.
        Vector paths = new Vector(configurations.getBookPath(true));
        for (int i = 0; i < paths.size(); i++) {

            bookPathString = bookPathString + paths.elementAt(i) + ";";
        }

        // remove ";" for last book path; there is none when no book path is active.
        if (bookPathString.length() > 0)
            bookPathString = bookPathString.substring(0, bookPathString.length() - 1);

        // The first shelf in the table becomes the shelf on display. The shelf search call then
        // resolves its books against the joined book path string.
        newShelf = new hlcjshelf(sTable.getFirstFileName(), true, runDir);
        newShelf.JianLi_shelf_Search(sTable.getFirstFileName(), 2, bookPathString, 0, "");

        // A non-zero verifyIndexResult from the search is only reported. Loading continues with
        // whatever the shelf returned.
        if (newShelf.verifyIndexResult != 0) {
            JOptionPane.showMessageDialog(null, "BksVerifyIndex() called, returned NON zero value", "Alert!", JOptionPane.ERROR_MESSAGE);
        }

        // The table columns come from newShelf's parallel lists of file names, names, dates,
        // descriptions and document numbers, together with the two lists returned by the native
        // search.
        bTable = new hlcbookTable(newShelf.getFileNames(), newShelf.getNames(), newShelf.getDates(),
                                  newShelf.getDescriptions(), newShelf.getDocNumbers(), newShelf.returnedBookNameFromCPP,
                                  newShelf.returnedBksIndexFromCPP, 510, runDir, bookHeaders, bookColWidth);
        progressBar.setValue(600);
        progressWin.paintAll(progressWin.getGraphics());
        bTable.sort(bkSort, bkSortAscend);
        JScrollPane bookScroll = new JScrollPane(bTable);
        // REMAINDER height makes the book list the last row of the grid.
        c.gridheight = GridBagConstraints.REMAINDER;  //end row
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        ji.add(jitemToFil);     // filter Combo
        ji.add(jisearchString); // filter String
        bottomTitleLabel.setText("BookShelf  :        " + sTable.getFirstDescription());
        // Weight 15 against the shelf list's 10 gives the book list the larger share of extra
        // height.
        c.weighty = 15.0;
        gridbag.setConstraints(bookScroll, c);
        j.add(itemToFil);      // filter Combo
        j.setBorder(BorderFactory.createEtchedBorder());
        j.add(jsearchString);  // filter String

        // Adding Listeners
        bTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {

                // check for a double click first so no book frame is shown when the book is missing
                if (event.getClickCount() == 2) {
                    int row = bTable.getSelection();

                    if (row >= 0) {

                        Vector pathVector = new Vector(configurations.getBookPath(true));
                        String bookName = bTable.getFileNameForIndex(pathVector, row);

                        if (!(new File(bookName).exists())) {
                            JOptionPane.showMessageDialog(jf, "Book file " + bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                        if (bookName.toUpperCase().endsWith(".BOO")) {
                            try {
                                String[] args = {bookName,
                                                 "-b", newShelf.getShelfFileName(), "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))
                                };
                                new hlcBFrame(args);
                            } catch (Exception e) {
                                JOptionPane.showMessageDialog(jf, "Book file " + bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (bookName.toUpperCase().endsWith(".PDF")) {
                            // A viewer path shorter than 10 characters counts as unset, so the
                            // user is asked for it. A cancelled prompt returns null, which is
                            // turned back into "".
                            if (acroPath.length() < 10) {
                                acroPath = JOptionPane.showInputDialog("Type the path to Acrobat Reader exe file");
                                // A cancelled prompt leaves the path unset, to be asked for again.
                                if (acroPath == null) {
                                    acroPath = "";
                                }
                            }
                            try {
                                // The reader and the book are separate arguments, so paths with
                                // spaces reach the reader whole.
                                Runtime.getRuntime().exec(new String[] {acroPath, bookName});
                            } catch (IOException e) {
                                JOptionPane.showMessageDialog(jf, bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    }
                }
            }
        });

        // Reacts only once the selection has settled. A shelf file that is missing is reported,
        // but the book table is still reloaded so it matches the new selection.
        sTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    jf.setCursor(waitCursor);

                    String selectedFile = new String(sTable.getSelectedFile());
                    if (!selectedFile.equals("")) {
                        if (!(new File(selectedFile)).exists()) {
                            JOptionPane.showMessageDialog(jf, "Unable to locate bookshelf:\n " +
                                                          selectedFile, "Error", JOptionPane.ERROR_MESSAGE);

                        }
                    }
                    updateBookFrame();

                    jf.setCursor(defaultCursor);
                }
            }
        });

        progressBar.setValue(700);
        progressWin.paintAll(progressWin.getGraphics());

        // Listeners are registered by group: this class handles help, exit and the viewer path
        // dialog, and each inner listener handles one family of actions. Any item added to the
        // menus or toolbars also needs a line here.
        aboutProduct.addActionListener(this);
        gettingStarted.addActionListener(this);
        usersGuide.addActionListener(this);
        browse.addActionListener(this);
        acroOk.addActionListener(this);
        acroCancel.addActionListener(this);
        exit.addActionListener(this);
        jsearchString.addActionListener(filterActionListener);
        jisearchString.addActionListener(filterActionListener);
        filterBooks.addActionListener(filterActionListener);
        jifil.addActionListener(filterActionListener);
        filterBookshelf.addActionListener(filterActionListener);
        jfil.addActionListener(filterActionListener);
        searchBooks.addActionListener(searchActionListener);
        jisea.addActionListener(searchActionListener);
        jsea.addActionListener(searchActionListener);
        jseaIndexedSrh.addActionListener(searchActionListener);
        searchBks.addActionListener(searchActionListener);
        indexedSrhBks.addActionListener(searchActionListener);
        searchBksPopup.addActionListener(searchActionListener);
        indexedSrhBksPopup.addActionListener(searchActionListener);
        searchBookPopup.addActionListener(searchActionListener);
        sortBooksName.addActionListener(sortActionListener);
        sortBooksDate.addActionListener(sortActionListener);
        sortBooksTitle.addActionListener(sortActionListener);
        sortBooksDocNo.addActionListener(sortActionListener);
        sortBookshelfName.addActionListener(sortActionListener);
        sortBookshelfDate.addActionListener(sortActionListener);
        sortBookshelfTitle.addActionListener(sortActionListener);
        editUDD.addActionListener(uddActionListener);
        editDirectories.addActionListener(uddActionListener);
        autoRefreshItem.addActionListener(uddActionListener);
        changeActiveDirectories.addActionListener(uddActionListener);
        refreshCD.addActionListener(uddActionListener);
        jides.addActionListener(bookActionListener);
        openBook.addActionListener(bookActionListener);
        jiopen.addActionListener(bookActionListener);
        jiimp.addActionListener(bookActionListener);
        importBook.addActionListener(bookActionListener);
        jicut.addActionListener(bookActionListener);
        jicpy.addActionListener(bookActionListener);
        jipst.addActionListener(bookActionListener);
        cutBook.addActionListener(bookActionListener);
        copyBook.addActionListener(bookActionListener);
        pasteBook.addActionListener(bookActionListener);
        viewBookDescPopup.addActionListener(bookActionListener);
        openBookPopup.addActionListener(bookActionListener);
        cutBookPopup.addActionListener(bookActionListener);
        copyBookPopup.addActionListener(bookActionListener);
        jdes.addActionListener(bookshelfActionListener);
        bookshelfDescription.addActionListener(bookshelfActionListener);
        jcre.addActionListener(bookshelfActionListener);
        createBookshelf.addActionListener(bookshelfActionListener);
        deleteBookshelves.addActionListener(bookshelfActionListener);
        jdel.addActionListener(bookshelfActionListener);
        viewBksDescPopup.addActionListener(bookshelfActionListener);
        deleteBksPopup.addActionListener(bookshelfActionListener);
        // sTable raises the open-book, sort and search-exit property events that
        // HlcPropertyChangeListener handles.
        sTable.addPropertyChangeListener(hlcPropertyChangeListener);

        // tree icons
        UIManager.put("Tree.collapsedIcon", new ImageIcon(runDir + "bmdnx.gif"));
        UIManager.put("Tree.expandedIcon", new ImageIcon(runDir + "mldnx.gif"));
        UIManager.put("Tree.openIcon", new ImageIcon(runDir + "noDot.gif"));
        UIManager.put("Tree.closedIcon", new ImageIcon(runDir + "noDot.gif"));
        UIManager.put("Tree.leafIcon", new ImageIcon(runDir + "cdnx.gif"));

        progressBar.setValue(800);
        progressWin.paintAll(progressWin.getGraphics());
        // Closing the frame saves settings to bo.ini before the JVM exits, in the same order as
        // the Close menu item.
        jf.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                usersGuideOpened = false;
                saveCustom();
                System.exit(0);
            }
        });
        // Components are added in the order of the grid rows: shelf toolbar, shelf title, shelf
        // list, book title, book toolbar, book list.
        jf.setJMenuBar(jm);
        jf.getContentPane().add(j);
        jf.getContentPane().add(upperTitle);
        jf.getContentPane().add(scrollText);
        jf.getContentPane().add(bottomTitle);
        jf.getContentPane().add(ji);
        jf.getContentPane().add(bookScroll);
        jf.setSize(width, height);

        progressBar.setValue(900);
        progressWin.paintAll(progressWin.getGraphics());
        // Enables or disables the editing controls according to whether the first shelf file can
        // be written.
        setPermissions(sTable.getFirstFileName());

        //Center the window.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int frameWidth = jf.getSize().width;
        int frameHeight = jf.getSize().height;
        int x = (screenSize.width - frameWidth) / 2;
        int y = (screenSize.height - frameHeight) / 2;
        jf.setBounds(x, y, frameWidth, frameHeight);

        // A double click on a shelf opens its description dialog. The current number of book rows
        // goes in as the book count.
        sTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    int row = sTable.getSelRow();
                    Rectangle rect = jf.getBounds();

                    if (row >= 0) {
                        new hlcbksDescription(jf, rect, sTable.getSelectedFile(), sTable.getSelectedName(),
                                              sTable.getSelectedDescription(), sTable.getSelectedDate(),
                                              bTable.getNumRows(), sTable.getSelectedIndexFileName(),
                                              sTable.getSelectedIndexDate(), sTable.getSelectedIndexNumberOfBooks());
                    }
                }
            }
        });

        sTable.addMouseListener(new ShelfPopupListener(this));
        // The popup check runs on both press and release, because isPopupTrigger is true on press
        // on some platforms and on release on others.
        bTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                showPopup(event);
            }

            public void mouseReleased(MouseEvent event) {
                showPopup(event);
            }

            // right click popup menu for books
            private void showPopup(MouseEvent event) {
                if (event.isPopupTrigger()) {
                    bookPMenu.show(event.getComponent(), event.getX(), event.getY());
                }
            }
        });

        // The tables keep the sort settings themselves. saveCustom later reads them back through
        // getHeaderColumnPressed and getHeaderOrder.
        sTable.setSortOptions(bksSort, bksSortAscend);
        bTable.setSortOptions(bkSort, bkSortAscend);
        progressBar.setValue(1000);
        progressWin.paintAll(progressWin.getGraphics());
        progressWin.dispose();
        // The shelf list is built on a background thread while the frame appears, so scase stays
        // null until that thread finishes.
        new PerformStartupRefreshThread(this).start();
        jf.setVisible(true);
        // rootList must exist before the poller starts, because the poller writes to it on its
        // first pass.
        rootList = new HashMap(30, 0.75f);
        // performAutoRefresh comes from the AutoRefresh= line of bo.ini, and without that line it
        // stays true.
        if (performAutoRefresh) {
            poller = new DrivePollerThread(this);
            poller.start();
        }
    }

    /**
     * Sets every field of the shared constraint object c in a single call. Every caller here
     * passes zero padding and insets, so only grid position, size, weights, fill and anchor change
     * between calls.
     */
    private void changeC(int gx, int gy, int gw, int gh,
                         double wx, double wy, int ipx, int ipy,
                         int t, int l, int b, int r, int f, int a) {
        c.gridx = gx;
        c.gridy = gy;
        c.gridwidth = gw;
        c.gridheight = gh;
        c.weightx = wx;
        c.weighty = wy;
        c.ipadx = ipx;
        c.ipady = ipy;
        c.insets = new Insets(l, t, r, b);
        c.fill = f;
        c.anchor = a;
    }

    /**
     * Must run before the constructor registers listeners on these popup items, because the fields
     * are null until this method creates them.
     */
    private void setUpPopupMenu() {
        Font plainPopupFont = new Font("Lucida Sans", Font.PLAIN, 10);

        viewBksDescPopup = new JMenuItem("View Description");
        viewBksDescPopup.setFont(plainPopupFont);
        searchBksPopup = new JMenuItem("Search Bookshelves");
        searchBksPopup.setFont(plainPopupFont);
        indexedSrhBksPopup = new JMenuItem("Search Indexed Bookshelves (Quick Search)");
        indexedSrhBksPopup.setFont(plainPopupFont);
        deleteBksPopup = new JMenuItem("Delete Bookshelves");
        deleteBksPopup.setFont(plainPopupFont);
        viewBookDescPopup = new JMenuItem("View Book Description");
        viewBookDescPopup.setFont(plainPopupFont);
        searchBookPopup = new JMenuItem("Search Book");
        searchBookPopup.setFont(plainPopupFont);
        openBookPopup = new JMenuItem("Open Book");
        openBookPopup.setFont(plainPopupFont);
        cutBookPopup = new JMenuItem("Cut");
        cutBookPopup.setFont(plainPopupFont);
        copyBookPopup = new JMenuItem("Copy");
        copyBookPopup.setFont(plainPopupFont);

        // The first four items form the shelf table's right-click menu and the rest form the book
        // table's. They use the same listeners as the matching toolbar buttons.
        bksPMenu.add(viewBksDescPopup);  //shelf right click popup menu item
        bksPMenu.add(searchBksPopup);    //shelf right click popup menu item
        bksPMenu.add(indexedSrhBksPopup);//shelf right click popup menu item
        bksPMenu.add(deleteBksPopup);    //shelf right click popup menu item
        bookPMenu.add(viewBookDescPopup);//book right click popup menu item
        bookPMenu.add(searchBookPopup);  //book right click popup menu item
        bookPMenu.add(openBookPopup);    //book right click popup menu item
        bookPMenu.add(cutBookPopup);     //book right click popup menu item
        bookPMenu.add(copyBookPopup);    //book right click popup menu item
    }

    /**
     * Receives events from the shelf table, both search windows and the user's guide frame. It
     * reacts to each event name independently, so one event can match only its own branch.
     */
    class HlcPropertyChangeListener implements PropertyChangeListener {
        public HlcPropertyChangeListener() {
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // The new value carries the argument array for a reader frame, the same form as the
            // double-click handler's book, -b and -d arguments.
            if (evt.getPropertyName().equals("OPENBOOK_PROPERTY_NON_INDEXED") ||
                evt.getPropertyName().equals("OPENBOOK_PROPERTY_INDEX")) {
                new hlcBFrame((String[]) evt.getNewValue());
            }
            // The search window reports its last options on close, and saveCustom then writes them
            // to bo.ini.
            if (evt.getPropertyName().equals("EXIT_PROPERTY_NON_INDEXED")) {
                sOptions = (String) evt.getNewValue();
            }
            // A sort change in the shelf table reloads the book table, so it keeps showing the
            // selected shelf.
            if (evt.getPropertyName().equals("SORT_PROPERTY")) {
                updateBookFrame();
            }
            // The closed search window's Dimension is stored as text for bo.ini and for the size
            // of the next window.
            if (evt.getPropertyName().equals("EXIT_SIZE_PROPERTY_INDEX")) {
                indexedSearchWIDTH = String.valueOf(((Dimension) evt.getNewValue()).width);
                indexedSearchHEIGHT = String.valueOf(((Dimension) evt.getNewValue()).height);
            }
            if (evt.getPropertyName().equals("EXIT_SIZE_PROPERTY_NON_INDEXED")) {
                searchWIDTH = String.valueOf(((Dimension) evt.getNewValue()).width);
                searchHEIGHT = String.valueOf(((Dimension) evt.getNewValue()).height);
            }
            // The guide frame reports closing, which allows the User's Guide item to open it
            // again.
            if (evt.getPropertyName().equals("EXIT_PROPERTY")) {
                usersGuideOpened = false;
            }
        }
    }

    //////////////////////////////////
    // menus creation
    //////////////////////////////////////////////
    private void setUpMenu() {
        Font plainFont = new Font("Dialog", Font.PLAIN, 10);

        //the menu bar
        jm = new JMenuBar();

        //  the file menu
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        fileMenu.setFont(plainFont);
        // Ctrl+C on this menu creates a bookshelf. The Cut Books item uses C only as its mnemonic,
        // with no accelerator.
        createBookshelf = new JMenuItem("Create Bookshelf...", KeyEvent.VK_C);
        createBookshelf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        createBookshelf.setFont(plainFont);
        fileMenu.add(createBookshelf);
        bookshelfDescription = new JMenuItem("Bookshelf Description", KeyEvent.VK_B);
        bookshelfDescription.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
        bookshelfDescription.setFont(plainFont);
        fileMenu.add(bookshelfDescription);
        deleteBookshelves = new JMenuItem("Delete Bookshelves", KeyEvent.VK_D);
        deleteBookshelves.setFont(plainFont);
        fileMenu.add(deleteBookshelves);
        fileMenu.addSeparator();
        openBook = new JMenuItem("Open Book", KeyEvent.VK_O);
        openBook.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        openBook.setFont(plainFont);
        fileMenu.add(openBook);
        fileMenu.addSeparator();
        exit = new JMenuItem("Close");
        exit.setFont(plainFont);
        fileMenu.add(exit);

        // the tools menu
        toolsMenu = new JMenu("Edit");
        toolsMenu.setMnemonic(KeyEvent.VK_E);
        toolsMenu.setFont(plainFont);
        importBook = new JMenuItem("Import Book", KeyEvent.VK_I);
        importBook.setFont(plainFont);
        toolsMenu.add(importBook);
        toolsMenu.addSeparator();
        cutBook = new JMenuItem("Cut Books", KeyEvent.VK_C);
        cutBook.setFont(plainFont);
        toolsMenu.add(cutBook);
        copyBook = new JMenuItem("Copy Books", KeyEvent.VK_B);
        copyBook.setFont(plainFont);
        toolsMenu.add(copyBook);
        pasteBook = new JMenuItem("Paste Books", KeyEvent.VK_P);
        pasteBook.setFont(plainFont);
        toolsMenu.add(pasteBook);
        toolsMenu.addSeparator();
        // Opens the same dialog as editDirectories in the Active Directories menu, and both go to
        // UDDActionListener.
        editUDD = new JMenuItem("User Defined Directories...", KeyEvent.VK_F);
        editUDD.setToolTipText("Add/Remove Directories from User Defined Directories");
        editUDD.setFont(plainFont);
        toolsMenu.add(editUDD);

        // the view menu
        viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        viewMenu.setFont(plainFont);
        sortBookshelf = new JMenu("Sort Bookshelves");
        sortBookshelf.setFont(plainFont);
        sortBookshelfName = new JMenuItem("Name");
        sortBookshelfName.setFont(plainFont);
        sortBookshelf.add(sortBookshelfName);
        sortBookshelfDate = new JMenuItem("Date");
        sortBookshelfDate.setFont(plainFont);
        sortBookshelf.add(sortBookshelfDate);
        sortBookshelfTitle = new JMenuItem("Description");
        sortBookshelfTitle.setFont(plainFont);
        sortBookshelf.add(sortBookshelfTitle);
        viewMenu.add(sortBookshelf);
        sortBooks = new JMenu("Sort Books");
        sortBooks.setFont(plainFont);
        sortBooksName = new JMenuItem("Name");
        sortBooksName.setFont(plainFont);
        sortBooks.add(sortBooksName);
        sortBooksDate = new JMenuItem("Date");
        sortBooksDate.setFont(plainFont);
        sortBooks.add(sortBooksDate);
        sortBooksTitle = new JMenuItem("Description");
        sortBooksTitle.setFont(plainFont);
        sortBooks.add(sortBooksTitle);
        sortBooksDocNo = new JMenuItem("Doc Number");
        sortBooksDocNo.setFont(plainFont);
        sortBooks.add(sortBooksDocNo);
        viewMenu.add(sortBooks);
        filter = new JMenu("Filter");
        filter.setFont(plainFont);
        filterBookshelf = new JMenuItem("Bookshelves");
        filterBookshelf.setFont(plainFont);
        filter.add(filterBookshelf);
        filterBooks = new JMenuItem("Books");
        filterBooks.setFont(plainFont);
        filter.add(filterBooks);
        viewMenu.add(filter);
        refreshCD = new JMenuItem("Refresh");
        refreshCD.setFont(plainFont);
        viewMenu.addSeparator();
        viewMenu.add(refreshCD);

        // the search menu
        searchMenu = new JMenu("Search");
        searchMenu.setMnemonic(KeyEvent.VK_R);
        searchMenu.setFont(plainFont);
        searchBks = new JMenuItem("Bookshelves...", KeyEvent.VK_S);
        searchBks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        searchBks.setFont(plainFont);
        searchMenu.add(searchBks);
        indexedSrhBks = new JMenuItem("Indexed Bookshelves (Quick Search)...", KeyEvent.VK_N);
        indexedSrhBks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        indexedSrhBks.setFont(plainFont);
        searchMenu.add(indexedSrhBks);
        searchBooks = new JMenuItem("Selected Books...", KeyEvent.VK_B);
        // Ctrl+Shift+S searches the selected books, beside Ctrl+S for bookshelves.
        searchBooks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        searchBooks.setFont(plainFont);
        searchMenu.add(searchBooks);

        // Active Directories menu
        activeDirectoriesMenu = new JMenu("Active Directories");
        activeDirectoriesMenu.setMnemonic(KeyEvent.VK_A);
        activeDirectoriesMenu.setFont(plainFont);
        editDirectories = new JMenuItem("Edit User Defined Directories...", KeyEvent.VK_E);
        editDirectories.setToolTipText("Add/Remove Directories from User Defined Directories");
        editDirectories.setFont(plainFont);
        activeDirectoriesMenu.add(editDirectories);
        activeDirectoriesMenu.addSeparator();
        changeActiveDirectories = new JMenuItem("Change Active Directories...", KeyEvent.VK_C);
        changeActiveDirectories.setToolTipText("Change Active Directories used for building List of Shelves");
        changeActiveDirectories.setFont(plainFont);
        activeDirectoriesMenu.add(changeActiveDirectories);
        activeDirectoriesMenu.addSeparator();
        // The check box starts in the state loaded from bo.ini, so the menu matches whether the
        // constructor started the poller.
        autoRefreshItem = new JCheckBoxMenuItem("Perform Auto Refresh", performAutoRefresh);
        autoRefreshItem.setMnemonic(KeyEvent.VK_P);
        autoRefreshItem.setFont(plainFont);
        autoRefreshItem.setToolTipText("Auto refresh on removable media devices(CD-ROM, DVD, etc.)");
        activeDirectoriesMenu.add(autoRefreshItem);

        // the help menu
        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.setFont(plainFont);
        gettingStarted = new JMenuItem("Getting Started", KeyEvent.VK_G);
        gettingStarted.setFont(plainFont);
        helpMenu.add(gettingStarted);
        usersGuide = new JMenuItem("User's Guide", KeyEvent.VK_U);
        usersGuide.setFont(plainFont);
        helpMenu.add(usersGuide);
        helpMenu.addSeparator();
        aboutProduct = new JMenuItem("About Bookshelf Organizer", KeyEvent.VK_A);
        aboutProduct.setFont(plainFont);
        helpMenu.add(aboutProduct);

        jm.add(fileMenu);
        jm.add(toolsMenu);       //tools menus
        jm.add(viewMenu);
        jm.add(searchMenu);
        jm.add(activeDirectoriesMenu);
        jm.add(helpMenu);
    }

    /**
     * This method keeps the Vector instance data 'selectedDirs' in synch with
     * user entered vectors 'addDirs' and 'removeDirs'. If the path that needs to be
     * removed from the selectedDirs Vector is already in the Vector, it is removed.
     * Otherwise, the path is ignored. When a path is added to the selectedDirs vector,
     * it will be added regardless if it already exists or not. It is the responsibility
     * of the caller to have verified that this is not a duplicate path.
     *
     * @param directories The <code>hlcjloc</code> object containing the user entered
     *                    vectors.
     */
    private void updateSelectedDirs(hlcjloc directories) {
        Vector removedEntries = directories.getRemoveDirs();
        Vector addedEntries = directories.getAddDirs();
        int removeSize = removedEntries.size();
        // delete the removed shelves from selectedDirs
        for (int i = 0; i < removeSize; i++) {
            selectedDirs.remove(removedEntries.elementAt(i));
        }
        // add the newly added shelves
        int addSize = addedEntries.size();
        for (int i = 0; i < addSize; i++) {
            selectedDirs.add(addedEntries.elementAt(i));
        }
    }

    private String readAcroPath() {
        bookMgrINI = runDir + bookMgrINI;
        File file = new File(bookMgrINI);
        String acroNamePath = new String();
        if (file.exists()) {
            try {
                RandomAccessFile raFile = new RandomAccessFile(file, "r");
                acroNamePath = raFile.readLine(); // eat 1st line
                acroNamePath = raFile.readLine(); // eat 2nd line
                acroNamePath = raFile.readLine(); // eat 3rd line
                acroNamePath = raFile.readLine(); // use 4th line
                raFile.close();
            } catch (IOException e) {
                System.out.println("i/o error, please make sure the file: bookmgr.ini is in the package");
            }
        } else {
            System.out.println("\nCan not find the file: bookmgr.ini in the package, please reinstall the SCR package\n");
        }
        return acroNamePath;
    }

    /**
     * Parses bo.ini as key=value lines. BKSSORT, BKSORT, SO, WIDTH and HEIGHT keys match in any
     * case; every other key must match exactly; unknown lines are ignored. A later line with the
     * same key wins.
     */
    private void readBOIni() {

        // Set the file name bo.ini to its full path
        boININame = runDir + boININame;

        if ((new File(boININame)).exists()) {
            try (BufferedReader bofile = new BufferedReader(new FileReader(boININame))) {
                String temp = new String();
                String bka = new String();
                String bor = new String();
                String boptions = new String();
                while ((temp = bofile.readLine()) != null) {
                    if (temp.toUpperCase().startsWith("BKSSORT=")) {
                        bka = temp.substring("BKSSORT=".length());
                    } else if (temp.toUpperCase().startsWith("BKSORT=")) {
                        bor = temp.substring("BKSORT=".length());
                    } else if (temp.toUpperCase().startsWith("SO=")) {
                        boptions = temp.substring("SO=".length());
                        sOptions = boptions;
                    } else if (temp.toUpperCase().startsWith("WIDTH=")) {
                        // The value is parsed in base 10. A non-numeric value throws
                        // NumberFormatException, which is not an IOException, so it leaves the
                        // constructor and is caught by main's catch of Exception.
                        width = Integer.valueOf(temp.substring("WIDTH=".length()), 10).intValue();
                    } else if (temp.toUpperCase().startsWith("HEIGHT=")) {
                        height = Integer.valueOf(temp.substring("HEIGHT=".length()), 10).intValue();
                    } else if (temp.startsWith("indexedSearchWIDTH=")) {
                        indexedSearchWIDTH = temp.substring("indexedSearchWIDTH=".length());
                    } else if (temp.startsWith("indexedSearchHEIGHT=")) {
                        indexedSearchHEIGHT = temp.substring("indexedSearchHEIGHT=".length());
                    } else if (temp.startsWith("searchWIDTH=")) {
                        searchWIDTH = temp.substring("searchWIDTH=".length());
                    } else if (temp.startsWith("searchHEIGHT=")) {
                        searchHEIGHT = temp.substring("searchHEIGHT=".length());
                    } else if (temp.startsWith("shelfTableOrder=")) {
                        shelfTableOrder = temp.substring("shelfTableOrder=".length());
                    } else if (temp.startsWith("bookTableOrder=")) {
                        bookTableOrder = temp.substring("bookTableOrder=".length());
                    } else if (temp.startsWith("shelfColWidth=")) {
                        shelfColWidth = temp.substring("shelfColWidth=".length());
                    } else if (temp.startsWith("bookColWidth=")) {
                        bookColWidth = temp.substring("bookColWidth=".length());
                    } else if (temp.startsWith("AutoRefresh=")) {
                        if (temp.substring("AutoRefresh=".length()).equalsIgnoreCase("true")) {
                            performAutoRefresh = true;
                        } else {
                            performAutoRefresh = false;
                        }
                    } else if (temp.startsWith("defaultCurDir=")) {
                        curDir = temp.substring("defaultCurDir=".length());
                    } else if (temp.startsWith("saveDialogDir=")) {
                        saveDialogDir = temp.substring("saveDialogDir=".length());
                    }
                }
                // The text "null" is treated as unset too, because saveCustom writes
                // "defaultCurDir=null" when curDir was never assigned.
                if (curDir == null || curDir.equals("null")) {
                    curDir = "C:\\books\\";
                }
                // The value is a column number followed by one direction digit. "21" gives bksSort
                // = 2, and the final "1" makes bksSortAscend false. Both sort keys have to be
                // present, and saveCustom writes both.
                bksSort = (new Integer(bka.substring(0, bka.length() - 1))).intValue();
                String temporaryString = bka.substring(bka.length() - 1, bka.length());
                bksSortAscend = (new Integer(temporaryString)).intValue() == 0;
                bkSort = (new Integer(bor.substring(0, bor.length() - 1))).intValue();
                temporaryString = bor.substring(bor.length() - 1, bor.length());
                bkSortAscend = (new Integer(temporaryString)).intValue() == 0;
            } catch (IOException e) {
                bksSort = 1;
                bksSortAscend = true;
                bkSort = 1;
                bkSortAscend = true;
                sOptions = new String("001011100");
            }
        } else {
            bksSort = 1;
            bksSortAscend = true;
            bkSort = 1;
            bkSortAscend = true;
            sOptions = new String("001011100");
        }
    }

    /**
     * Rewrites all of bo.ini in the format readBOIni parses. It then, for -A runs only, offers to
     * make unmatched command-line shelf paths permanent. Both the Close item and the window
     * closing handler call it just before System.exit.
     */
    final void saveCustom() {
        File custom = new File(boININame);
        try (FileWriter customWrite = new FileWriter(custom)) {
            customWrite.write("BKSSORT=");
            customWrite.write(String.valueOf(sTable.getHeaderColumnPressed()));
            // getHeaderOrder true is written as "0", and readBOIni reads "0" back as ascending, so
            // the direction survives the round trip.
            if (sTable.getHeaderOrder()) {
                customWrite.write("0");
            } else {
                customWrite.write("1");
            }
            customWrite.write("\n");
            customWrite.write("BKSORT=");
            customWrite.write(String.valueOf(bTable.getHeaderColumnPressed()));
            if (bTable.getHeaderOrder()) {
                customWrite.write("0");
            } else {
                customWrite.write("1");
            }
            customWrite.write("\n");
            customWrite.write("SO=");
            customWrite.write(sOptions);
            customWrite.write("\n");
            customWrite.write("WIDTH=");
            customWrite.write(String.valueOf(jf.getSize().width));
            customWrite.write("\n");
            customWrite.write("HEIGHT=");
            customWrite.write(String.valueOf(jf.getSize().height));
            customWrite.write("\n");
            customWrite.write("indexedSearchWIDTH=" + indexedSearchWIDTH + "\n");
            customWrite.write("indexedSearchHEIGHT=" + indexedSearchHEIGHT + "\n");
            customWrite.write("searchWIDTH=" + searchWIDTH + "\n");
            customWrite.write("searchHEIGHT=" + searchHEIGHT + "\n");
            // Column names are read at positions 1 to 3 and 1 to 4 as the tables report them, so a
            // reordering the user made is restored next time through the header parsing in the
            // constructor.
            customWrite.write("shelfTableOrder=" + sTable.getColumnName(1) + "%" + sTable.getColumnName(2) + "%" + sTable.getColumnName(3) + "%" + "\n");
            customWrite.write("bookTableOrder=" + bTable.getColumnName(1) + "%" + bTable.getColumnName(2) + "%" + bTable.getColumnName(3) + "%" + bTable.getColumnName(4) + "%" + "\n");
            // Widths are looked up by column name rather than position, so each width stays with
            // its column whatever the order.
            customWrite.write("shelfColWidth=" + (sTable.getColumn("Name")).getWidth() + "%" +
                              (sTable.getColumn("Date")).getWidth() + "%" +
                              (sTable.getColumn("Description")).getWidth() + "%" + "\n");
            customWrite.write("bookColWidth=" + (bTable.getColumn("Name")).getWidth() + "%" +
                              (bTable.getColumn("Date")).getWidth() + "%" +
                              (bTable.getColumn("Description")).getWidth() + "%" +
                              (bTable.getColumn("Document")).getWidth() + "%" + "\n");
            customWrite.write("AutoRefresh=" + performAutoRefresh + "\n");
            customWrite.write("defaultCurDir=" + curDir + "\n");
            customWrite.write("saveDialogDir=" + saveDialogDir + "\n");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Could not create custom file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        }

        // Compares each remembered command-line path with the current user-defined directories,
        // ignoring case. Only the paths still unmatched are listed and offered for adding.
        if (autoRun) {
            Vector auDirs = configurations.getBookPath(false);
            int uSize = userInputShelfPathVector.size();
            Vector uniqueUiPath = new Vector();
            StringBuffer errorPaths = new StringBuffer();

            for (int i = 0; i < uSize; i++) {
                String uiSearchPath = (String) userInputShelfPathVector.elementAt(i);
                int udSize = auDirs.size();
                boolean isUdd = false;
                for (int j = 0; j < udSize; j++) {
                    String udd = (String) auDirs.elementAt(j);
                    if (udd.equalsIgnoreCase(uiSearchPath)) {
                        isUdd = true;
                        break;
                    }
                }
                if (!isUdd) {
                    uniqueUiPath.addElement(userInputShelfPathVector.elementAt(i));
                    errorPaths.append("  ");
                    errorPaths.append(userInputShelfPathVector.elementAt(i));
                    errorPaths.append("\n");
                }
            }
            int upSize = uniqueUiPath.size();
            if (upSize > 0) {
                if (JOptionPane.showConfirmDialog(jf,
                                                  "The following path(s) were used but not added to the User Defined Directories:\n"
                                                  + (errorPaths) +
                                                  "Would you like the path(s) to be added?\n",
                                                  "IBM Softcopy Reader", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    //create string with all paths (ui,udd) delimited by ';'
                    StringBuffer newPath = new StringBuffer();
                    for (int i = 0; i < upSize; i++) {
                        newPath.append(uniqueUiPath.elementAt(i));
                        newPath.append(";");
                    }
                    int aSize = auDirs.size();
                    for (int i = 0; i < aSize; i++) {
                        newPath.append(auDirs.elementAt(i));
                        newPath.append(";");
                    }
                    newPath.deleteCharAt((newPath.length() - 1));
                    if (!configurations.changeBookPath(newPath.toString())) {
                        JOptionPane.showMessageDialog(d, "User Defined Directories could not be updated.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the lower half of the window for the selected shelf. It sets the edit permissions
     * and title, reloads or clears newShelf, resolves books against the current active paths, and
     * refills and re-sorts bTable. The selection listener, the sort event, shelf create and
     * delete, and the startup thread all call it.
     */
    public void updateBookFrame() {
        String selectedName = new String(sTable.getSelectedName());
        String selectedFile = new String(sTable.getSelectedFile());

        setPermissions(selectedFile);
        String description = new String(selectedName + " : " + sTable.getSelectedDescription());

        bottomTitleLabel.setText("Bookshelf   " + description);
        // With a shelf selected, the existing newShelf rereads that file. With no selection, it is
        // replaced by an empty shelf so the table empties.
        if (sTable.getSelectedRowCount() > 0) {
            newShelf.setRundir(runDir);

            newShelf.readBookInfo(selectedFile);
        } else {
            newShelf = new hlcjshelf(runDir);
        }
        String pathString = new String();
        Vector paths = new Vector(configurations.getBookPath(true));
        for (int i = 0; i < paths.size(); i++) {

            pathString = pathString + paths.elementAt(i) + ";";
        }

        // remove ";" for last book path; there is none when no book path is active.
        if (pathString.length() > 0)
            pathString = pathString.substring(0, pathString.length() - 1);
        // Clears newShelf's lists before the search, so the results hold only the books of this
        // shelf.
        newShelf.resetVectors();

        newShelf.JianLi_shelf_Search(selectedFile, 2, pathString, 0, "");

        if (newShelf.verifyIndexResult != 0) {
            JOptionPane.showMessageDialog(null, "BksVerifyIndex() called, returned NON zero value", "Alert!", JOptionPane.ERROR_MESSAGE);
        }

        bTable.update(newShelf.getFileNames(), newShelf.getNames(), newShelf.getDates(),
                      newShelf.getDescriptions(), newShelf.getDocNumbers(),
                      newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);

        // setFirstSort is called before sort so the table applies bkSort and bkSortAscend to the
        // new rows.
        bTable.setFirstSort();
        bTable.sort(bkSort, bkSortAscend);
    }

    /**
     * Handles the items registered with this class: the help items, Close, and the three buttons
     * of the viewer path dialog.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == aboutProduct) {
            new hlcaboutBox(jf);
        } else if (source == gettingStarted) {
            new hlcgetStart("BookshelfHelp.html", runDir, jf);
        } else if ((source == usersGuide) && (!usersGuideOpened)) {
            String[] newArgs = {usersGuideFile, "-d", (runDir.substring(0, runDir.lastIndexOf(fsepChar)))};
            hlcBFrame frame = new hlcBFrame(newArgs);
            usersGuideOpened = true;
            hlcBFrame.usersGuideOpened = true;
            frame.addPropertyChangeListener(hlcPropertyChangeListener);
        } else if (source == exit) {
            saveCustom();
            System.exit(0);
        } else if (source == browse) {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Looking for the Acrobat Reader Path!");
            fc.setMultiSelectionEnabled(false);
            int returnVal = fc.showOpenDialog(null);
            // If no file comes back even though the dialog was approved, the field shows "nothing"
            // instead of being left as it was.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String filePath = "nothing";
                File file = fc.getSelectedFile();
                if (file != null) {
                    filePath = fc.getSelectedFile().getPath();
                }
                acroPathInput.setText(filePath);
            }
        } else if (source == acroOk) {
            // The typed path is kept in acroPath, so later PDF opens skip the prompt once it is at
            // least 10 characters long.
            acroPath = acroPathInput.getText();
            d.dispose();
            try {
                Runtime.getRuntime().exec(acroPath + " " + "\"" + fileToRun + "\"");
            } catch (IOException e) {
                Object[] options = {
                                   "OK", "CANCEL"};
                JOptionPane.showOptionDialog(null,
                                             "Acrobat Reader path is still not right, please consult your system administrator",
                                             "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

            }
        } else if (source == acroCancel) {
            Object[] options = {
                               "OK", "CANCEL"};
            JOptionPane.showOptionDialog(null, "You need to set the Acrobat Reader Path in order to view the PDF file and can always set it later!", "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            d.dispose();
        }
    }

    /**
     * Handles creating, deleting and describing bookshelves. After any change to the shelf set it
     * refills sTable from scase, re-sorts it and reloads the book table.
     */
    class BookshelfActionListener implements ActionListener {
        public BookshelfActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == createBookshelf || source == jcre) {
                // The create dialog receives the active book paths. An empty result means no shelf
                // was made, and the table is left alone.
                hlccbookshelf newDialog = new hlccbookshelf(new Vector(configurations.getBookPath(true)), jf, runDir);
                if (!newDialog.getShelfInfo().isEmpty()) {
                    scase.addNewBookShelf(newDialog.getShelfInfo());
                    sTable.update(scase.getFileNames(), scase.getNames(), scase.getDates(),
                                  scase.getDescriptions(), scase.getIndexFileNames(), scase.getIndexDates(),
                                  scase.getIndexNumberOfBooks());
                    // setNewSort is called before sort so the refreshed rows are ordered by the
                    // stored shelf sort settings.
                    sTable.setNewSort();
                    sTable.sort(bksSort, bksSortAscend);
                    updateBookFrame();
                }
            } else if (source == jdel || source == deleteBookshelves || source == deleteBksPopup) {
                Object[] options = {
                        "Yes", "No"};
                int sure = JOptionPane.showOptionDialog(null,
                                                        "This action will delete bookshelves. Proceed?", "Warning",
                                                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                                        null, options, options[0]);

                // Index 0 is the first option, "Yes". "No" and closing the dialog both skip the
                // delete.
                if (sure == 0) {
                    // Before the startup scan has built the shelf case there is nothing to delete
                    // from.
                    if (scase == null) {
                        System.out.println("scase = null");
                        return;
                    }
                    if (sTable == null) {
                        System.out.println("sTable = null");
                    }
                    if (sTable.getSelections() == null) {
                        System.out.println("getSelections = null");
                    }
                    // scase deletes the selected shelves and returns the ones it could not delete.
                    // Those are listed in one warning, and the table is rebuilt in any case.
                    Vector vFail = scase.delete(sTable.getSelections());
                    if (vFail.size() > 0) {
                        String sFail = new String("Could not delete these bookshelves:\n");
                        for (int i = 0; i < vFail.size(); i++) {
                            sFail = sFail + " " + vFail.elementAt(i).toString();
                        }
                        JOptionPane.showMessageDialog(jf, sFail,
                                                      "Warning", JOptionPane.WARNING_MESSAGE);
                    }
                    sTable.setNewSort();
                    sTable.update(scase.getFileNames(), scase.getNames(),
                                  scase.getDates(), scase.getDescriptions(), scase.getIndexFileNames(),
                                  scase.getIndexDates(), scase.getIndexNumberOfBooks());
                    sTable.sort(bksSort, bksSortAscend);
                    updateBookFrame();
                }
            } else if (source == bookshelfDescription || source == jdes || source == viewBksDescPopup) {
                int row = sTable.getSelRow();
                Rectangle rect = jf.getBounds();

                // getSelRow is negative when nothing is selected, so the user is asked to choose a
                // shelf.
                if (row >= 0) {
                    new hlcbksDescription(jf, rect, sTable.getSelectedFile(), sTable.getSelectedName(),
                                          sTable.getSelectedDescription(), sTable.getSelectedDate(),
                                          bTable.getNumRows(), sTable.getSelectedIndexFileName(),
                                          sTable.getSelectedIndexDate(), sTable.getSelectedIndexNumberOfBooks());

                } else {
                    JOptionPane.showMessageDialog(ji, "Please select a Bookshelf to view description.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                }
                jf.repaint();
            }
        }
    }

    /**
     * Handles copy, cut, paste, import, description and open for books. Every change goes through
     * newShelf, which is first told the current shelf's properties, and then bTable is refilled
     * from newShelf's lists.
     */
    class BookActionListener implements ActionListener {
        public BookActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == copyBook || source == jicpy || source == copyBookPopup) {
                // Copy only records the selected entries. Nothing changes on disk until a paste.
                cutCopyStore = new Vector(bTable.copySelectedBooks());

            } else if (source == pasteBook || source == jipst) {
                // The selected shelf's details have to reach newShelf before pasteBooks, so the
                // books go to the shelf now on display. The same store can be pasted more than
                // once.
                newShelf.setShelfProperties(sTable.getSelectedFile(),
                                            sTable.getSelectedName(),
                                            sTable.getSelectedDescription(),
                                            sTable.getSelectedDate(),
                                            bTable.getNumRows(),
                                            sTable.getSelectedIndexFileName(),
                                            sTable.getSelectedIndexDate(),
                                            sTable.getSelectedIndexNumberOfBooks());
                newShelf.pasteBooks(cutCopyStore);

                bTable.update(newShelf.getFileNames(), newShelf.getNames(),
                              newShelf.getDates(), newShelf.getDescriptions(), newShelf.getDocNumbers(),
                              newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);

            } else if (source == jicut || source == cutBook || source == cutBookPopup) {
                // Cut records the selection first, then removes those books from the current
                // shelf. With no selection, nothing is removed and the table is not refreshed.
                cutCopyStore = new Vector(bTable.copySelectedBooks());
                newShelf.setShelfProperties(sTable.getSelectedFile(),
                                            sTable.getSelectedName(),
                                            sTable.getSelectedDescription(),
                                            sTable.getSelectedDate(),
                                            bTable.getNumRows(),
                                            sTable.getSelectedIndexFileName(),
                                            sTable.getSelectedIndexDate(),
                                            sTable.getSelectedIndexNumberOfBooks());

                if (cutCopyStore.size() > 0) {
                    newShelf.cutBooks(cutCopyStore);
                    bTable.update(newShelf.getFileNames(), newShelf.getNames(),
                                  newShelf.getDates(), newShelf.getDescriptions(), newShelf.getDocNumbers(),
                                  newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
                }
            } else if (source == jiimp || source == importBook) {
                // Multiple .boo files can be imported in one go. The table is refilled after each
                // file, and the chooser's folder is kept in curDir, which is saved as
                // defaultCurDir.
                hlcbooFilter filter = new hlcbooFilter(".boo", "BookManager Books");
                JFileChooser fc = new JFileChooser(curDir);
                fc.addChoosableFileFilter(filter);
                fc.setFileFilter(filter);
                fc.setMultiSelectionEnabled(true);
                int returnVal = fc.showOpenDialog(ji);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File[] srcFiles = fc.getSelectedFiles();
                    int numFiles2Read = srcFiles.length;

                    String filePath = fc.getSelectedFile().toString();
                    newShelf.setShelfProperties(sTable.getSelectedFile(),
                                                sTable.getSelectedName(),
                                                sTable.getSelectedDescription(),
                                                sTable.getSelectedDate(),
                                                bTable.getNumRows(),
                                                sTable.getSelectedIndexFileName(),
                                                sTable.getSelectedIndexDate(),
                                                sTable.getSelectedIndexNumberOfBooks());
                    for (int i = 0; i < numFiles2Read; i++) {
                        filePath = srcFiles[i].toString();
                        newShelf.addBookFromFile(filePath);
                        bTable.update(newShelf.getFileNames(), newShelf.getNames(), newShelf.getDates(),
                                      newShelf.getDescriptions(), newShelf.getDocNumbers(),
                                      newShelf.returnedBookNameFromCPP, newShelf.returnedBksIndexFromCPP);
                    }

                    curDir = fc.getCurrentDirectory().toString();
                }
            } else if (source == jides || source == viewBookDescPopup) {
                Vector searchPaths = new Vector(configurations.getBookPath(true));
                // The shelf's own directory is searched before the active book paths, so a book
                // stored beside its shelf is found first.
                searchPaths.insertElementAt(newShelf.getShelfFilePath(), 0);

                String filePath;
                int row = bTable.getSelection();
                if (row >= 0) {
                    int[] rows = bTable.getSelectedRows();
                    if (rows.length > 1) {
                        Vector files = new Vector();
                        filePath = new String();
                        for (int i = 0; i < rows.length; i++) {
                            filePath = bTable.getFileNameForIndex(searchPaths, rows[i]);
                            // When several books are selected, PDFs and books that could not be
                            // resolved are left out with a warning, and the remaining files share
                            // one description window.
                            if (!filePath.equals("") && !filePath.toUpperCase().endsWith("PDF")) {
                                files.addElement(filePath);
                            } else {
                                JOptionPane.showMessageDialog(ji, filePath + " could not be found", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                        new hlcaboutBook(jf, files, runDir);
                    } else {
                        Rectangle rect = jf.getBounds();
                        String bookPath = new String(bTable.getFileNameForIndex(searchPaths, row));
                        // A single PDF gets its own description dialog. Any other file goes to the
                        // book description window.
                        if (bookPath.toUpperCase().endsWith("PDF")) {
                            new hlcpdfDescription(jf, rect, bookPath);
                        } else {
                            new hlcaboutBook(jf, bookPath, runDir);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(ji, "Please select a book to view description.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                }
            } else if (source == openBook) {
                // Opens any .boo file picked in a chooser. No -b shelf argument is passed, because
                // the book does not come from a shelf, and the chooser's folder is remembered in
                // curDir.
                hlcbooFilter filter = new hlcbooFilter(".boo", "BookManager Books");
                JFileChooser fc = new JFileChooser(curDir);
                fc.addChoosableFileFilter(filter);
                fc.setFileFilter(filter);
                fc.setMultiSelectionEnabled(false);

                int returnVal = fc.showOpenDialog(ji);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    String bookPath = fc.getSelectedFile().toString();
                    curDir = fc.getCurrentDirectory().toString();
                    if (bookPath != null) {
                        String[] paramArray = {bookPath,
                                              "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))};
                        new hlcBFrame(paramArray);
                    }
                }
            } else if (source == jiopen || source == openBookPopup) {
                // Same flow as a double click on the book table: check the resolved file exists,
                // open .BOO files in a reader frame and .PDF files in the external viewer.
                int row = bTable.getSelection();
                if (row >= 0) {
                    Vector pathVector = new Vector(configurations.getBookPath(true));
                    String bookName = new String(bTable.getFileNameForIndex(pathVector, row));
                    if (new File(bookName).exists()) {
                        if (bookName.toUpperCase().endsWith(".BOO")) {
                            try {
                                String[] argArray = {bookName,
                                                     "-b", newShelf.getShelfFileName(),
                                                     "-d", runDir.substring(0, runDir.lastIndexOf(fsepChar))
                                };
                                new hlcBFrame(argArray);
                            } catch (Exception e) {
                                JOptionPane.showMessageDialog(jf, "Book file " + bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (bookName.toUpperCase().endsWith(".PDF")) {
                            if (acroPath.length() < 10) {
                                acroPath = JOptionPane.showInputDialog("Type the path to Acrobat Reader exe file");
                                // A cancelled prompt leaves the path unset, to be asked for again.
                                if (acroPath == null) {
                                    acroPath = "";
                                }
                            }
                            try {
                                Runtime.getRuntime().exec(new String[] {acroPath, bookName});
                            } catch (IOException e) {
                                JOptionPane.showMessageDialog(jf, bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(jf, "Book file " + bookName + " could not be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(ji, "Please select a book to be opened.", "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Handles directory management: editing the user-defined directories, the auto refresh switch,
     * changing the active directories and manual refresh. Any change that affects the shelf list
     * ends by starting a PerformRefreshThread.
     */
    class UDDActionListener implements ActionListener {

        public UDDActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            if (source == editUDD || source == editDirectories) {
                hlcjloc uddDialog = new hlcjloc(runDir, jf);
                if (uddDialog.isUpdated()) {
                    jf.setCursor(waitCursor);
                    // The configuration is reloaded from disk with an empty shelf name, and pDir
                    // and allDirs are rebuilt from it.
                    configurations = new hlcconfig(runDir, "", jf);
                    pDir = new Vector(configurations.getBookPath(true));
                    allDirs = new Vector(configurations.getBookPath(false));
                    String currentPath;
                    int pathSize;
                    // The loop runs backwards so removeElementAt does not shift entries still to
                    // be visited. A command-line path that is now user-defined is forgotten as a
                    // command-line path and removed once from selectedDirs. The others are
                    // appended again to pDir and allDirs.
                    for (int i = userInputShelfPathVector.size() - 1; i >= 0; i--) {
                        currentPath = (String) userInputShelfPathVector.elementAt(i);
                        boolean match = false;
                        pathSize = allDirs.size();
                        for (int j = 0; j < pathSize; j++) {
                            String udd = (String) allDirs.elementAt(j);
                            if (udd.equalsIgnoreCase(currentPath)) {
                                match = true;
                                userInputShelfPathVector.removeElementAt(i);
                                selectedDirs.remove(currentPath);
                                break;
                            }
                        }
                        if (!match) {
                            pDir.add(currentPath);
                            allDirs.add(new String(currentPath));
                        }
                    }
                    // Applies the dialog's additions and removals to selectedDirs after the
                    // reconciliation above, so the refresh thread scans the edited set.
                    updateSelectedDirs(uddDialog);
                    new PerformRefreshThread(hlcvImage.this).start();
                }
                jf.repaint();

            } else if (source == autoRefreshItem) {
                // Checking the item interrupts any running poller and starts a new one with an
                // empty history. Unchecking interrupts the poller and sets it to null, and the
                // choice is saved as AutoRefresh=.
                if (autoRefreshItem.isSelected()) {
                    if (poller != null) {
                        poller.interrupt();
                        poller = null;
                    }
                    poller = new DrivePollerThread(hlcvImage.this);
                    poller.start();
                    performAutoRefresh = true;
                } else {
                    poller.interrupt();
                    poller = null;
                    performAutoRefresh = false;
                }
            } else if (source == changeActiveDirectories) {
                // The window receives the live vectors, so any change it makes to selectedDirs is
                // what the next refresh and the poller see.
                hlcActiveDirectoriesWindow activeDirWin = new hlcActiveDirectoriesWindow(jf, runDir, userInputShelfPathVector, selectedDirs);
                if (activeDirWin.performRefresh) {
                    new PerformRefreshThread(hlcvImage.this).start();
                }
            } else if (source == refreshCD) {
                new PerformRefreshThread(hlcvImage.this).start();
            }
        }
    }

    /**
     * Maps each sort menu item to a column number (1 name, 2 date, 3 description, 4 document
     * number) and stores it in bksSort or bkSort. Later reloads and saveCustom therefore keep the
     * user's choice.
     */
    class SortActionListener implements ActionListener {
        public SortActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == sortBookshelfTitle) {
                bksSort = 3;
                sTable.sort(bksSort);
            } else if (source == sortBookshelfDate) {
                bksSort = 2;
                sTable.sort(bksSort);
            } else if (source == sortBookshelfName) {
                bksSort = 1;
                sTable.sort(bksSort);
            } else if (source == sortBooksDocNo) {
                bkSort = 4;
                bTable.sort(bkSort);
            } else if (source == sortBooksTitle) {
                bkSort = 3;
                bTable.sort(bkSort);
            } else if (source == sortBooksDate) {
                bkSort = 2;
                bTable.sort(bkSort);
            } else if (source == sortBooksName) {
                bkSort = 1;
                bTable.sort(bkSort);
            }
        }
    }

    /**
     * Starts one of three searches. Two search whole bookshelves, either with a full search window
     * or an indexed one, and both resolve every book name to a .boo file first. The third searches
     * only the books selected in bTable. Books that cannot be found are listed in a not-found
     * window before the search opens.
     */
    class SearchActionListener implements ActionListener {
        public SearchActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == jsea || source == searchBks || source == searchBksPopup) {
                jf.setCursor(waitCursor);

                Vector selectedShelves = sTable.getSelections();
                Vector notFound = new Vector(20, 20);
                Vector filesInShelf = new Vector(20, 20);
                Vector namesInShelf = new Vector(20, 20);
                Vector descInShelf = new Vector(20, 20);
                hlcjshelf anotherShelf = new hlcjshelf(runDir);
                for (int i = 0; i < selectedShelves.size(); i++) {
                    // Element 0 of a selected row is the shelf's file name. The books of every
                    // selected shelf are added to three parallel lists of files, names and
                    // descriptions.
                    anotherShelf.readBookInfo(((Vector) selectedShelves.elementAt(i)).elementAt(0).toString());
                    filesInShelf.addAll(anotherShelf.getFileNames());
                    namesInShelf.addAll(anotherShelf.getNames());
                    descInShelf.addAll(anotherShelf.getDescriptions());
                }
                File testFile = new File("");
                boolean fileExists = false;
                int fileSize = filesInShelf.size();
                Vector paths = new Vector(configurations.getBookPath(true));
                int pathSize = paths.size();
                // The loop runs backwards so removing entry j leaves the entries below it in place
                // and the three lists aligned. For paths ["C:\b", "D:\b"] and name "ABC", it tries
                // C:\b\ABC.boo, then D:\b\ABC.boo, and stops at the first that exists.
                for (int j = fileSize - 1; j >= 0; j--) {
                    int k = 0;
                    while (!fileExists && k < pathSize) {
                        testFile = new File(paths.elementAt(k) + fsep + namesInShelf.elementAt(j).toString() + ".boo");
                        fileExists = testFile.exists();
                        k++;
                    }

                    // On Linux, the lookup that ignores case replaces the result of the direct
                    // check.
                    if (linux) {
                        testFile = new File(findBookPath(paths, namesInShelf.elementAt(j).toString().toUpperCase() + ".BOO"));
                        fileExists = testFile.exists();
                    }

                    if (fileExists) {
                        filesInShelf.removeElementAt(j);
                        filesInShelf.insertElementAt(testFile.toString(), j);
                    } else {
                        notFound.addElement(namesInShelf.elementAt(j));
                        filesInShelf.removeElementAt(j);
                        namesInShelf.removeElementAt(j);
                        descInShelf.removeElementAt(j);
                    }
                    // Cleared for the next book, because the inner while loop stops as soon as
                    // this flag is true.
                    fileExists = false;
                }
                jf.setCursor(defaultCursor);

                if (notFound.size() > 0) {
                    // The total is the number of books requested, found and missing together. For
                    // 3 missing and 7 found the window gets 10.
                    int searchSize = notFound.size() + filesInShelf.size();
                    new hlcjNotFound(jf, notFound, searchSize);
                }
                if (filesInShelf.size() > 0) {
                    // Over 200 books produces only a notice suggesting the indexed search. The
                    // search still goes ahead.
                    if (filesInShelf.size() > 200) {
                        JOptionPane.showMessageDialog(ji, "You are attempting to search through " + filesInShelf.size() + " books.\nSearching may take longer than desired, for faster\nresults try using the Search Indexed Bookshelves (Quick Search) feature.",
                                                      "IBM Softcopy Reader", JOptionPane.INFORMATION_MESSAGE);
                    }
                    Rectangle rect = jf.getBounds();
                    if (searchBookshelf != null) {
                        searchBookshelf.setVisible(false);
                        searchBookshelf.dispose();
                    }
                    searchBookshelf = new hlcsearchBookshelf(jf, rect, filesInShelf,
                                       namesInShelf, descInShelf, runDir, sOptions, searchWIDTH, searchHEIGHT,
                                       false);
                    searchBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);
                } else {
                    JOptionPane.showMessageDialog(ji, "No Books in the Bookshelf could be located.", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                }
            } else if (source == jseaIndexedSrh || source == indexedSrhBks || source == indexedSrhBksPopup) {
                jf.setCursor(waitCursor);

                Vector selectedShelves = sTable.getSelections();
                Vector vShelfNames = new Vector();
                Vector filesInShelf = new Vector();
                Vector notFound = new Vector();
                Vector namesInShelf = new Vector();
                Vector descInShelf = new Vector();
                File testFile = new File("");
                boolean fileExists = false;
                hlcjshelf anotherShelf = new hlcjshelf(runDir);
                String tempS;

                for (int i = 0; i < selectedShelves.size(); i++) {
                    tempS = ((Vector) selectedShelves.elementAt(i)).elementAt(0).toString();
                    vShelfNames.addElement(tempS);
                    anotherShelf.readBookInfo(tempS);
                    filesInShelf.addAll(anotherShelf.getFileNames());
                    namesInShelf.addAll(anotherShelf.getNames());
                    descInShelf.addAll(anotherShelf.getDescriptions());
                }

                int fileSize = filesInShelf.size();
                Vector paths = new Vector(configurations.getBookPath(true));
                int pathSize = paths.size();
                for (int j = fileSize - 1; j >= 0; j--) {
                    int k = 0;
                    while (!fileExists && k < pathSize) {
                        testFile = new File(paths.elementAt(k) + fsep + namesInShelf.elementAt(j).toString() + ".boo");
                        fileExists = testFile.exists();
                        k++;
                    }
                    // on Linux, look the book up ignoring the case of the file name
                    if (linux) {
                        testFile = new File(findBookPath(paths, namesInShelf.elementAt(j).toString().toUpperCase() + ".BOO"));
                        fileExists = testFile.exists();
                    }
                    if (fileExists) {
                        filesInShelf.removeElementAt(j);
                        filesInShelf.insertElementAt(testFile.toString(), j);
                    } else {
                        notFound.addElement(namesInShelf.elementAt(j));
                        filesInShelf.removeElementAt(j);
                        namesInShelf.removeElementAt(j);
                        descInShelf.removeElementAt(j);
                    }
                    fileExists = false;
                }

                jf.setCursor(defaultCursor);

                if (notFound.size() > 0) {
                    int searchSize = notFound.size() + filesInShelf.size();
                    new hlcjNotFound(jf, notFound, searchSize);
                }

                if (filesInShelf.size() > 0) {
                    Rectangle rect = jf.getBounds();
                    String pathString = new String();
                    for (int i = 0; i < paths.size(); i++) {
                        pathString = pathString + paths.elementAt(i) + ";";
                    }
                    // remove ";" for last book path.
                    pathString = pathString.substring(0, pathString.length() - 1);

                    if (searchIndexedBookshelf != null) {
                        searchIndexedBookshelf.setVisible(false);
                        searchIndexedBookshelf.dispose();
                    }
                    searchIndexedBookshelf = new hlcsearchIndexedBookshelf(jf, rect, runDir, sOptions, vShelfNames, pathString,
                                             paths, indexedSearchWIDTH, indexedSearchHEIGHT);
                    searchIndexedBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);
                } else {
                    JOptionPane.showMessageDialog(ji, "No Books in the Bookshelf could be located.", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                }
            } else if (source == jisea || source == searchBooks || source == searchBookPopup) {
                int row = bTable.getSelection();

                Vector searchPaths = new Vector(configurations.getBookPath(true));
                searchPaths.insertElementAt(newShelf.getShelfFilePath(), 0);
                if (row >= 0) {
                    Vector filesInShelf = new Vector();
                    Vector namesInShelf = new Vector();
                    Vector descInShelf = new Vector();
                    String fileName;
                    int[] rows = bTable.getSelections();
                    fileName = new String();
                    for (int i = 0; i < rows.length; i++) {
                        fileName = bTable.getFileNameForIndex(searchPaths, rows[i]);
                        filesInShelf.addElement(new String(fileName));
                        namesInShelf.addElement(new String(bTable.getValueAt(rows[i], 1).toString()));
                        descInShelf.addElement(new String(bTable.getValueAt(rows[i], 3).toString()));
                    }
                    Vector notFound = new Vector();
                    // Runs backwards so the parallel lists stay aligned. Entries that did not
                    // resolve (empty name) or whose file is missing go to the not-found list.
                    for (int j = filesInShelf.size() - 1; j >= 0; j--) {
                        if (filesInShelf.elementAt(j).toString().equals("")) {
                            notFound.addElement(namesInShelf.elementAt(j));
                            filesInShelf.removeElementAt(j);
                            namesInShelf.removeElementAt(j);
                            descInShelf.removeElementAt(j);
                        } else if (!(new File(filesInShelf.elementAt(j).toString())).exists()) {
                            notFound.addElement(namesInShelf.elementAt(j));
                            filesInShelf.removeElementAt(j);
                            namesInShelf.removeElementAt(j);
                            descInShelf.removeElementAt(j);
                        }
                    }
                    if (notFound.size() > 0) {
                        int searchSize = notFound.size() + filesInShelf.size();
                        new hlcjNotFound(jf, notFound, searchSize);
                    }
                    if (filesInShelf.size() > 0) {
                        Rectangle rect = jf.getBounds();
                        if (searchBookshelf != null) {
                            searchBookshelf.setVisible(false);
                            searchBookshelf.dispose();
                        }
                        searchBookshelf = new hlcsearchBookshelf(jf, rect, filesInShelf,
                                          namesInShelf, descInShelf, runDir, sOptions, searchWIDTH,
                                          searchHEIGHT, true);
                        searchBookshelf.addPropertyChangeListener(hlcPropertyChangeListener);
                    } else {
                        JOptionPane.showMessageDialog(ji, "Selected book(s) blahblah... could not be located.", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(ji, "Please select Books to be Searched", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * The filter menu items and toolbar buttons show or hide the filter controls. Pressing Enter
     * in a filter field filters the matching table by the column chosen in its combo box.
     */
    class FilterActionListener implements ActionListener {
        public FilterActionListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == filterBookshelf || source == jfil) {
                itemToFil.setVisible(!itemToFil.isVisible());
                jsearchString.setVisible(!jsearchString.isVisible());
            } else if (source == jifil || source == filterBooks) {
                jitemToFil.setVisible(!jitemToFil.isVisible());
                jisearchString.setVisible(!jisearchString.isVisible());
            } else if (source == jsearchString) {
                // The combo label sets the column number. For example, "Date" filters sTable on
                // column 2 with the typed pattern.
                if (itemToFil.getSelectedItem().toString().equals("Name")) {
                    sTable.filter(1, jsearchString.getText());
                } else if (itemToFil.getSelectedItem().toString().equals("Date")) {
                    sTable.filter(2, jsearchString.getText());
                } else if (itemToFil.getSelectedItem().toString().equals("Description")) {
                    sTable.filter(3, jsearchString.getText());
                }
            } else if (source == jisearchString) {
                if (jitemToFil.getSelectedItem().toString().equals("Name")) {
                    bTable.filter(1, jisearchString.getText());
                } else if (jitemToFil.getSelectedItem().toString().equals("Date")) {
                    bTable.filter(2, jisearchString.getText());
                } else if (jitemToFil.getSelectedItem().toString().equals("Description")) {
                    bTable.filter(3, jisearchString.getText());
                } else if (jitemToFil.getSelectedItem().toString().equals("Document No")) {
                    bTable.filter(4, jisearchString.getText());
                }
            }
        }
    }

    /**
     * Editing controls follow whether the shelf file can be written. File.canWrite is false for a
     * file that does not exist, so a missing shelf also disables cut, paste, import and delete.
     */
    private void setPermissions(String checkPath) {
        boolean canWrite = false;
        canWrite = (new File(checkPath)).canWrite();
        jipst.setEnabled(canWrite);
        jicut.setEnabled(canWrite);
        cutBook.setEnabled(canWrite);
        pasteBook.setEnabled(canWrite);
        importBook.setEnabled(canWrite);
        deleteBookshelves.setEnabled(canWrite);
        jdel.setEnabled(canWrite);
        jiimp.setEnabled(canWrite);
    }

    /**
     * Returns the paths as joined at startup, not the active paths after any later directory
     * edits.
     */
    public String getPaths() {
        return bookPathString;
    }

    // Looks for the book in the given directories even when the case of the file name differs.
    // Returns the matching file path in its present case, or "" if none is found.
    // Used for linux only
    public String findBookPath(Vector paths, String bookName) {
        int pathSize = paths.size();
        int k;
        boolean fileExists = false;
        // The first pass tries the all-lowercase name in each directory, in order, and returns at
        // the first hit without listing any directory.
        String bookNameNew = bookName.toLowerCase();// Bookname goes as all
                                                    // capitals for linux.

        for (k = 0; k < pathSize; k++) {
            String path = (String) paths.elementAt(k);

            // A separator is added when missing, so "/books" and "/books/" both give
            // "/books/abc.boo".
            if (!path.endsWith(fsep)) {
                path = path + fsep;
            }
            File testFile = new File(path + bookNameNew);
            if (testFile.exists()) {
                return (path + bookNameNew);
            }
        }

        // The second pass lists each existing directory and compares every entry in upper case
        // with bookName, which the callers pass in upper case. For "ABC.BOO", an entry "Abc.Boo"
        // matches and is returned with its own spelling.
        for (k = 0; k < pathSize && !fileExists; k++) {
            String currentDir = (String) paths.elementAt(k);
            if (!currentDir.endsWith(fsep)) {
                currentDir = currentDir + fsep;
            }
            File testFile = new File(currentDir);

            if (testFile.exists()) {
                if (testFile.isDirectory()) {

                    String[] files = testFile.list();

                    int quit = 0;
                    int i = 0;

                    // The scan stops either at a match, which returns at once, or when the index
                    // runs past the end of the listing and the ArrayIndexOutOfBoundsException is
                    // caught.
                    while (quit == 0) {
                        try {
                            if ((files[i].toUpperCase()).equals(bookName)) {
                                String bookPath = currentDir + files[i];
                                fileExists = true;
                                quit = 1;
                                return bookPath;
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            quit = 1;
                        }
                        i++;
                    }

                }

            }
        }

        // "" means the book was not found in either pass. Callers build a File from it, and its
        // exists() check then fails.
        return ("");

    }

    /**
     * Reads the flags, makes runDir absolute and separator-terminated, checks that the native
     * libraries exist and loads them, then builds the window. Each flag that takes a value
     * consumes it by advancing i, and every usage error prints a hint and exits.
     */
    public static void main(String[] args) {
        int argCount = args.length;
        if (argCount == 0) {
            // With no arguments, other platforms print the usage and exit through displayUsage. On
            // Linux, the working directory becomes the system directory.
            if (!(System.getProperty("os.name").toUpperCase().startsWith("LINUX"))) {
                displayUsage();
            } else {
                linux = true;
                // Only Linux doesn't get -d flag for the directory, the user
                // working directory is simply used

                runDir = System.getProperty("user.dir");
            }
        }
        try {
            shelfName = new String();
            for (int i = 0; i < argCount; i++) {
                if ((args[i].equalsIgnoreCase("-d"))) {
                    if ((i + 1) < argCount) {
                        runDir = new String(args[i + 1]);

                        // A trailing quote is turned into a separator. With the Windows shell, -d
                        // "C:\sys\" arrives as C:\sys" and becomes C:\sys\.
                        if (runDir.endsWith("\"")) {
                            runDir = runDir.replace('"', fsepChar);
                        }
                        i++;
                    } else {
                        System.out.println("Usage: java -jar hlcs -d \"System Directory\"");
                        System.out.println("\nFor a complete list of command line options type:");
                        System.out.println("  java -jar hlcs -help");
                        System.exit(0);
                    }
                } else if (args[i].equalsIgnoreCase("-s")) {
                    if (argCount > (i + 1)) {
                        // -s -u adds its paths to the user-defined directories. The i++ here and
                        // the one after the if/else skip both "-u" and the path.
                        if (args[i + 1].equalsIgnoreCase("-u")) { //use User Defined Directories as well as user input paths
                            if (argCount > (i + 2)) {
                                use = true;
                                userInputShelfPath = args[i + 2];
                                i++;
                            } else {
                                System.out.println("Usage: java -jar hlcs -d \"System Directory\" -s -u \"path1;path2;...\"");
                                System.out.println("\nFor a complete list of command line options type:");
                                System.out.println("  java -jar hlcs -help");
                                System.exit(0);
                            }
                        } else {                                    //no, don't use UDD's, just use paths specified by user
                            use = false;
                            userInputShelfPath = args[i + 1];
                        }
                        i++;
                    } else { //no path slot follows the -s flag - error!
                        System.out.println("Usage: java -jar hlcs -d \"System Directory\" -s \"path1;path2;...\"");
                        System.out.println("\nFor a complete list of command line options type:");
                        System.out.println("  java -jar hlcs -help");
                        System.exit(0);
                    }
                } else if (args[i].equals("-A")) { //automatic run
                    if (args.length > i + 1) {
                        use = true; //use UDDs plus specified paths
                        autoRun = true;
                        userInputShelfPath = args[i + 1];
                        i++;
                    } else { //no path specified - re-do command
                        System.out.println("Usage: java -jar hlcs -d \"System Directory\" -A \"path1;path2;...\"");
                        System.out.println("\nFor a complete list of command line options type:");
                        System.out.println("  java -jar hlcs -help");
                        System.exit(0);
                    }
                } else if (args[i].equalsIgnoreCase("-i")) { //open a specific shelf only
                    if (argCount > (i + 1)) {
                        ignore = true;
                        shelfName = args[i + 1];
                        i++;
                    } else { //no filename specified, re-do
                        System.out.println("Usage: java -jar hlcs -d \"System Directory\" -i \"shelfname\"");
                        System.out.println("\nFor a complete list of command line options type:");
                        System.out.println("  java -jar hlcs -help");
                        System.exit(0);
                    }
                } else if (args[i].equalsIgnoreCase("-b")) { //user specifies book paths
                    if (argCount > (i + 1)) {
                        if (args[i + 1].equalsIgnoreCase("-u")) {
                            if (argCount > (i + 2)) {
                                useBookPath = true; //use book UDDs plus specified paths
                                userInputBookPath = args[i + 2];
                                i++;
                            } else {
                                System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b -u \"path1;path2;...\"");
                                System.out.println("\nFor a complete list of command line options type:");
                                System.out.println("  java -jar hlcs -help");
                                System.exit(0);
                            }
                        } else { //no, don't use book UDDs
                            useBookPath = false;
                            userInputBookPath = args[i + 1];
                        }
                        i++;
                    } else { //no path specified
                        System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b \"path1;path2;...\"");
                        System.out.println("\nFor a complete list of command line options type:");
                        System.out.println("  java -jar hlcs -help");
                        System.exit(0);
                    }
                } else if ((args[i].equalsIgnoreCase("-h")) || (args[i].equalsIgnoreCase("-help"))) {
                    displayUsage();

                } else if (args[i].equalsIgnoreCase("-u")) {
                    System.out.println("Usage: java -jar hlcs -d \"System Directory\" -b -u \"path1;path2;...\"");
                    System.out.println("  or   java -jar hlcs -d \"System Directory\" -s -u \"path1;path2;...\"");
                    System.out.println("\nFor a complete list of command line options type:");
                    System.out.println("  java -jar hlcs -help");
                    System.exit(0);
                } else {
                    shelfName = args[i];
                }
            }
            if (runDir == null) {
                System.out.println("Error: Invalid System Directory\n");
                System.out.println("Usage: java -jar hlcs -d \"System Directory\"");
                System.out.println("\nFor a complete list of command line options type:");
                System.out.println("  java -jar hlcs -help");
                System.exit(0);
            }
            // user.dir is set before the separator is added, so it holds the directory exactly as
            // given.
            System.setProperty("user.dir", runDir);    //make what user specifies THE main directory

            if (!runDir.endsWith(fsep)) {            //check for separator, if none - add one
                runDir += fsep;
            }

            // On Linux the same hlcwam.so is checked three times, because testLib keeps that file
            // where the Windows branches switch to hlcdrive.dll and hlcshelf.dll.
            File testLib;
            if ((System.getProperty("os.name").toUpperCase().startsWith("LINUX"))) {
                testLib = new File(runDir + "hlcwam.so");
            } else {
                testLib = new File(runDir + "hlcwam.dll");
            }
            if (!testLib.exists()) {
                System.out.println("\nERROR: Unable to open library " + testLib);
                System.out.println("\nPossible cause: Incorrect system path.");
                System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
                System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
                System.exit(0);
            }
            if (!(System.getProperty("os.name").toUpperCase().startsWith("LINUX"))) {
                testLib = new File(runDir + "hlcdrive.dll");
            }
            if (!testLib.exists()) {
                System.out.println("\nERROR: Unable to open library " + testLib);
                System.out.println("\nPossible cause: Incorrect system path.");
                System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
                System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
                System.exit(0);
            }

            if ((System.getProperty("os.name").toUpperCase().startsWith("LINUX"))) {
                testLib = new File(runDir + "hlcwam.so");
            } else {
                testLib = new File(runDir + "hlcshelf.dll");
            }

            if (!testLib.exists()) {
                System.out.println("\nERROR: Unable to open library " + testLib);
                System.out.println("\nPossible cause: Incorrect system path.");
                System.out.println("  Correct:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
                System.out.println("  Incorrect:\tjava -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\\\"");
                System.exit(0);
            }

            // Runtime.load needs absolute paths, which is why runDir is made separator-terminated
            // above. SunOS also loads the .so library, although the existence checks only tested
            // the .dll names there.
            if ((System.getProperty("os.name").toUpperCase().startsWith("LINUX")) || (System.getProperty("os.name").toUpperCase().startsWith("SUNOS"))) {
                Runtime.getRuntime().load(runDir + "hlcwam.so");
            } else {
                Runtime.getRuntime().load(runDir + "hlcwam.dll");
                Runtime.getRuntime().load(runDir + "hlcshelf.dll");
                Runtime.getRuntime().load(runDir + "hlcdrive.dll");
            }

            new hlcvImage();
        } catch (Exception e) {
            System.out.println("I caught an exception???");
            e.printStackTrace();
        }
    }

    /**
     * Prints the full option summary with examples and then ends the JVM. It is reached from the
     * help flags and from a Windows run with no arguments.
     */
    public static void displayUsage() {
        System.out.println("\nUsage:  java -jar hlcs <options> -d \"system_path\"");
        System.out.println("\n\nWhere:  <options> include:");
        System.out.println("\n  -i \"shelf_name\"\tOpens the specified bookshelf only");
        System.out.println("\n  \"shelf_name\"\t\tDisplays the specfied bookshelf followed by\n\t\t\tall bookshelves found by searching\n\t\t\tthe User Defined Directories.");
        System.out.println("\n  -s -u \"shelf_path(s)\"\topen bookshelf or shelves found in the");
        System.out.println("\t\t\tlocation(s) specified by the \"shelf_path(s)\"\n\t\t\tand the user defined directories");
        System.out.println("\n  -s \"shelf_path(s)\"\topen only the bookshelf or shelves found in\n\t\t\tthe path specified by \"shelf_path(s)\".");
        System.out.println("\n  -b -u \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" and the User Defined Directories.");
        System.out.println("\n  -b  \"book_path(s)\"\tlook for books in the path(s) specified by\n\t\t\t\"book_path(s)\" only.");
        System.out.println("\n\nWhere:");
        System.out.println("  \"system_path\"\t\tThe absolute path name of the directory\n\t\t\tthat the file hlcs is found in.");
        System.out.println("  \"shelf_name\"\t\tThe absolute file name of a bookshelf.");
        System.out.println("  \"shelf_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining bookshelves.");
        System.out.println("  \"book_path(s)\"\tSemicolon-delimited list of absolute paths\n\t\t\tcontaining books.");
        System.out.println("\n\nNotes: 1. Absolute paths must be semicolon-delimited if there is more than one.");
        System.out.println("       2. All flags must be surrounded by at least one blank character");
        System.out.println("       3. -d \"system_path\" is required.");
        System.out.println("\n\nExamples:");
        System.out.println("\n  With No Options:");
        System.out.println("\n    java -jar hlcs -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("\n  With shelf option:");
        System.out.println("\n    java -jar hlcs \"c:\\shelves\\shelf.bks\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("    java -jar hlcs -i c:\\shelves\\shelf.bks -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("\n  With book options:");
        System.out.println("\n    java -jar hlcs -b -u \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("    java -jar hlcs -b \"d:\\books;c:\\books\" -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("\n  With shelf options and book options:");
        System.out.println("\n    java -jar hlcs -s -u d:\\shelves;c:\\shelves -b -u c:\\books;a:\\books\n     -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("\n  With all of the options:");
        System.out.println("\n    java -jar hlcs -i c:\\shelves\\shelf.bks -s -u d:\\shelves;c:\\shelves\n     -b -u c:\\books;a:\\books -d \"c:\\Program Files\\IBM\\SCR\\sys\"");
        System.out.println("\n  With the help option:");
        System.out.println("\n    java -jar hlcs -help");
        System.exit(0);
    }

    /**
     * Every 4 seconds, checks whether each selected directory exists. It compares with the last
     * result in rootList and starts a shelf refresh when one changes, so inserting or removing
     * media on a removable drive updates the list.
     */
    private static class DrivePollerThread extends Thread {
        private final hlcvImage owner;

        public DrivePollerThread(hlcvImage currentInstance) {
            owner = currentInstance;
        }

        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            int dirSize;

            while (!isInterrupted()) {
                // The field is read again on each pass, so directory changes made through the UI
                // are picked up on the next cycle.
                Vector dirs = owner.selectedDirs;
                dirSize = dirs.size();
                boolean foundMatch = false;
                for (int i = 0; i < dirSize; i++) {
                    String currentPath = (String) dirs.elementAt(i);
                    File f = new File(currentPath);
                    Boolean exists = new Boolean(f.exists());
                    // Once one change has started a refresh in this pass, the remaining
                    // directories are only recorded. That gives at most one refresh per 4-second
                    // pass.
                    if (foundMatch) {
                        owner.rootList.put(currentPath, exists);
                        continue;
                    }
                    // A directory seen for the first time is recorded without a refresh. A
                    // recorded one triggers a refresh when its existence flips, for example from
                    // false to true when a disc is inserted.
                    if (owner.rootList.containsKey(currentPath)) {
                        if (!exists.equals(owner.rootList.get(currentPath))) {
                            new PerformRefreshThread(owner).start();
                            owner.rootList.put(currentPath, exists);
                            foundMatch = true;
                        }
                    } else {
                        owner.rootList.put(currentPath, exists);
                    }
                }
                try {
                    // An interrupt while sleeping throws and ends the loop. An interrupt during
                    // the scan is caught by the loop condition.
                    sleep(4000);
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the shelf collection from selectedDirs on a background thread and refills and
     * re-sorts sTable. The title bar turns green with a building message until the work is done.
     */
    private static class PerformRefreshThread extends Thread {
        private final hlcvImage owner;

        public PerformRefreshThread(hlcvImage currentInstance) {
            owner = currentInstance;
        }

        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            owner.jf.setCursor(owner.waitCursor);

            owner.upperTitle.setBackground(Color.green);
            owner.upperTitleLabel.setText("Building List of Bookshelves");
            // A new hlcjcase replaces scase completely. The create and delete actions then work on
            // this rebuilt collection.
            owner.scase = new hlcjcase(owner.selectedDirs, runDir, shelfName, ignore);
            owner.sTable.update(owner.scase.getFileNames(), owner.scase.getNames(), owner.scase.getDates(),
                                owner.scase.getDescriptions(), owner.scase.getIndexFileNames(), owner.scase.getIndexDates(),
                                owner.scase.getIndexNumberOfBooks());
            owner.sTable.setNewSort();
            owner.sTable.sort();
            owner.upperTitle.setBackground(new Color(204, 204, 255));
            owner.upperTitleLabel.setText("List of Bookshelves");
            owner.jf.setCursor(owner.defaultCursor);
        }
    }

    /**
     * Does the same first build of the shelf list as PerformRefreshThread. It then moves the
     * command-line shelf to the top and loads its books, or warns when that shelf is not in the
     * list.
     */
    private static class PerformStartupRefreshThread extends Thread {
        private final hlcvImage owner;

        public PerformStartupRefreshThread(hlcvImage currentInstance) {
            owner = currentInstance;
        }

        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            owner.jf.setCursor(owner.waitCursor);

            owner.upperTitle.setBackground(Color.green);
            owner.upperTitleLabel.setText("Building List of Bookshelves");
            owner.scase = new hlcjcase(owner.selectedDirs, runDir, shelfName, ignore);
            owner.sTable.update(owner.scase.getFileNames(), owner.scase.getNames(), owner.scase.getDates(),
                                owner.scase.getDescriptions(), owner.scase.getIndexFileNames(), owner.scase.getIndexDates(),
                                owner.scase.getIndexNumberOfBooks());
            owner.sTable.setNewSort();
            owner.sTable.sort();
            owner.upperTitle.setBackground(new Color(204, 204, 255));
            owner.upperTitleLabel.setText("List of Bookshelves");
            boolean notFound = false;
            // When switchFirstWithCurrent returns true, the book table is reloaded for the shelf
            // now first. A false result produces the warning after the cursor is restored.
            if (owner.sTable.switchFirstWithCurrent(hlcvImage.shelfName)) {
                owner.updateBookFrame();
                owner.jf.repaint();
            } else {
                notFound = true;
            }
            owner.jf.setCursor(owner.defaultCursor);
            if (notFound) {
                JOptionPane.showMessageDialog(owner.jf, "Unable to locate Bookshelf: " + hlcvImage.shelfName, "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
