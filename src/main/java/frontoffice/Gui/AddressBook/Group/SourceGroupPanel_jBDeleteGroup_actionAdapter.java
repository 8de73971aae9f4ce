/*
 * Routes clicks on SourceGroupPanel's delete-group button to jBDeleteGroup_actionPerformed, which
 * drops repeat clicks within 500 ms before deleting the selected group.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGroupPanel_jBDeleteGroup_actionAdapter implements ActionListener {
  private SourceGroupPanel adaptee;
  SourceGroupPanel_jBDeleteGroup_actionAdapter(SourceGroupPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBDeleteGroup_actionPerformed(e);
  }
}
