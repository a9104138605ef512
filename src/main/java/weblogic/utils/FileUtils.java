package weblogic.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

  /**
   * @return the parent of the canonical form of path, or null if path is null or has no parent
   */
  public static String getParent(String path) throws IOException {
    if (path == null)
      return null;
    return new File(path).getCanonicalFile().getParent();
  }

  /**
   * @return true if both paths are given and name the same file once made canonical
   */
  public static boolean isSameFile(String a, String b) {
    if (a == null || b == null)
      return false;
    try {
      return new File(a).getCanonicalFile().equals(new File(b).getCanonicalFile());
    } catch (IOException ioe) {
      // A path that can not be made canonical is not known to name the same file.
      return false;
    }
  }

  /**
   * Makes a name safe to use as a file name: each character that a file name can not hold is
   * replaced by '_'.
   * @param name the name to map
   * @param keepSlashes whether '/' stays as a separator of directories
   */
  public static String mapNameToFileName(String name, boolean keepSlashes) {
    StringBuilder fileName = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if ((c == '/' && !keepSlashes) || "\\:*?\"<>|".indexOf(c) >= 0 || Character.isISOControl(c))
        c = '_';
      fileName.append(c);
    }
    return fileName.toString();
  }
}
