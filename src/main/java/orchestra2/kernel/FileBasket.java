/*
 * Resolves working file names against one folder and opens writers on them.
 */
package orchestra2.kernel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
* The folder where the program writes and reads its working files.
*/
public class FileBasket {
  File folder;

  public FileBasket(File folder) {
    this.folder = folder;
  }

  public File file(String name) {
    return new File(folder, name);
  }

  public static Writer getFileWriter(FileBasket basket, String name) throws IOException {
    // FileWriter creates or overwrites the file; the caller must close it.
    return new FileWriter(basket.file(name));
  }
}
