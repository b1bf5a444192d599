/*
 * Sets up a fixture for shelf window tests: before each test, a temporary system directory holds
 * two books and two shelf files, SHELF listing both books and EMPTY listing none, and static
 * fields of hlcvImage and hlcBFrame are reset. For the whole class, a security manager turns
 * System.exit into ExitBlocked, so a test can see that the program tried to exit. start runs main
 * as a user would, takes the hlcvImage from the frame's menus and waits for the shelf list to
 * load. searchShelf and indexedSearchShelf build on start and select to open the search windows.
 */
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Test helper: a system directory, two books and two shelves; the shelf window started through
 * main, with System.exit turned into an exception so that closing it can be checked.
 */
abstract class ShelfTestBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public Timeout timeout = Timeout.seconds(120);
  File sys, books, book, other, shelf, empty;
  private String userDir;

  static class ExitBlocked extends SecurityException {
    ExitBlocked() {
      super("exit");
    }
  }

  @BeforeClass
  public static void blockExit() {
    // checkPermission is empty, so every other permission is granted and only exiting is blocked.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        throw new ExitBlocked();
      }
    });
  }

  @AfterClass
  public static void allowExit() {
    // Removing the manager lets later test classes in the same JVM exit normally.
    System.setSecurityManager(null);
  }

  @Before
  public void setUpShelves() throws Exception {
    // Saved here and restored in closeWindows, so a test that changes user.dir does not leak into
    // the next test.
    userDir = System.getProperty("user.dir");
    books = tmp.newFolder("books");
    // bookmgr.ini in sysDir names the books folder as the book search path.
    sys = TestBooks.sysDir(tmp.getRoot(), books.getPath());
    book = TestBooks.book(new File(books, "reader.boo"), TestBooks.info("Reader Test Book", "RT01-0001-00"),
        ReaderTestBase.RECORDS);
    other = TestBooks.book(new File(books, "other.boo"), TestBooks.info("Other Book", "OB01-0001-00"),
        TestBooks.topic(1, "ONE", "One", ":H1", "  The other book's widget topic."));
    // The book arguments come as docnum, name, path triples, and the docnums match the info
    // written into the two books.
    shelf = TestBooks.shelf(new File(books, "SHELF.bks"), "SHELF", "SHIDX", "RT01-0001-00", "reader", book.getPath(),
        "OB01-0001-00", "other", other.getPath());
    empty = TestBooks.shelf(new File(books, "EMPTY.bks"), "EMPTY", "");
    // Static fields outlive a test in the same JVM, so each one is reset before every test.
    hlcvImage.use = true;
    hlcvImage.ignore = false;
    hlcvImage.userInputShelfPath = "";
    hlcvImage.usersGuideOpened = false;
    hlcBFrame.usersGuideOpened = false;
    hlcvImage.saveDialogDir = books.getPath();
    // Set through reflection because setStatic uses getDeclaredField with setAccessible, which
    // reaches fields the test cannot name directly.
    setStatic("autoRun", false);
  }

  @After
  public void closeWindows() throws Exception {
    // Threads whose class is nested in hlcvImage are interrupted before the windows are disposed.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getClass().getName().startsWith("hlcvImage$"))
        t.interrupt();
    Gui.disposeAll();
    System.setProperty("user.dir", userDir);
  }

  static void setStatic(String name, Object value) throws Exception {
    Field f = hlcvImage.class.getDeclaredField(name);
    f.setAccessible(true);
    f.set(null, value);
  }

  /** starts the shelf window as a user does: main with the arguments and -d the system directory */
  hlcvImage start(String... args) {
    // The caller's arguments come first and "-d" and the system path are appended, so start("x")
    // passes ["x", "-d", sys].
    String[] all = new String[args.length + 2];
    System.arraycopy(args, 0, all, 0, args.length);
    all[args.length] = "-d";
    all[args.length + 1] = sys.getPath();
    hlcvImage.main(all);
    JFrame jf = (JFrame)Gui.window("List of Bookshelves");
    hlcvImage v = Gui.edt(() -> {
      // Relies on the menu order: the last item of the last menu has the hlcvImage instance as its
      // first action listener.
      javax.swing.JMenu help = jf.getJMenuBar().getMenu(jf.getJMenuBar().getMenuCount() - 1);
      return (hlcvImage)help.getItem(help.getItemCount() - 1).getActionListeners()[0];
    });
    refreshed();
    return v;
  }

  /** waits for the shelf list to be built from disk */
  static void refreshed() {
    // The pause gives the refresh thread time to start before the scan. Each matching thread is
    // then joined for up to 20 seconds, and an interrupt is rethrown unchecked.
    Gui.sleep(200);
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getClass().getName().contains("RefreshThread"))
        try {
          t.join(20000);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
    Gui.settle();
  }

  /**
   * Joins the model values of column col with single spaces, reading them on the event thread. An
   * empty table gives "".
   */
  static String rows(javax.swing.JTable t, int col) {
    return Gui.edt(() -> {
      StringBuilder sb = new StringBuilder();
      for (int r = 0; r < t.getRowCount(); r++)
        sb.append(t.getModel().getValueAt(r, col)).append(' ');
      return sb.toString().trim();
    });
  }

  /**
   * Column 1 holds the shelf name. Each match replaces the selection, so with duplicate names the
   * last row wins, and with no match the selection is left as it was.
   */
  static void select(hlcvImage v, String shelfName) {
    Gui.run(() -> {
      for (int r = 0; r < v.sTable.getRowCount(); r++)
        if (v.sTable.getModel().getValueAt(r, 1).equals(shelfName))
          v.sTable.setRowSelectionInterval(r, r);
    });
    Gui.settle();
  }

  /** the shelf window started, shelf SHELF selected, Search › Bookshelves… */
  hlcsearchBookshelf searchShelf() {
    hlcvImage v = start();
    select(v, "SHELF");
    Gui.run(() -> v.searchBks.doClick());
    return (hlcsearchBookshelf)Gui.window("Search Bookshelves");
  }

  /** the shelf window started, shelf SHELF selected, Search › Indexed Bookshelves… */
  hlcsearchIndexedBookshelf indexedSearchShelf() {
    hlcvImage v = start();
    select(v, "SHELF");
    Gui.run(() -> v.indexedSrhBks.doClick());
    return (hlcsearchIndexedBookshelf)Gui.window("Search Indexed Bookshelves");
  }

  /**
   * Every open window of the given type is disposed on the event thread.
   */
  static void closeAll(Class<? extends Window> type) {
    Gui.run(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w))
          w.dispose();
    });
  }
}
