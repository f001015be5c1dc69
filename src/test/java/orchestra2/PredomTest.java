/*
 * Builds the chemistry input and the settings for Fe+2 through Finder2's composer and PDPanel. It
 * then calculates Predom directly on the calling thread and reads the winning area at chosen pH
 * and pe points.
 */
package orchestra2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The predominance diagram of iron, on the input and settings that the composer and PDPanel write. */
class PredomTest {
  @TempDir
  File dir;
  Finder2 finder;
  Predom predom;

  @BeforeEach
  void writeTheInput() throws IOException {
    finder = new Finder2(dir, "data/iron.inp");
    finder.composerView.exportObject(finder.fileBasket);
    finder.pdPanel.componentName = "Fe+2";
    finder.pdPanel.writeXML();
    predom = new Predom(finder.fileBasket, "chemistry.inp", null, false);
  }

  /** The winning area at pH and pe, on PDPanel's axes: pH 2 to 12, pe -12 to 19, 200 steps. */
  static String winner(Predom predom, double pH, double pe) {
    // Inverts Predom's step formula: pH 4 gives 2/10*199 = 39.8, rounded to 40; pe 0 gives
    // 12/31*199 = 77.03, rounded to 77.
    int i = (int)Math.round((pH - 2) / 10 * 199);
    int j = (int)Math.round((pe + 12) / 31 * 199);
    return predom.variable[predom.field[i][j]];
  }

  @Test
  void theFieldsMoveWithTheParameter() throws IOException {
    predom.calculate();
    assertEquals("Fe+2.con", winner(predom, 4, 0));
    assertEquals("Fe(OH)3.liter", winner(predom, 10, 10));
    assertEquals("H2.con", winner(predom, 3, -2.3));
    predom.writeToJPG(finder.fileBasket, "Fe+2.jpg");
    assertNotNull(ImageIO.read(new File(dir, "Fe+2.jpg")));
    predom.parameter.value = -3;
    // Passing the first diagram shares its database and carries the changed parameter value -3
    // into the next one.
    Predom next = new Predom(finder.fileBasket, "chemistry.inp", predom, false);
    next.calculate();
    assertEquals("Fe+2.con", winner(next, 3, -2.3));
  }

  @Test
  void noDiagramAfterStopOrForAnAxisThatCannotBeSet() throws IOException {
    predom.stopFlag.pleaseStop("test");
    predom.calculate();
    // Stopped before the first row, so no point is calculated.
    assertEquals(-1, predom.field[0][0]);
    Predom other = new Predom(finder.fileBasket, "chemistry.inp", null, false);
    // An axis name that the calculator does not accept makes calculate return before the grid.
    other.axisVariable[1] = "O2.logact";
    other.calculate();
    assertEquals(-1, other.field[0][0]);
  }
}
