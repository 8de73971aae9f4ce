/*
 * Callback through which a DesignObject reports its events by integer code; the mouse or key
 * argument is null when the event carries none.
 */
package frontoffice.Gui.Reporting.Design.Objects;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface DesignObjectEventListener {
	public final static int MOUSE_RELEASED = 1;
	public final static int KEY_TYPED = 2;
	public final static int GET_FOCUS = 3;
	public final static int LOST_FOCUS = 4;
	public final static int MOUSE_CLICKED = 5;
	public final static int LAYER_CHANGED = 6;
	public void designObjectEvent(DesignObject designObject, int type, MouseEvent me, KeyEvent ke);
}
