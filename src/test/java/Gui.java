/*
 * Lets tests drive Swing from their own thread. Work runs on the event thread and failures come
 * back as unchecked exceptions. Conditions are polled until they hold or 20 seconds pass. Actions
 * that open a modal dialog are posted with later, and the test thread then closes that dialog by
 * setting the option pane's value.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: drives Swing windows from the test thread; modal dialogs are answered, never waited on. */
final class Gui {
  private Gui() {
  }

  /**
   * On the event thread c is called directly, because invokeAndWait throws when called from that
   * thread; otherwise the caller waits for c's result.
   */
  static <T> T edt(Callable<T> c) {
    if (SwingUtilities.isEventDispatchThread())
      try {
        return c.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    // A lambda cannot assign locals, so the result and any checked exception are carried out in
    // references and rethrown here wrapped.
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> error = new AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          result.set(c.call());
        } catch (Exception e) {
          error.set(e);
        }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    if (error.get() != null)
      throw new RuntimeException(error.get());
    return result.get();
  }

  static void run(Runnable r) {
    edt(() -> {
      r.run();
      return null;
    });
  }

  /** runs r on the event thread without waiting: for actions that open a modal dialog */
  static void later(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  /**
   * Each check runs on the event thread, so the condition may read Swing state; with 50 ms pauses
   * it is tried about 400 times before the deadline fails the test.
   */
  static void waitFor(String what, Supplier<Boolean> condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!edt(condition::get)) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for " + what);
      sleep(50);
    }
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** lets the event queue drain */
  static void settle() {
    // The empty invokeAndWait task returns only after every event queued before it is handled;
    // three rounds also catch events those handlers post.
    for (int i = 0; i < 3; i++) {
      sleep(100);
      run(() -> {
      });
    }
  }

  /**
   * Depth-first and recursive, so a match nested inside another match comes after it; root itself
   * is never tested.
   */
  static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
    List<T> found = new ArrayList<>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && p.test(type.cast(c)))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(all((Container)c, type, p));
    }
    return found;
  }

  /**
   * Fails the test when nothing matches; otherwise returns the first match in that depth-first
   * order.
   */
  static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
    List<T> found = edt(() -> all(root, type, p));
    if (found.isEmpty())
      throw new AssertionError("no " + type.getSimpleName() + " found");
    return found.get(0);
  }

  /** waits for a showing window whose title contains title */
  static Window window(String title) {
    AtomicReference<Window> w = new AtomicReference<>();
    waitFor("window " + title, () -> {
      for (Window x : Window.getWindows())
        if (x.isShowing() && title(x).contains(title)) {
          w.set(x);
          return true;
        }
      return false;
    });
    return w.get();
  }

  static String title(Window w) {
    if (w instanceof JDialog)
      return String.valueOf(((JDialog)w).getTitle());
    if (w instanceof java.awt.Frame)
      return String.valueOf(((java.awt.Frame)w).getTitle());
    return "";
  }

  /** waits for an option pane window, answers it with the option of that text (null: closes it), returns its message */
  static String answer(String option) {
    AtomicReference<JOptionPane> pane = new AtomicReference<>();
    waitFor("an option pane", () -> {
      for (Window x : Window.getWindows())
        if (x.isShowing() && x instanceof JDialog) {
          List<JOptionPane> p = all((Container)x, JOptionPane.class, o -> true);
          if (!p.isEmpty()) {
            pane.set(p.get(0));
            return true;
          }
        }
      return false;
    });
    return edt(() -> {
      JOptionPane p = pane.get();
      String message = String.valueOf(p.getMessage());
      // A null option leaves CLOSED_OPTION; a pane option whose text equals option replaces it.
      Object value = JOptionPane.CLOSED_OPTION;
      if (option != null)
        for (Object o : p.getOptions() != null ? p.getOptions() : new Object[0])
          if (option.equals(String.valueOf(o)))
            value = o;
      // Panes without their own options compare against integer constants, so Yes and OK become
      // YES_OPTION and any other text NO_OPTION.
      if (option != null && p.getOptions() == null)
        value = option.equals("Yes") || option.equals("OK") ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
      // The option pane's dialog closes once its value changes, which ends the modal wait in the
      // code that showed it.
      p.setValue(value);
      return message;
    });
  }

  static void doubleClick(JList<?> list, int index) {
    run(() -> {
      list.setSelectedIndex(index);
      java.awt.Rectangle r = list.getCellBounds(index, index);
      // Only MOUSE_CLICKED with a click count of 2 is sent, two pixels inside the cell, with no
      // press or release before it.
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    });
  }

  static void key(Component c, int keyCode, int modifiers) {
    run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
        KeyEvent.CHAR_UNDEFINED)));
  }

  static void disposeAll() {
    run(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
