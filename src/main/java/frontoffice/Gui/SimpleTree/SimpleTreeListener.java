package frontoffice.Gui.SimpleTree;

import java.awt.event.MouseEvent;

/**
 * Implemented by the panels that react to a SimpleTreePanel: selection, clicks and renaming of a
 * node. The source is the user object of the selected node (null when nothing is selected).
 */
public interface SimpleTreeListener {

	/** Wird aufgerufen, wenn sich die Auswahl im Baum geändert hat. */
	void simpleTreeValueChanged(Object source);

	/** Einfacher Klick mit der linken Maustaste. */
	void simpleTreeOneClick(MouseEvent e, Object source);

	/** Doppelklick mit der linken Maustaste. */
	void simpleTreeDoubleClick(MouseEvent e, Object source);

	/** Klick mit der rechten Maustaste. */
	void simpleTreeRightMouse(MouseEvent e, Object source);

	/** Der Name des Knotens wurde im Baum geändert. */
	void simpleTreeNameChanged(Object source);
}
