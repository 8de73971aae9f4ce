/*
 * Forwards each mouse-move event of the component it is registered on to the Chart's
 * this_mouseMoved; other motion events are ignored.
 */
package frontoffice.Gui.Tools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class Chart_this_mouseMotionAdapter extends MouseMotionAdapter {
	private Chart adaptee;

	Chart_this_mouseMotionAdapter(Chart adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseMoved(MouseEvent e) {
		adaptee.this_mouseMoved(e);
	}
}
