/*
 * Shows one user in three tabs: an input panel, an address panel and a folder panel, each built
 * from the same user. It combines their change checks and saves. If the user reload or any
 * sub-panel constructor throws, jbInit is skipped and the panel stays empty.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class UserTabPanel extends DBInputPanel
{
  private static final long serialVersionUID = -7644614454006474350L;
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTPanel = new JTabbedPane();
  DBUserInputPanel dBUserInputPanel1 = new DBUserInputPanel();
  UserAddressPanel userAddressPanel = new UserAddressPanel();
  UserFolderPanel userFolderPanel = new UserFolderPanel();
  DBUser dbUser = null;
  DBFactory factory = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

  //------------------------------------------------------------------------
  public UserTabPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  //------------------------------------------------------------------------
  public UserTabPanel(DBUser dbUser)
  {
    try
    {
      // A dirty user is reloaded before the sub-panels read it.
      if(dbUser.isDirty()) dbUser.reload();
      this.dbUser = dbUser;
      factory = dbUser.getDBFactory();
      dBUserInputPanel1 = new DBUserInputPanel(dbUser);
      userAddressPanel = new UserAddressPanel(dbUser);
      userFolderPanel = new UserFolderPanel(dbUser);
      jbInit();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(jTPanel,BorderLayout.CENTER);
    jTPanel.add(dBUserInputPanel1, res.getString("allgemein"));
    jTPanel.add(userAddressPanel,res.getString("adresse"));
    jTPanel.add(userFolderPanel,res.getString("ordner"));
  }

  public boolean dataHasChanged()
  {
    boolean ret = false;
    // An invalid user always reports no change. Otherwise every sub-panel is asked: the first call
    // runs because ret is still false, and the separate changed variable makes the other two run
    // even after a change is found.
    if(dbUser.isValid())
    {
      ret = ret || dBUserInputPanel1.dataHasChanged();
      boolean changed = userAddressPanel.dataHasChanged();
      ret = ret || changed;
      changed = userFolderPanel.dataHasChanged();
      ret = ret || changed;
    }
    return ret;
  }

  //------------------------------------------------------------------------
  public void saveData()
  {
    // Saves all three sub-panels in order, without the validity check that dataHasChanged makes.
    dBUserInputPanel1.saveData();
    userAddressPanel.saveData();
    userFolderPanel.saveData();
  }
}
