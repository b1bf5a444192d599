/*
 * Lets outside code fire this JList's protected property-change events through a public wrapper.
 */
import javax.swing.JList;

class hlcHelperList extends JList
{
  public hlcHelperList()
    {
      super();
    }

  public void firePropertyChangeEvent(String propName, Object newVal1,
				 Object newVal2)
    {
      firePropertyChange(propName,newVal1,newVal2);
    }

}
