/*
 * Writes a minimal bookmgr.ini with empty notes and book search paths into a temporary run
 * directory, builds an hlcconfig over it and checks that a cache directory exists there
 * afterwards.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void thisJavaIsAcceptedAndTheCacheIsCreated() throws Exception {
    File dir = tmp.getRoot();
    FileWriter w = new FileWriter(new File(dir, "bookmgr.ini"));
    w.write("Reader\nNotes Search Path=\nBook Search Path=\n");
    w.close();
    new hlcconfig(dir.getPath() + File.separator, "", null);
    assertTrue(new File(dir, "cache").isDirectory());
  }
}
