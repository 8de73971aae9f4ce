/*
 * Forwards focus-lost events to BDCellEditor.this_focusLost; focus-gained events do nothing.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BDCellEditor_this_focusAdapter extends FocusAdapter
{
	BDCellEditor adaptee;
	BDCellEditor_this_focusAdapter(BDCellEditor adaptee)
	{
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e)
	{
		adaptee.this_focusLost(e);
	}
}
