/*
 * Stores pH and pe as minus the log activity of H+ and e-. An entity's concentration is 10 raised
 * to its log K plus each coefficient times that component's log activity. Phase factors are
 * evaluated once, on construction.
 */
package orchestra2;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
* A stand-in for the chemical equilibrium calculator of the full program, which is not rebuilt
* here. It solves no mass balance: it sets pH, pe and the log activities of the primary entities,
* and reads each entity's concentration from its log K and those activities.
*/
class Calculator {
  ReactionDatabase rdb;
  /** The names that set accepts. */
  Vector variables = new Vector();
  /** Log activity of each primary entity that was set; the others have 0. */
  HashMap<String, Double> logact = new HashMap<>();
  /** The factor from each phase to tot. */
  HashMap<String, Double> phaseFactor = new HashMap<>();

  Calculator(ReactionDatabase rdb) {
    this.rdb = rdb;
    variables.add("pH");
    variables.add("pe");
    for (Entity primary : rdb.getPrime())
      variables.add(primary.name + ".logact");
    for (Object phase : rdb.phases.phases.keySet()) {
      String f = rdb.phases.getConversionFactorExpression("tot", (String)phase);
      phaseFactor.put((String)phase, f.isEmpty() ? 1 : new ExpressionBuilder(f).build().evaluate());
    }
  }

  /**
   * pH and pe set minus the log activity of H+ and e-; false for a name that cannot be set.
   */
  boolean set(String name, double value) {
    if (!variables.contains(name))
      return false;
    if (name.equals("pH"))
      logact.put("H+", -value);
    else if (name.equals("pe"))
      logact.put("e-", -value);
    else
      logact.put(name.substring(0, name.lastIndexOf('.')), value);
    return true;
  }

  /**
   * entity.con, entity.liter (con times the factor from its phase to tot) and entity.phase (the
   * sum over the entities of that phase of their coefficient of entity times their con); any other
   * name reads 0.
   */
  double get(String name) {
    int dot = name.lastIndexOf('.');
    Entity entity = rdb.getEntity(name.substring(0, Math.max(dot, 0)));
    if (entity == null)
      return 0;
    String what = name.substring(dot + 1);
    if (what.equals("con"))
      return con(entity);
    if (what.equals("liter"))
      return con(entity) * phaseFactor.getOrDefault(entity.phase(), 1.0);
    double sum = 0;
    for (Entity e : rdb.entities)
      if (e.phase().equals(what))
        sum += e.dependsOn(entity) * con(e);
    return sum;
  }

  double con(Entity entity) {
    double log = entity.logK;
    for (Map.Entry<String, Double> part : entity.composition.entrySet())
      log += part.getValue() * logact.getOrDefault(part.getKey(), 0.0);
    return Math.pow(10, log);
  }
}
