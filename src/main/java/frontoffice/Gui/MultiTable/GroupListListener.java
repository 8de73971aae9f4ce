/*
 * GroupListPanel calls sourceChanged with the OnlineGroup a user has just selected.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.Online.OnlineGroup;

public interface GroupListListener
{
	public void sourceChanged(OnlineGroup group);
}
