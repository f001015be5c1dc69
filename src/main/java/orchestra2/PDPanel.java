/*
 * Builds a Swing panel where the user picks a primary component and the X and Y axis variables
 * with their ranges, then computes a predominance diagram in the background. Pressing calculate
 * exports the composer view and writes the settings as XML through writeXML. It then replaces the
 * previous Predom and its panel on the event thread and runs Predom.calculate on a worker thread.
 * The event thread and that worker share componentName, pd and the combo boxes, and calculate
 * stays disabled with stop enabled until the worker finishes.
 */
package orchestra2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import orchestra2.kernel.FileBasket;
import orchestra2.kernel.IO;

/**
* PDPanel is a panel to enter settings and calculate predominance fields<br>
* Predominance fields show which species are primary in a certain region
* in the choosen X-Y plot.
* @see Predom
*/
class PDPanel extends JPanel {
  final ReactionDatabase rdb;
  FileBasket fileBasket;
  String fileName;
  /**
   * writeXML looks this phase up, creating it when absent, and only checks the result for null
   * before adding the area entries.
   */
  String phaseName = "tot";
  /**
   * Name of the chosen primary component, set by the component combo box and by calculate; it is
   * used for the XML title, the area variables and the JPG file name.
   */
  String componentName = "H+";
  /**
   * Receives the full text of the last XML that writeXML built.
   */
  JTextArea results = new JTextArea();
  /**
   * Current diagram; each calculate replaces it, handing the previous instance to the new Predom's
   * constructor.
   */
  Predom pd;
  final PDPanel thispanel = this;//to be used in anonymous classes
  final JComboBox yVariable = new JComboBox();
  final JComboBox yMin = new JComboBox();
  final JComboBox yMax = new JComboBox();
  final JComboBox xVariable = new JComboBox();
  final JComboBox xMin = new JComboBox();
  final JComboBox xMax = new JComboBox();
  final JButton stopButton = new JButton("stop");
  final JButton calculateButton = new JButton("calculate");
  /**
   * Its selection state is passed as the last argument of the Predom constructor.
   */
  final JRadioButton recalculateButton = new JRadioButton();
  /**
   * Title text for the XML; the default "name", in any case, makes writeXML use componentName
   * instead.
   */
  JTextArea syn;

