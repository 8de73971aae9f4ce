/*
 * Forwards action events from the fixed-value check box to jCBFixValue_actionPerformed on the
 * ChannelPeakParaPanel it was built with.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelPeakParaPanel_jCBFixValue_actionAdapter implements ActionListener
{
  private ChannelPeakParaPanel adaptee;
  ChannelPeakParaPanel_jCBFixValue_actionAdapter(ChannelPeakParaPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jCBFixValue_actionPerformed(e);
  }
}
