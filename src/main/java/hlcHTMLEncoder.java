/**
 * Builds an HTML page in a string buffer by appending tags; text is appended without escaping.
 */
public
 class hlcHTMLEncoder {

// Variablen
String fontSize = new String("2");

/**
 * Reassigned by clearHTML and startHTML, so calls made before startHTML are discarded.
 */
private StringBuffer HTMLString = new StringBuffer();

public hlcHTMLEncoder () {

}

public void clearHTML() {                              					
	// empty string buffer	
	HTMLString = new StringBuffer();             
} 	

/**
 * Affects only tags appended after the call.
 */
public void resetFontSize(String fSize) {                              					
      fontSize = fSize;
} 	

public void startHTML() {                              					
	// start a new string buffer	
	HTMLString = new StringBuffer("<HTML>");   
      // This opening FONT is never closed by endHTML.
      HTMLString.append("<BODY><FONT SIZE=").append(fontSize).append(" >");                 						
} 	

public void startPreformat(int width) {                              					
	HTMLString.append("<PRE WIDTH=").append(width).append(">");;  
} 

public void addBRLine(String theText) {                              					
	HTMLString.append(theText).append("<BR>");   
}
public void addLine(String theText) {                              					
	HTMLString.append(theText).append("\n");   
}
public void addHRLine() {                              					
	HTMLString.append("<HR>");   
}
public void startFont() {
      HTMLString.append("<FONT SIZE=").append(fontSize).append(">");;
      }
public void endFont() {
      HTMLString.append("</FONT>");;
      }
public void addImage(String file) {                              					
	HTMLString.append("<IMG SRC=\"").append(file).append("\" BORDER=0>");   
}
public void addLink(String desc, String ref) {                              					
	HTMLString.append("<A HREF=\"").append(ref).append("\">");
	HTMLString.append(desc);
	HTMLString.append("</A>");	
}
public void addLinkImage(String file, String ref) {                              					
	HTMLString.append("<A HREF=\"").append(ref).append("\">");
      HTMLString.append("<IMG SRC=\"").append(file).append("\" BORDER=0>");
	HTMLString.append("</A>");	
}
public void addBold(String desc) {                              					
	HTMLString.append("<B>");
	HTMLString.append(desc);
	HTMLString.append("</B>");	
}
public void addItalic(String desc) {                              					
	HTMLString.append("<I>");
	HTMLString.append(desc);
	HTMLString.append("</I>");	
}
public void addUnder(String desc) {                              					
	HTMLString.append("<U>");
	HTMLString.append(desc);
	HTMLString.append("</U>");	
}
public void endPreformat() {
	HTMLString.append("</PRE>");	
}
public void endHTML() {
	HTMLString.append("</BODY>");	
      HTMLString.append("</HTML>");	
} 

public String getHTML() { 
	return HTMLString.toString();
} 

//replaces every preformat width of 200 set in the HTML
//with a width of 7 per unit of the given font size
public String getHTML(int setFontsize) {
	// Only preformat blocks opened with width 200 are rewritten; other widths stay.
	int usedFontSize = 200;
      // For example, font size 2 gives a width of 14.
      int pixelFontSize = 7*setFontsize;
      //the replacement string
      String tempData = "PRE WIDTH=".concat(new Integer(pixelFontSize).toString()).concat(">");
      int charlocation = 0;
	// Replaces the buffer in place, so later getHTML calls return the rewritten widths. The
	// closing > keeps a width such as 2000 from matching.
	while ((charlocation = HTMLString.indexOf("PRE WIDTH=".concat(new Integer(usedFontSize).toString()).concat(">"),charlocation)) != -1)
          {
           // Eleven is the length of "PRE WIDTH=" and ">", so with 200 the span replaced is 14
           // characters.
           int stringlen = 11+(new Integer(usedFontSize).toString()).length();
           HTMLString.replace (charlocation,charlocation+stringlen,tempData);    
           // Searching resumes after the inserted text, so a replacement is never rescanned.
           charlocation +=tempData.length();  
          }
	return HTMLString.toString();
} 


}