  /**
  * PDPanel constructor
  * @param rdb the reaction database of choice
  * @param fileName the filename that is used to store the file to
  */
  PDPanel(Finder2 finder, ReactionDatabase rdb, FileBasket fileBasket, String fileName) {
    this.rdb = rdb;
    this.fileBasket = fileBasket;
    this.fileName = fileName;
    setLayout(new BorderLayout());
    JPanel up = new JPanel();
    add("North", new JScrollPane(up));
    JPanel panel = new JPanel();
    panel.add(new JLabel(", Primary entity: "));
    // the combo box model follows the primary entities of the rdb
    ComponentComboBoxModel model = new ComponentComboBoxModel(rdb.getPrime());
    rdb.addListener(model);
    JComboBox box = new JComboBox();
    box.setModel(model);
    box.setMinimumSize(new Dimension(80, 10));
    panel.add(box);
    
    panel.add(new JLabel("Y variable"));
    panel.add(yVariable);
    yVariable.setEditable(true);
    yVariable.addItem("pe");
    yVariable.addItem("O2.logact");
    yVariable.addItem("CO2[g].kg");

    panel.add(new JLabel("min:"));
    panel.add(yMin);
    yMin.setEditable(true);
    yMin.addItem("-12");
    yMin.addItem("-80");
    yMin.addItem("-5");
    
    panel.add(new JLabel("max:"));
    panel.add(yMax);
    yMax.setEditable(true);
    yMax.addItem("19");
    yMax.addItem("0");

    panel.add(new JLabel("X variable"));
    panel.add(xVariable);
    xVariable.setEditable(true);
    xVariable.addItem("pH");
    panel.add(new JLabel("min:"));
    panel.add(xMin);
    xMin.setEditable(true);
    xMin.addItem("0");
    xMin.addItem("1");
    xMin.addItem("2");
    xMin.addItem("3");
    xMin.addItem("4");
    xMin.addItem("5");
    xMin.addItem("6");
    xMin.addItem("7");
    // The X range starts at 2 to 12; every range box is editable, so typed text goes into the XML
    // unchanged.
    xMin.setSelectedItem("2");
    panel.add(new JLabel("max:"));
    panel.add(xMax);
    xMax.setEditable(true);
    xMax.addItem("8");
    xMax.addItem("9");
    xMax.addItem("10");
    xMax.addItem("11");
    xMax.addItem("12");
    xMax.addItem("13");
    xMax.addItem("14");
    xMax.setSelectedItem("12");
    
    box.addActionListener((ActionEvent event)
       ->      {
                 componentName = box.getSelectedItem().toString();
               }
                        );
    // Picks a matching default Y range: O2.logact selects index 1 of each box (-80 to 0), and pe
    // selects index 0 (-12 to 19). Any other entry, such as CO2[g].kg, keeps the current range.
    yVariable.addActionListener((ActionEvent event)
       ->      {
                 String yselected = yVariable.getSelectedItem().toString().trim();
                 if (yselected.equalsIgnoreCase("O2.logact"))
                   {
                   yMin.setSelectedIndex(1);
                   yMax.setSelectedIndex(1);
                   yMin.updateUI();
                   yMax.updateUI();
                   }
                 else if (yselected.equalsIgnoreCase("pe"))
                   {
                   yMin.setSelectedIndex(0);
                   yMax.setSelectedIndex(0);
                   yMin.updateUI();
                   yMax.updateUI();
                   } 
               }
                        );
    
    // Asks the current Predom to stop through its stop flag; the button is enabled only from a
    // calculate press until the worker ends.
    stopButton.addActionListener((ActionEvent event) -> {
      pd.stopFlag.pleaseStop("button");
    });
    calculateButton.addActionListener((ActionEvent event) -> {
      calculateButton.setEnabled(false);
      stopButton.setEnabled(true);
      try {
        // The composer contents are exported first; an IOException here is ignored and the
        // calculation goes on.
        finder.composerView.exportObject(finder.composerView.fileBasket);
      } catch (IOException ign) {}
      // if no real component selected..
      if (box.getSelectedIndex() < 1) {
        // An index below 1 (-1 means no selection) falls back to item 1, so componentName names a
        // listed entry before the XML is written.
        componentName = box.getItemAt(1).toString();
        box.setSelectedIndex(1);
        box.updateUI();
      }
      // The whole calculation runs off the event thread so the stop button can still be pressed;
      // Swing changes go back through invokeAndWait and invokeLater.
      final Thread worker = new Thread(() -> {
        // create a Swing component containing a predominance diagram
        try {
          writeXML();
        } catch (IOException ignore) {}
        try {
          // invokeAndWait blocks the worker until the new Predom exists and its mainPanel sits in
          // the center, so the calculate call below sees the new pd. If the constructor throws, pd
          // keeps the previous instance, whose panel is put back and calculated again.
          SwingUtilities.invokeAndWait(() -> {
            if (pd != null)
              thispanel.remove(pd.mainPanel);
            try {
              pd = new Predom(this.fileBasket, fileName, pd, recalculateButton.isSelected());
            } catch (IOException ex) {
              IO.showMessage(ex);
            }
            if (pd != null)
              thispanel.add("Center", pd.mainPanel);
            thispanel.getParent().repaint();
          });
        } catch (Exception ex0) {}
        IO.println("calculate ..............");
        if (pd != null) {
          pd.calculate();
          // The image is named after the component, so H+ gives "H+.jpg".
          if (Finder2.writejpg)
            pd.writeToJPG(this.fileBasket, componentName + ".jpg");
        }
        // The buttons are restored on the event thread once the worker's work is done, even when
        // pd stayed null.
        SwingUtilities.invokeLater(() -> {
          calculateButton.setEnabled(true);
          stopButton.setEnabled(false);
        });
      });
      worker.start();
    });
    up.add(new JLabel("Import chemistry: "));
    up.add(recalculateButton);
    up.add(calculateButton);
    stopButton.setEnabled(false);
    up.add(stopButton);
    up.add(panel);
    up.add(syn = new JTextArea("name"));
  }

  /**
   * Runs writeXML in the background, swallowing any exception, and re-enables the given combo box
   * in done() on the event thread.
   */
  class MySwingWorker extends SwingWorker<String, String> {
    JComboBox combobox;

