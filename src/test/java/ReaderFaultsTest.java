/*
 * Each test opens reader windows through open and checks one behaviour that can break on a later
 * topic or book load. The areas covered are lists, search windows, notes, pictures, reloads,
 * printing, program links and note encoding. Checks wait for the shown text or HTML rather than
 * reading it at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.junit.Assume;
import org.junit.Test;

/** The reader faults the issue names, and the blank page after every reload. */
public class ReaderFaultsTest extends ReaderTestBase {

  @Test
  public void figureAndTableListsSurviveLaterTopicLoads() {
    hlcBFrame f = open(book.getPath());
    // From the contents page three next-topic steps reach the parts topic; after those loads the
    // figure and table lists must still hold one entry each.
    for (int i = 0; i < 3; i++)
      Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Widget parts");
    Gui.run(() -> f.byFiguresItem.doClick());
    JList<?> figures = ReaderJobsTest.list(Gui.window("Figures"));
    assertEquals(1, Gui.edt(() -> figures.getModel().getSize()).intValue());
    Gui.run(() -> f.byTablesItem.doClick());
    JList<?> tables = ReaderJobsTest.list(Gui.window("Tables"));
    assertEquals(1, Gui.edt(() -> tables.getModel().getSize()).intValue());
  }

  @Test
  public void aLaterOpenShowsTheFirstTopicAfterAStartAtATopic() {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    // The first window started at a topic with -t; opening the other book must still show that
    // book's first topic.
    click(f.openItem);
    ReaderJobsTest.choose("Open Book", other);
    waitShown(f, "Other contents");
  }

  @Test
  public void aRecentBookClosesTheSearchOfTheOldBook() throws Exception {
    // A recent-files list with one entry, the other book, so the first recent-book menu item opens
    // it.
    TestBooks.write(new java.io.File(sys, "br.ini"), "ROF=1\n" + other.getPath() + "\n");
    hlcBFrame f = open(book.getPath());
    hlcsearchBook old = ReaderJobsTest.searchWindow(f, "widget");
    assertEquals(2, Gui.edt(() -> old.searchResList.getModel().getSize()).intValue());
    click((JMenuItem)f.rofMenuItems.elementAt(0));
    waitShown(f, "Other contents");
    // The old book's search window must be gone, and a new search must cover the other book, named
    // at the end of its title.
    assertFalse(Gui.edt(old::isShowing));
    hlcsearchBook s = ReaderJobsTest.searchWindow(f, "widget");
    assertTrue(s.getTitle(), s.getTitle().endsWith(other.getPath()));
    assertEquals("ONE One", Gui.edt(() -> s.searchResList.getModel().getElementAt(0)));
  }

  @Test
  public void savingANoteOpenedFromItsIconShowsTheTopicAgain() {
    hlcBFrame f = newNote("First text.");
    waitHtml(f, "note icon", h -> h.contains("NOTE0"));
    // The document is kept to tell a reload from an edit: saving the note must install a new
    // document that still shows the note icon.
    Document before = Gui.edt(() -> f.topicbody.getDocument());
    ReaderJobsTest.link(f, "NOTE0");
    Gui.waitFor("note window", () -> f.jNote != null && f.jNote.d.isShowing());
    Gui.run(() -> {
      f.jNote.noteBody.setText("Second text.");
      Gui.all(f.jNote.d.getContentPane(), javax.swing.JButton.class, b -> "Save".equals(b.getText())).get(0).doClick();
    });
    Gui.waitFor("the topic shown again", () -> f.topicbody.getDocument() != before && html(f).contains("NOTE0"));
    assertNotSame(before, Gui.edt(() -> f.topicbody.getDocument()));
  }

  @Test
  public void backspaceInTheTopicStepsBack() {
    hlcBFrame f = open(book.getPath(), "-t", "INTRO");
    waitShown(f, "Welcome");
    Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Setting up the widget stand.");
    Gui.key(f.topicbody, KeyEvent.VK_BACK_SPACE, 0);
    waitShown(f, "Welcome");
  }

  @Test
  public void aReloadShowsTheTopicNotTheBlankPage() {
    hlcBFrame f = open(book.getPath(), "-t", "PARTS");
    waitShown(f, "Widget parts");
    // Changing the font size reloads the topic; the HTML must carry size 3 and the topic text, not
    // an empty page.
    Gui.run(() -> f.fontSizeChoices.setSelectedItem("3"));
    waitHtml(f, "topic in font size 3", h -> h.contains("size=\"3\"") && h.contains("Widget parts"));
  }

  @Test
  public void aPictureIsShownAgainAfterAnotherWindowOpenedABook() {
    hlcBFrame f = open(book.getPath(), "-t", "SETUP");
    waitHtml(f, "inline picture", h -> h.contains("STAND.gif"));
    waitShown(open(other.getPath()), "Other contents"); // empties the cache the windows share
    // Leaving and coming back reloads the topic after the cache was emptied, so the picture must
    // be made again and be in the cache.
    Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Widget parts");
    Gui.run(() -> f.goToPreviousTopicItem.doClick());
    waitHtml(f, "inline picture again", h -> h.contains("STAND.gif"));
    assertTrue("the picture is in the cache", new java.io.File(sys, "cache/STAND.gif").exists());
  }

