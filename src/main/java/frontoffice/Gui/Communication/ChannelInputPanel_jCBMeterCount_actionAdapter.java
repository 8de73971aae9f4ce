/*
 * Forwards action events from the meter-count checkbox to
 * ChannelInputPanel.jCBMeterCount_actionPerformed; it keeps only the panel reference given at
 * construction.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelInputPanel_jCBMeterCount_actionAdapter implements ActionListener
{
  private ChannelInputPanel adaptee;

  ChannelInputPanel_jCBMeterCount_actionAdapter(ChannelInputPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jCBMeterCount_actionPerformed(e);
  }
}
