/*
 * Reads axis ranges and areas from an XML settings file and a chemistry text, then fills a grid by
 * setting each point's X and Y in the calculator and keeping the area that wins there. calculate
 * writes field and image row by row while draw reads both, so a repaint shows a partial diagram as
 * rows come in.
 */
package orchestra2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import orchestra2.kernel.FileBasket;
import orchestra2.kernel.IO;

/**
* A predominance diagram: at each point of the X-Y grid, the area whose factor times value is
* largest gives the point its colour.
* @see PDPanel
*/
class Predom {
  /** The names that the calculator can set. */
  Vector variables;
  JPanel mainPanel = new JPanel(new BorderLayout());
  StopFlag stopFlag = new StopFlag();
  Calculator calculator;
  /** Its variable is held at its value while the diagram is calculated. */
  Parameter parameter;
  String title;
  /**
   * Index 0 holds the X axis and index 1 the Y axis in axisVariable, min, max and steps.
   */
  String[] axisVariable = new String[2];
  double[] min = new double[2];
  double[] max = new double[2];
  int[] steps = new int[2];
  int[] colour;
  double[] factor;
  String[] variable;
  /** The index of the winning area at each point, -1 where it is not calculated yet. */
  int[][] field;
  BufferedImage image;
  JPanel diagram = new JPanel() {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      draw(g, getWidth(), getHeight());
    }
  };

  /**
   * Reads the settings from fileName with ".inp" replaced by "_predom.xml", and the chemistry from
   * fileName, or from the previous diagram where there is one and importChemistry is off.
   */
  Predom(FileBasket basket, String fileName, Predom previous, boolean importChemistry)
      throws IOException {
    Document settings;
    try {
      settings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(basket.file(fileName.replace(".inp", "_predom.xml")));
    } catch (ParserConfigurationException | SAXException ex) {
      throw new IOException(ex);
    }
    title = settings.getElementsByTagName("title").item(0).getTextContent().trim();
    String heading = title;
    for (int a = 0; a < 2; a++) {
      Element axis = (Element)settings.getElementsByTagName(a == 0 ? "X-Axis" : "Y-Axis").item(0);
      axisVariable[a] = text(axis, "variable");
      min[a] = Double.parseDouble(text(axis, "min"));
      max[a] = Double.parseDouble(text(axis, "max"));
      steps[a] = Integer.parseInt(text(axis, "steps"));
      heading += (a == 0 ? "    X: " : "    Y: ") + axisVariable[a] + " from " + min[a] + " to "
          + max[a];
    }
    NodeList areas = settings.getElementsByTagName("area");
    colour = new int[areas.getLength()];
    factor = new double[areas.getLength()];
    variable = new String[areas.getLength()];
    for (int k = 0; k < areas.getLength(); k++) {
      Element area = (Element)areas.item(k);
      colour[k] = Integer.parseInt(area.getAttribute("colour"));
      factor[k] = Double.parseDouble(area.getAttribute("factor"));
      variable[k] = area.getAttribute("variable");
    }
    ReactionDatabase rdb;
    // With a previous diagram and importChemistry off, the database object is shared rather than
    // read again, so the chemistry file is not opened.
    if (previous != null && !importChemistry)
      rdb = previous.calculator.rdb;
    else {
      rdb = new ReactionDatabase();
      rdb.read(Files.readString(basket.file(fileName).toPath()));
    }
    calculator = new Calculator(rdb);
    variables = calculator.variables;
    // A first diagram starts with title.logact at -6; a following one takes the previous
    // parameter's typed name and value.
    if (previous == null)
      parameter = new Parameter(this, title + ".logact", -6);
    else
      parameter = new Parameter(this, previous.parameter.name.getText(), previous.parameter.value);
    field = new int[steps[0]][steps[1]];
    for (int[] column : field)
      Arrays.fill(column, -1);
    // One pixel per grid point. ARGB pixels start at zero, which is fully transparent, so points
    // not calculated yet show nothing.
    image = new BufferedImage(steps[0], steps[1], BufferedImage.TYPE_INT_ARGB);
    mainPanel.add(new JLabel(heading), BorderLayout.NORTH);
    mainPanel.add(diagram, BorderLayout.CENTER);
    mainPanel.add(parameter, BorderLayout.SOUTH);
  }

  static String text(Element parent, String tag) {
    return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
  }

  /**
   * Row by row, until the stop flag is set. A point that differs from the point on its left or
   * below is drawn dark, as a border; a point not calculated yet stays transparent.
   */
  void calculate() {
    // Probing each axis with 0 before any work means that an axis the calculator rejects leaves
    // field at -1 everywhere.
    for (String axis : axisVariable)
      if (!calculator.set(axis, 0)) {
        IO.showMessage("The calculator cannot set " + axis);
        return;
      }
    // Set before the loop, so it holds for every point unless an axis names the same variable and
    // overrides it.
    calculator.set(parameter.name.getText(), parameter.value);
    // The flag is read once per row, so a stop ends the run after the current row.
    for (int j = 0; j < steps[1] && !stopFlag.stopped; j++) {
      for (int i = 0; i < steps[0]; i++) {
        // Linear steps run from min at i = 0 to max at i = steps - 1. For pH 2 to 12 in 200 steps,
        // i = 40 gives 2 + 10*40/199, about 4.01.
        calculator.set(axisVariable[0], min[0] + (max[0] - min[0]) * i / (steps[0] - 1));
        calculator.set(axisVariable[1], min[1] + (max[1] - min[1]) * j / (steps[1] - 1));
        int best = 0;
        double bestValue = factor[0] * calculator.get(variable[0]);
        // Needs at least one area. The comparison is strict, so on a tie the area listed first
        // wins.
        for (int k = 1; k < variable.length; k++) {
          double value = factor[k] * calculator.get(variable[k]);
          if (value > bestValue) {
            best = k;
            bestValue = value;
          }
        }
        field[i][j] = best;
        // Only the left and lower neighbours are compared, because in this order they are the ones
        // already calculated; && binds tighter than ||.
        boolean border = i > 0 && field[i - 1][j] != best || j > 0 && field[i][j - 1] != best;
        // j = 0, the Y minimum, goes to the bottom image row, which is row 199 for 200 steps; the
        // alpha byte is forced to opaque.
        image.setRGB(i, steps[1] - 1 - j, 0xff000000 | (border ? 0x404040 : colour[best]));
      }
      diagram.repaint();
    }
  }

  /**
   * The diagram scaled to width and height, each field labelled with its area's variable at its
   * centre.
   */
  void draw(Graphics g, int width, int height) {
    g.drawImage(image, 0, 0, width, height, null);
    long[] x = new long[variable.length];
    long[] y = new long[variable.length];
    long[] count = new long[variable.length];
    for (int i = 0; i < steps[0]; i++)
      for (int j = 0; j < steps[1]; j++)
        if (field[i][j] >= 0) {
          x[field[i][j]] += i;
          y[field[i][j]] += j;
          count[field[i][j]]++;
        }
    g.setColor(Color.black);
    for (int k = 0; k < variable.length; k++)
      if (count[k] > 0)
        g.drawString(variable[k], Math.max(2, (int)(x[k] * width / count[k] / steps[0])
            - g.getFontMetrics().stringWidth(variable[k]) / 2),
            height - (int)(y[k] * height / count[k] / steps[1]));
  }

  void writeToJPG(FileBasket basket, String name) {
    // JPEG has no alpha, so the image is RGB; points not calculated show its initial black.
    BufferedImage jpg = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
    draw(jpg.getGraphics(), 600, 600);
    try {
      ImageIO.write(jpg, "jpg", basket.file(name));
    } catch (IOException ex) {
      IO.showMessage(ex);
    }
  }

  /**
   * Asks a running calculation to end at the next row.
   */
  static class StopFlag {
    /**
     * volatile, so a stop set on another thread is seen by the loop; nothing resets it.
     */
    volatile boolean stopped = false;

    void pleaseStop(String reason) {
      IO.println("stop: " + reason);
      stopped = true;
    }
  }
}
