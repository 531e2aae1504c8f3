/*
 * Persists a single string to a file and reads it back. save writes the text with no line
 * terminator, and load returns only the first line, so a value written by save comes back whole
 * unless it contains a line break. I/O failures are logged at SEVERE level and are never thrown to
 * the caller.
 */
package pelterel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

class AuthUtil {

  /**
   * Shared formatter whose pattern renders a date as a four-digit year followed by a two-digit
   * month, six digits with no separator.
   */
  public static SimpleDateFormat monFormat = new SimpleDateFormat("yyyyMM");

  static void save(File path, String pass) {
    BufferedWriter bw = null;
    try {
      bw = new BufferedWriter(new FileWriter(path));
      bw.write(new String(pass));
      bw.close();
    } catch (IOException ex) {
      Logger.getLogger(AuthUtil.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
      try {
        if (bw != null) {
          bw.close();
        }
      } catch (IOException ex) {
        Logger.getLogger(AuthUtil.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  static String  load(File path) {
    FileInputStream fis = null;
    String data = "";
    try {
      fis = new FileInputStream(path);
      InputStreamReader ir = new InputStreamReader(fis);
      BufferedReader br = new BufferedReader(ir);
      // An empty file makes readLine return null, so the result is null, while an I/O failure
      // leaves the initial empty string as the result.
      data = br.readLine();
    } catch (IOException ex) {
      Logger.getLogger(AuthUtil.class.getName()).log(Level.SEVERE, null, ex);
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
      } catch (IOException ex) {
        Logger.getLogger(AuthUtil.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
 return data;
  }
}
