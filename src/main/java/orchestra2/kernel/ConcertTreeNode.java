/*
 * Children by count and index, a leaf test, and a child's position, which takes any Object.
 */
package orchestra2.kernel;

/**
* A node of a tree that answers the questions of a tree model itself.
*/
public interface ConcertTreeNode {
  int getChildCount();

  ConcertTreeNode getChild(int index);

  boolean isLeaf();

  int getIndexOfChild(Object child);
}
