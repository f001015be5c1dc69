/*
 * Parses one @entity list into a species and answers how much of a given primary species it holds,
 * looked up by name.
 */
package orchestra2;

import java.util.LinkedHashMap;

import orchestra2.kernel.ParameterList;

/**
* One species: its name, phase and log K, and its composition as the coefficient of each primary
* entity, read from a list (name, phase, logK, primary, coefficient, primary, coefficient, ...).
*/
class Entity {
  String name;
  String phase;
  double logK;
  LinkedHashMap<String, Double> composition = new LinkedHashMap<>();
  boolean selected = true;

  Entity(ParameterList pl) {
    name = pl.get(0);
    phase = pl.get(1);
    logK = Double.parseDouble(pl.get(2));
    // Pairs start at index 3, and i + 1 < size drops an unpaired last item, so (AB, diss, 1, A, 1,
    // B, 1) gives A 1 and B 1.
    for (int i = 3; i + 1 < pl.size(); i += 2)
      composition.put(pl.get(i), Double.parseDouble(pl.get(i + 1)));
  }

  boolean isSelected() {
    return selected;
  }

  String phase() {
    return phase;
  }

  /**
   * The coefficient of the primary entity in this entity, 0 where it has none.
   */
  double dependsOn(Entity primary) {
    return composition.getOrDefault(primary.name, 0.0);
  }

  public String toString() {
    return name;
  }
}
