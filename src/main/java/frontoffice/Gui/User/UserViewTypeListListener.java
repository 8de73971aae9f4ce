/*
 * Callback for reacting to a newly chosen UserViewType.
 */
package frontoffice.Gui.User;

import frontoffice.Database.User.UserViewType;

public interface UserViewTypeListListener {

    public void userViewTypeChanged(UserViewType userViewType);
}
