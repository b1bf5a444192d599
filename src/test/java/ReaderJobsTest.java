/*
 * Runs each reader job as a user would, through menu items, buttons, links, keys and dialogs, and
 * checks the shown topic, the HTML or files under sys. Its static helpers are also used by the
 * faults tests: link fires a hyperlink, choose answers a file chooser, list finds a window's list,
 * searchWindow runs a search and read loads a file as UTF-8. Actions that open a modal dialog are
 * posted with Gui.later and then answered, so the test thread is never blocked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The reader window's jobs R1-R18, run as a user runs them. */
public class ReaderJobsTest extends ReaderTestBase {

  static void link(hlcBFrame f, String href) {
    // Posted without waiting because a link may open a modal dialog; the event carries no URL,
    // only href as its description.
    Gui.later(() -> f.topicbody.fireHyperlinkUpdate(new HyperlinkEvent(f.topicbody, HyperlinkEvent.EventType.ACTIVATED, null, href)));
  }

  static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  static void choose(String title, File file) {
    Window w = Gui.window(title);
    // Approving the selection closes the chooser dialog just as its Open or Save button would.
    JFileChooser fc = Gui.find((Container)w, JFileChooser.class, c -> true);
    Gui.run(() -> {
      fc.setSelectedFile(file);
      fc.approveSelection();
    });
  }

  static JList<?> list(Window w) {
    return Gui.find((Container)w, JList.class, l -> true);
  }

  static hlcBFrame frameOn(String title) {
    // Waits for a showing window whose title contains title and casts it to a reader window.
    return (hlcBFrame)Gui.window(title);
  }

  @Test
  public void r1StartWithABookATopicAReferenceOrASearchHit() {
    hlcBFrame f = open(book.getPath());
    assertTrue(f.getTitle(), f.getTitle().contains("Reader Test Book short"));
    waitShown(f, "TOC Contents");
    // The contents tree of the test book has six top-level entries.
    assertEquals(6, Gui.edt(() -> f.tocont.getModel().getChildCount(f.tocont.getModel().getRoot())).intValue());

    // -t starts at a topic id and -r at a reference id; each must land on its topic.
    waitShown(open(book.getPath(), "-t", "SETUP"), "Setting up the widget stand.");
    waitShown(open(book.getPath(), "-r", "HDRPARTS"), "Widget parts");

    // A start from a search hit with -s and -h, with the shelf given by -b, must show the hit
    // topic with the match highlighted in red.
    hlcBFrame s = open(book.getPath(), "-s", "001101110", "widget", "-h", "PARTS Parts", "-b", shelf.getPath());
    waitShown(s, "Widget parts");
    assertTrue(Gui.edt(() -> html(s)).contains("color=\"RED\""));

    // With no book given, the window must show a topic containing Starting the reader.
    waitShown(open(), "Starting the reader");
  }

  @Test
  public void r2OpenABookAndARecentBook() throws Exception {
    hlcBFrame f = open(book.getPath());
    click(f.openItem);
    choose("Open Book", other);
    waitShown(f, "Other contents");
    assertTrue(f.getTitle().contains("Other Book short"));
    // After this exit the first recent entry is the earlier book, which the next window opens from
    // its menu.
    Gui.run(() -> f.exitItem.doClick());

    hlcBFrame g = open(other.getPath());
    click(Gui.edt(() -> (javax.swing.JMenuItem)g.rofMenuItems.elementAt(0)));
    waitShown(g, "INTRO");
    assertTrue(g.getTitle(), g.getTitle().contains("Reader Test Book short"));
  }

