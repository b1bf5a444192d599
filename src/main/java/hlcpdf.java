public class hlcpdf
{

  String pdfName;
  /**
   * Static and written by the native call, so every instance shares one result slot and a value is
   * only meaningful right after the matching call.
   */
  private static String pdfMetaValue = new String();

  //native call that stores the value of the given meta key in pdfMetaValue
  private native int printMetaData(String fname, String metaKey);

  public hlcpdf(String fname)
  {
     pdfName= new String(fname);

  }

  public String getKeyValue(String metaKey)
  {
     String value= new String();
     int retcode =0;

     retcode= printMetaData(pdfName,metaKey);
     // A positive return code means the key was found; otherwise an empty string is returned
     // instead of a stale earlier value.
     if (retcode >0)
     value= pdfMetaValue;
     else
     value = "";
     return(value);
  }

  //format date string for returning to caller
  public String getDate(String metaKey)
  {
    String dateValue = new String();
    String monthValue = new String();
    String dayValue = new String();
    String yearValue = new String();
    String timeValue = new String();
    String retValue = new String();
    // A missing key gives an empty string, as in getKeyValue, not an earlier key's value.
    if (printMetaData(pdfName,metaKey) > 0)
      dateValue = pdfMetaValue;
    if ( dateValue.toUpperCase().startsWith("D:") )
    {
      // The PDF date layout is D:YYYYMMDDHHmmSS, where everything after the year may be left
      // out; the missing parts are taken as January, the 1st and 00:00:00. For example
      // "D:20031205143010" gives "12/05/03 14:30:10" and "D:2003" gives "01/01/03 00:00:00".
      dateValue = dateValue.substring(2).replaceFirst("[^0-9].*", "");
      dateValue = dateValue + "00000101000000".substring(Math.min(dateValue.length(), 14));
      yearValue = new String(dateValue.substring(0,4));
      monthValue = new String(dateValue.substring(4,6));
      dayValue = new String(dateValue.substring(6,8));

      timeValue = new String(dateValue.substring(8,10) + ":" + dateValue.substring(10,12) + ":" + dateValue.substring(12,14));

      //order of retValue should reflect what locale is running, this uses english order
      retValue = new String(monthValue + "/" + dayValue + "/" + yearValue.substring(2) + " " + timeValue);
      return(retValue);
    }

    // Values without the "D:" prefix yield an empty string.
    return(retValue);

  }
}
