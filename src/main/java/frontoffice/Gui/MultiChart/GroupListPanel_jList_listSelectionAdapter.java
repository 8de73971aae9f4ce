/*
 * Forwards every selection event of GroupListPanel's list to jList_valueChanged, which decides
 * whether to act on it.
 */
package frontoffice.Gui.MultiChart;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupListPanel_jList_listSelectionAdapter implements ListSelectionListener
{
  GroupListPanel adaptee;

  GroupListPanel_jList_listSelectionAdapter(GroupListPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    adaptee.jList_valueChanged( e);
  }
}