  @Test
  public void aNoteIconOfAnotherTopicOpensItsOwnNoteAfterADelete() {
    hlcBFrame f = twoNotes();
    // twoNotes leaves one note in the setup topic and one in the parts topic; deleting note 0 here
    // leaves the parts note alone, so its icon becomes NOTE0 and must open that note's own text.
    Gui.run(() -> f.goToPreviousTopicItem.doClick());
    waitShown(f, "Setting up the widget stand.");
    notesList(f);
    Gui.run(() -> {
      f.jNote.selectNote(0);
      Gui.all(f.jNote.d.getContentPane(), javax.swing.JButton.class, b -> "Delete Note".equals(b.getToolTipText())).get(0).doClick();
    });
    Gui.run(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Widget parts");
    waitHtml(f, "the parts note icon numbered anew", h -> h.contains("NOTE0") && !h.contains("NOTE1"));
    ReaderJobsTest.link(f, "NOTE0");
    Gui.waitFor("the parts note", () -> f.jNote.d.isShowing() && "Parts note.".equals(f.jNote.noteBody.getText()));
  }

  @Test
  public void printSelectedWithNothingSelectedPrintsNothingLater() {
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    Gui.run(() -> f.tocont.clearSelection());
    // Posted with later because print opens a modal choice answered below; choosing Selected with
    // no contents row selected must print nothing.
    Gui.later(() -> f.printItem.doClick());
    Gui.answer("Selected");
    Gui.later(() -> f.goToNextTopicItem.doClick());
    waitShown(f, "Welcome to the reader test book.");
    Gui.settle();
    // Any showing window besides the reader here would be a print dialog for the empty selection.
    assertFalse("a print dialog", Gui.edt(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w != f)));
    waitShown(f, "Welcome to the reader test book.");
  }

  @Test
  public void aProgramLinkRunsTheProgramOnlyWhenTheUserAgrees() throws Exception {
    File ran = new File(tmp.getRoot(), "ran");
    hlcBFrame f = open(book.getPath());
    waitShown(f, "TOC Contents");
    ReaderJobsTest.link(f, "PROG:touch " + ran.getPath());
    // The link asks before running; No must leave the file uncreated, and only Yes lets touch
    // create it.
    assertEquals("Start program touch " + ran.getPath() + "?", Gui.answer("No"));
    Gui.settle();
    assertFalse(ran.exists());
    ReaderJobsTest.link(f, "PROG:touch " + ran.getPath());
    Gui.answer("Yes");
    Gui.waitFor("the program run", ran::exists);
  }

  @Test
  public void aPictureOfAnUnknownTypeIsReportedInItsTopic() throws Exception {
    try (RandomAccessFile r = new RandomAccessFile(book, "rw")) {
      r.seek(r.length() - 8); // the type byte after the name of the one directory entry
      r.write(0);
    }
    // With that byte zeroed the picture cannot be converted, and the topic must show the failure
    // text instead.
    waitShown(open(book.getPath(), "-t", "SETUP"), "Picture STAND could not be converted.");
  }

  @Test
  public void printPagesGoOnPastAPictureTallerThanAPage() throws Exception {
    TestBooks.book(book, TestBooks.info("Reader Test Book", "RT01-0001-00"), RECORDS, "STAND", TestBooks.gif(100, 4000));
    hlcBFrame f = open(book.getPath(), "-t", "SETUP");
    // Scaling is switched off so the 100 by 4000 picture keeps its full height.
    Gui.run(() -> f.scalePicItem.doClick());
    waitHtml(f, "unscaled picture", h -> h.contains("height=\"4000\""));
    Gui.settle(); // laid out, as for the print dialog
    Gui.run(() -> f.topicbody.getNumberOfPages());
    java.util.Vector<?> breaks = f.topicbody.pg.pageBreaks;
    // The last page break must lie past 4000, so pagination went on below the picture.
    assertTrue(breaks.toString(), (Integer)breaks.lastElement() > 4000);
  }

  @Test
  public void saveInTheNotesListKeepsTheNoteOfASingleClickedEntry() throws Exception {
    hlcBFrame f = twoNotes();
    notesList(f);
    Gui.run(() -> {
      f.jNote.selectNote(0);
      f.jNote.notesList.setSelectedIndex(1); // a single click selects, the body stays
      f.jNote.noteBody.setText("Setup note, edited.");
      Gui.all(f.jNote.d.getContentPane(), javax.swing.JButton.class, b -> "Save Note".equals(b.getToolTipText())).get(0).doClick();
    });
    // The edit must land in the setup note while the single-clicked parts note stays as it was.
    String ntf = ReaderJobsTest.read(new File(sys, "reader.ntf"));
    assertTrue(ntf, ntf.contains("Setup note, edited.") && ntf.contains("Parts note."));
  }

  @Test
  public void aNoteWithAccentsIsReadBackAsWritten() {
    String text = "Caf\u00e9 na\u00efve \u00fcber.";
    // Skipped where the default charset cannot encode the accented letters.
    Assume.assumeTrue(Charset.defaultCharset().newEncoder().canEncode(text));
    waitHtml(newNote(text), "note icon", h -> h.contains("NOTE0"));
    // A second window reads the notes file again and must show the text unchanged.
    hlcBFrame g = open(book.getPath(), "-t", "SETUP");
    waitShown(g, "Setting up");
    notesList(g);
    assertEquals(text, Gui.edt(g.jNote.noteBody::getText));
  }
}
