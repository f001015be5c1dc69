/*
 * Parses a chemistry text into the phase editor and into entity lists, marks the entities that are
 * their own sole component as primary, and notifies its listeners after each read. The other
 * methods filter those lists by name, by selection or by dependence.
 */
package orchestra2;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import orchestra2.kernel.OrchestraReader;
import orchestra2.kernel.ParameterList;

/**
* Holds the entities and the phase hierarchy of a chemistry input.
*/
class ReactionDatabase {
  Vector<Entity> entities = new Vector<>();
  /** The primary entities: each is made of itself alone with coefficient 1. */
  Vector<Entity> prime = new Vector<>();
  PhaseEditor phases = new PhaseEditor(this);
  Vector listeners = new Vector();//Vector of type: ChangeListener

  /**
   * Reads the phase lines and each @entity line of the text, then tells the listeners.
   */
  void read(String text) throws IOException {
    phases.readPhasesFromFile(new OrchestraReader(new StringReader(text)));
    entities.clear();
    prime.clear();
    // A second reader over the same text, since the phase editor has consumed the first.
    OrchestraReader r = new OrchestraReader(new StringReader(text));
    int c;
    while ((c = r.read()) != -1)
      if (c == '@' && r.readWord().equalsIgnoreCase("entity")) {
        Entity entity = new Entity(new ParameterList(r));
        entities.add(entity);
        // Primary means one part, itself, with coefficient 1: (A, diss, 0, A, 1) is primary, while
        // (B2, diss, 3, B, 2) is not.
        if (entity.composition.size() == 1 && entity.dependsOn(entity) == 1)
          prime.add(entity);
      }
    // Listeners are called only after both lists are rebuilt, in the order they were added.
    for (Object listener : listeners)
      ((ChangeListener)listener).stateChanged(new ChangeEvent(this));
  }

  void addListener(ChangeListener listener) {
    listeners.add(listener);
  }

  Vector<Entity> getPrime() {
    return prime;
  }

  Entity getEntity(String name) {
    for (Entity entity : entities)
      if (entity.name.equals(name))
        return entity;
    return null;
  }

  Vector<Entity> getSelectedEntities() {
    return entities.stream().filter(Entity::isSelected)
        .collect(Collectors.toCollection(Vector::new));
  }

  Vector<Entity> getDependentEntities(Entity component, Vector<Entity> from) {
    return from.stream().filter(entity -> entity.dependsOn(component) != 0)
        .collect(Collectors.toCollection(Vector::new));
  }
}
