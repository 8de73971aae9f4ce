/*
 * Forwards focus-gained events of StatusPanel's real-time text field to its handler; focus-lost
 * does nothing, as FocusAdapter's default is empty.
 */
package frontoffice.Gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class StatusPanel_jRTTextField_focusAdapter extends FocusAdapter
{
		private StatusPanel adaptee;
		StatusPanel_jRTTextField_focusAdapter(StatusPanel adaptee)
		{
			this.adaptee = adaptee;
		}
		public void focusGained(FocusEvent e) 
		{ 
			adaptee.jRTTextField_focusGained(e);
		}
	}
