/*
 * Checks single faults of the bookshelf window and its search windows. Each test starts the window
 * or a search window through the inherited helpers, acts as a user would, and asserts on the
 * tables, files, dialogs or reader window that follow. Several tests first rewrite bookmgr.ini in
 * the system directory so that the window starts with other book locations.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;

import org.junit.Test;

/** The bookshelf window faults the issue names. */
public class ShelfFaultsTest extends ShelfTestBase {

  /**
   * Sends a right-button press and release 3 pixels inside the row's name cell, with both events
   * flagged as popup triggers. Platforms differ on which of the two events opens a popup, so
   * sending both covers either case.
   */
  static void rightClick(JTable t, int row) {
    Gui.run(() -> {
      Rectangle r = t.getCellRect(row, 1, true);
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, r.x + 3, r.y + 3, 1, true,
          MouseEvent.BUTTON3));
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 3, r.y + 3, 1, true, MouseEvent.BUTTON3));
    });
  }

  @Test
  public void aRightClickOnAShelfShowsItsPopupMenu() {
    hlcvImage v = start();
    rightClick(v.sTable, 0);
    Gui.waitFor("the shelf popup", v.bksPMenu::isShowing);
  }

  @Test
  public void aBookshelfIsCreatedAfterTheLocationsChange() throws Exception {
    File more = tmp.newFolder("more");
    TestBooks.book(new File(more, "third.boo"), TestBooks.info("Third Book", "TB01-0001-00"),
        TestBooks.topic(1, "ONE", "One", ":H1", "  Third."));
    // Two locations: the books folder, which is entry 0 in the Create Bookshelf list, and more,
    // which is entry 1.
    TestBooks.write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + books + ";" + more + "\n");
    hlcvImage v = start();
    // Ticks more first and then the books folder, so the saved ALL.bks must list books from both
    // locations.
    ShelfJobsTest.createShelf(v, "ALL", 1, 0);
    String bks = ShelfJobsTest.read(new File(books, "ALL.bks"));
    assertTrue(bks, bks.contains("BKNAME=third\n") && bks.contains("BKNAME=reader\n") && bks.contains("BKNAME=other\n"));
  }

  @Test
  public void startWithIShowsThatShelfOnly() {
    hlcvImage v = start("-i", shelf.getPath());
    // Without -i the list would also hold EMPTY, as s1 shows.
    assertEquals("SHELF", rows(v.sTable, 1));
  }

  @Test
  public void aMissingShelfOnTheCommandLineAddsNoRow() throws Exception {
    File missing = new File(tmp.getRoot(), "GONE.bks"); // outside the Book Search Path, so not found by its scan
    // The warning comes up while the window starts, so the code that answers it runs on another
    // thread that is started first; warning.get then yields the message it answered.
    java.util.concurrent.FutureTask<String> warning = new java.util.concurrent.FutureTask<>(() -> Gui.answer("OK"));
    new Thread(warning).start();
    hlcvImage v = start(missing.getPath());
    assertEquals("Unable to locate Bookshelf: " + missing.getPath(), warning.get());
    assertEquals("EMPTY SHELF", rows(v.sTable, 1));
  }

  @Test
  public void aSecondSearchWithAResultBookSelectedShowsNoError() {
    hlcsearchBookshelf s = searchShelf();
    ShelfJobsTest.search(s, "widget");
    // Leaves a book from the first results selected while the second search replaces the list.
    Gui.run(() -> s.booksWithHits.setRowSelectionInterval(0, 0));
    Gui.later(() -> ShelfJobsTest.search(s, "stand"));
    // Only the reader book contains stand, so the new list holds that book alone.
    Gui.waitFor("the new results", () -> rows(s.booksWithHits, 1).equals("reader"));
    Gui.settle();
    // Looks through every showing window for an option pane, which is the form an error dialog
    // would take.
    assertFalse("an error dialog", Gui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
        .anyMatch(w -> w.isShowing() && !Gui.all((java.awt.Container)w, javax.swing.JOptionPane.class, o -> true).isEmpty())));
  }

  @Test
  public void aTitlesOnlyHitOpensAReaderThatFindsTheTitle() {
    hlcsearchBookshelf s = searchShelf();
    // Clicking the Search in topic text toggle leaves a titles-only search, so links matches topic
    // LINKS only by its title.
    Gui.run(() -> Gui.all(s.getContentPane(), javax.swing.JToggleButton.class,
        b -> "Search in topic text".equals(b.getToolTipText())).get(0).doClick());
    ShelfJobsTest.search(s, "links");
    assertEquals("LINKS Links", Gui.edt(() -> s.bookHits.getModel().getElementAt(0)));
    Gui.doubleClick(s.bookHits, 0);
    hlcBFrame r = ReaderJobsTest.frameOn("Reader Test Book short");
    ReaderTestBase.waitShown(r, "Other book");
    ReaderTestBase.waitHtml(r, "the title hit in red", h -> h.contains("color=\"RED\""));
  }

  @Test
  public void theDescriptionOfSeveralBooksShowsTheSecurityOfTheBookChosen() throws Exception {
    // Rewrites other.boo with Restricted in place of Unclassified, so the two books differ in
    // security.
    TestBooks.book(other, TestBooks.info("Other Book", "OB01-0001-00").replace("Unclassified", "Restricted"),
        TestBooks.topic(1, "ONE", "One", ":H1", "  The other book's widget topic."));
    hlcvImage v = start();
    select(v, "SHELF");
    ShelfJobsTest.selectBooks(v, "reader", "other");
    Gui.later(() -> v.jides.doClick());
    java.awt.Window d = Gui.window("Book Description");
    javax.swing.JComboBox<?> titles = Gui.find((java.awt.Container)d, javax.swing.JComboBox.class, x -> true);
    // Picks the second book first, so a window that showed the first book's security for every
    // choice would fail. Because labels ends each text with |, each value must match a whole
    // label.
    for (String[] shown : new String[][] {{"Other Book", "Restricted"}, {"Reader Test Book", "Unclassified"}}) {
      Gui.run(() -> titles.setSelectedItem(shown[0]));
      String l = ShelfJobsTest.labels(d);
      assertTrue(l, l.contains("|" + shown[1] + "|"));
    }
  }

  @Test
  public void aLocationThatIsAPlainFileListsNoBooks() throws Exception {
    File plain = tmp.newFile("notes.txt");
    TestBooks.write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + books + ";" + plain + "\n");
    hlcvImage v = start();
    Gui.later(() -> v.createBookshelf.doClick());
    java.awt.Window d = Gui.window("Create Bookshelf");
    javax.swing.JList<?> dirs = Gui.find((java.awt.Container)d, javax.swing.JList.class, l -> true);
    JTable t = Gui.find((java.awt.Container)d, JTable.class, x -> true);
    // The plain file is listed with a count of 0 books instead of raising an error.
    assertEquals(plain + " (0 books)", Gui.edt(() -> dirs.getModel().getElementAt(1).toString()));
    ShelfJobsTest.tick(dirs, 1);
    assertEquals(0, Gui.edt(t::getRowCount).intValue());
    ShelfJobsTest.tick(dirs, 0);
    assertEquals(2, Gui.edt(t::getRowCount).intValue());
  }

  @Test
  public void withNoActiveBookPathTheWindowStartsAndAShelfShowsItsBooks() throws Exception {
    // The only location does not exist, so the window starts with no usable book location.
    TestBooks.write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + new File(tmp.getRoot(), "gone") + "\n");
    hlcvImage v = start("-i", shelf.getPath());
    assertEquals("SHELF", rows(v.sTable, 1));
    // Clearing and then selecting again forces a selection change, which loads the books of SHELF.
    Gui.run(() -> v.sTable.clearSelection());
    select(v, "SHELF");
    assertEquals("other reader", rows(v.bTable, 1));
  }

  @Test
  public void aDoubleClickOnTheEmptyIndexedHitListOpensNothing() {
    hlcsearchIndexedBookshelf s = indexedSearchShelf();
    // A double click on an empty list has no item to open, and the cursor afterwards must be the
    // default one.
    Gui.run(() -> s.bookHits.dispatchEvent(new MouseEvent(s.bookHits, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    assertEquals(java.awt.Cursor.DEFAULT_CURSOR, Gui.edt(() -> s.getCursor().getType()).intValue());
  }
}
