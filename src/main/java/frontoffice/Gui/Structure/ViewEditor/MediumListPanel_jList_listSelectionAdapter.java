/*
 * Forwards list-selection events to the adaptee's jList_valueChanged; the adaptee is a
 * SourceListPanel.
 */
package frontoffice.Gui.Structure.ViewEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Event Adapter and Listener

class MediumListPanel_jList_listSelectionAdapter implements ListSelectionListener
{
  SourceListPanel adaptee;

  MediumListPanel_jList_listSelectionAdapter(SourceListPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    adaptee.jList_valueChanged(e);
  }
}
