/*
 * Callback interface notified with the Channel that was selected.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Communication.Channel;

public interface ChannelSelectListener
{
  public void channelSelected(Channel chan);
}
