/*
 * Static helpers that parse a class definition's parameter list and its brace-delimited body from
 * a Reader.
 */
package orchestra2.kernel;

import java.io.IOException;
import java.io.Reader;

import orchestra2.exception.ReadException;

/**
* Reads the parts of a class definition: its parameter list and its body text.
*/
public class OObject {
  public static ParameterList readParameterList(Reader r) throws IOException {
    return new ParameterList(r);
  }

  /**
   * The text between "{" and the matching "}".
   */
  public static String readBodytext(Reader r) throws IOException {
    int c;
    while ((c = r.read()) != '{')
      if (c == -1)
        throw new ReadException("{ expected");
    StringBuilder body = new StringBuilder();
    // On } at depth 0, the test 0 > 0 ends the loop without appending. A deeper } is decremented
    // and kept, so { x { y } } gives the text x { y } with its surrounding blanks.
    for (int depth = 0; (c = r.read()) != '}' || depth-- > 0; body.append((char)c)) {
      if (c == -1)
        throw new ReadException("The body text ends without }");
      if (c == '{')
        depth++;
    }
    return body.toString();
  }
}
