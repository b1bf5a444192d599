import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/* this class is used to load the information about notes for a given book */
/* it also handles saving the notes, viewing, deleting, and adding notes */
public class hlcjnote {
	// this vector is used to write the title
	private Vector notesTitles = new Vector();

	// this vector is used to hold titles and first line of notes
	// used to construct note listing
	private Vector /* String */notesListVec = new Vector();

	// this vector holds the note bodies (text of each note)
	private Vector notesBodies = new Vector();
	private String inputFileName;
	private boolean notesFileExists;

	/* use config to get notes path if different path */
	private hlcconfig configurations;
	private Vector /* String */nDir; // vector of note file paths

	static final String fsep = new String(System.getProperty("file.separator"));

	final String runDir;

	public hlcjnote(String notesfile, String rundir) {
		runDir = new String(rundir);

		/* initialize configuration file */
		configurations = new hlcconfig(runDir, "", null);
		// parseNoteFile appends the book's own directory to this vector, so it always ends with
		// that directory.
		nDir = new Vector(configurations.getNotesPath(true));
		/* load notes of book */
		parseNoteFile(nDir, notesfile);
	}

	/**
	 * getNoteBody - get a specific body of text associated to a note
	 * 
	 * @param index
	 * @return String
	 */
	public String getNoteBody(int index) {
		return notesBodies.elementAt(index).toString();
	}

	public void setNoteBodyTitle(String bbody, int index) {
		notesBodies.setElementAt(bbody, index);
		/* also set the list to show the right title and first line of note */
		int pos = bbody.indexOf("\n");

		if (pos >= 0)
			this.notesListVec.setElementAt(notesTitles.elementAt(index)
					.toString()
					+ "    " + bbody.substring(0, pos), index);
		else
			this.notesListVec.setElementAt(notesTitles.elementAt(index)
					.toString()
					+ "    " + bbody, index);
	}

	public String getNoteTitle(int index) {
		return notesTitles.elementAt(index).toString();
	}

	/**
	 * getNoteEntry - return one entry (title and first line) of the note
	 * listing
	 * 
	 * @return String
	 */
	public String getNoteEntry(int index) {
		return notesListVec.elementAt(index).toString();
	}

	/* return the number of notes */
	public int numNotes() {
		return notesListVec.size();
	}

	public Vector getNoteEntries() {
		return notesListVec;
	}

	/**
	 * Reads forward line by line and stops just after the line holding str as a whole
	 * whitespace-separated token, leaving the file positioned there; returns false at end of file
	 * or on a read error.
	 */
	private boolean searchFor(RandomAccessFile notefile, String str) {

		String s2 = new String(" ");
		boolean found = false;
		String inputline = new String(" ");
		try {

			/* search for string str in notes file (must be tokenized) */
			while ((inputline != null) && (!found)) {

				inputline = notefile.readLine();
				if (inputline == null)
					break;
				StringTokenizer nf = new StringTokenizer(inputline);
				while ((nf.hasMoreTokens()) && (!found)) {
					s2 = nf.nextToken().toString();
					if (s2.equals(str))
						found = true;
				}

			}
		} catch (IOException ioex) {

			JOptionPane.showMessageDialog(null,
					"Could not read notes file.", "IBM Softcopy Reader",
					JOptionPane.INFORMATION_MESSAGE);

		}
		return found;
	} // searchFor

	private String readOneLine(RandomAccessFile notefile) {
		String inputline = new String(); // save one line

		try {

			// Returns null at end of file; on an IOException it shows a message and returns an
			// empty string. readLine takes each byte as a char, so the bytes are decoded in the
			// default charset that saveNoteFile writes with.
			inputline = notefile.readLine();
			if (inputline != null)
				inputline = new String(inputline.getBytes("ISO-8859-1"));

		} catch (IOException ioex) {

			JOptionPane.showMessageDialog(null,
					"Could not read notes file.", "IBM Softcopy Reader",
					JOptionPane.INFORMATION_MESSAGE);

		}

		return inputline;
	} // readOneLine

