/*
 * Disables a button, then hands it to a started ButtonLock.
 */
package frontoffice.Gui.Tools;

import javax.swing.JButton;

public class GUITools
{

  public static void lockButton(JButton button) {
    button.setEnabled(false);
    ButtonLock b = new ButtonLock(button);
    b.start();
  }

}
