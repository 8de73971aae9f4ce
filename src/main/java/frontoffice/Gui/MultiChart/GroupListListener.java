/*
 * Callback through which GroupListPanel reports the group the user has just selected.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.Online.OnlineGroup;

public interface GroupListListener
{
  public void sourceChanged( OnlineGroup onlineGroup);
}
