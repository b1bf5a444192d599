/*
 * Styled document that refuses insertions that would exceed maxCharacters.
 */
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

class hlccbookshelfStyleDoc extends DefaultStyledDocument 
{
int maxCharacters;
    
public hlccbookshelfStyleDoc(int maxChars)
	{
	maxCharacters = maxChars;
	}
public void insertString (int ofs, String str, AttributeSet a)
	throws BadLocationException
	{
	// Rejects the whole string, not truncating it: length 6, limit 8, "abc" adds nothing.
	if ((getLength() + str.length()) <= maxCharacters)
	    super.insertString(ofs, str, a);
	}
}
