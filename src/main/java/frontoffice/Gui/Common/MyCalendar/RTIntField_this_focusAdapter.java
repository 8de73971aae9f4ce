/*
 * Forwards each focus-lost event from the component it is registered on to the wrapped
 * MyIntField's this_focusLost method.
 */
package frontoffice.Gui.Common.MyCalendar;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTIntField_this_focusAdapter extends FocusAdapter
{
  private MyIntField adaptee;
  RTIntField_this_focusAdapter(MyIntField adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.this_focusLost(e);
  }
}
