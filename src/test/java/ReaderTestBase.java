/*
 * Prepares, before each test, a system directory and a books folder holding two books and a shelf
 * that lists both, and gives subclasses helpers that open reader windows and drive them through
 * their menus. Tests call open, then wait on the topic pane with waitShown or waitHtml before
 * asserting, because the pane fills in after the window opens. newNote opens SETUP and writes one
 * note, and twoNotes builds on it by adding a second note on PARTS. closeWindows disposes every
 * window after each test.
 */
import java.io.File;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** Test helper: a system directory, a book with every kind of record, a second book, a shelf of both. */
abstract class ReaderTestBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * A wait on a window that never shows fails the test after 120 seconds instead of hanging the
   * run.
   */
  @Rule public Timeout timeout = Timeout.seconds(120);
  File sys, books, book, other, shelf;

  /**
   * Record text of the main book, with one topic for each kind of record. The CSELECT lines in
   * INTRO, FIGLIST and TABLIST name FIGONE and HDRPARTS, which follow SR in SETUP and PARTS. Topic
   * 8 holds two links naming OB01, the start of the other book's document number, and a third
   * naming WAIS, the one labelled Error link.
   */
  static final String RECORDS = " CCONTENTS TOC\n CFIGURES FIGLIST\n CTABLES TABLIST\n CINDEX INDEX\n CREVISIONS\n CRC    3 4\n"
      + TestBooks.topic(1, "TOC", "Contents", ":TOC", " CTOCE 0 1 INTRO Introduction", " CTOCE 0 1 SETUP Setting up",
          " CTOCE 0 2 PARTS Parts", " CTOCE 0 1 FIGLIST Figures", " CTOCE 0 1 TABLIST Tables", " CTOCE 0 1 INDEX Index",
          " CTOCE 0 1 LINKS Links")
      + TestBooks.topic(2, "INTRO", "Introduction", ":H1", "  Welcome to the reader test book.", " CSELECT 5 6 FIGONE",
          "  See figure one for the stand.", " CMITEM SETUP Setting up")
      + TestBooks.topic(3, "SETUP", "Setting up", ":H1", "  Setting up the widget stand.", " SRFIGONE",
          "  Figure 1. The stand", " CSELECT 1 4 PICSTAND", "  View the stand picture.")
      + TestBooks.topic(4, "PARTS", "Parts", ":H2", " SRHDRPARTS", "  Widget parts: bolts, nuts and widgets.")
      + TestBooks.topic(5, "FIGLIST", "Figures", ":FIGLIST", " CSELECT 1 6 FIGONE", "  Figure 1. The stand")
      + TestBooks.topic(6, "TABLIST", "Tables", ":TLIST", " CSELECT 1 5 HDRPARTS", "  Table 1. Parts")
      + TestBooks.topic(7, "INDEX", "Index", ":H1", " CIDELM ;", " CGPSEP P", " CITERM parts;0;PARTS", " CITERM stand;1;SETUP")
      + TestBooks.topic(8, "LINKS", "Links", ":H1", " CSELECT 1 5 LNK <BOOK> <> <> <OB01> <> <>", "  Other book",
          " CSELECT 1 5 LNK <FIG> <ONE> <> <OB01> <> <>", "  Other figure",
          " CSELECT 1 5 LNK <OTHER> <X> <> <WAIS> <> <>", "  Error link");

  @Before
  public void setUpBooks() throws Exception {
    books = tmp.newFolder("books");
    sys = TestBooks.sysDir(tmp.getRoot(), books.getPath());
    book = TestBooks.book(new File(books, "reader.boo"), TestBooks.info("Reader Test Book", "RT01-0001-00"), RECORDS,
        "STAND", TestBooks.gif(40, 30));
    other = TestBooks.book(new File(books, "other.boo"), TestBooks.info("Other Book", "OB01-0001-00"),
        " CCONTENTS TOC\n"
        + TestBooks.topic(1, "TOC", "Other contents", ":TOC", " CTOCE 0 1 ONE One")
        + TestBooks.topic(2, "ONE", "One", ":H1", "  The other book's widget topic.", " SRFIGONE", "  Other figure one"));
    shelf = TestBooks.shelf(new File(books, "SHELF.bks"), "SHELF", "", "RT01-0001-00", "reader", book.getPath(),
        "OB01-0001-00", "other", other.getPath());
    // The flag is static, so its value would carry over from one test to the next; s20Help expects
    // the User's Guide to open on its first click.
    hlcBFrame.usersGuideOpened = false;
  }

  @After
  public void closeWindows() {
    Gui.disposeAll();
  }

  /** a reader window as a window of the program opens it: the String[] constructor with -d */
  hlcBFrame open(String... args) {
    // Appends -d and the system directory after the caller's arguments: open(path, "-t", "SETUP")
    // passes {path, -t, SETUP, -d, sys}.
    String[] all = new String[args.length + 2];
    System.arraycopy(args, 0, all, 0, args.length);
    all[args.length] = "-d";
    all[args.length + 1] = sys.getPath();
    hlcBFrame f = new hlcBFrame(all);
    Gui.settle();
    return f;
  }

  /** the text the topic pane shows */
  static String shown(hlcBFrame f) {
    return Gui.edt(() -> {
      javax.swing.text.Document d = f.topicbody.getDocument();
      return d.getText(0, d.getLength());
    });
  }

  static void waitShown(hlcBFrame f, String text) {
    // Uses waitHtml only for its polling and its failure message. The predicate ignores the HTML
    // and checks the plain document text, and answers false while reading it throws.
    waitHtml(f, "topic showing " + text, h -> {
      try {
        javax.swing.text.Document d = f.topicbody.getDocument();
        return d.getText(0, d.getLength()).contains(text);
      } catch (Exception e) {
        return false;
      }
    });
  }

  /** the topic pane's HTML, "" while it is loading */
  static String html(hlcBFrame f) {
    try {
      return f.topicbody.getText();
    } catch (RuntimeException e) {
      return "";
    }
  }

  static void waitHtml(hlcBFrame f, String what, java.util.function.Predicate<String> p) {
    try {
      Gui.waitFor(what, () -> p.test(html(f)));
    } catch (AssertionError e) {
      // Appends the HTML shown at the moment of failure, read on the event thread.
      throw new AssertionError(e.getMessage() + "; shown: " + Gui.edt(() -> html(f)));
    }
  }

  /** a reader on topic SETUP with a note written through Notes › New */
  hlcBFrame newNote(String text) {
    hlcBFrame f = open(book.getPath(), "-t", "SETUP");
    waitShown(f, "Setting up");
    writeNote(f, text);
    return f;
  }

  /** a reader with a note on SETUP and one on PARTS, written through Notes › New, showing PARTS */
  hlcBFrame twoNotes() {
    hlcBFrame f = newNote("Setup note.");
    // Next topic from SETUP lands on PARTS, the topic that follows it in RECORDS.
    Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Widget parts");
    writeNote(f, "Parts note.");
    waitHtml(f, "the parts note icon", h -> h.contains("NOTE1"));
    return f;
  }

  /** Notes › Display Notes List */
  static void notesList(hlcBFrame f) {
    Gui.run(() -> f.displayNotesItem.doClick());
    Gui.waitFor("notes list", () -> f.jNote != null && f.jNote.d.isShowing());
  }

  /** a note on the topic shown, written through Notes › New */
  static void writeNote(hlcBFrame f, String text) {
    Gui.run(() -> f.newNoteItem.doClick());
    java.awt.Window w = Gui.window("Notes");
    Gui.run(() -> {
      // Fills the first text area of the Notes window, then presses its first button labelled
      // Save.
      Gui.all((java.awt.Container)w, javax.swing.JTextArea.class, x -> true).get(0).setText(text);
      Gui.all((java.awt.Container)w, javax.swing.JButton.class, b -> "Save".equals(b.getText())).get(0).doClick();
    });
  }

  static void click(JMenuItem item) {
    // Goes through Gui.later rather than Gui.run, as do the clicks in the shelf tests that open a
    // dialog.
    Gui.later(item::doClick);
  }
}
