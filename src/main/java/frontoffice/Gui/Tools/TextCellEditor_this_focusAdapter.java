/*
 * Forwards focus loss of a TextCellEditor to its this_focusLost method, so the editor can react
 * when it loses focus.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextCellEditor_this_focusAdapter extends FocusAdapter
{
  TextCellEditor adaptee;
  TextCellEditor_this_focusAdapter(TextCellEditor adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.this_focusLost(e);
  }
}
