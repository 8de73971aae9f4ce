/*
 * Forwards focus-lost events to the RTIntField given at construction, which cleans its text and
 * checks the configured range.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RTIntField_this_focusAdapter extends FocusAdapter
{
  private RTIntField adaptee;
  RTIntField_this_focusAdapter(RTIntField adaptee)
  {
    this.adaptee = adaptee;
  }
  @Override
public void focusLost(FocusEvent e)
  {
    adaptee.this_focusLost(e);
  }
}
