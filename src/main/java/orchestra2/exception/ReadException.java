/*
 * Extends IOException, so code that catches IOException also handles malformed input.
 */
package orchestra2.exception;

import java.io.IOException;

/**
* Thrown when an input text is malformed.
*/
public class ReadException extends IOException {
  public ReadException(String message) {
    super(message);
  }
}
