/*
 * Shows the given Vector in a combo box behind a fixed placeholder at index 0. Size and items are
 * read from the Vector on each call, so after it changes, stateChanged only has to make the box
 * fetch them again.
 */
package orchestra2;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* The model of the primary-entity box: a placeholder that is no entity at index 0, then the
* primary entities of the database, shown anew after each read.
*/
class ComponentComboBoxModel extends AbstractListModel implements ComboBoxModel, ChangeListener {
  Vector prime;
  Object selected = "select";

  ComponentComboBoxModel(Vector prime) {
    this.prime = prime;
  }

  public int getSize() {
    return prime.size() + 1;
  }

  public Object getElementAt(int index) {
    return index == 0 ? "select" : prime.get(index - 1);
  }

  public void setSelectedItem(Object item) {
    selected = item;
    // A range of -1 to -1 is how a combo box learns that the selection changed rather than the
    // items.
    fireContentsChanged(this, -1, -1);
  }

  public Object getSelectedItem() {
    return selected;
  }

  public void stateChanged(ChangeEvent event) {
    fireContentsChanged(this, 0, getSize());
  }
}
