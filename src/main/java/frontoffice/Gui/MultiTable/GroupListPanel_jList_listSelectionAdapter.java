/*
 * Forwards list selection events from the JList in GroupListPanel to its package-private
 * jList_valueChanged method.
 */
package frontoffice.Gui.MultiTable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupListPanel_jList_listSelectionAdapter implements ListSelectionListener
{
	GroupListPanel adaptee;

	GroupListPanel_jList_listSelectionAdapter(GroupListPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		adaptee.jList_valueChanged(e);
	}
}