	/**
	 * hasNotes - checks if book has any notes associated to it
	 * 
	 * @param book
	 * @return int[]
	 */
	public int[] hasNotes(String book) {
		// Returns the indexes of every note whose title equals book, or an empty array when there
		// are none.
		int[] trabbits = new int[0];
		Vector r_vector = new Vector();

		for (int j = 0; j < notesTitles.size(); j++)
			if (notesTitles.elementAt(j).equals(book))
				r_vector.addElement(new Integer(j));

		if (r_vector.size() > 0) {
			trabbits = new int[r_vector.size()];
			for (int k = 0; k < trabbits.length; k++)
				trabbits[k] = ((Integer) r_vector.elementAt(k)).intValue();
		} else
			return trabbits;

		return trabbits;
	} // hasNotes

	/**
	 * Zero-pads to two digits, for example 7 gives "07"; values of 100 or more come out longer.
	 */
	public static String fixWidth2(int number) {

		if (number == 0) {

			return "00";

		}
		if (number < 10) {

			return "0"
					+ number;

		}
		return Integer.toString(number, 10);
	} // fixWidth2

	/**
	 * Zero-pads to six digits, for example 42 gives "000042"; negative numbers take the first
	 * branch and are not padded.
	 */
	public static String fixWidth6(int number) {

		if (number == 0) {
			return "000000";

		}
		if (number < 10) {
			return "00000"
					+ number;

		}
		if (number < 100) {
			return "0000"
					+ number;

		}
		if (number < 1000) {
			return "000"
					+ number;

		}
		if (number < 10000) {
			return "00"
					+ number;

		}
		if (number < 100000) {
			return "0"
					+ number;

		}
		return Integer.toString(number, 10);
	} // fixWidth6

	/**
	 * Builds for example "Date: 20240307; Time: 09:05:03;" from the current local time.
	 */
	public static String convertedDate() {

		Calendar today = Calendar.getInstance();
		String newdate = new String("Date: " + today.get(Calendar.YEAR) + ""
				+ fixWidth2((today.get(Calendar.MONTH) + 1)) + "" // Month
																	// starts at
																	// Jan=0 and
																	// Dec=11
				+ fixWidth2(today.get(Calendar.DATE)));
		String newtime = new String("; Time: "
				+ fixWidth2(today.get(Calendar.HOUR_OF_DAY)) + ":"
				+ fixWidth2(today.get(Calendar.MINUTE)) + ":"
				+ fixWidth2(today.get(Calendar.SECOND)) + ";");
		return newdate + newtime;
	}

	/**
	 * saveNoteFile - writes all notes to the notes file; an existing file is
	 * first renamed to .ntx
	 * 
	 * @param notebook
	 *            - the book the notes belong to
	 * @return boolean
	 */

	public boolean saveNoteFile(hlcjbook notebook) {
		if (this.inputFileName.equals(""))
			return false;
		String filename = new String(this.inputFileName);
		// The backup name replaces the text after the last dot; a name without a dot makes
		// substring throw.
		String notename = new String(this.inputFileName.substring(0,
				inputFileName.lastIndexOf('.'))
				+ ".ntx");
		try {
			File glup = new File(filename);
			File gleep = new File(notename);

			// The previous file is kept as the .ntx backup before it is overwritten.
			if (glup.exists())
				glup.renameTo(gleep); // there was a ntf file

			FileOutputStream wfilebuf = new FileOutputStream(glup, false);
			PrintStream wfile = new PrintStream(wfilebuf);

			wfile.println("Internal Version 4.2;");
			wfile.println("NOTES: Document "
					+ notebook.jbGetjStitle() + "; Docnum "
					+ notebook.jbGetjDocnum());
			wfile.println("       User PCWUSER; " + convertedDate()
					+ " Node: READWIN");
			// The loader skips everything up to and including the line with the token Security, so
			// this header line must keep it.
			wfile.println("Security \u00b0 Copyright IBM Corp. 1994");

			// for each note in the notes file
			for (int i = 0; i < notesTitles.size(); i++) {

				/* write the note body in the notefile / i.e. the text */
				writeNote(wfile, i, notebook);

			}
			wfile.close();
			// PrintStream keeps write errors to itself, so a full disk is asked about here.
			if (wfile.checkError())
				throw new IOException("notes file not written");
		} catch (IOException ioex) {

			JOptionPane.showMessageDialog(null, "Could not save notes file.",
					"IBM Softcopy Reader", JOptionPane.OK_OPTION);
			return false;
		}

		return true;

	}

