import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds one bookshelf file as five parallel vectors, one entry per book; every add or remove must
 * touch all five at the same index or later reads and saves pair the wrong fields.
 */
public class hlcjshelf
{
	//these will be the same names that will be displayed
	//to the user when he opens the bookshelf
	
	//shelf file name will be the full path for the bookshelf
	public boolean invalidShelf = false;
	public String shelfFileName;
	public String shelfName;
	public String shelfDescription;
	public String shelfDate;
	public String indexFileName;
	public String indexDate;
	public String indexNumberOfBooks;
	private String emptyString = "";
	private Vector bookFileNames = new Vector();
	private Vector bookNames = new Vector();
	private Vector bookDates = new Vector();
	private Vector bookDescriptions = new Vector();
	private Vector bookDocNumbers = new Vector();
	Vector returnedchTitleFromCPP = new Vector();
	Vector returnedBookNameFromCPP = new Vector();
	Vector returnedBookDateFromCPP = new Vector();
	Vector returnedDocNumberFromCPP = new Vector();
	Vector returnedBksIndexFromCPP = new Vector();
	Vector returnedFullNameFromCPP = new Vector();
	/**
	 * Static, so all instances share it; it is read by addElementToVector right after it is set,
	 * and the value here is only the starting text.
	 */
	static String returnedNativeString = "need to be set from cpp";
	static int returnedNativeInt = 100;
	int verifyIndexResult = 0;
	private boolean bksshelf;
	private boolean bkstitle;
	private boolean bksdatetime;
	private boolean bksindex;
	private boolean bkidatetime;
	private boolean isBKSInfo;
	/**
	 * Used to split off the directory part of a book path in addBookFromFile and to build paths in
	 * findFileForBook.
	 */
	static final String fsep = new String(System.getProperty("file.separator"));
	static final char fsepChar = fsep.charAt(0);
	public native int JianLi_shelf_Search(String hlsfilename, int which_book_shelf, String str, int synopsis_or_title, String bklist_file);
	String runDir = "what ever";

	public String getShelfName()
	{
		return shelfName;
	}
	public void resetVectors()
	{
		returnedchTitleFromCPP.clear();
		returnedBookNameFromCPP.clear();
		returnedBookDateFromCPP.clear();
		returnedDocNumberFromCPP.clear();
		returnedBksIndexFromCPP.clear();
		returnedFullNameFromCPP.clear();
	}
	/**
	 * whichValue 1 to 4 and 6 append the shared native string to one of the result vectors, 5
	 * appends the shared native int as text; any other value adds nothing.
	 */
	public void addElementToVector(int whichValue)
	{
		if (whichValue == 1)
			returnedchTitleFromCPP.addElement(returnedNativeString);
		if (whichValue == 2)
			returnedBookNameFromCPP.addElement(returnedNativeString);
		if (whichValue == 3)
			returnedBookDateFromCPP.addElement(returnedNativeString);
		if (whichValue == 4)
			returnedDocNumberFromCPP.addElement(returnedNativeString);
		if (whichValue == 5)
		{
			Integer lInteger = new Integer(returnedNativeInt);
			String lString = new String(lInteger.toString());
			returnedBksIndexFromCPP.addElement(lString);
		}
		if (whichValue == 6)
			returnedFullNameFromCPP.addElement(returnedNativeString);
	}

	public String getShelfFileName()
	{
		return shelfFileName;
	}
	
	/**
	 * Resolved against the working directory when shelfFileName is relative.
	 */
	public String getShelfFilePath()
	{
		File lFile = new File(shelfFileName);
		return lFile.getAbsolutePath();
	}
	
	public String getShelfDescription()
	{
		return shelfDescription;
	}
	
	public String getShelfDate()
	{
		return shelfDate;
	}
	
	public String getIndexFileName()
	{
		return indexFileName;
	}
	
	public String getIndexDate()
	{
		return indexDate;
	}
	
