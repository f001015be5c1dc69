/*
 * Routes messages by whether a display exists, and plain lines to standard output.
 */
package orchestra2.kernel;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
* Messages to the user: a dialog, or standard error where there is no display.
*/
public class IO {
  public static void showMessage(String message) {
    // JOptionPane throws HeadlessException without a display, so headless runs such as tests get
    // standard error instead.
    if (GraphicsEnvironment.isHeadless())
      System.err.println(message);
    else
      JOptionPane.showMessageDialog(null, message);
  }

  public static void showMessage(Exception e) {
    showMessage(e.toString());
  }

  public static void println(String line) {
    System.out.println(line);
  }
}
