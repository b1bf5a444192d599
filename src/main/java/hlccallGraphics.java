/*
 * Extracts one named picture from a book file and converts it to GIF through native routines. The
 * constructor fixes the book path, the picture name, the base name from which the .gif, .wmf and
 * extracted-file names are built, the entry count and the offset of the first directory entry.
 * convertPicture scans 16-byte directory entries for the name. It copies the picture bytes into a
 * file whose extension follows the entry's type byte, then hands that file to TranslateGraphics,
 * which picks the native conversion by extension and returns its code.
 */
import java.awt.image.DataBufferUShort;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JOptionPane;

public class hlccallGraphics
{
 public native int cdpds_convert(String w, long len, String s, int i);
 public native int gTranslate(String w, String s, int inputType, int outputType); 
 /**
  * Type codes passed as the input and output type arguments of gTranslate.
  */
 public static final int MET_TYPE = 1;
 public static final int GDF_TYPE = 2;
 public static final int GIF_TYPE = 3;
 public static final int WMF_TYPE = 4;
 
 private int picType;

  //convert EBCDIC to ASCII table 
  byte[] ConvertToAscii = { 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', 
  ' ', '.', '.', '.', '.', '.', '.', '.', '.', '.', (byte)'\233', '.', '<', '(', '+', '|', 
  '&', '.', '.', '.', '.', '.', '.', '.', '.', '.', '!', '$', (byte)'\376', ')', ';', (byte)'\277', 
  '-', '/', '.', '.', '.', '.', '.', '.', '.', '.', '|', ',', '%', '_', '>', '?', 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', ':', '#', '@', '.', '=', '.', 
  '.', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', '.', '.', '.', '.', '.', '.', 
  '.', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', '.', '.', '.', '.', '.', '.', 
  '.', '~', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '.', '.', '.', '.', '.', '.', 
  '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', 
  '{', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', '.', '.', '.', '.', '.', '.', 
  '}', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', '.', '.', '.', '.', '.', '.', 
  '.', '.', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '.', '.', '.', '.', '.', '.', 
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '|', '.', '.', '.', '.', '.' };


  String gifPic;
  String wmfPic;
  String bName;
  String pName;
  String basePic;
  String origPic;
  int picNum;
  /**
   * Offset of the directory entry to read next. convertPicture adds 16 to it for each entry that
   * does not match, so a later call starts where the last search stopped.
   */
  long pInfoOffset;

  public hlccallGraphics(String bookName, String picName, String picBase, int numOfPics, long offSet){
    bName = new String(bookName);
    pName = new String(picName);
    basePic = new String(picBase);
    gifPic = new String(picBase + ".gif");
    wmfPic = new String(picBase + ".wmf");
    picNum = numOfPics;
    pInfoOffset = offSet;
  }

  /**
   * Returns the native conversion code, or -1 when the name is not among the picNum entries, the
   * type byte is unknown, or a read or write fails.
   */
  public int convertPicture(){
  	int gifReturnCode = -1;
  	// The book file is closed however the search ends.
  	try (RandomAccessFile bFILE = new RandomAccessFile(bName,"r")) {
      boolean found = false;
      boolean knowType = true;
      // The loop stops on a match or on an unknown type byte; a picture of an unknown type is not
      // extracted, and -1 is returned.
      for(int i=0; (found==false && i < picNum && knowType); i++){
        // Each pass seeks back to pInfoOffset, since the previous pass left the file pointer
        // partway through the entry.
        bFILE.seek(pInfoOffset);
		DataBufferUShort	dataBuffer = new DataBufferUShort(8);
	    String astoken = new String();
        // The 8 name bytes are mapped through ConvertToAscii and the result is trimmed before
        // comparing, so padding that maps to spaces does not block a match with pName.
        for (int nToken=0; nToken < 8; nToken++){
           dataBuffer.setElem(nToken, bFILE.readUnsignedByte());
          astoken = astoken + (char)ConvertToAscii[dataBuffer.getElem(nToken)];
        }

        if ( astoken.trim().equals(pName)){
          found = true;
          switch(bFILE.read()){
            case 199:
              origPic = new String(basePic + ".gdf");
			  knowType = true;
              break;
            case 201:
              origPic = new String(basePic + ".mmr");
			  knowType = true;
              break;
            case 212:
              origPic  = new String(basePic + ".met");
			  knowType = true;
              break;
            default:
		 	  knowType = false;
              break;
          }
          if (!knowType)
            break;
          // The 3 bytes after the type byte are a big-endian length and the next 4 a big-endian
          // offset, so 8 + 1 + 3 + 4 bytes fill a 16-byte entry. For example, length bytes 1, 2, 3
          // give 65536 + 512 + 3 = 66051.
          long lenHigh = 65536 * bFILE.read();
          long len = lenHigh + 256 * bFILE.read() + bFILE.read();
          long offsetFH = 16777216L * bFILE.read();
          long offsetHigh = offsetFH + 65536 * bFILE.read();
          long offsetL = offsetHigh + 256 * bFILE.read();
          long offsetPic = offsetL + bFILE.read();
          // create picture file
          try{
            bFILE.seek(offsetPic);
            // The whole picture is held in memory, so len must fit in an int. It is read before the
            // picture file is opened, so a short book file leaves no file open.
            byte[] buff = new byte[(int)len];
            bFILE.readFully(buff);
            RandomAccessFile picFILE = new RandomAccessFile(origPic,"rw");
            picFILE.write(buff);
            picFILE.close();
            //translate/convert picture file; returns the native return code
            gifReturnCode = TranslateGraphics(origPic, gifPic, wmfPic, len);
          }
          catch ( IOException ioe2 ){
            JOptionPane.showMessageDialog(null, "Error creating picture file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
          }
        }
        else
          pInfoOffset = pInfoOffset + 16;
      }
    }
    catch ( IOException ioe ){
      JOptionPane.showMessageDialog(null, "Error creating picture file.", "IBM Softcopy Reader", JOptionPane.ERROR_MESSAGE);
    }
    return gifReturnCode;
  }

  /**
   * Chooses the conversion by the extension convertPicture gave the extracted file. A .met or .gdf
   * file is first turned into the WMF file, and only on code 0 into the GIF. A .mmr file goes
   * straight to GIF through cdpds_convert with its byte length. Any other name returns -1.
   */
  public int TranslateGraphics(String fileName, String gifName, String wmfName, long len){
	  int actionReturnCode = -1;
      if ( fileName.endsWith(".met")){
		  actionReturnCode = gTranslate(fileName, wmfName, MET_TYPE, WMF_TYPE);
		  if (actionReturnCode == 0)  {
          	actionReturnCode = gTranslate(wmfName, gifName, WMF_TYPE, GIF_TYPE);
		  }
	  }
      else if ( fileName.endsWith(".gdf")){
	  	  actionReturnCode = gTranslate(fileName, wmfName, GDF_TYPE, WMF_TYPE);
		  if (actionReturnCode == 0) {
          	actionReturnCode = gTranslate(wmfName, gifName, WMF_TYPE, GIF_TYPE);
		  }
	  }
      else if ( fileName.endsWith(".mmr")){
	  	  actionReturnCode = cdpds_convert(fileName, len, gifName, 0);
	  }
	  return actionReturnCode;
  }
}
