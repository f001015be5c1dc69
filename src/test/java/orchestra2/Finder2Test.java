/*
 * Drives Finder2 headless on data/iron.inp, read relative to the working directory, with a
 * temporary folder as its basket. The composer deselects one entity, and PDPanel's calculate
 * button exports the chemistry and writes the settings. The tests then check those files and the
 * state of the buttons.
 */
package orchestra2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The start, without a display: Finder2 on the shipped chemistry, and PDPanel's calculate. */
class Finder2Test {
  @TempDir
  File dir;

  @Test
  @Timeout(60)
  void calculateExportsTheSelectedChemistryAndWritesTheAreas() throws Exception {
    Finder2 finder = new Finder2(dir, "data/iron.inp");
    // Every composer component is a check box; clicking FeOH+ runs its listener, which clears that
    // entity's selection.
    for (Component box : finder.composerView.getComponents())
      if (((JCheckBox)box).getText().equals("FeOH+"))
        ((JCheckBox)box).doClick();
    finder.pdPanel.calculateButton.doClick();
    // The wait relies on the button coming back enabled; the 60 second timeout ends a run where it
    // does not.
    while (!finder.pdPanel.calculateButton.isEnabled())
      Thread.sleep(50);
    ReactionDatabase back = new ReactionDatabase();
    back.read(Files.readString(new File(dir, "chemistry.inp").toPath()));
    assertNull(back.getEntity("FeOH+"));
    // The export holds every entity but the deselected one.
    assertEquals(finder.rdb.entities.size() - 1, back.entities.size());
    assertEquals("(0.001)", back.phases.getConversionFactorExpression("tot", "min"));
    String xml = Files.readString(new File(dir, "chemistry_predom.xml").toPath());
    assertTrue(xml.contains("<title>Fe+2</title>"));
    // The spacing between attributes is compared exactly.
    assertTrue(xml.contains("colour=\"14474440\"  factor=\"1.0\"   variable=\"Fe+3.liter\""));
    assertTrue(xml.contains("colour=\"8563350\"  factor=\"1.0\"   variable=\"Fe(OH)3.liter\""));
    assertFalse(xml.contains("FeOH+"));
  }

  @Test
  @Timeout(60)
  void aDiagramThatCannotBeReadGivesTheButtonsBack() throws Exception {
    Finder2 finder = new Finder2(dir, "data/iron.inp");
    finder.pdPanel.syn.setText("Fe & O");
    finder.pdPanel.calculateButton.doClick();
    // A bounded wait of at most 100 times 50 ms, so the assertions below fail rather than hang.
    for (int i = 0; i < 100 && !finder.pdPanel.calculateButton.isEnabled(); i++)
      Thread.sleep(50);
    assertTrue(finder.pdPanel.calculateButton.isEnabled());
    assertFalse(finder.pdPanel.stopButton.isEnabled());
    assertNull(finder.pdPanel.pd);
  }

  @Test
  void noSettingsAreWrittenForANameThatIsNoEntity() throws IOException {
    Finder2 finder = new Finder2(dir, "data/iron.inp");
    // Fe+4 is no entity of data/iron.inp, so writeXML must leave no settings file.
    finder.pdPanel.componentName = "Fe+4";
    finder.pdPanel.writeXML();
    assertFalse(new File(dir, "chemistry_predom.xml").exists());
  }
}
