/*
 * Forwards focus-lost events to the RTDateField given at construction, which then normalizes its
 * text via check().
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTDateField_this_focusAdapter extends FocusAdapter
{
	RTDateField adaptee;

	RTDateField_this_focusAdapter(RTDateField adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public void focusLost(FocusEvent e)
	{
		adaptee.this_focusLost(e);
	}
}
