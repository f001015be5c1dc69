/*
 * Keeps one node of a phase hierarchy: children holds links down to child phases, and parentLinks
 * holds the links that point at this phase, each with its conversion factor. write emits selected
 * phases as @phase and @link_phase lines. The written flag makes a phase reached through several
 * parents appear once, and only after its selected parents; prepareWrite clears the flags before
 * another pass.
 */
package orchestra2;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

/**
* Phase identifies the origin of the species to be used in the dataset.
* It can be liquid, ads, gas, or solid and the name is free of choice
*/
class Phase {
  String name;
  Vector children = new Vector();//Vector of type: PhaseLink
  boolean written = false;
  boolean selected = false;
  Vector parentLinks = new Vector();//Vector of type: PhaseLink

  /**
   * The second argument is not stored.
   */
  Phase(String n, String s) {
    super();
    name = n;
  }

  void select() {
    selected = true;
  }

  void unselect() {
    selected = false;
  }


  void addParent(PhaseLink parentLink) {
    parentLinks.add(parentLink);
  }

  void removeParent(PhaseLink parentLink) {
    parentLinks.remove(parentLink);
  }

  /**
   * The new link registers with p before removeChild runs, and removeChild searches only children,
   * so an older link to a same-named phase is replaced, not kept.
   */
  void addChildPhase(Phase p, String factor, ReactionDatabase rdb) {
    PhaseLink link = new PhaseLink(this, p, factor, rdb);
    removeChild(p.name);
    children.add(link);
  }

  void removeChild(String childPhaseName) {
    Iterator childIterator = children.iterator();
    PhaseLink child = null;
    boolean childFound = false;
    while (childIterator.hasNext()) {
      child = (PhaseLink)childIterator.next();
      if (child.childPhase.name.equals(childPhaseName)) {
        childFound = true;
        break;
      }
    }
    if (childFound) {
      child.childPhase.removeParent(child);
      children.remove(child);
    }
  }

  /**
   * Stops at a phase not marked written, so only the written part below is cleared.
   */
  void prepareWrite() {
    if (!written)
      return;
    written = false;
    Iterator child = children.iterator();
    while (child.hasNext())
      ((PhaseLink)child.next()).prepareWrite();
  }

  void write(Writer fw) throws IOException {
    if (written) {
      return;
    }
    // A phase with a selected parent not yet written is skipped now and written later, when that
    // parent's writeChildren reaches it.
    Iterator parentIterator = parentLinks.iterator();
    while (parentIterator.hasNext()) {
      PhaseLink parentLink = (PhaseLink)parentIterator.next();
      if (parentLink.parent != null && parentLink.parent.selected)
        if (!parentLink.parent.written)
          return;// do not write this phase until the parent has been written
    }
    if (selected) {
      fw.write("@phase(" + name + ")\n");
      written = true;
      parentIterator = parentLinks.iterator();
      while (parentIterator.hasNext()) {
        PhaseLink parentLink = (PhaseLink)parentIterator.next();
        if (parentLink.parent != null && parentLink.parent.selected)
          fw.write("@link_phase(" + parentLink.childPhase.name + ", "
              + parentLink.parent.name + ", \"" + parentLink.factor
              + "\")\n");
      }
    }
    // Children are visited even when this phase is unselected, so selected phases below it still
    // get written.
    writeChildren(fw);
  }

  void writeChildren(Writer fw) throws IOException {
    Iterator child = children.iterator();
    while (child.hasNext())
      ((PhaseLink)child.next()).childPhase.write(fw);
  }

  /**
   * Returns "" when p1 can't be reached. For C linked to B with factor "2", and B linked to A with
   * "3", C's expression for A is "(2) * ((3))". Links with a null parent are ignored.
   */
  String getConversionFactorExpression(Phase p1) {
    // sum over the direct links to p1 and the links through other parents
    Iterator parentIterator = parentLinks.iterator();
    String f = "";
    while (parentIterator.hasNext()) {
      PhaseLink pl = (PhaseLink)parentIterator.next();
      if (pl.parent == p1) {
        if (f == "")
          f = "(" + pl.factor + ")";
        else
          f = f + "+ (" + pl.factor + ")";
      }
      else {
        if (f == "") {
          if (pl.parent != null) {
            if (pl.parent.getConversionFactorExpression(p1) != "") {
              f = "(" + pl.factor + ") * (" + pl.parent.getConversionFactorExpression(p1)
                  + ")";
            }
          }
        }
        else {
          if (pl.parent != null) {
            String factorExpression = pl.parent.getConversionFactorExpression(p1);
            if (factorExpression != "")
              f = f + "+(" + pl.factor + ") * (" + factorExpression + ")";
          }
        }
      }
    }
    return f;
  }
}
