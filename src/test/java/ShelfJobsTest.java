/*
 * Runs each job of the bookshelf window from start to finish through its menus, buttons, dialogs
 * and mouse events. It then checks the shelf and book tables, the .bks and .ini files written to
 * disk, and any reader window the job opens. The static helpers here read files, join labels,
 * select books, tick locations, create a shelf and run a search, and ShelfFaultsTest calls them
 * too. Several tests rewrite bookmgr.ini before start so that the window sees other locations.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** The bookshelf window's jobs S1-S21, run as a user runs them. */
public class ShelfJobsTest extends ShelfTestBase {

  /**
   * Wraps the checked exceptions from reading in RuntimeException, so the method can be called
   * inside the lambdas given to Gui.waitFor, as s1 does.
   */
  static String read(File f) {
    try {
      return ReaderJobsTest.read(f);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Ends every label's text with |, so a test can match a whole label such as |2| rather than a 2
   * inside some other text.
   */
  static String labels(Window w) {
    return Gui.edt(() -> {
      StringBuilder sb = new StringBuilder();
      for (JLabel l : Gui.all((Container)w, JLabel.class, x -> true))
        sb.append(l.getText()).append('|');
      return sb.toString();
    });
  }

  /**
   * Clears the selection, then adds each row whose column 1 value equals one of the names. Names
   * with no matching row are skipped, so the selection can end up empty.
   */
  static void selectBooks(hlcvImage v, String... names) {
    Gui.run(() -> {
      v.bTable.clearSelection();
      for (int r = 0; r < v.bTable.getRowCount(); r++)
        for (String n : names)
          if (v.bTable.getModel().getValueAt(r, 1).equals(n))
            v.bTable.addRowSelectionInterval(r, r);
    });
  }

  static void doubleClick(JTable t, int row) {
    Gui.later(() -> {
      Rectangle r = t.getCellRect(row, 1, true);
      // A single MOUSE_CLICKED event with a click count of 2 stands for the double click.
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 2, false, MouseEvent.BUTTON1));
    });
  }

  static void chooseFiles(String title, File... files) {
    JFileChooser fc = Gui.find((Container)Gui.window(title), JFileChooser.class, c -> true);
    Gui.run(() -> {
      if (fc.isMultiSelectionEnabled())
        fc.setSelectedFiles(files);
      fc.setSelectedFile(files[0]);
      // In multi-selection mode the whole array is set again after setSelectedFile, so approving
      // hands over every file. files must hold at least one entry.
      if (fc.isMultiSelectionEnabled())
        fc.setSelectedFiles(files);
      fc.approveSelection();
    });
  }

  @Test
  public void s1StartListsTheShelvesOfTheBookSearchPath() throws Exception {
    hlcvImage v = start();
    // With the default locations, only the two shelves of the books folder are listed.
    assertEquals("EMPTY SHELF", rows(v.sTable, 1));
    Gui.disposeAll();

    File elsewhere = tmp.newFolder("elsewhere");
    File there = TestBooks.shelf(new File(elsewhere, "THERE.bks"), "THERE", "");
    // -s with a directory lists only that directory's shelves.
    assertEquals("THERE", rows(start("-s", elsewhere.getPath()).sTable, 1));
    Gui.disposeAll();
    hlcvImage.use = true;
    assertEquals("EMPTY SHELF THERE", rows(start("-s", "-u", elsewhere.getPath()).sTable, 1));
    Gui.disposeAll();
    // The field is static, so it is reset here before the next start.
    hlcvImage.userInputShelfPath = "";
    // A shelf path given on its own is listed first, ahead of the shelves found on the search
    // path.
    assertEquals("THERE EMPTY SHELF", rows(start(there.getPath()).sTable, 1));
    Gui.disposeAll();

    // -A lists the directory's shelves along with the others. On exit the window asks whether to
    // add the directory, and Yes puts it ahead of books in Book Search Path.
    hlcvImage auto = start("-A", elsewhere.getPath());
    assertEquals("EMPTY SHELF THERE", rows(auto.sTable, 1));
    Gui.later(() -> auto.exit.doClick());
    assertTrue(Gui.answer("Yes").startsWith("The following path(s) were used but not added"));
    Gui.waitFor("the paths added", () -> read(new File(sys, "bookmgr.ini")).contains("Book Search Path=" + elsewhere + ";" + books));
    Gui.disposeAll();

    PrintStream out = System.out;
    ByteArrayOutputStream usage = new ByteArrayOutputStream();
    // Captures standard output to read the usage text that -h prints; the finally restores it so
    // that later tests still print.
    System.setOut(new PrintStream(usage, true));
    try {
      hlcvImage.main(new String[] {"-h", "-d", sys.getPath()});
    } finally {
      System.setOut(out);
    }
    assertTrue(usage.toString(), usage.toString().contains("-i \"shelf_name\"\tOpens the specified bookshelf only"));
  }

