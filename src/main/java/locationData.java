import java.io.File;

/**
 * A book location (directory) and the number of .BOO files in it
 */
class locationData
{
  protected String pathName;
  protected int numBooksInPath = 0;
  protected boolean selected = false;

  public locationData(String p)
  {
    pathName = p;
    // list() returns null when p is not a readable directory, which then counts no books.
    String[] files = (new File(p)).list();

    for(int count = 0; files != null && count < files.length; count++)
    {
      // Book files are counted by their .BOO extension, ignoring case.
      if(files[count].toUpperCase().endsWith(".BOO"))
      {
        numBooksInPath ++;
      }
    }

  }

  public String getName()
  {
    return pathName;
  }

  public int getSize()
  {
    return numBooksInPath;
  }

  public void setSelected(boolean sel)
  {
    selected = sel;
  }

  public void invertSelected()
  {
    selected = !selected;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public String toString()
  {
    return pathName + " (" + numBooksInPath + " books)";
  }

}
