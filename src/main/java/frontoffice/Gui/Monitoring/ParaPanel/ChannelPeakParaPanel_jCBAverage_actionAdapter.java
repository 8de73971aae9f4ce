/*
 * Forwards action events from the average check box to jCBAverage_actionPerformed on the
 * ChannelPeakParaPanel it was built with.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelPeakParaPanel_jCBAverage_actionAdapter implements
		ActionListener
{
  private ChannelPeakParaPanel adaptee;
  ChannelPeakParaPanel_jCBAverage_actionAdapter(ChannelPeakParaPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jCBAverage_actionPerformed(e);
  }
}