	/* delete note body */
	public boolean deleteNote(hlcjbook noteBook, int index) {
		if (notesTitles.size() > index) {
			/* note exists */
			notesTitles.removeElementAt(index);
			notesListVec.removeElementAt(index);
			notesBodies.removeElementAt(index);

			// When the last note goes, the file is deleted instead of being written with a header
			// only.
			if (notesTitles.isEmpty()) {
				File delfile = new File(inputFileName);
				boolean deleted = false;
				try {
					/* delete notefile (should only contain Security line) */
					deleted = delfile.delete();

				} catch (SecurityException se) {
					return false;
				}
				return deleted;
			} else
				/* then simply re-save the file */
				return saveNoteFile(noteBook);
		} else
			return false;
	}

	/**
	 * Counts lines as the number of newlines plus one, so "" gives 1 and "a\nb" gives 2.
	 */
	public static int nLines(String body) {

		int index = 1; // number of lines
		int start = 0;

		int z = body.indexOf("\n");
		while (z > -1) {
			index++;
			start = z;

			z = body.indexOf("\n", start + 1);
		}
		return index;
	}

	private String CRtoCRLF(String line) {
		StringBuffer st = new StringBuffer(line);
		// check for LF code
		int z = st.toString().indexOf("\n");

		// Inserting CR moves the LF one place right, so the next search starts at z + 2 to pass
		// it.
		while ((z < st.length()) & (z >= 0)) {
			// insert a CR code before the LF
			st.insert(z, "\r");
			// search for LF again starting at (z+2)
			z = st.toString().indexOf("\n", z + 2);
		}

		return st.toString();
	}

	private void writeNote(PrintStream notefile, int index, hlcjbook book) {

		int lines = nLines(notesBodies.elementAt(index).toString());
		String s = notesTitles.elementAt(index).toString();
		int ID = book.getTopicMatchID(s);

		// The record line is the title, four six-digit dot-separated fields of which only the last
		// holds the topic ID, and then the line count; getNote reads it back in the same form.
		notefile.println(s + " " + fixWidth6(0) + "." + fixWidth6(0) + "."
				+ fixWidth6(0) + "." + fixWidth6(ID) + ". " + lines);

		// don't forget to append CR and LF
		notefile.println(CRtoCRLF(notesBodies.elementAt(index).toString()));
	}

	/* check if a file has a notes file */
	public boolean hasNotesFile() {
		return notesFileExists;
	}

	/**
	 * parseNoteFile - this method takes a filename of the HTML document, look
	 * in all directories (paths) for a .ntf file and load the notes
	 * 
	 * @param dirPath
	 *            - a vector containing the path to where to search for .ntf
	 *            files
	 * @param filename
	 *            - this is the html file for which one needs to find notes
	 *            (.ntf file)
	 * @return boolean
	 */
	public boolean parseNoteFile(Vector dirPath, String filename) {

		/* open this file to get the filename (add .ntf to it) */
		File tempbook = new File(filename);
		String name = new String(tempbook.getName());
		String j_path = new String(tempbook.getParent());

		dirPath.addElement(j_path); // path to where the html file is located is
		/* always searched */

		/* open the .ntf file and load the notes (if it is there) */
		name = new String(name.substring(0, name.lastIndexOf('.')) + ".ntf");
		notesFileExists = false;
		int i = 0; // note path dir
		// The first directory holding the .ntf file wins, and the book's own directory is checked
		// last.
		while ((i < dirPath.size()) && (!notesFileExists)) {
			inputFileName = dirPath.elementAt(i).toString() + fsep + name;
			File noteFile = new File(inputFileName);
			if (noteFile.exists()) {
				notesFileExists = true;
				// After this, name holds the full path that is opened below.
				name = inputFileName;
			}
			i++;
		} // while
		/* parse .ntf file to load notes */
		if (notesFileExists) {
			boolean finished = false;
			try {
				RandomAccessFile notefile = new RandomAccessFile(name, "r");

				if (searchFor(/* rafile */notefile,
						/* strsearch */"Security")) {
					// store results
					while (!finished) {
						finished = getNote(notefile);

					}
				}

				notefile.close();
			} catch (IOException ioex) {

				JOptionPane.showMessageDialog(null,
						"Could not read notes file.", "IBM Softcopy Reader",
						JOptionPane.INFORMATION_MESSAGE);

			}
		} // notesFileExists
		else {
			// always write in the same directory(first position in path)
			if (dirPath.size() > 1)
				inputFileName = dirPath.elementAt(0).toString() + fsep + name;
			else
				inputFileName = "";

		}

		return notesFileExists;
	} // parseNoteFile

