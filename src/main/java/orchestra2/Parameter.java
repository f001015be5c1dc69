/*
 * Offers a named numeric setting for Predom: a combo box over predom.variables picks the name
 * shown in the name label, and a text field edits value.
 */
package orchestra2;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* Used so that the user can choose variables that can be used in X or Y-axes.
* They have names and numeric variables.
*/
class Parameter extends JPanel {
  JLabel name = new JLabel();
  final JButton button;
  int sumx;
  int sumy;
  int number;
  JLabel label;
  double value;

  Parameter(Predom predom, String aName, double aNumber) {
    name.setText(aName);
    value = aNumber;
    button = new JButton();
    JComboBox comboBox = new JComboBox(predom.variables);
    comboBox.setBackground(Color.white);
    comboBox.addActionListener((ActionEvent event)
       ->      {
                 name.setText(comboBox.getSelectedItem().toString());
                 name.invalidate();
    }
                        );
    // Looks for aName among the variables, ignoring case; when it is absent, k reaches the size
    // and is reset so the first variable is selected.
    int k = 0;
    for (; k < predom.variables.size(); k++) {
      if (!name.getText().equalsIgnoreCase((String)predom.variables.get(k)))
        continue;
      break;
    }
    if (k == predom.variables.size())
      k = 0;
    comboBox.setSelectedIndex(k);
    add(comboBox);
    JTextField valueField = new JTextField(value + "  ");
    // Takes effect only when Enter is pressed; the padded first text is trimmed before parsing,
    // and text that is not a number throws and leaves value unchanged.
    valueField.addActionListener((ActionEvent event)
       ->      {
                 value = Double.parseDouble(valueField.getText().trim());
               }
                        );
    add(valueField);
  }
}
