/*
 * Lists the database's entities as check boxes, rebuilt on each read, that write the user's choice
 * back into each entity. Export writes the phase lines and then the chosen entities in the @entity
 * form that Entity reads, so the written file can be read again.
 */
package orchestra2;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import orchestra2.kernel.FileBasket;

/**
* The composer: one check box per entity of the database to select it, and the export of the
* phases and the selected entities as a chemistry input.
*/
class ComposerView extends JPanel implements ChangeListener {
  ReactionDatabase rdb;
  FileBasket fileBasket;
  String fileName;

  ComposerView(ReactionDatabase rdb, FileBasket fileBasket, String fileName) {
    this.rdb = rdb;
    this.fileBasket = fileBasket;
    this.fileName = fileName;
    rdb.addListener(this);
  }

  public void stateChanged(ChangeEvent event) {
    // Drops the old boxes first; without this, each read would add a second set.
    removeAll();
    for (Entity entity : rdb.entities) {
      JCheckBox box = new JCheckBox(entity.name, entity.selected);
      box.addActionListener((ActionEvent e) -> entity.selected = box.isSelected());
      add(box);
    }
    revalidate();
  }

  /**
   * Writes fileName into the basket in the form of the chemistry file.
   */
  void exportObject(FileBasket basket) throws IOException {
    try (Writer w = FileBasket.getFileWriter(basket, fileName)) {
      rdb.phases.write(w);
      for (Entity entity : rdb.getSelectedEntities()) {
        // For AB, with log K 1 and made of A 1 and B 1, this writes @entity(AB, diss, 1.0, A, 1.0,
        // B, 1.0).
        w.write("@entity(" + entity.name + ", " + entity.phase + ", " + entity.logK);
        for (Map.Entry<String, Double> part : entity.composition.entrySet())
          w.write(", " + part.getKey() + ", " + part.getValue());
        w.write(")\n");
      }
    }
  }
}
