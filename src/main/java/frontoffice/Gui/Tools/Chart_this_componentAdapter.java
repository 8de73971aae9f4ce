/*
 * Forwards each resize event of the component it is registered on to the Chart's
 * this_componentResized.
 */
package frontoffice.Gui.Tools;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class Chart_this_componentAdapter extends ComponentAdapter {
	Chart adaptee;

	Chart_this_componentAdapter(Chart adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.this_componentResized(e);
	}
}