    public MySwingWorker(JComboBox cb) {
      combobox = cb;
    }

    public String doInBackground() {

      try {
        writeXML();
      } catch (Exception e) {}
      return "ok";
    }

    protected void done() {
      combobox.setEnabled(true);
    }
  }

  /**
   * Builds a Composer XML document from the current choices, stores it in results and writes it
   * beside the input file. Each axis is fixed at 200 steps and the data file at userdata.dat. If
   * the rdb has no entity of that name, or the tot phase comes back null, it returns before the
   * area entries and leaves results and the file unchanged.
   */
  void writeXML() throws IOException {
    StringBuilder xml = new StringBuilder();

    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
    xml.append("<Composer>\n");
    xml.append("<!--**** The predominance settings ******-->\n");
    if (syn.getText().equalsIgnoreCase("name"))
      xml.append("<title>" + componentName + "</title>\n");
    else
      xml.append("<title>" + syn.getText() + "</title>\n");
    xml.append("<title>" + componentName + "</title>\n");
    xml.append("<X-Axis>\n");
    xml.append("<variable>" + xVariable.getSelectedItem() + "</variable>\n");
    xml.append("<min>" + xMin.getSelectedItem() + "</min>\n");
    xml.append("<max>" + xMax.getSelectedItem() + "</max>\n");
    xml.append("<steps>200</steps>\n");
    xml.append("</X-Axis>\n");
    xml.append("<Y-Axis>\n");
    xml.append("<variable>" + yVariable.getSelectedItem() + "</variable>\n");
    xml.append("<min>" + yMin.getSelectedItem() + "</min>\n");
    xml.append("<max>" + yMax.getSelectedItem() + "</max>\n");
    xml.append("<steps>200</steps>\n");
    xml.append("</Y-Axis>\n");
    xml.append("<datafile>userdata.dat</datafile>\n");
    Entity thisComponent = rdb.getEntity(componentName);
    Phase tot = rdb.phases.getPhaseOrCreate(phaseName);
    if (tot == null)
      return;
    if (thisComponent == null)
      return;
    // Five fixed area entries come first: the component's .ads, .gas and .con variables, plus
    // H2.con and O2.con.
    xml.append("<area colour=\"" + 13158600
        + "\"  factor=\"1.0\"   variable=\"" + componentName + ".ads\" />\n");
    xml.append("<area colour=\"-91320\"  factor=\"1\"   variable=\"" + componentName
        + ".gas\" />\n");
    xml.append("<area colour=\"-1\"  factor=\"1\"   variable=\"H2.con\" />\n");
    xml.append("<area colour=\"-1\"  factor=\"1\"   variable=\"O2.con\" />\n");
    xml.append("<area colour=\"" + 14474440
        + "\"  factor=\"1.0\"   variable=\"" + componentName + ".con\" />\n");
    // Adds one area for each selected entity that depends on the component, with
    // e.dependsOn(thisComponent) as the factor and the entity's .liter variable.
    rdb.getDependentEntities(rdb
        .getEntity(componentName), rdb.getSelectedEntities()).stream().filter(entity -> entity
        .isSelected()).forEach((Entity e) -> {
      // The colour follows the entity's phase name, ignoring case: diss and min each get their own
      // value, gas and ads share one, and any other phase keeps 0.
      int colour = 0;
      if (e.phase().equalsIgnoreCase("diss"))
        colour = 14474440;
      if (e.phase().equalsIgnoreCase("min"))
        colour = 8563350;
      if (e.phase().equalsIgnoreCase("gas"))
        colour = 12490390;
      if (e.phase().equalsIgnoreCase("ads"))
        colour = 12490390;
      xml.append("<area colour=\"" + colour + "\"  factor=\""
          + e.dependsOn(thisComponent) + "\"   variable=\"" + e.name
          + ".liter\" />\n");
    }
    );
    xml.append("</Composer>\n");
    results.setText(xml.toString());
    // The output name swaps ".inp" for "_predom.xml", so "case.inp" becomes "case_predom.xml";
    // write errors are ignored, and results already holds the text by then.
    try (Writer w = FileBasket.getFileWriter(fileBasket, fileName.replace(".inp",
        "_predom.xml"))) {
      w.write(xml.toString());
    } catch (IOException ex) {}
  }
}
