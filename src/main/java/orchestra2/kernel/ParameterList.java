/*
 * Parses the next bracketed list from a Reader into trimmed strings, tracking quotes and inner
 * bracket depth.
 */
package orchestra2.kernel;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import orchestra2.exception.ReadException;

/**
* A bracketed, comma-separated list such as (diss, tot, "1"). Each item is trimmed and loses its
* quotes; commas and brackets inside quotes or inner brackets do not end an item.
*/
public class ParameterList extends Vector<String> {
  public ParameterList(Reader r) throws IOException {
    int c;
    while ((c = r.read()) != '(')
      if (c == -1)
        throw new ReadException("( expected");
    StringBuilder item = new StringBuilder();
    boolean quoted = false;
    int depth = 0;
    while (true) {
      if ((c = r.read()) == -1)
        throw new ReadException("A list ends without )");
      // Quote marks only toggle the state and are never kept.
      if (c == '"')
        quoted = !quoted;
      else if (!quoted && depth == 0 && c == ')')
        break;
      else if (!quoted && depth == 0 && c == ',') {
        add(item.toString().trim());
        item.setLength(0);
      }
      else {
        if (!quoted)
          depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        item.append((char)c);
      }
    }
    // The last item is added at the closing bracket, so () gives one empty item.
    add(item.toString().trim());
  }
}
