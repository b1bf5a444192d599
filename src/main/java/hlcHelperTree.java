/*
 * Gives outside code a public way to fire this JTree's protected property-change events.
 */
import javax.swing.JTree;

class hlcHelperTree extends JTree
{
  public hlcHelperTree()
    {
      super();
    }

  public void firePropertyChangeEvent(String propName, Object newVal1,
				 Object newVal2)
    {
      firePropertyChange(propName,newVal1,newVal2);
    }

}
