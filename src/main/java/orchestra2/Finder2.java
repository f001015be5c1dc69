/*
 * Parses the command line and builds the composer, the phase editor's panel and the predominance
 * panel as tabs. It then reads the chemistry file, so the listeners fill the panels. The basket
 * folder is the current directory, so the panels' output files land there.
 */
package orchestra2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import orchestra2.kernel.FileBasket;

/**
* The program's start and main window: the composer, the phase hierarchy and the predominance
* panel in three tabs, over one chemistry file.
*/
public class Finder2 {
  /** Set by -jpg: each diagram is also written as a JPEG file. */
  static boolean writejpg = false;
  ReactionDatabase rdb = new ReactionDatabase();
  FileBasket fileBasket;
  ComposerView composerView;
  PDPanel pdPanel;
  JTabbedPane tabs = new JTabbedPane();

  /**
   * The panels listen to the database before the chemistry file is read, so they fill on reading.
   */
  Finder2(File folder, String chemistryFile) throws IOException {
    fileBasket = new FileBasket(folder);
    // Both panels are given the same file name, chemistry.inp, in the same basket.
    composerView = new ComposerView(rdb, fileBasket, "chemistry.inp");
    pdPanel = new PDPanel(this, rdb, fileBasket, "chemistry.inp");
    tabs.add("Composer", composerView);
    tabs.add("Phase hierarchy", rdb.phases.getPanel());
    tabs.add("Predominance", pdPanel);
    rdb.read(Files.readString(Path.of(chemistryFile)));
  }

  public static void main(String[] args) throws IOException {
    String chemistryFile = null;
    // Every argument other than -jpg names the chemistry file, so the last one wins; -jpg may
    // stand anywhere.
    for (String arg : args)
      if (arg.equals("-jpg"))
        writejpg = true;
      else
        chemistryFile = arg;
    Finder2 finder = new Finder2(new File(System.getProperty("user.dir")), chemistryFile);
    JFrame frame = new JFrame("Speciation: " + chemistryFile);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(finder.tabs);
    frame.setSize(1200, 800);
    frame.setVisible(true);
  }
}