  @Test
  public void r3MoveThroughTopics() {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    Gui.run(() -> {
      TreePath p = null;
      // The INTRO row is found by its label and pressed a few pixels inside its bounds, which
      // selects it and loads its topic.
      for (int r = 0; r < f.tocont.getRowCount(); r++)
        if (f.tocont.getPathForRow(r).getLastPathComponent().toString().equals("INTRO Introduction"))
          p = f.tocont.getPathForRow(r);
      Rectangle b = f.tocont.getPathBounds(p);
      f.tocont.dispatchEvent(new MouseEvent(f.tocont, MouseEvent.MOUSE_PRESSED, 0, 0, b.x + 5, b.y + 3, 1, false, MouseEvent.BUTTON1));
    });
    waitShown(f, "Welcome to the reader test book.");
    Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Setting up the widget stand.");
    // Moving by topic also moves the tree selection to the topic shown.
    assertEquals("SETUP Setting up", Gui.edt(() -> f.tocont.getSelectionPath().getLastPathComponent().toString()));
    Gui.run(() -> f.goToPreviousTopicItem.doClick());
    waitShown(f, "Welcome to the reader test book.");
    // History runs contents, INTRO, SETUP, INTRO: Back shows SETUP, Back again INTRO, and Forward
    // SETUP.
    Gui.run(() -> f.backButton.doClick());
    waitShown(f, "Setting up the widget stand.");
    Gui.run(() -> f.backButton.doClick());
    waitShown(f, "Welcome to the reader test book.");
    Gui.run(() -> f.forwardButton.doClick());
    waitShown(f, "Setting up the widget stand.");

    Gui.run(() -> f.byTopicsSeenItem.doClick());
    Window seen = Gui.window("Topics Seen");
    JList<?> l = list(seen);
    // The last entry of the topics-seen list is TOC Contents; double-clicking it shows that topic
    // again.
    assertEquals("TOC Contents", Gui.edt(() -> l.getModel().getElementAt(l.getModel().getSize() - 1)));
    Gui.doubleClick(l, Gui.edt(() -> l.getModel().getSize() - 1));
    waitShown(f, "TOC Contents");

    Gui.run(() -> f.byTopicsItem.doClick());
    Window toc = Gui.window("Table of Contents");
    JTree t = Gui.find((Container)toc, JTree.class, x -> true);
    Gui.run(() -> {
      // In the separate contents window a double-click on the last row must bring the main window
      // to Other book.
      t.setSelectionRow(t.getRowCount() - 1);
      Rectangle b = t.getRowBounds(t.getRowCount() - 1);
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, b.x + 5, b.y + 3, 2, false, MouseEvent.BUTTON1));
    });
    waitShown(f, "Other book");
  }

  @Test
  public void r4GoToTopicId() {
    hlcBFrame f = open(book.getPath());
    // The lower-case id parts must reach the parts topic; NOPE must raise the not-found message
    // while the parts topic stays shown.
    for (String id : new String[] {"parts", "NOPE"}) {
      click(f.goToTopicIDItem);
      Window w = Gui.window("Go To Topic ID");
      Gui.run(() -> {
        Gui.all((Container)w, JTextField.class, x -> true).get(0).setText(id);
        Gui.all((Container)w, javax.swing.JButton.class, b -> b.getText().equals("OK")).get(0).doClick();
      });
    }
    assertEquals("Topic NOPE not found.", Gui.answer("OK"));
    waitShown(f, "Widget parts");
  }

  @Test
  public void r5FiguresTablesIndexAndRevisions() {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    // All four list items are enabled for this book.
    assertTrue(f.byFiguresItem.isEnabled() && f.byTablesItem.isEnabled() && f.byIndexItem.isEnabled() && f.byRevisionsItem.isEnabled());

    Gui.run(() -> f.byFiguresItem.doClick());
    JList<?> figs = list(Gui.window("Figures"));
    // Entries begin with a space; double-clicking one shows the topic holding that figure, table
    // or revision.
    assertEquals(" Figure 1. The stand", Gui.edt(() -> figs.getModel().getElementAt(0)));
    Gui.doubleClick(figs, 0);
    waitShown(f, "Setting up the widget stand.");

    Gui.run(() -> f.byTablesItem.doClick());
    JList<?> tabs = list(Gui.window("Tables"));
    assertEquals(" Table 1. Parts", Gui.edt(() -> tabs.getModel().getElementAt(0)));
    Gui.doubleClick(tabs, 0);
    waitShown(f, "Widget parts");

    Gui.run(() -> f.byRevisionsItem.doClick());
    JList<?> revs = list(Gui.window("Revisions"));
    assertEquals("SETUP Setting up", Gui.edt(() -> revs.getModel().getElementAt(0)));
    assertEquals("PARTS Parts", Gui.edt(() -> revs.getModel().getElementAt(1)));
    Gui.doubleClick(revs, 0);
    waitShown(f, "Setting up the widget stand.");

    Gui.run(() -> f.byIndexItem.doClick());
    JEditorPane index = Gui.find((Container)Gui.window("Index"), JEditorPane.class, x -> true);
    assertTrue(Gui.edt(index::getText).contains("TOCI:PARTS"));
    // The index is HTML whose TOCI links move the main window to their topic.
    Gui.run(() -> index.fireHyperlinkUpdate(new HyperlinkEvent(index, HyperlinkEvent.EventType.ACTIVATED, null, "TOCI:PARTS")));
    waitShown(f, "Widget parts");
  }

  @Test
  public void r6LinksInTopics() {
    // With a shelf given by -b, BOOK= and BREF= links open the other book, id OB01, in a window of
    // its own.
    hlcBFrame f = open(book.getPath(), "-b", shelf.getPath());
    waitShown(f, "TOC Contents");
    // TOCI and MITEM links go to a topic id, REF to the topic holding a reference id.
    link(f, "TOCI:PARTS");
    waitShown(f, "Widget parts");
    link(f, "MITEM:SETUP");
    waitShown(f, "Setting up the widget stand.");
    link(f, "TOCI:INTRO");
    waitShown(f, "Welcome");
    assertTrue(Gui.edt(() -> html(f)).contains("REF:FIGONE"));
    link(f, "REF:FIGONE");
    waitShown(f, "Setting up the widget stand.");

    link(f, "BOOK=OB01");
    waitShown(frameOn("Other Book short"), "Other contents");
    hlcBFrame o = frameOn("Other Book short");
    // The first other-book window is closed so that the window found next is the one the BREF link
    // opens at its figure.
    Gui.run(o::dispose);
    link(f, "BREF=OB01/FIGONE");
    waitShown(frameOn("Other Book short"), "Other figure one");

    // An ERR= link shows its text in a message box.
    link(f, "ERR=<OTHER> type WAIS not yet supported.");
    assertEquals("<OTHER> type WAIS not yet supported.", Gui.answer("OK"));
  }

  @Test
  public void r7Pictures() throws Exception {
    // Rebuilds the book with an 800 by 600 picture named STAND.
    TestBooks.book(book, TestBooks.info("Reader Test Book", "RT01-0001-00"), RECORDS, "STAND", TestBooks.gif(800, 600));
    hlcBFrame f = open(book.getPath(), "-t", "SETUP");
    waitShown(f, "Setting up the widget stand.");
    String html = Gui.edt(() -> html(f));
    // Scaled, the picture is shown 533 wide; with scaling off it keeps its 800 width.
    assertTrue(html, html.contains("STAND.gif") && html.contains("width=\"533\""));

    Gui.run(() -> f.scalePicItem.doClick());
    waitHtml(f, "unscaled picture", h -> h.contains("width=\"800\""));

    // Turning off pictures in the text replaces the inline picture with a link.
    Gui.run(() -> f.viewPicInTextItem.doClick());
    waitHtml(f, "picture as a link", h -> !h.contains("STAND.gif"));

    // The REF link opens the picture dialog titled by the GIF name; isOpen stays true while it
    // shows, and the dialog's close handler clears it on dispose.
    link(f, "REF:PICSTAND");
    Window pic = Gui.window("STAND.gif");
    assertTrue(Gui.edt(() -> f.jxp.isOpen()));
    Gui.run(pic::dispose);
    Gui.waitFor("picture window closed", () -> !f.jxp.isOpen());
  }

  /**
   * The tests read the results right after this returns, without waiting.
   */
  static hlcsearchBook searchWindow(hlcBFrame f, String query) {
    Gui.run(() -> f.searchBookItem.doClick());
    hlcsearchBook s = (hlcsearchBook)Gui.window("Search Book:");
    Gui.run(() -> {
      s.searchReqTField.setText(query);
      Gui.all(s.getContentPane(), javax.swing.JButton.class, b -> b.getText().equals("Search")).get(0).doClick();
    });
    return s;
  }

  @Test
  public void r8SearchTheBook() {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    Gui.run(() -> f.searchBookItem.doClick());
    hlcsearchBook s = (hlcsearchBook)Gui.window("Search Book:");
    Gui.run(() -> {
      // With importance clicked before the search, PARTS comes first of the two hits.
      s.importance.doClick();
      s.searchReqTField.setText("widget");
      Gui.all(s.getContentPane(), javax.swing.JButton.class, b -> b.getText().equals("Search")).get(0).doClick();
    });
    assertEquals(2, Gui.edt(() -> s.searchResList.getModel().getSize()).intValue());
    assertEquals("PARTS Parts", Gui.edt(() -> s.searchResList.getModel().getElementAt(0)));

    Gui.doubleClick(s.searchResList, 0);
    waitShown(f, "Widget parts");
    // JRSH1 in the HTML marks the highlighted hit; stepping to the next match must enable the
    // previous-match item.
    assertTrue(Gui.edt(() -> html(f)).contains("JRSH1"));
    assertTrue(f.goToNextMatchItem.isEnabled());
    Gui.run(() -> f.goToNextMatchItem.doClick());
    assertTrue(f.goToPrevMatchItem.isEnabled());

    // The topic-match items move between the two topics that hold hits.
    Gui.run(() -> f.goToNextTopicMatchItem.doClick());
    waitShown(f, "Setting up the widget stand.");
    Gui.run(() -> f.goToPrevTopicMatchItem.doClick());
    waitShown(f, "Widget parts");

    // The results window is hidden and the item enabled by hand; choosing it must show the window
    // again, titled with the query.
    Gui.run(() -> s.setVisible(false));
    Gui.run(() -> f.dispSearchResultsItem.setEnabled(true));
    Gui.run(() -> f.dispSearchResultsItem.doClick());
    Gui.waitFor("results window", () -> s.isShowing() && s.getTitle().startsWith("Search Results - widget"));

    // Reset empties the results and disables the topic-match moves.
    Gui.run(() -> {
      f.searchBookItem.doClick();
      Gui.all(s.getContentPane(), javax.swing.JButton.class, b -> b.getText().equals("Reset")).get(0).doClick();
    });
    assertEquals(0, Gui.edt(() -> s.searchResList.getModel().getSize()).intValue());
    assertFalse(f.goToNextTopicMatchItem.isEnabled());
  }

  @Test
  public void r9Notes() throws Exception {
    hlcBFrame f = newNote("Check the bolts.");
    File ntf = new File(sys, "reader.ntf");
    // The notes file must hold the note under the SETUP id with the position line shown, followed
    // by its text.
    assertTrue(read(ntf), read(ntf).contains("SETUP 000000.000000.000000.000003. 1\nCheck the bolts.\n"));
    waitHtml(f, "note icon", h -> h.contains("NOTE0"));
    assertTrue(f.displayNotesItem.isEnabled());

    Gui.run(() -> f.displayNotesItem.doClick());
    Window list = Gui.window("Notes");
    JTextArea body = Gui.find((Container)list, JTextArea.class, x -> true);
    assertEquals("Check the bolts.", Gui.edt(body::getText));
    Gui.run(() -> {
      body.setText("Check the nuts.");
      Gui.all((Container)list, javax.swing.JButton.class, b -> "Save Note".equals(b.getToolTipText())).get(0).doClick();
    });
    assertTrue(read(ntf).contains("Check the nuts."));
    Gui.run(() -> Gui.all((Container)list, javax.swing.JButton.class, b -> "Delete Note".equals(b.getToolTipText())).get(0).doClick());
    // Deleting the only note removes the notes file and the note icon.
    assertFalse(ntf.exists());
    waitHtml(f, "note icon gone", h -> !h.contains("NOTE0"));
  }

  @Test
  public void r10BookmarksAreShownAndKept() throws Exception {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    Gui.run(() -> f.placeBookMarkItem.doClick());
    waitHtml(f, "bookmark icon", h -> h.contains("bookmark.gif"));
    Gui.run(() -> f.exitItem.doClick());
    // The mark is kept in br.ini under BOOKMARKS=1 as the book path followed by ,4.
    assertTrue(read(new File(sys, "br.ini")).contains("BOOKMARKS=1\n" + book.getPath() + ",4\n"));

    hlcBFrame g = open(book.getPath());
    // Reopening the book starts at the bookmarked topic, and go-to-bookmark returns to it after a
    // move.
    waitShown(g, "Widget parts");
    assertTrue(g.goToBookMarkItem.isEnabled());
    Gui.run(() -> g.goToNextTopicItem.doClick());
    Gui.run(() -> g.goToBookMarkItem.doClick());
    waitShown(g, "Widget parts");
    Gui.run(() -> g.removeBookMarkItem.doClick());
    waitHtml(g, "bookmark icon gone", h -> !h.contains("bookmark.gif"));
  }

  @Test
  public void r11BookDescription() {
    hlcBFrame f = open(book.getPath());
    click(f.bookDescItem);
    Window d = Gui.window("Book Description");
    String labels = Gui.edt(() -> {
      StringBuilder sb = new StringBuilder();
      for (JLabel l : Gui.all((Container)d, JLabel.class, x -> true))
        sb.append(l.getText()).append('|');
      return sb.toString();
    });
    assertTrue(labels, labels.contains("Reader Test Book|") && labels.contains("RT01-0001-00|")
        && labels.contains("A. Writer|") && labels.contains("Copyright text|") && labels.contains(book.getPath()));
  }

  @Test
  public void r12SaveTopicAsHtml() throws Exception {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    click(f.saveHTMLItem);
    File out = new File(tmp.getRoot(), "parts");
    // The chooser gets parts without an extension; the topic is written to parts.htm.
    choose("Save Topic HTML", out);
    File saved = new File(tmp.getRoot(), "parts.htm");
    Gui.waitFor("saved topic", saved::exists);
    assertTrue(read(saved).contains("Widget parts: bolts, nuts and widgets."));
  }

  @Test
  public void r13PrintBuildsThePagesOfCurrentSelectedAndRange() throws Exception {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    // Rows 1 and 3 selected with Range chosen: the pages built must hold the topics from row 1
    // through row 3, written to one temp file in the cache.
    Gui.run(() -> f.tocont.setSelectionRows(new int[] {1, 3}));
    Gui.later(() -> f.printItem.doClick());
    Gui.answer("Range");
    File cache = new File(sys, "cache");
    Gui.waitFor("pages to print", () -> cache.listFiles((d, n) -> n.startsWith("temp")).length == 1);
    File[] temp = cache.listFiles((d, n) -> n.startsWith("temp"));
    String pages = read(temp[0]);
    assertTrue(pages, pages.contains("Welcome") && pages.contains("Setting up the widget stand.") && pages.contains("Widget parts"));
    // Waits until the pages are in the window and another window, the printer dialog, shows.
    Gui.waitFor("the printer dialog", () -> Gui.all(f.getRootPane(), JEditorPane.class, x -> true).size() > 0
        && java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w != f));
    assertTrue("the page holds content", Gui.edt(() -> f.topicbody.getNumberOfPages()) >= 2);
    Gui.answer(null); // there is no printer here: the dialog says so
    waitShown(f, "TOC Contents");
  }

  @Test
  public void r14ViewControls() throws Exception {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    Gui.run(() -> {
      f.topicbody.selectAll();
      f.copyItem.doClick();
    });
    Object clip = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    assertTrue(String.valueOf(clip), String.valueOf(clip).contains("Widget parts"));

    Gui.run(() -> f.collapseAllItem.doClick());
    // Collapse closes row 2; expanding all gives eight rows, of which select all selects seven.
    assertFalse(Gui.edt(() -> f.tocont.isExpanded(2)));
    Gui.run(() -> f.expandAllItem.doClick());
    assertEquals(8, Gui.edt(() -> f.tocont.getRowCount()).intValue());
    Gui.run(() -> f.selectAllItem.doClick());
    assertEquals(7, Gui.edt(() -> f.tocont.getSelectionCount()).intValue());
    Gui.run(() -> f.deselectAllItem.doClick());
    assertEquals(0, Gui.edt(() -> f.tocont.getSelectionCount()).intValue());

    // Font size 5 must reach the topic HTML.
    Gui.run(() -> f.fontSizeChoices.setSelectedItem("5"));
    waitHtml(f, "font size 5", h -> h.contains("size=\"5\""));
  }

  /** in the User Defined Directories dialog: opens the tree down to dir, adds it and saves */
  static void addDirectory(Window w, hlcDTree dt, File dir) {
    Gui.run(() -> {
      // From the root row the path steps to dir's grandparent, parent and dir, matching each
      // child's File; a step not found leaves the path where it was.
      TreePath p = dt.getPathForRow(0);
      for (File step : new File[] {dir.getParentFile().getParentFile(), dir.getParentFile(), dir}) {
        dt.expandPath(p);
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)p.getLastPathComponent();
        for (int i = 0; i < n.getChildCount(); i++) {
          DefaultMutableTreeNode c = (DefaultMutableTreeNode)n.getChildAt(i);
          if (c.getUserObject().equals(step)) {
            p = p.pathByAddingChild(c);
            break;
          }
        }
      }
      dt.setSelectionPath(p);
      // Add puts the selected folder in the list and Save writes the list to bookmgr.ini.
      Gui.all((Container)w, javax.swing.JButton.class, b -> b.getText().equals("Add")).get(0).doClick();
      Gui.all((Container)w, javax.swing.JButton.class, b -> b.getText().equals("Save")).get(0).doClick();
    });
  }

  @Test
  public void r15UserDefinedDirectories() throws Exception {
    File extra = tmp.newFolder("more");
    hlcBFrame f = open(book.getPath());
    click(f.preferenceItem);
    Window w = Gui.window("User Defined Directories");
    addDirectory(w, Gui.find((Container)w, hlcDTree.class, x -> true), extra);
    // The new folder is appended after the books folder, separated by a semicolon.
    assertTrue(read(new File(sys, "bookmgr.ini")).contains("Book Search Path=" + books.getPath() + ";" + extra.getPath() + "\n"));
  }

  @Test
  public void r16Help() {
    hlcBFrame f = open(book.getPath());
    Gui.run(() -> f.getStartItem.doClick());
    JEditorPane help = Gui.find((Container)Gui.window("Help On "), JEditorPane.class, x -> true);
    // The help text arrives after the window shows, so it is polled.
    Gui.waitFor("help page", () -> help.getText().contains("The reader window shows one book"));

    Gui.run(() -> f.usersGuideItem.doClick());
    hlcBFrame guide = frameOn("User's Guide");
    waitShown(guide, "Starting the reader");
    // Asking for the guide again must not open a second guide window.
    Gui.run(() -> f.usersGuideItem.doClick());
    Gui.settle();
    assertEquals(1, Gui.edt(() -> countFrames("User's Guide")).intValue());

    click(f.aboutItem);
    Window about = Gui.window("About ");
    // A click inside the about box closes it.
    Gui.run(() -> about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 300, 250, 1, false, MouseEvent.BUTTON1)));
    Gui.waitFor("about box closed", () -> !about.isShowing());
  }

  static int countFrames(String title) {
    int n = 0;
    for (Window w : Window.getWindows())
      if (w.isShowing() && Gui.title(w).contains(title))
        n++;
    return n;
  }

  @Test
  public void r17CloseEmptiesTheCacheAndKeepsTheSettings() throws Exception {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    // Reading a topic fills the cache; exit must empty it and write font size, window size and the
    // recent book to br.ini.
    assertTrue(new File(sys, "cache").list().length > 0);
    Gui.run(() -> {
      f.fontSizeChoices.setSelectedItem("4");
      f.setSize(700, 500);
    });
    Gui.run(() -> f.exitItem.doClick());
    assertEquals(0, new File(sys, "cache").list().length);
    String ini = read(new File(sys, "br.ini"));
    assertTrue(ini, ini.contains("FONTSIZE=4\nWIDTH=700\nHEIGHT=500\n") && ini.contains("ROF=1\n" + book.getPath() + "\n"));

    // A new window starts with the saved font size and width.
    hlcBFrame g = open(other.getPath());
    assertEquals("4", g.fontSize);
    assertEquals(700, g.getWidth());
  }

  @Test
  public void r18DebugDumpWritesTheTopicsRecords() throws Exception {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    // Ctrl+Shift+D on the root pane turns on the dump, and the next topic load writes its records
    // to unf.txt.
    Gui.key(f.getRootPane(), KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
    Gui.run(() -> f.goToNextTopicItem.doClick());
    File unf = new File(sys, "unf.txt");
    Gui.waitFor("debug dump", () -> unf.exists() && unf.length() > 0);
    // The file may still be growing once it is non-empty, so the read waits a little longer.
    Gui.sleep(300);
    assertTrue(read(unf), read(unf).contains(" SH INTRO"));
  }
}
