/*
 * Exposes JEditorPane's protected firePropertyChange publicly so outside code can notify the
 * pane's listeners.
 */
import javax.swing.JEditorPane;

class hlcHelperPane extends JEditorPane
{
  public hlcHelperPane()
    {
      super();
    }

  public void firePropertyChangeEvent(String propName, Object newVal1,
				 Object newVal2)
    {
      firePropertyChange(propName,newVal1,newVal2);
    }

}
