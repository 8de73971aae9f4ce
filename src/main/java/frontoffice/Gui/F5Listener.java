/*
 * Declares a single callback, f5Pressed, that implementing classes must provide.
 */
package frontoffice.Gui;

public interface F5Listener {

	public void f5Pressed();
}