	/**
	 * getNote - get the info for the next note which is: topic match ID, note
	 * title and note body (which might be multiline).
	 * 
	 * @param notefile
	 * @return boolean - true when there are no more notes to read
	 */
	private boolean getNote(RandomAccessFile notefile) {

		String mID = new String();
		String s = new String();
		String inputline = new String();
		boolean failed = false;

		inputline = readOneLine(notefile);

		if (inputline == null)
			failed = true;

		if (!failed) {

			try { // exception for any NoSuchElementException, or other kind of
				// exception

				StringTokenizer nf = new StringTokenizer(inputline, " ");

				// The title is the first space-separated token, cut at the first & or comma.
				s = nf.nextToken().toString(); // notetitle

				StringTokenizer token = new StringTokenizer(s, "&,");
				s = token.nextToken(); // this is really the note title!

				mID = nf.nextToken().toString(); // topic match ID = next token

				/*
				 * get the topic match ID; topic match ID corresponds to fourth
				 * value in the dot string
				 */
				StringTokenizer topicID = new StringTokenizer(mID, ".");
				int id = 0;
				// Three fields are skipped; if a fifth exists it replaces the fourth as the ID.
				/* not really needed to extract these 3 values */
				topicID.nextToken();
				topicID.nextToken();
				topicID.nextToken();

				try {

					id = (new Integer(topicID.nextToken()).intValue());
					if (topicID.hasMoreTokens())
						id = (new Integer(topicID.nextToken()).intValue());

					mID = nf.nextToken();
					// The body is read as that many lines, joined with newlines; lines past end of
					// file, the first one too, are taken as "null".
					int lines = (new Integer(mID)).intValue();

					StringBuffer body = new StringBuffer(String.valueOf(readOneLine(notefile)));
					// title and fist line of note
					String nnote = new String(s + "    " + body.toString());

					/* load note body */
					for (int i = 2; i <= lines; i++)
						/* now load rest of note lines */
						body.append("\n" + readOneLine(notefile));
					notesListVec.addElement(nnote);
					/* first line of note (so that title is good) */
					notesTitles.addElement(s);
					notesBodies.addElement(body);

				} catch (NumberFormatException nfe) {
					/* it is a note command --> don't count it as a valid note, go on with the next */
					return false;
				}

			} catch (java.util.NoSuchElementException nsee) {

				// A short record line shows an error and ends loading; the notes read before it
				// are kept.
				JOptionPane.showMessageDialog(null,
						"Error parsing notes file.", "IBM Softcopy Reader",
						JOptionPane.OK_OPTION);

				failed = true;
			}
		} // failed
		return failed;
	} // getNote

	/* Add a new note to the notes vector */
	public void addNote(String title, String body) {

		/* load the first line of body for this note entry */
		int z = body.indexOf("\n");

		if (z >= 0)
			notesListVec.addElement(title + "    " + body.substring(0, z));
		else
			/* note is single-line */
			this.notesListVec.addElement(title + "    " + body);

		notesTitles.addElement(title);
		notesBodies.addElement(body);

	}

}
