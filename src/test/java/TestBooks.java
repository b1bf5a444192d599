import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/** Test helper: system directories with the built stand-in library, books and shelves. */
final class TestBooks {
  static final File BUILT_SYS = new File("target/sys").getAbsoluteFile();

  private TestBooks() {
  }

  /** root/sys: the built system directory's files, with bookmgr.ini naming bookPath. */
  static File sysDir(File root, String bookPath) throws IOException {
    File sys = new File(root, "sys");
    // This also creates sys, which the link and the copies below need.
    new File(sys, "cache").mkdirs();
    // the library built into target/sys, linked so that the test JVM loads one library; the
    // files of the project's sys/ folder, not what earlier runs left in target/sys
    Files.createSymbolicLink(new File(sys, "hlcwam.so").toPath(), new File(BUILT_SYS, "hlcwam.so").toPath());
    for (File f : new File("sys").getAbsoluteFile().listFiles())
      Files.copy(f.toPath(), new File(sys, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    write(new File(sys, "bookmgr.ini"), "Reader settings\nNotes Search Path=\nBook Search Path=" + bookPath + "\n");
    return sys;
  }

  /** the system directory as the programs take it, ending with a separator */
  static String runDir(File sys) {
    return sys.getPath() + File.separator;
  }

  static void loadLibrary(File sys) {
    Runtime.getRuntime().load(runDir(sys) + "hlcwam.so");
  }

  static void write(File f, String text) throws IOException {
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Writes a book in the stand-in format: the KEY=value info, then the records, then the pictures
   * (name, GIF bytes pairs) with their directory.
   */
  static File book(File file, String info, String records, Object... pictures) throws IOException {
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    text.write((info + records).getBytes(StandardCharsets.UTF_8));
    text.write(0);
    // The header written below is 18 bytes, so the text starts at offset 18 and textEnd counts its
    // zero terminator too; 100 bytes of text put the first picture at 119.
    int textEnd = 18 + text.size();
    ByteArrayOutputStream data = new ByteArrayOutputStream(), dir = new ByteArrayOutputStream();
    // pictures must come as name, byte[] pairs; an odd count throws.
    for (int i = 0; i < pictures.length; i += 2) {
      byte[] pic = (byte[])pictures[i + 1];
      // Names are padded with blanks or cut to exactly 8 characters.
      String name = (pictures[i] + "        ").substring(0, 8);
      for (char c : name.toCharArray())
        dir.write(ebcdic(c));
      dir.write(201); // MMR, converted by cdpds_convert
      int off = textEnd + data.size();
      // Each directory entry holds the length in 3 big-endian bytes and the offset from the start
      // of the file in 4. With the 8 name bytes and the type byte, each entry takes 16 bytes.
      dir.write(new byte[] {(byte)(pic.length >> 16), (byte)(pic.length >> 8), (byte)pic.length,
          (byte)(off >> 24), (byte)(off >> 16), (byte)(off >> 8), (byte)off});
      data.write(pic);
    }
    // The directory follows the picture data. With no pictures, the offset written is 0.
    int dirOffset = pictures.length == 0 ? 0 : textEnd + data.size();
    int count = pictures.length / 2;
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {0, 0, 'H', 'L', 'C', 'B', 'O', 'O', 'K', 1, 1, (byte)(count >> 8), (byte)count,
          (byte)(dirOffset >> 24), (byte)(dirOffset >> 16), (byte)(dirOffset >> 8), (byte)dirOffset, '\n'});
      text.writeTo(out);
      data.writeTo(out);
      dir.writeTo(out);
    }
    return file;
  }

  private static int ebcdic(char c) {
    if (c >= 'A' && c <= 'I') return 0xC1 + c - 'A';
    if (c >= 'J' && c <= 'R') return 0xD1 + c - 'J';
    if (c >= 'S' && c <= 'Z') return 0xE2 + c - 'S';
    if (c >= '0' && c <= '9') return 0xF0 + c - '0';
    // Blanks and any character other than A-Z and 0-9 become 0x40.
    return 0x40;
  }

  static byte[] gif(int width, int height) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A new TYPE_INT_RGB image is all black.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "gif", out);
    return out.toByteArray();
  }

  /** a shelf file with the books given as docnum, name, path triples */
  static File shelf(File file, String name, String index, String... books) throws IOException {
    StringBuilder sb = new StringBuilder("\nBKSHELF=" + name + "\nBKSTITLE=" + name + " shelf\n"
        + "BKSDATETIME=01/02/26 10:00:00\nBKSINDEX=" + index + "\nBKIDATETIME=\nBKSLEXIS=\nBKIBOOKS=0\n");
    // books must hold whole triples; a leftover throws.
    for (int i = 0; i < books.length; i += 3)
      sb.append("SH").append(books[i]).append("\nST  ").append(books[i + 1]).append(" description\nBKNAME=")
          .append(books[i + 1]).append("\nBKDATETIME=01/02/26 10:00:00\nDOSNAME=").append(books[i + 2])
          .append("\nBKFLAG=I\n");
    write(file, sb.toString());
    return file;
  }

  static String info(String title, String docnum) {
    return "TITLE=" + title + "\nSTITLE=" + title + " short\nDOCNUM=" + docnum
        + "\nBUILDDATE=01/02/26 10:00:00\nDATE=January 2026\nVERSION=2\nAUTHOR=A. Writer\n"
        + "COPYRIGHT=Copyright text\nSECURITY=Unclassified\nLANGUAGE=English\n";
  }

  /** a topic: number, id, title, level, then its records (body lines need their two blanks) */
  static String topic(int n, String id, String title, String level, String... records) {
    StringBuilder sb = new StringBuilder(" CTOPICN " + n + "\n SH " + id + "\n ST " + title + "\n CHDLEVEL " + level + "\n");
    for (String r : records)
      sb.append(r).append('\n');
    return sb.toString();
  }
}
