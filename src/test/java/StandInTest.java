/*
 * Tests the book, shelf and picture classes of the program against files that TestBooks writes
 * into a temporary folder, after loading the native library from that folder's system directory.
 * setUp writes one book with a contents topic, three numbered topics, a figure reference in SETUP
 * and a 40 by 30 GIF named PIC1. The tests cover the contents list, the info fields and topic
 * bodies, lookup by id and by reference, the search options with hit order and highlighting, shelf
 * listing and indexed shelf search, picture extraction, and failure to open files that are not
 * books.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The stand-in library, through the program's own classes. */
public class StandInTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  String runDir;
  File books, bookA;

  @Before
  public void setUp() throws Exception {
    books = tmp.newFolder("books");
    File sys = TestBooks.sysDir(tmp.getRoot(), books.getPath());
    // The library is loaded before any program class is used, and runDir ends with a separator
    // because the programs append file names to it.
    TestBooks.loadLibrary(sys);
    runDir = TestBooks.runDir(sys);
    // The CTOCE records give levels 1, 1 and 2, which the contents test expects back as "/1", "/1"
    // and "/2".
    bookA = TestBooks.book(new File(books, "widgets.boo"), TestBooks.info("Widget Guide", "WG01-0001-00"),
        " CCONTENTS TOC\n"
        + TestBooks.topic(1, "TOC", "Contents", ":TOC", " CTOCE 0 1 INTRO Introduction", " CTOCE 0 1 SETUP Setting up",
            " CTOCE 0 2 PARTS Parts")
        + TestBooks.topic(2, "INTRO", "Introduction", ":H1", "  The Widget reader reads widgets.", "  Widget Widget everywhere.")
        + TestBooks.topic(3, "SETUP", "Setting up", ":H1", " SRFIGSTAND", "  Figure 1. A widget stand", "  widgetry in setup")
        + TestBooks.topic(4, "PARTS", "Parts", ":H2", "  WIDGETS, widgets and more widgets and widgetry widgets"),
        "PIC1", TestBooks.gif(40, 30));
  }

  /**
   * Opens the book with an 800 by 600 size and requires 0 from jbOpen before exporting.
   */
  private hlcjbook openAsReader(File book) {
    hlcjbook b = new hlcjbook(book.getPath(), new Dimension(800, 600), runDir);
    assertEquals(0, b.jbOpen());
    b.jbExport();
    return b;
  }

  @Test
  public void aBookOpensWithContentsInformationAndTopics() {
    hlcjbook b = openAsReader(bookA);
    List<String> toc = new ArrayList<>();
    for (Object o : b.getToc())
      toc.add(((hlcjitem)o).getTitleText() + "/" + ((hlcjitem)o).getLevel());
    assertEquals(Arrays.asList("INTRO Introduction/1", "SETUP Setting up/1", "PARTS Parts/2"), toc);
    assertEquals("Widget Guide", b.jbGetjTitle());
    // info builds STITLE as the title followed by " short".
    assertEquals("Widget Guide short", b.jbGetjStitle());
    assertEquals("WG01-0001-00", b.jbGetjDocnum());
    assertEquals("01/02/26 10:00:00", b.jbGetjBuildDate());
    assertEquals("A. Writer", b.jbGetjAuthor());

    // Topic numbers are the ones given to TestBooks.topic. Only four topics are written, so topic
    // 5 does not exist.
    String body = b.getTopicBody(2, false, false);
    assertTrue(body, body.contains("INTRO") && body.contains("Introduction"));
    assertTrue(body, body.contains("The Widget reader reads widgets."));
    assertEquals("SETUP Setting up", b.getTopicTitleText(3));
    assertTrue(b.topicExists(4));
    assertTrue(!b.topicExists(5));
  }

  @Test
  public void topicsAreFoundByIdAndByReference() {
    hlcjbook b = openAsReader(bookA);
    assertEquals(3, b.getTopicMatchID("SETUP"));
    // The lowercase "parts" still finds PARTS, and an unknown id or reference gives 0.
    assertEquals(4, b.getTopicMatchID("parts"));
    assertEquals(3, b.getTopicMatchRef("FIGSTAND"));
    assertEquals(0, b.getTopicMatchID("NOSUCH"));
    assertEquals(0, b.getTopicMatchRef("NOSUCH"));
  }

  /**
   * The last two option flags are always opposite. With sequence false the hits come in ranked
   * order, and with sequence true they come in topic order, as the fuzzy cases below show. Every
   * hit counted by getNumSearchHits is read before the book is closed.
   */
  private List<String> search(hlcjbook b, String query, boolean exact, boolean noCase, boolean fuzzy, boolean sequence) {
    List<String> rows = new ArrayList<>();
    assertEquals(0, b.jbOpen());
    b.setSearchOptions(exact, noCase, fuzzy, true, true, true, !sequence, sequence);
    b.Search(query);
    for (int i = 0; i < b.getNumSearchHits(); i++)
      rows.add(b.getNextHit((short)0));
    b.jbClose();
    return rows;
  }

  @Test
  public void searchOptionsAndOrderAndHighlighting() {
    hlcjbook b = openAsReader(bookA);
    // Exact and case-sensitive: only INTRO has "Widget" as a whole word, since SETUP has "widget"
    // and PARTS has "WIDGETS".
    assertEquals(Arrays.asList("INTRO Introduction"), search(b, "Widget", true, false, false, false));
    // Ignoring case without fuzzy matching finds whole words only, so PARTS, which has only forms
    // such as "widgets", is left out.
    assertEquals(Arrays.asList("INTRO Introduction", "SETUP Setting up"), search(b, "widget", false, true, false, false));
    // Fuzzy and ranked: PARTS comes first, since it has the most widget forms.
    assertEquals(Arrays.asList("PARTS Parts", "INTRO Introduction", "SETUP Setting up"), search(b, "widget", false, false, true, false));
    assertEquals(Arrays.asList("INTRO Introduction", "SETUP Setting up", "PARTS Parts"), search(b, "widget", false, false, true, true));
    // "&" requires both words, and only SETUP has both "widget" and "stand".
    assertEquals(Arrays.asList("SETUP Setting up"), search(b, "widget & stand", false, true, false, false));
    assertEquals(Arrays.asList(), search(b, "gadget", false, false, true, false));

    assertEquals(0, b.jbOpen());
    b.setSearchOptions(true, false, false, true, true, true, true, false);
    // The token returned by Search is still used for highlighting after the book is closed.
    long token = b.Search("Widget");
    b.jbClose();
    b.setSearchHighlight(true, token);
    String body = b.getTopicBody(2, false, false);
    assertTrue(body, body.contains("<A NAME=\"JRSH0\"><FONT COLOR=RED>Widget</FONT></A>"));
    // Topic 2 has three case-exact "Widget" words, so the anchors run from JRSH0 to JRSH2, and
    // "widgets." is not counted.
    assertTrue(body, body.contains("JRSH2") && !body.contains("JRSH3"));
  }

  @Test
  public void shelfBooksAndIndexedShelfSearch() throws Exception {
    // In the shelf below, other and plain have empty paths, so they must be found through the
    // search path.
    File bookB = TestBooks.book(new File(books, "OTHER.BOO"), TestBooks.info("Other Book", "OB01"),
        TestBooks.topic(1, "ONE", "One", ":H1", "  Widgetry is discussed here."));
    TestBooks.book(new File(books, "plain.boo"), TestBooks.info("Plain Book", "PB01"),
        TestBooks.topic(1, "ONE", "One", ":H1", "  Nothing to see."));
    File bks = TestBooks.shelf(new File(books, "MINE.bks"), "MINE", "MINEIDX",
        "WG01-0001-00", "widgets", bookA.getPath(), "OB01", "other", "", "PB01", "plain", "");

    hlcjshelf listed = new hlcjshelf(bks.getPath(), true, runDir);
    // Mode 0 with an empty query lists every book on the shelf.
    listed.JianLi_shelf_Search(bks.getPath(), 2, books.getPath(), 0, "");
    assertEquals(Arrays.asList("widgets", "other", "plain"), listed.returnedBookNameFromCPP);
    assertEquals(Arrays.asList("1", "1", "1"), listed.returnedBksIndexFromCPP);

    hlcjshelf found = new hlcjshelf(bks.getPath(), true, runDir);
    // The nonexistent folder comes first in the path and is passed over. plain has no widget text
    // and is left out, and other resolves to the OTHER.BOO file.
    found.JianLi_shelf_Search(bks.getPath(), 2, "/nonexistent;" + books.getPath(), 1, "widget");
    assertEquals(Arrays.asList("Widget Guide", "Other Book"), found.returnedchTitleFromCPP);
    assertEquals(Arrays.asList("widgets", "other"), found.returnedBookNameFromCPP);
    assertEquals(Arrays.asList(bookA.getPath(), bookB.getPath()), found.returnedFullNameFromCPP);
  }

  @Test
  public void aPictureIsExtractedConvertedAndSized() {
    // The first extraction of PIC1 returns 0 with the GIF's own 40 by 30 size, and the same call
    // again returns 11. An unknown name returns -1 and sets errorMessage.
    hlcjXPicture x = new hlcjXPicture();
    x.setRunDir(runDir);
    assertEquals(0, x.getPicture(bookA.getPath(), "PIC1", new Dimension(800, 600)));
    assertEquals(40, x.picSize.width);
    assertEquals(30, x.picSize.height);
    assertTrue(new File(x.getPictureLocName()).isFile());
    assertEquals(11, x.getPicture(bookA.getPath(), "PIC1", new Dimension(800, 600)));
    assertEquals(-1, x.getPicture(bookA.getPath(), "NOPIC", new Dimension(800, 600)));
    assertTrue(x.errorMessage.length() > 0);
    assertEquals(new java.awt.Rectangle(600, 450), x.scalePicSize(new java.awt.Rectangle(10, 10),
        new java.awt.Rectangle(600, 450), new java.awt.Rectangle(1200, 900)));
  }

  @Test
  public void aFileThatIsNotABookFailsToOpen() throws Exception {
    // Both a text file with the book extension and a missing file must give a nonzero result from
    // jbOpen.
    File notABook = new File(books, "notes.boo");
    TestBooks.write(notABook, "just some text, not a book\n");
    assertNotEquals(0, new hlcjbook(notABook.getPath(), runDir).jbOpen());
    assertNotEquals(0, new hlcjbook(new File(books, "missing.boo").getPath(), runDir).jbOpen());
  }
}
