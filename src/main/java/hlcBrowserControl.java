import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens web addresses in the system's web browser.
 */
public class hlcBrowserControl
{
  /**
   * Opens url in the system's web browser; throws when no browser can be started.
   */
  public static void displayURL(String url) throws Exception
  {
    // Desktop support alone does not guarantee the browse action, so both are checked before
    // browse is called.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      Desktop.getDesktop().browse(new URI(url));
    else
      throw new IOException("No web browser available for " + url);
  }
}
