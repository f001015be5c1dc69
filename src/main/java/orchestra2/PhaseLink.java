/*
 * Serves both as a parent-to-child edge in the phase hierarchy and as the node JTree shows; a
 * node's children are the links in its child phase's children list.
 */
package orchestra2;

import orchestra2.kernel.ConcertTreeNode;

/**
* This is the link between two phases: A parent and a child<br>
* It has a conversion factor from the parent to the child
*
* @see Phase
*/
class PhaseLink implements ConcertTreeNode {
  String factor;
  Phase childPhase;
  Phase parent;
  ReactionDatabase rdb;

  PhaseLink(Phase parent, Phase childPhase, String factor, ReactionDatabase rdb) {
    this.childPhase = childPhase;
    this.factor = factor;
    this.parent = parent;
    this.rdb = rdb;
    // Registering with the child here lets Phase.write and the factor lookup find this link from
    // below.
    childPhase.addParent(this);
  }

  void remove() {
    childPhase.removeParent(this);
    parent.children.remove(this);
  }

  /**
   * The new link's parent is this link's parent, which is null for the editor's root, and the link
   * is stored in this link's child phase.
   */
  void add(Phase newPhase, String factor) {
    childPhase.children.add(new PhaseLink(parent, newPhase, factor, rdb));
  }

  void add(PhaseLink phaseLink, String factor) {
    childPhase.children.add(new PhaseLink(parent, phaseLink.childPhase, factor,
        rdb));
  }

  void prepareWrite() {
    childPhase.prepareWrite();
  }

  /**
   * Label for the tree: Dummy shows a help text, a selected phase shows its name and factor, such
   * as "H2O    (1)", and an unselected one gets a not-selected prefix.
   */
  public String toString() {
    if (childPhase.name.equalsIgnoreCase("Dummy"))
      return "The phase structure can be edited in text mode (after clicking the change"
          + " view button)";
    if (childPhase.selected)
      return childPhase.name + "    (" + factor + ")";
    else
      return "   ( not selected )" + childPhase.name;
  }

  public int getChildCount() {
    return childPhase.children.size();
  }

  public ConcertTreeNode getChild(int index) {
    return (ConcertTreeNode)childPhase.children.get(index);
  }

  public boolean isLeaf() {
    return childPhase.children.size() == 0;
  }

  public int getIndexOfChild(Object child) {
    return childPhase.children.indexOf(child);
  }

  public void removeChild(String childName) {
    childPhase.removeChild(childName);
  }

}
