/*
 * Feeds ReactionDatabase.read small chemistry texts. It checks the phase lines written back, a
 * chain of conversion factors, the read errors, and the primary, selected and dependent entity
 * lists.
 */
package orchestra2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import orchestra2.exception.ReadException;

/** The phase hierarchy and the entities that the reaction database reads from a chemistry text. */
class PhaseEditorTest {
  static String written(ReactionDatabase rdb) throws IOException {
    StringWriter w = new StringWriter();
    rdb.phases.write(w);
    return w.toString();
  }

  @Test
  void readsThePhasesPastAClassBlockAndWritesThemBack() throws IOException {
    String lines = "@phase(tot)\n@phase(diss)\n@link_phase(diss, tot, \"1\")\n@phase(min)\n"
        + "@link_phase(min, diss, \"2*(3+1)\")\n";
    ReactionDatabase rdb = new ReactionDatabase();
    // The @phase inside the class body must not be read, and the links, given after all phases,
    // come out each after its own phase.
    rdb.read("@class: species(a, b) { x { @phase(ignored) } }\n@phase(tot)\n@phase(diss)\n"
        + "@phase(min)\n@link_phase(diss, tot, \"1\")\n@link_phase(min, diss, \"2*(3+1)\")\n");
    assertNull(rdb.phases.getPhase("ignored"));
    assertEquals(lines, written(rdb));
    // The factor from tot to min chains the link of min to diss and the link of diss to tot, each
    // in brackets.
    assertEquals("(2*(3+1)) * ((1))", rdb.phases.getConversionFactorExpression("tot", "min"));
    ReactionDatabase again = new ReactionDatabase();
    again.read(lines);
    assertEquals(lines, written(again));
  }

  @Test
  void aLinkToAnUndefinedParentIsNotMadeAndAListWithoutItsEndIsAnError() throws IOException {
    ReactionDatabase rdb = new ReactionDatabase();
    rdb.read("@phase(diss)\n@link_phase(diss, nowhere, \"1\")\n");
    // A link to an undefined parent is dropped without an error, leaving the phase alone.
    assertEquals("@phase(diss)\n", written(rdb));
    // The quoted (1) does not close the list, and the input ends before ), so the read fails.
    assertThrows(ReadException.class, () -> rdb.read("@phase(tot, \"(1)\"\n"));
  }

  @Test
  void selectedAndDependentEntities() throws IOException {
    ReactionDatabase rdb = new ReactionDatabase();
    rdb.read("@entity(A, diss, 0, A, 1)\n@entity(B, diss, 0, B, 1)\n@entity(AB, diss, 1, A, 1, B, 1)\n"
        + "@entity(A2(s), min, 2, A, 2)\n@entity(B2, diss, 3, B, 2)\n");
    Entity a = rdb.getEntity("A");
    assertEquals("[A, B]", rdb.getPrime().toString());
    rdb.getEntity("AB").selected = false;
    // AB is deselected, and B and B2 do not contain A; A counts itself with coefficient 1.
    assertEquals("[A, A2(s)]", rdb.getDependentEntities(a, rdb.getSelectedEntities()).toString());
    assertEquals(2, rdb.getEntity("A2(s)").dependsOn(a));
  }
}
