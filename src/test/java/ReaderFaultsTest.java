import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.junit.Test;

/** The reader faults the issue names, and the blank page after every reload. */
public class ReaderFaultsTest extends ReaderTestBase {

  @Test
  public void figureAndTableListsSurviveLaterTopicLoads() {
    hlcBFrame f = open(book.getPath());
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
    click(f.openItem);
    ReaderJobsTest.choose("Open Book", other);
    waitShown(f, "Other contents");
  }

  @Test
  public void aRecentBookClosesTheSearchOfTheOldBook() throws Exception {
    TestBooks.write(new java.io.File(sys, "br.ini"), "ROF=1\n" + other.getPath() + "\n");
    hlcBFrame f = open(book.getPath());
    hlcsearchBook old = ReaderJobsTest.searchWindow(f, "widget");
    assertEquals(2, Gui.edt(() -> old.searchResList.getModel().getSize()).intValue());
    click((JMenuItem)f.rofMenuItems.elementAt(0));
    waitShown(f, "Other contents");
    assertFalse(Gui.edt(old::isShowing));
    hlcsearchBook s = ReaderJobsTest.searchWindow(f, "widget");
    assertTrue(s.getTitle(), s.getTitle().endsWith(other.getPath()));
    assertEquals("ONE One", Gui.edt(() -> s.searchResList.getModel().getElementAt(0)));
  }

  @Test
  public void savingANoteOpenedFromItsIconShowsTheTopicAgain() {
    hlcBFrame f = newNote("First text.");
    waitHtml(f, "note icon", h -> h.contains("NOTE0"));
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
    Gui.run(() -> f.fontSizeChoices.setSelectedItem("3"));
    waitHtml(f, "topic in font size 3", h -> h.contains("size=\"3\"") && h.contains("Widget parts"));
  }
}