	public String getIndexNumberOfBooks()
	{
		return indexNumberOfBooks;
	}

public void setRundir(String rundir)
{
runDir = rundir;
}
	/**
	 * Reads only the book sections of a shelf file, skipping every line before the first SH line;
	 * the shelf header fields are left unchanged.
	 */
	public void readBookInfo(String shelfFile)
	{
	
		shelfFileName = shelfFile;

		try
		{
			File f;
			f = new File(shelfFileName);
			// A missing file leaves the book vectors as they were and is not reported.
			// The reader is closed however the reading ends.
			if (f.exists() )
			try (BufferedReader bksFileReader = new BufferedReader(new FileReader(shelfFileName)))
			{
				String line = bksFileReader.readLine();
				//this will be set to false when the first SH line is encountered,
				//lines before it belong to the shelf header and are skipped
				isBKSInfo = true;

				//initialize the vectors first
				bookFileNames.clear();
				bookNames.clear();
				bookDates.clear();
				bookDescriptions.clear();
				bookDocNumbers.clear();

				while (line != null)
				{
					if ((isBKSInfo) && !(line.startsWith("SH", 0)) )
					{
						line = bksFileReader.readLine();
						continue;
					}

					// BKNAME, ST and BKDATETIME overwrite the last book entry, so they must follow
					// an SH line; the header skip above ensures one exists here.
					if (line.startsWith("BKNAME=", 0))
						bookNames.setElementAt(line.substring(7), bookNames.size() - 1);
					else if (line.startsWith("ST ", 0))
						bookDescriptions.setElementAt(line.substring(3).trim(), bookDescriptions.size() - 1);
					else if (line.startsWith("BKDATETIME=", 0))
						bookDates.setElementAt(line.substring(11), bookDates.size() - 1);
					else if (line.startsWith("SH", 0))
					{
						// For example the line SH123 yields the doc number 123; the other four
						// fields start empty until their own lines arrive.
						bookDocNumbers.addElement(line.substring(2));
						bookFileNames.addElement("");
						bookNames.addElement("");
						bookDescriptions.addElement("");
						bookDates.addElement("");
						isBKSInfo = false;
					}
					else if (line.startsWith("DOSNAME=", 0))
					{
						//Do not display ION/PDF files
						if (line.toUpperCase().endsWith(".ION") || line.toUpperCase().endsWith(".PDF"))
						{
							int index = bookFileNames.size() - 1;
							bookDocNumbers.removeElementAt(index);
							bookFileNames.removeElementAt(index);
							bookNames.removeElementAt(index);
							bookDescriptions.removeElementAt(index);
							bookDates.removeElementAt(index);
						}
						else
						{	
							bookFileNames.setElementAt(line.substring(8),
								bookFileNames.size() - 1);						
						}	
					}

					line = bksFileReader.readLine();
				}

			}
		}
		catch (IOException e)
		{
			System.out.println("Exception caught in class: hlcjshelf, method: readBookInfo");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the header keys until BKIBOOKS, then, if readBooks is set, the book sections;
	 * invalidShelf stays true unless a BKIBOOKS line is found.
	 */
	public void readBookshelf(String shelfFile, boolean readBooks)
	{	
	
		shelfFileName = shelfFile;

		try
		{
			File f;
			f = new File(shelfFileName);
			// Set before the file is looked for, so a missing shelf or one without BKIBOOKS is flagged.
			invalidShelf = true;
						
			// The reader is closed however the reading ends.
			if ((f.exists()))
			try (BufferedReader bksFileReader = new BufferedReader(new FileReader(shelfFileName)))
			{
				String line;
				//this will be set to false when the BKIBOOKS line is encountered,
				//which ends the shelf data
				isBKSInfo = true;
				// Reset before parsing so no header value from a previously read file survives.
				bksshelf = true;
				bkstitle = true;
				bksdatetime = true;
				bksindex = true;
				bkidatetime = true;
				shelfName = emptyString;
				shelfDescription = emptyString;
				shelfDate = emptyString;
				indexFileName = emptyString;
				indexDate = emptyString;
				indexNumberOfBooks = emptyString;
				
				line = bksFileReader.readLine();
				
				//read shelf data
				while (line != null && isBKSInfo)
				{
					// Each header key is taken only once; a repeated key is ignored. The substring
					// skips the key and its separator, e.g. 8 for "BKSHELF=".
					if (bksshelf && line.startsWith("BKSHELF"))
					{
						shelfName = line.substring(8);
						bksshelf = false;
					}
					else if (bkstitle && line.startsWith("BKSTITLE"))
					{
						shelfDescription = line.substring(9);
						bkstitle = false;
					}
					else if (bksdatetime && line.startsWith("BKSDATETIME"))
					{
						shelfDate = line.substring(12);
						bksdatetime = false;
					}
					else if (bksindex && line.startsWith("BKSINDEX"))
					{
						indexFileName = line.substring(9);
						bksindex = false;
					}
					else if (bkidatetime && line.startsWith("BKIDATETIME"))
					{
						indexDate = line.substring(12);
						bkidatetime = false;
					}
					else if (line.startsWith("BKIBOOKS"))
					{
						//last line of the shelf data, the shelf is valid
						indexNumberOfBooks = line.substring(9);
						isBKSInfo = false;
						invalidShelf = false;
					}

					line = bksFileReader.readLine();
				}
			    
				// The book vectors are not cleared here, so calling this twice with readBooks set
				// appends the same books again.
				while (line != null && readBooks)
				{
					//the line after the shelf data has already been read
					//by the previous loop
					//read book data
					
					if (line.startsWith("BKNAME=", 0))
						bookNames.setElementAt(line.substring(7), bookNames.size() - 1);
					else if (line.startsWith("ST ", 0))
						bookDescriptions.setElementAt(line.substring(3).trim(), bookDescriptions.size() - 1);
					else if (line.startsWith("BKDATETIME=", 0))
						bookDates.setElementAt(line.substring(11), bookDates.size() - 1);
					else if (line.startsWith("SH", 0))
					{
						bookDocNumbers.addElement(line.substring(2));
						bookFileNames.addElement("");
						bookNames.addElement("");
						bookDescriptions.addElement("");
						bookDates.addElement("");
					}
					else if (line.startsWith("DOSNAME=", 0))
					{
						//Do not display ION/PDF files
						if (line.toUpperCase().endsWith(".ION") || line.toUpperCase().endsWith(".PDF"))
						{
							int index = bookFileNames.size() - 1;
							bookDocNumbers.removeElementAt(index);
							bookFileNames.removeElementAt(index);
							bookNames.removeElementAt(index);
							bookDescriptions.removeElementAt(index);
							bookDates.removeElementAt(index);
						}
						else
						{	
							bookFileNames.setElementAt(line.substring(8),
								bookFileNames.size() - 1);						
						}	
					}
					//real book with an e.g. name a.pdf
					else if (line.startsWith("PDFSH", 0))
					{
						bookDocNumbers.addElement(line.substring(5));
						bookFileNames.addElement("");
						bookNames.addElement("");
						bookDescriptions.addElement("");
						bookDates.addElement("");
					}
					else if (line.startsWith("PDFST", 0))
						bookDescriptions.setElementAt(line.substring(
							7).trim(), bookDescriptions.size() - 
							1);
					else if (line.startsWith("PDFNAME=", 0))
						bookNames.setElementAt(line.substring(8), 
							bookNames.size() - 1);
					else if (line.startsWith("PDFDATETIME=", 0))
						bookDates.setElementAt(line.substring(
 							12), bookDates.size() - 1);
					else if (line.startsWith("PDFDOSNAME=", 0))
						bookFileNames.setElementAt(line.substring(
 							11), bookFileNames.size() - 1);
					//text file with an e.g. name helphttp.ion
					else if (line.startsWith("IONSH", 0))
					{
						bookDocNumbers.addElement(line.substring(5));
						bookFileNames.addElement("");
						bookNames.addElement("");
						bookDescriptions.addElement("");
						bookDates.addElement("");
					}
					else if (line.startsWith("IONST", 0))
						bookDescriptions.setElementAt(line.substring(
							7).trim(), bookDescriptions.size() - 
							1);
					else if (line.startsWith("IONNAME=", 0))
						bookNames.setElementAt(line.substring(8), 
							bookNames.size() - 1);
					else if (line.startsWith("IONDATETIME=", 0))
						bookDates.setElementAt(line.substring(
 							12), bookDates.size() - 1);
					else if (line.startsWith("IONDOSNAME=", 0))
						bookFileNames.setElementAt(line.substring(
 							11), bookFileNames.size() - 1);

					//read the next line here because only if there
					//are more lines should the while loop be iterated again
					line = bksFileReader.readLine();
				}

			}
		}
		catch (IOException e)
		{
			System.out.println("Exception caught in class: hlcjshelf, method: readBookshelf");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the shelf on construction; runDir is set first so later book opens use it.
	 */
	public hlcjshelf(String shelfFile, boolean readBooks, String rundir)
	{
		runDir = new String(rundir);
		
		readBookshelf(shelfFile, readBooks);
	}

	public hlcjshelf(String rundir)
	{
		runDir = rundir;
	}

	/**
	 * The book is added and the shelf saved only if hlcjbook opens it; otherwise a dialog is shown
	 * and nothing changes.
	 */
	public void addBookFromFile(String file)
	{
		hlcjbook jbook;
		
		//add the book only if it can be opened
		jbook = new hlcjbook(file, runDir);
		
		if (jbook.jbOpen() == 0)
		{
			bookFileNames.addElement(file);
			bookDocNumbers.addElement(jbook.jbGetjDocnum());
			bookDescriptions.addElement(jbook.jbGetjTitle());
			//the book name is the file name without path and extension
			bookNames.addElement(file.substring(file.lastIndexOf(fsepChar)+1, file.length() - 4));
			bookDates.addElement(jbook.jbGetjBuildDate());
			jbook.jbClose();
			// Every change saves at once, so the file on disk matches the vectors after each call.
			saveBookshelf(shelfFileName);
		}
		else
		{
			JOptionPane.showMessageDialog(null,
				"Book " + file + " could not be opened.", "IBM Softcopy Reader", 0);
		}
	}

	//remove the books selected in the first jtable
	//from the shelf
	public void cutBooks(Vector cutSelectedRows)
	{
		//get the file name for the row specified
		//and then remove the first string of
		//the corresponding rows in the rest of the vectors
		for (int i = 0; i < cutSelectedRows.size(); i++)
		{
			// Each row is looked up by file name, then name, description, and doc number in turn,
			// taking the first match.
			int isIndex = bookFileNames.indexOf(((Vector) cutSelectedRows.elementAt(i)).elementAt(0));

			//in case search was carried out, so the vectors are all out of whack
			if (isIndex < 0)
				isIndex = bookNames.indexOf(((Vector) cutSelectedRows.elementAt(i)).elementAt(1));

			if (isIndex < 0)
				isIndex = bookDescriptions.indexOf(((Vector) cutSelectedRows.elementAt(i)).elementAt(3));

			if (isIndex < 0)
				isIndex = bookDocNumbers.indexOf(((Vector) cutSelectedRows.elementAt(i)).elementAt(4));

			//remove all the strings that were removed from
			//the shelf because that shelf is going to be written
			//to a file and more of cut and paste can go on
			//in the program, so all the vectors have to be updated
			//when the data is read in the future
			bookFileNames.removeElementAt(isIndex);
			bookNames.removeElementAt(isIndex);
			bookDates.removeElementAt(isIndex);
			bookDescriptions.removeElementAt(isIndex);
			bookDocNumbers.removeElementAt(isIndex);
		}

		//save the bookshelf
		saveBookshelf(shelfFileName);
	}

	//paste books in the Vector
	//take the file name for the first row
	//and append the other rows with the same
	//index in the other vectors
	//Requires: each row needs to have five elements
	//containing the file name, book name, date,
	//description and doc number respectively
	public void pasteBooks(Vector pastedFileRows)
	{
		for (int i = 0; i < pastedFileRows.size(); i++)
		{
			bookFileNames.addElement(((Vector) pastedFileRows.elementAt(i)).elementAt(0));
			bookNames.addElement(((Vector) pastedFileRows.elementAt(i)).elementAt(1));
			bookDates.addElement(((Vector) pastedFileRows.elementAt(i)).elementAt(2));
			bookDescriptions.addElement(((Vector) pastedFileRows.elementAt(i)).elementAt(3));
			bookDocNumbers.addElement(((Vector) pastedFileRows.elementAt(i)).elementAt(4));
		}

		saveBookshelf(shelfFileName);
	}

	//find location of book file
	public String findFileForBook(Vector whereToLookFor, String whereToLook, String searchType)
	{
		String fileToLookFor = new String();
		String thisFile = new String();
		String bookName = new String();
		boolean found = false;

		if (searchType.toUpperCase().equals("NAME"))
		{
			for (int i = 0; i < bookNames.size(); i++)
			{
				//do match case insensitive comparison
				if (bookNames.elementAt(i).
					toString().toUpperCase().startsWith(
					whereToLook.toUpperCase()))
				{
					fileToLookFor = bookFileNames.
						elementAt(i).toString();
					bookName = bookNames.elementAt(i).toString();
					break;
				}
			}
		}
		else if (searchType.toUpperCase().equals("DESCRIPTION"))
		{
			for (int i = 0; i < bookDescriptions.size(); i++)
			{
				//do match case insensitive comparison
				if (bookDescriptions.elementAt(i).
					toString().toUpperCase().startsWith(whereToLook.
					toUpperCase()))
				{
					fileToLookFor = bookFileNames.
						elementAt(i).toString();
					bookName = bookNames.
						elementAt(i).toString();
					break;
				}
			}
		}
		else if (searchType.toUpperCase().equals("DOC NUMBER"))
		{
			for (int i = 0; i < bookDocNumbers.size(); i++)
			{
				//do match case insensitive comparison
				if (bookDocNumbers.elementAt(i).
					toString().toUpperCase().startsWith(whereToLook.
					toUpperCase()))
				{
					fileToLookFor = bookFileNames.
						elementAt(i).toString();
					bookName = bookNames.
						elementAt(i).toString();
					break;
				}
			}
		}

		//if a file is found, then return it
		if (! fileToLookFor.equals(""))
			return fileToLookFor;

		//if you come here,
		//then you have to look for a file in a particular directory
		//search for the doc name in the directories of the vector
		//provided to this method
		if (! bookName.equals(""))
		{
			// Tries BOOKNAME.BOO, then bookname.boo, in each directory; the first that exists
			// wins.
			for (int i = 0; i < whereToLookFor.size() && ! found; i++)
			{
				//first check for a file with caps in its filename
				thisFile = new String(whereToLookFor.elementAt(i) + hlcjshelf.fsep + bookName + ".BOO");
				File checkFile = new File(thisFile);

				if (checkFile.exists())
					found = true;
				else
				{	
					//now check for a file with its name
					//in lowercase
					thisFile = new String(whereToLookFor.elementAt(i) + hlcjshelf.fsep + bookName.toLowerCase() + ".boo");
					checkFile = new File(thisFile);

					if (checkFile.exists())
						found = true;
				}
			}

			if (found)
				return thisFile;
		}

		// An empty string means no match; no exception is thrown.
		return "";
	}

	//return the names of all the books in the shelf
	public Vector getNames()
	{
		return bookNames;
	}

	//return the file names of all the books in the shelf
	public Vector getFileNames()
	{
		return bookFileNames;
	}

	//return the build dates of all the books in the shelf
	public Vector getDates()
	{
		return bookDates;
	}

	//return the descriptions of all the books in the shelf
	public Vector getDescriptions()
	{
		return bookDescriptions;
	}

	//return the doc #s of all the books in the shelf
	public Vector getDocNumbers()
	{
		return bookDocNumbers;
	}

	//set the shelf related properties for this bookshelf
	//the shelf file name and copyIM are not used
	public void setShelfProperties(String newShelfFileName, String newShelfName, String newShelfDescription, String newShelfDate, int copyIM, String newIndexFileName, String newIndexDate, String newIndexNumberOfBooks)
	{
		shelfName = newShelfName;
		shelfDescription = newShelfDescription;
		shelfDate = newShelfDate;
		indexFileName = newIndexFileName;
		indexDate = newIndexDate;
		indexNumberOfBooks = newIndexNumberOfBooks;
	}

	/**
	 * Rewrites the whole file from the fields and vectors, header first, then one SH section per
	 * book, which is the layout readBookshelf parses.
	 */
	private boolean saveBookshelf(String bookshelfFile)
	{
		boolean isBKSWritten = true;
		String saveFileName = bookshelfFile;

		//append the extension if it is missing
		if (!saveFileName.toUpperCase().endsWith(".BKS"))
			saveFileName = saveFileName + ".bks";

		if (isBKSWritten)
		{
			PrintStream bkshelfFileWriter;

			try
			{
				File f = new File(saveFileName);
				bkshelfFileWriter = new PrintStream(new FileOutputStream(f));
				bkshelfFileWriter.println("");
				bkshelfFileWriter.println("BKSHELF=" + shelfName);
				bkshelfFileWriter.println("BKSTITLE=" + shelfDescription);
				bkshelfFileWriter.println("BKSDATETIME=" + shelfDate);
				bkshelfFileWriter.println("BKSINDEX=" + indexFileName);
				bkshelfFileWriter.println("BKIDATETIME=" + indexDate);
				bkshelfFileWriter.println("BKSLEXIS=");
				bkshelfFileWriter.println("BKIBOOKS=" + indexNumberOfBooks);

				//one section per book
				for (int i = 0; i < bookFileNames.size(); i++)
				{
					String thisFileName = new String(bookFileNames.elementAt(i).toString());
					bkshelfFileWriter.println("S" + "H" + bookDocNumbers.elementAt(i).toString());
					// Two spaces after ST; readers trim the description, so the padding is dropped
					// on reading.
					bkshelfFileWriter.println("ST  " + bookDescriptions.elementAt(i).toString());
					bkshelfFileWriter.println("BKNAME=" + bookNames.elementAt(i).toString());
					bkshelfFileWriter.println("BKDATETIME=" + bookDates.elementAt(i).toString());
					bkshelfFileWriter.println("DOSNAME=" + thisFileName);
					bkshelfFileWriter.println("BKFLAG=I");
				}

				bkshelfFileWriter.close();
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(null, "Error saving bookshelf.", "IBM Softcopy Reader", 0);
				isBKSWritten = false;
			}
		}

		return isBKSWritten;
	}
}
