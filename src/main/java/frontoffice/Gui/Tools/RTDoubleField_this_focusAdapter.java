/*
 * Forwards focus-lost events to the RTDoubleField given at construction, which cleans its text and
 * checks the configured range.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTDoubleField_this_focusAdapter extends FocusAdapter
{
  private RTDoubleField adaptee;
  RTDoubleField_this_focusAdapter(RTDoubleField adaptee)
  {
    this.adaptee = adaptee;
  }
  @Override
public void focusLost(FocusEvent e)
  {
    adaptee.this_focusLost(e);
  }

}
