/*
 * Manages the phase hierarchy behind a JTree: phases maps names to Phase objects, and each new
 * phase first hangs under a hidden Dummy root until linkPhase moves it under its parent.
 * readPhasesFromFile rebuilds the selection and the links from @phase and @link_phase commands.
 * write emits the hierarchy back in that same command form. getConversionFactorExpression turns
 * the links into a factor formula.
 */
package orchestra2;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

import orchestra2.exception.ReadException;
import orchestra2.kernel.IO;
import orchestra2.kernel.OObject;
import orchestra2.kernel.OrchestraReader;
import orchestra2.kernel.ParameterList;

/**
* For the user to view the phase hierarchy.
* It uses a JTree to show its phases
*/
public class PhaseEditor {
  JPanel panel = new JPanel();
  JTree phaseTree = new JTree();
  PhaseTreeModel treeModel;
  /**
   * Sorted by name; each name maps to one Phase.
   */
  TreeMap phases = new TreeMap(); // Phases as values
  PhaseLink rootPhase;
  Phase dummyRoot;
  ReactionDatabase rdb;

  PhaseEditor(ReactionDatabase rdb) {
    this.rdb = rdb;
    treeModel = new PhaseTreeModel();
    // The dummy root stays marked written, so prepareWrite passes through it to the phases below.
    dummyRoot = new Phase("Dummy", "1");
    dummyRoot.written = true;
    rootPhase = new PhaseLink(null, dummyRoot, "", rdb);
    treeModel.setRoot(rootPhase);
    phaseTree = new JTree(treeModel);
    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createTitledBorder("Phase Hierarchy"));
    phaseTree.setEditable(true);
    phaseTree.setVisible(true);
    JPanel right = new JPanel(new BorderLayout());
    JPanel text = new JPanel(new BorderLayout());
    right.add(new JScrollPane(text), BorderLayout.CENTER);
    JScrollPane left = new JScrollPane(phaseTree);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    split.setDividerLocation(300);
    split.setDividerSize(3);
    panel.add(split, BorderLayout.CENTER);
    phaseTree.putClientProperty("JTree.lineStyle", "Angled");
  }

  void readPhasesFromFile(OrchestraReader r) throws IOException, ReadException {
    for (Phase phase : (Collection<Phase>)phases.values())
      phase.unselect();
    int c;
    while ((c = r.read()) != -1) {
      if (c == '@') {
        String key = r.readWord();
        // A class: block is skipped: the next word becomes the key, and its parameter list and
        // body text are read past.
        if (key.equalsIgnoreCase("class:")) {
          key = r.readWord();
          OObject.readParameterList(r);
          OObject.readBodytext(r);
        }
        if (key.equalsIgnoreCase("phase")) {
          ParameterList pl = new ParameterList(r);
          addPhase(pl.get(0)).selected = true;
          // A three-argument @phase also links it, taking child, parent and factor in that order.
          if (pl.size() == 3)
            linkPhase(pl.get(0), pl.get(1), pl.get(2));
        }
        else if (key.equalsIgnoreCase("link_phase")) {
          ParameterList pl = new ParameterList(r);
          linkPhase(pl.get(0), pl.get(1), pl.get(2));
        }
      }
    }
    refreshTree();
  }

  void refreshTree() {
    phaseTree.treeDidChange();
    treeModel.treeChanged();
    // Expands only rows 0 to 30; each expansion adds rows beneath it, so a deep tree may stay
    // partly collapsed.
    for (int i = 0; i <= 30; ++i)
      phaseTree.expandRow(i);
    phaseTree.setVisible(true);
  }

  Phase addPhase(String name) {
    Phase phase = (Phase)phases.get(name);
    if (phase == null) {
      phase = new Phase(name, "");
      phases.put(name, phase);
      // New phases are linked under the dummy root with factor "1" and a null parent, which write
      // and the factor lookup ignore.
      rootPhase.add(phase, "1");
    }
    return phase;
  }

  Phase getPhaseOrCreate(String name) {
    if (getPhase(name) == null)
      addPhase(name);
    return getPhase(name);
  }

  Phase getPhase(String name) {
    return (Phase)phases.get(name);
  }

  void linkPhase(String childName, String parentName, String factor) {
    Phase child = getPhase(childName);
    Phase parent = getPhase(parentName);
    // A link to itself only shows a message and makes no link. Two undefined names go on to the
    // checks below.
    if (parent == child) {
      IO.showMessage("Phase " + parentName + " linked to itself!!");
      if (parent != null)
        return;
    }
    if (parent == null) {
      IO.showMessage("parent phase " + parentName + " was not defined!");
      return;
    }
    if (child == null) {
      IO.showMessage("child phase " + childName + " was not defined!");
      return;
    }
    parent.addChildPhase(child, factor, rdb);
    // Taking the child out from under the dummy root keeps it from showing twice in the tree.
    rootPhase.removeChild(childName);
  }

  void addPhase(String childName, String parentName, String factor) {
    addPhase(childName);
    linkPhase(childName, parentName, factor);
  }

  JPanel getPanel() {
    return panel;
  }

  /**
   * Clears the written flags from the dummy root down, then sets its flag again so the next
   * prepareWrite can pass through it. Writing starts at its children, so Dummy itself is never
   * output.
   */
  void write(Writer fw) throws IOException {
    rootPhase.prepareWrite();
    dummyRoot.written = true;
    dummyRoot.writeChildren(fw);
  }

  /**
   * Gives the factor from toThePowerPhase up to mainPhase, or "" when either name is unknown or no
   * link path joins them.
   */
  String getConversionFactorExpression(String mainPhase, String toThePowerPhase) {
    Phase p1 = (Phase)phases.get(toThePowerPhase);
    Phase p2 = (Phase)phases.get(mainPhase);
    if (p1 == null || p2 == null)
      return "";
    return p1.getConversionFactorExpression(p2);
  }
}
