/*
 * A PushbackReader that can return one character, used to split a word from the list that follows
 * it.
 */
package orchestra2.kernel;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
* Reads an input text character by character, or word by word.
*/
public class OrchestraReader extends PushbackReader {
  public OrchestraReader(Reader in) {
    super(in);
  }

  /**
   * The next word after blanks, up to a blank or "(", which is left unread.
   */
  public String readWord() throws IOException {
    int c;
    while ((c = read()) != -1 && Character.isWhitespace(c));
    StringBuilder word = new StringBuilder();
    for (; c != -1 && c != '(' && !Character.isWhitespace(c); c = read())
      word.append((char)c);
    // Pushed back so the delimiter stays readable: from "  entity(A, ...)" the word is entity and
    // the next read gives (.
    if (c != -1)
      unread(c);
    return word.toString();
  }
}
