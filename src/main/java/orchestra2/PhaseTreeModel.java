package orchestra2;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import orchestra2.kernel.ConcertTreeNode;

/**
* A data model for the tree.
* must implement the treemodel interface
*/
class PhaseTreeModel implements TreeModel {
  /** Its the treeNode objects that the user sees. */
  private Object root;
  /** be able to inform the listeners */
  Vector listeners;
  /**
   * return the index of the child node
   */
  public int getIndexOfChild(Object parent, Object child) {
    // Every node in this model must be a ConcertTreeNode, and all queries go to the node itself.
    return ((ConcertTreeNode)parent).getIndexOfChild(child);
  }

  public int getChildCount(Object parent) {
    return ((ConcertTreeNode)parent).getChildCount();
  }

  public Object getChild(Object parent, int index) {
    return ((ConcertTreeNode)parent).getChild(index);
  }

  /**
  * Call this to set the root of the tree.
  */
  public void setRoot(Object r) {
    // The change event carries the old root as its path. Before any listener is added, nothing is
    // sent.
    Object oldRoot = root;
    root = r;
    fireTreeStructureChanged(oldRoot);
  }

  public Object getRoot() {
    return root;
  }

  /**
   * return true if node is leaf
   */
  public boolean isLeaf(Object node) {
    return ((ConcertTreeNode)node).isLeaf();
  }

  /**
   * called if the user edits a value
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    // Edits from the tree are only printed, and the model does not change.
    System.out.println("*** valueForPathChanged : " + path + " --> "
        + newValue);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    if (listeners != null) {
      listeners.remove(l);
    }
  }

  public void addTreeModelListener(TreeModelListener l) {
    // The listener list is created on the first add, so remove and fire must allow it to be null.
    if (listeners == null) {
      listeners = new Vector();
    }
    listeners.addElement(l);
  }

  void treeChanged() {
    // The whole tree is reported as changed, starting at the current root.
    fireTreeStructureChanged(root);
  }

  /**
  * if the structure is changed
  */
  protected void fireTreeStructureChanged(Object oldRoot) {
    if (listeners != null) {
      Iterator itr = listeners.iterator();
      TreeModelEvent e = new TreeModelEvent(this, new Object[]{oldRoot});

      while (itr.hasNext()) {
        ((TreeModelListener)itr.next()).treeStructureChanged(e);
      }
    }
  }
}
