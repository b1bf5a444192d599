import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class hlcconfig
{

 static final String fsep = new String(System.getProperty("file.separator"));
 final String configFile;
 final String cacheDir = new String(fsep + "cache");
 final String NOTES_SEARCH_PATH = new String("Notes Search Path");
 final String BOOK_SEARCH_PATH = new String("Book Search Path");
 final String REQ_JRE1 = "1.2.2";
 final String REQ_JRE2 = "1.3";
 final String REQ_JRE4 = "1.4";
 String runDir;
 String sDir = new String();
 
 /**
  * The Java version is checked first; versions before 1.2.2 exit the program. A
  * missing bookmgr.ini must be created or the program exits. The cache directory is created last.
  */
 public hlcconfig(String predir, String serverDir, JFrame fr)
 {
  runDir = new String(predir);
  sDir = serverDir;
  // runDir is concatenated directly, so it must already end with a file separator.
  configFile = new String(runDir + "bookmgr.ini");
  String jver = new String(System.getProperty("java.version"));
  String jhome = new String(System.getProperty("java.home"));
  StringBuffer hspotVM = new StringBuffer(jhome);
  hspotVM.append(fsep).append("bin").append(fsep).append("hotspot").
          append(fsep).append("jvm.dll").toString();
  File cfile = new File(configFile);

  //verify JRE installed properly
  if(jver.startsWith(REQ_JRE1) || jver.startsWith(REQ_JRE2) || jver.startsWith(REQ_JRE4) || isLaterJRE(jver))
  {
    //validate JRE is HotSpot VM compliant for this platform
    if(jver.startsWith(REQ_JRE1))
    {
      String vmanme = new String(System.getProperty("java.vm.name")).toUpperCase();
      // "<= 0" also treats a VM name that starts with HOTSPOT as not HotSpot.
      if(vmanme.indexOf("HOTSPOT") <= 0)
      {
        JOptionPane.showMessageDialog(fr,"It is highly recommended that you install HotSpot VM. \n"
                                      + "You can download it from www.java.sun.com/products/hotspot/2.0/download.html"
                                      + "", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
      }
    }

    //check for configuration file
    if(cfile.exists() == false)
    {
      //dialog to create the configuration file or not. Exit if select no.
      boolean cfilecreate = true;
      int answer = JOptionPane.showConfirmDialog(fr, "Configuration file not found. \nWould you like to create the file now?", "IBM Softcopy Reader", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if ( answer == JOptionPane.YES_OPTION )
        cfilecreate = createConfigFile(cfile, runDir, fr);
      else
      {
        JOptionPane.showMessageDialog(fr, "You first must create a configuration file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
      if(cfilecreate == false)
      {
        JOptionPane.showMessageDialog(fr, "Could not create configuration file BOOKMGR.INI.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
    }
  }
  else
  {
    JOptionPane.showMessageDialog(fr, "Please Install Java Runtime Environment 1.2.2 or higher...", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
    System.exit(0);
  }

  //create the cache directory if it does not exist
  File cacheDIR = new File(runDir + cacheDir);
  if( cacheDIR.isDirectory() == false)
     cacheDIR.mkdir();
 }

 /**
  * True for every Java version after 1.4: 1.5 to 1.8, and 9 on, whose versions no longer start with 1.
  */
 static boolean isLaterJRE(String jver)
 {
  StringTokenizer st = new StringTokenizer(jver, "._-+");
  try
  {
   int major = Integer.parseInt(st.nextToken());
   return major > 1 || (major == 1 && st.hasMoreTokens() && Integer.parseInt(st.nextToken()) > 4);
  }
  catch(NumberFormatException nfe)
  {
   return false;
  }
 }

 /**
  * Writes the default entries, then keeps the file only if hlcjloc reports isUpdated(); otherwise
  * the file is deleted and false is returned, making the caller exit.
  */
 private boolean createConfigFile(File cfile, String runDir, JFrame fr)
 {
  boolean isOffline = false;

  try
  {
   cfile.createNewFile();
   //create some generic entries that are required

   //book path search
   //notes path search
   FileWriter fw = new FileWriter(cfile);
   fw.write("IBM Softcopy Reader\n");
   fw.write(NOTES_SEARCH_PATH + "=" + runDir + "\n");
   fw.write(BOOK_SEARCH_PATH + "=" + runDir + "\n");
   fw.close();
   hlcjloc lck = new hlcjloc(this.runDir, fr);
   
   //if offline, delete the configuration file and return false
   if(lck.isUpdated() == false)
   {
    cfile.delete();
    isOffline = false;
   }
   else
    isOffline = true;
  }
  catch (IOException ioe)
  {
    JOptionPane.showMessageDialog(null, "Could not create configuration file BOOKMGR.INI.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
    System.exit(0);
  }

 return isOffline;
 }

 /**
  * Splits a ';'-separated list; when rmNE is true, entries that do not exist on disk are dropped.
  * An empty list yields just runDir, but a list whose entries are all dropped yields an empty
  * Vector.
  */
 private Vector parsePath(String paths, boolean rmNE)
 {
  StringTokenizer stokens = new StringTokenizer(paths, ";");
  Vector retPaths = new Vector();
  int strLen = stokens.countTokens();
  if(strLen > 0) {
    for(int i=0; i < strLen; i++)
    {
   	  String path = new String(stokens.nextToken().trim());
	   //check for directory existence before adding to Vector
	   if(new File(path).exists() || rmNE == false)
      		retPaths.addElement(path);
      }
  }
  else //no paths configured: fall back to the run directory
  {
      retPaths.addElement(runDir);
  }

	return retPaths;
 }

 public boolean changeBookPath(String newBPath)
 {
   return(writeVar(BOOK_SEARCH_PATH, newBPath));
 }

 public Vector getBookPath(boolean rmNE)
 {
  Vector tmp = parsePath(seekVar(BOOK_SEARCH_PATH), rmNE);
  // Looks for the server directory's parent in the book path; the result fsptherein is not used,
  // so the returned Vector is the same either way.
  if(sDir.length() > 0)
  {
    boolean fsptherein = false;
    int cvs=0;
    int eos = sDir.lastIndexOf(fsep);
    if(eos != -1)
    {
      String bdir = sDir.substring(0, eos);
      while(fsptherein == false && cvs < tmp.size())
      {
        if( bdir.equalsIgnoreCase((String)tmp.elementAt(cvs))  )
          fsptherein = true;
        else
          cvs++;
      }
    }
  }
  return tmp;
 }

 public Vector getNotesPath(boolean rmNE)
 {
  Vector tmp = parsePath(seekVar(NOTES_SEARCH_PATH), rmNE);
  return tmp;
 }

 public String getBookPathString()
 {
   return(seekVar(BOOK_SEARCH_PATH));
 }

 public String  getNotesPathString()
 {
  return(seekVar(NOTES_SEARCH_PATH));
 }

 public boolean changeNotesPath(String newNPath)
 {
  return(writeVar(NOTES_SEARCH_PATH, newNPath));
 }

 /**
  * Rewrites the file through temp.ini, replacing every line that starts with Search. A key that is
  * not present is not appended, yet true is still returned.
  */
 public boolean writeVar(String Search, String varName)
 {
  try
  {
    File fileIN = new File(configFile);
    File fileOUT = new File(runDir + "temp.ini");
    // Both files are closed however the copy ends.
    try (PrintStream psOut = new PrintStream(new FileOutputStream(fileOUT), true);
         RandomAccessFile raf = new RandomAccessFile(fileIN,"r"))
    {
	String rec = raf.readLine();
	while(rec != null)
	{
	   if(rec.startsWith(Search)) //desired record
		 psOut.println(Search + "=" + varName);
	   else
	      psOut.println(rec);
	   rec = raf.readLine();
	}
    }
	// The original is deleted before the rename; a failed rename, which leaves the settings only
	// in temp.ini, is reported as a failed write.
	fileIN.delete();
	if (!fileOUT.renameTo(fileIN))
	  throw new IOException("temp.ini not renamed");
    return true;
  }
  catch(IOException ioe)
    {
     JOptionPane.showMessageDialog(null, "Error writing to configuration file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
     return false;
    }
 }

 /**
  * Returns the text after "key=" on the first line that starts with Search, or "" when there is no
  * such line or the read fails.
  */
 public String seekVar(String Search)
 {
  String rec = new String();
  try
  {
   RandomAccessFile raf = new RandomAccessFile(configFile,"r");
   rec = raf.readLine();
   while(rec != null && rec.startsWith(Search) == false)
     rec = raf.readLine();
   raf.close();
  }
  catch(IOException ioe)
  {
   JOptionPane.showMessageDialog(null, "Error reading from configuration file.", "IBM Softcopy Reader", JOptionPane.WARNING_MESSAGE);
  }
   if(rec != null && rec.length() > Search.length())
     return rec.substring(Search.length()+1);
   else
     return("");
 }

}