  @Test
  public void s2AShelfShowsItsBooks() {
    hlcvImage v = start();
    select(v, "SHELF");
    assertEquals("other reader", rows(v.bTable, 1));
    assertEquals("OB01-0001-00 RT01-0001-00", rows(v.bTable, 4));
    assertEquals("1 1", rows(v.bTable, 5));
    assertTrue(labels(v.jf).contains("SHELF : SHELF shelf"));
  }

  @Test
  public void s3RefreshAndAutoRefresh() throws Exception {
    File later = new File(tmp.getRoot(), "later");
    // later is on the search path but does not exist yet.
    TestBooks.write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + books + ";" + later + "\n");
    hlcvImage v = start();
    TestBooks.shelf(new File(books, "NEW.bks"), "NEW", "");
    Gui.run(() -> v.refreshCD.doClick());
    refreshed();
    assertEquals("EMPTY NEW SHELF", rows(v.sTable, 1));

    later.mkdir();
    TestBooks.shelf(new File(later, "LATER.bks"), "LATER", "");
    // No click happens here, so the new directory and its shelf must be picked up by the automatic
    // refresh alone.
    Gui.waitFor("the auto refresh", () -> rows(v.sTable, 1).contains("LATER"));
  }

  static void tick(JList<?> locations, int index) {
    Gui.run(() -> {
      locations.setSelectedIndex(index);
      // Selects the entry, then clicks 5 pixels from its left edge and 2 below its top.
      Rectangle r = locations.getCellBounds(index, index);
      locations.dispatchEvent(new MouseEvent(locations, MouseEvent.MOUSE_CLICKED, 0, 0, 5, r.y + 2, 1, false, MouseEvent.BUTTON1));
    });
  }

  /** File › Create Bookshelf: ticks the locations, picks every book, names the shelf, saves it */
  static void createShelf(hlcvImage v, String name, int... locations) {
    Gui.later(() -> v.createBookshelf.doClick());
    Window d = Gui.window("Create Bookshelf");
    JList<?> dirs = Gui.find((Container)d, JList.class, l -> true);
    JTable t = Gui.find((Container)d, JTable.class, x -> true);
    for (int i : locations) {
      tick(dirs, i);
      Gui.run(() -> t.addRowSelectionInterval(0, t.getRowCount() - 1)); // the books of each location ticked
    }
    // Tells the text fields apart by their y position. The field at 24 gets the title, which is
    // the name plus books, the field at 69 gets the shelf name, and any other field is cleared. s4
    // reads these back as BKSTITLE and BKSHELF.
    Gui.run(() -> {
      for (JTextField f : Gui.all((Container)d, JTextField.class, x -> true))
        f.setText(f.getY() == 24 ? name + " books" : f.getY() == 69 ? name : "");
    });
    Gui.later(() -> Gui.all((Container)d, AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
    Window save = Gui.window("Save Bookshelf");
    // The Save label is trimmed before the comparison, so padding around the button text does not
    // stop the match.
    Gui.run(() -> Gui.all((Container)save, AbstractButton.class, b -> "Save".equals(b.getText().trim())).get(0).doClick());
    // Waits for the create dialog to close and then settles, so the caller sees the shelf list as
    // it stands after saving.
    Gui.waitFor("create dialog closed", () -> !d.isShowing());
    Gui.settle();
  }

  @Test
  public void s4CreateABookshelf() throws Exception {
    hlcvImage v = start();
    createShelf(v, "MINE", 0);
    String bks = read(new File(books, "MINE.bks"));
    // The file must name the shelf and title as typed, and list both books of the books folder,
    // with the reader book carrying its document number and title.
    assertTrue(bks, bks.contains("BKSHELF=MINE\nBKSTITLE=MINE books\n") && bks.contains("SHRT01-0001-00\nST  Reader Test Book\nBKNAME=reader\n")
        && bks.contains("BKNAME=other\n"));
    assertEquals("EMPTY MINE SHELF", rows(v.sTable, 1));
  }

  @Test
  public void s5BookshelfDescription() {
    hlcvImage v = start();
    select(v, "SHELF");
    Gui.later(() -> v.bookshelfDescription.doClick());
    String l = labels(Gui.window("Bookshelf Description"));
    // |2| is the book count of SHELF.
    assertTrue(l, l.contains("SHELF shelf|") && l.contains("|SHELF|") && l.contains(shelf.getPath()) && l.contains("|2|")
        && l.contains("SHIDX"));
    closeAll(javax.swing.JDialog.class);
    select(v, "EMPTY");
    // EMPTY is row 0 in the default order, and a double click on it opens its description too.
    doubleClick(v.sTable, 0);
    assertTrue(labels(Gui.window("Bookshelf Description")).contains("EMPTY shelf|"));
  }

  @Test
  public void s6DeleteBookshelves() {
    hlcvImage v = start();
    select(v, "EMPTY");
    Gui.later(() -> v.deleteBookshelves.doClick());
    assertEquals("This action will delete bookshelves. Proceed?", Gui.answer("Yes"));
    Gui.settle();
    // The shelf file itself is removed, not just its row.
    assertFalse(empty.exists());
    assertEquals("SHELF", rows(v.sTable, 1));
  }

  @Test
  public void s7OpenTheSelectedBook() {
    hlcvImage v = start();
    select(v, "SHELF");
    selectBooks(v, "reader");
    doubleClick(v.bTable, Gui.edt(() -> v.bTable.getSelectedRow()));
    hlcBFrame r = ReaderJobsTest.frameOn("Reader Test Book short");
    ReaderTestBase.waitShown(r, "TOC Contents");
    // The reader keeps the path of the shelf it was opened from.
    assertEquals(shelf.getPath(), r.callingBookshelf);
    Gui.run(r::dispose);

    selectBooks(v, "other");
    // The second book opens through the Open item instead of a double click.
    Gui.run(() -> v.jiopen.doClick());
    ReaderTestBase.waitShown(ReaderJobsTest.frameOn("Other Book short"), "widget topic");
  }

  @Test
  public void s8OpenAnyBook() {
    hlcvImage v = start();
    Gui.later(() -> v.openBook.doClick());
    chooseFiles("Open", other);
    ReaderTestBase.waitShown(ReaderJobsTest.frameOn("Other Book short"), "widget topic");
  }

  @Test
  public void s9BookDescription() {
    hlcvImage v = start();
    select(v, "SHELF");
    selectBooks(v, "reader");
    Gui.later(() -> v.jides.doClick());
    Window d = Gui.window("Book Description");
    String l = labels(d);
    assertTrue(l, l.contains("Reader Test Book|") && l.contains("RT01-0001-00|") && l.contains("A. Writer|") && l.contains(book.getPath()));
    closeAll(javax.swing.JDialog.class);

    selectBooks(v, "reader", "other");
    Gui.later(() -> v.jides.doClick());
    JComboBox<?> titles = Gui.find((Container)Gui.window("Book Description"), JComboBox.class, x -> true);
    assertEquals(2, Gui.edt(titles::getItemCount).intValue());
  }

  @Test
  public void s10ImportBooks() throws Exception {
    hlcvImage v = start();
    select(v, "EMPTY");
    Gui.later(() -> v.importBook.doClick());
    chooseFiles("Open", book, other);
    Gui.settle();
    // The replace makes the check hold whichever order the two books are listed in.
    assertEquals("other reader", rows(v.bTable, 1).replace("reader other", "other reader"));
    String bks = read(empty);
    // Imported entries carry the full book path as DOSNAME.
    assertTrue(bks, bks.contains("BKNAME=reader\n") && bks.contains("BKNAME=other\n") && bks.contains("DOSNAME=" + book.getPath()));
  }

  @Test
  public void s11CutCopyAndPasteBooks() throws Exception {
    hlcvImage v = start();
    select(v, "SHELF");
    selectBooks(v, "other");
    Gui.run(() -> v.copyBook.doClick());
    select(v, "EMPTY");
    Gui.run(() -> v.pasteBook.doClick());
    assertEquals("other", rows(v.bTable, 1));
    assertTrue(read(empty).contains("BKNAME=other\n"));

    select(v, "SHELF");
    selectBooks(v, "reader");
    // Cut removes the book from both SHELF's table and its file at once, before any paste.
    Gui.run(() -> v.cutBook.doClick());
    assertEquals("other", rows(v.bTable, 1));
    assertFalse(read(shelf).contains("BKNAME=reader"));
    select(v, "EMPTY");
    Gui.run(() -> v.pasteBook.doClick());
    assertTrue(read(empty).contains("BKNAME=reader\n"));
  }

  static void clickHeader(JTable t, int modelCol) {
    JTableHeader h = t.getTableHeader();
    Gui.run(() -> {
      Rectangle r = h.getHeaderRect(t.convertColumnIndexToView(modelCol));
      // A single click event at the header centre, with no press or release, unlike the
      // three-event click in ShelfHeaderSortTest.
      h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
    });
  }

  @Test
  public void s12SortShelvesAndBooks() {
    hlcvImage v = start();
    // The menu sort lists SHELF before EMPTY, and a header click on the name column then reverses
    // that order.
    Gui.run(() -> v.sortBookshelfName.doClick());
    assertEquals("SHELF EMPTY", rows(v.sTable, 1));
    clickHeader(v.sTable, 1);
    assertEquals("EMPTY SHELF", rows(v.sTable, 1));
    select(v, "SHELF");
    Gui.run(() -> v.sortBooksDocNo.doClick());
    assertEquals("OB01-0001-00 RT01-0001-00", rows(v.bTable, 4));
    // Two clicks on model column 3 flip the book order, first to other reader and then to reader
    // other.
    clickHeader(v.bTable, 3);
    assertEquals("other reader", rows(v.bTable, 1));
    clickHeader(v.bTable, 3);
    assertEquals("reader other", rows(v.bTable, 1));
  }

  @Test
  public void s13FilterShelvesAndBooks() {
    hlcvImage v = start();
    Gui.run(() -> v.filterBookshelf.doClick());
    assertTrue(v.jsearchString.isVisible());
    Gui.run(() -> {
      // s* leaves only SHELF in the list.
      v.jsearchString.setText("s*");
      v.jsearchString.postActionEvent();
    });
    assertEquals("SHELF", rows(v.sTable, 1));
    select(v, "SHELF");
    Gui.run(() -> {
      v.jifil.doClick();
      v.jitemToFil.setSelectedItem("Document No");
      // The leading ! excludes matches, so !OB* on document numbers drops the other book and
      // leaves reader.
      v.jisearchString.setText("!OB*");
      v.jisearchString.postActionEvent();
    });
    assertEquals("reader", rows(v.bTable, 1));
  }

  static void search(Window w, String query) {
    Gui.run(() -> {
      // Uses the first showing text field and the first button labelled Search, so the same helper
      // works for both search windows.
      Gui.all((Container)w, JTextField.class, f -> f.isShowing()).get(0).setText(query);
      Gui.all((Container)w, AbstractButton.class, b -> "Search".equals(b.getText())).get(0).doClick();
    });
  }

  @Test
  public void s14SearchBookshelves() {
    hlcsearchBookshelf s = searchShelf();
    search(s, "widget");
    // widget occurs in PARTS and SETUP of the reader book and in ONE of the other book; the hit
    // list follows whichever book is selected.
    assertEquals("reader other", rows(s.booksWithHits, 1));
    assertEquals("PARTS Parts", Gui.edt(() -> s.bookHits.getModel().getElementAt(0)));
    assertEquals("SETUP Setting up", Gui.edt(() -> s.bookHits.getModel().getElementAt(1)));
    Gui.run(() -> s.booksWithHits.setRowSelectionInterval(1, 1));
    assertEquals("ONE One", Gui.edt(() -> s.bookHits.getModel().getElementAt(0)));
    Gui.run(() -> s.booksWithHits.setRowSelectionInterval(0, 0));
    Gui.doubleClick(s.bookHits, 1);
    hlcBFrame r = ReaderJobsTest.frameOn("Reader Test Book short");
    ReaderTestBase.waitShown(r, "Setting up the widget stand.");
    // The opened topic marks the search hit in red.
    assertTrue(Gui.edt(() -> ReaderTestBase.html(r)).contains("color=\"RED\""));
  }

  @Test
  public void s15IndexedSearch() {
    hlcsearchIndexedBookshelf s = indexedSearchShelf();
    search(s, "widget");
    assertEquals("reader other", rows(s.booksWithHits, 1));
    // Column 2 holds the book titles.
    assertEquals("Reader Test Book Other Book", rows(s.booksWithHits, 2));
    Gui.run(() -> s.booksWithHits.setRowSelectionInterval(1, 1));
    Gui.doubleClick(s.bookHits, 0);
    ReaderTestBase.waitShown(ReaderJobsTest.frameOn("Other Book short"), "widget topic");
  }

  @Test
  public void s16SearchSelectedBooks() {
    hlcvImage v = start();
    select(v, "SHELF");
    selectBooks(v, "reader");
    // Only the selected reader book is searched.
    Gui.run(() -> v.searchBooks.doClick());
    hlcsearchBookshelf s = (hlcsearchBookshelf)Gui.window("Search Selected Book(s)");
    search(s, "stand");
    assertEquals("reader", rows(s.booksWithHits, 1));
    assertEquals("SETUP Setting up", Gui.edt(() -> s.bookHits.getModel().getElementAt(0)));
  }

  @Test
  public void s17UserDefinedDirectories() throws Exception {
    File more = tmp.newFolder("more");
    TestBooks.shelf(new File(more, "MORE.bks"), "MORE", "");
    hlcvImage v = start();
    Gui.later(() -> v.editUDD.doClick());
    Window w = Gui.window("User Defined Directories");
    hlcDTree dt = Gui.find((Container)w, hlcDTree.class, x -> true);
    // Adding the directory appends it to Book Search Path after books, and the shelf it holds
    // joins the list.
    ReaderJobsTest.addDirectory(w, dt, more);
    refreshed();
    assertTrue(read(new File(sys, "bookmgr.ini")).contains("Book Search Path=" + books + ";" + more + "\n"));
    assertEquals("EMPTY MORE SHELF", rows(v.sTable, 1));
  }

  @Test
  public void s18ChangeActiveDirectories() throws Exception {
    File more = tmp.newFolder("more");
    TestBooks.shelf(new File(more, "MORE.bks"), "MORE", "");
    TestBooks.write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + books + ";" + more + "\n");
    hlcvImage v = start();
    assertEquals("EMPTY MORE SHELF", rows(v.sTable, 1));
    Gui.later(() -> v.changeActiveDirectories.doClick());
    Window w = Gui.window("Active Directories");
    Gui.run(() -> {
      // Unticking the box for more removes its shelf from the list once the refresh has run.
      Gui.all((Container)w, JCheckBox.class, c -> c.getText().equals(more.getPath())).get(0).doClick();
      Gui.all((Container)w, AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick();
    });
    refreshed();
    assertEquals("EMPTY SHELF", rows(v.sTable, 1));
  }

  @Test
  public void s19TheShelfPopupMenu() {
    hlcvImage v = start();
    select(v, "SHELF");
    // Row 1 is SHELF in the default order.
    ShelfFaultsTest.rightClick(v.sTable, 1);
    Gui.waitFor("the shelf popup", v.bksPMenu::isShowing);
    Gui.later(() -> v.viewBksDescPopup.doClick());
    assertTrue(labels(Gui.window("Bookshelf Description")).contains("SHELF shelf|"));
  }

  @Test
  public void s20Help() {
    hlcvImage v = start();
    Gui.run(() -> v.gettingStarted.doClick());
    JEditorPane help = Gui.find((Container)Gui.window("Help On Bookshelf Organizer"), JEditorPane.class, x -> true);
    Gui.waitFor("help page", () -> help.getText().contains("The upper table lists the bookshelves"));

    Gui.run(() -> v.usersGuide.doClick());
    hlcBFrame guide = ReaderJobsTest.frameOn("User's Guide");
    ReaderTestBase.waitShown(guide, "Starting the reader");
    // A second click while the guide is open must not open another frame, and once the guide
    // exits, a click opens it again.
    Gui.run(() -> v.usersGuide.doClick());
    assertEquals(1, Gui.edt(() -> ReaderJobsTest.countFrames("User's Guide")).intValue());
    Gui.run(() -> guide.exitItem.doClick());
    Gui.run(() -> v.usersGuide.doClick());
    ReaderTestBase.waitShown(ReaderJobsTest.frameOn("User's Guide"), "Starting the reader");

    Gui.later(() -> v.aboutProduct.doClick());
    assertTrue(labels(Gui.window("About ")).contains("All rights reserved"));
  }

  @Test
  public void s21CloseKeepsTheSettings() throws Exception {
    hlcvImage v = start();
    Gui.run(() -> {
      // Sorts by name and resizes the window before exit, so both settings must come back from
      // bo.ini.
      v.sortBookshelfName.doClick();
      v.jf.setSize(640, 480);
    });
    Gui.later(() -> v.exit.doClick());
    File bo = new File(sys, "bo.ini");
    Gui.waitFor("bo.ini", bo::exists);
    // Pauses 300 ms after bo.ini appears, before reading it.
    Gui.sleep(300);
    String ini = read(bo);
    assertTrue(ini, ini.contains("BKSSORT=11\n") && ini.contains("WIDTH=640\nHEIGHT=480\n") && ini.contains("saveDialogDir=" + books));
    Gui.disposeAll();

    hlcvImage again = start();
    // The new window shows the sort and size saved by the first one.
    assertEquals("SHELF EMPTY", rows(again.sTable, 1));
    assertEquals(640, Gui.edt(() -> again.jf.getWidth()).intValue());
  }
}
