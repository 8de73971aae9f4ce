/*
 * Lets a user manage groups and users in a split view, with a tree of groups and users on the left
 * and an input panel for the selected node on the right. Tree events arrive through the
 * SimpleTreeListener callbacks. A selection change first gives the open input panels their
 * checkSave call, then builds a fresh group or user panel and sets the owning frame's new-group,
 * new-user and delete actions. A right-click popup offers create, delete, cut and paste: cut puts
 * users or groups on the shared ClipBoard, and paste re-parents them under the selected group and
 * stores them. saveData and dataHasChanged cover whichever input panels were last built.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.SimpleTree.DBUserNode;
import frontoffice.Gui.SimpleTree.DBUserTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.ClipBoardClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

public class UserPanel extends DBInputPanel implements SimpleTreeListener
    ,ClipBoardClient
{
  private static final long serialVersionUID = 972146023557283341L;
    //---Static
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

  //---Variablen
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The left side holds the tree; the right side holds jSPInput, whose viewport is swapped between
   * group and user panels.
   */
  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * Each constructor creates this before jbInit runs, because jbInit adds it to the split pane and
   * attaches the popup to its tree.
   */
  DBUserTreePanel dBUserTreePanel1 = null;
  DBFactory dbFactory = null;
  JScrollPane jSPInput = new JScrollPane();

  //---PopupMenu
  JPopupMenu jPMTree = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMINewUser = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();
  JMenuItem jMICut = new JMenuItem();
  JMenuItem jMIPaste = new JMenuItem();

  //---Objekte
  DBGroupInputPanel dbGroupInputPanel = null;
  /**
   * These are the last input panels built by setDBGroupPanel and setDBUserPanel. Neither setter
   * clears the other field, so after a group and then a user are shown, both stay set and both are
   * reached by saveData, dataHasChanged and checkChanged.
   */
  UserTabPanel userTabPanel = null;
  UserFrame userFrame = null;
  LicenceCheck check = null;

  //------------------------------------------------------------------------
  public UserPanel()
  {
    // Builds the tree with no factory and registers no listeners, so tree and clipboard events
    // reach nothing here; userFrame and dbFactory stay null.
    dBUserTreePanel1 = new DBUserTreePanel((DBFactory)null);
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  //------------------------------------------------------------------------
  public UserPanel(UserFrame userFrame, DBFactory dbFactory)
  {
    this.dbFactory = dbFactory;
    this.userFrame = userFrame;
    this.check = LicenceCheck.getDefault(dbFactory);
    try
    {
      // Administrators get a tree built from the whole factory; other users get a tree rooted at
      // their own group.
      if(dbFactory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR)
        dBUserTreePanel1 = new DBUserTreePanel(dbFactory);
      else
        dBUserTreePanel1 = new DBUserTreePanel(dbFactory.getDBUser().getDBGroup());
      // Registering before jbInit routes the tree's selection, click and right-click events to the
      // callbacks below; the ClipBoard registration reaches clipBoardDataAdd and
      // clipBoardDataClear.
      dBUserTreePanel1.addListener(this);
      ClipBoard.addListener(this);
      jbInit();
    }
    catch(Exception ex)
    {
      // Any exception, including one from the group lookup, skips jbInit and leaves the panel
      // empty.
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    setLayout(borderLayout1);
    jMenuItem1.setText(res.getString("neue_gruppe"));
    jMenuItem1.addActionListener(new UserPanel_jMenuItem1_actionAdapter(this));
    jMINewUser.setText(res.getString("neuer_benutzer"));
    jMINewUser.addActionListener(new UserPanel_jMenuItem2_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new UserPanel_jMenuItem3_actionAdapter(this));
    jSplitPane1.setLastDividerLocation(320);
    jMICut.setText(res.getString("ausschneiden"));
    jMICut.addActionListener(new UserPanel_jMICut_actionAdapter(this));
    jMIPaste.setText(res.getString("einfuegen"));
    jMIPaste.addActionListener(new UserPanel_jMIPaste_actionAdapter(this));
    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(dBUserTreePanel1, JSplitPane.LEFT);
    jSplitPane1.add(jSPInput, JSplitPane.RIGHT);

    jPMTree.add(jMenuItem1);
    jPMTree.add(jMINewUser);
    jPMTree.add(jMIDelete);
    jPMTree.add(jMICut);
    jPMTree.add(jMIPaste);

    // The popup is attached to the tree component here, but it only appears when
    // simpleTreeRightMouse calls show on it.
    dBUserTreePanel1.getTree().add(jPMTree);
  }

  //------------------------------------------------------------------------
  DBUserTreePanel getDBUserTreePanel()
  {
    return dBUserTreePanel1;
  }

  //------------------------------------------------------------------------
  private void setDBGroupPanel(DBGroup dbGroup)
  {
    // A new panel is built on every call, so edits in the previous panel are only kept if
    // checkChanged ran first; the viewport is cleared first so only one panel is shown.
    dbGroupInputPanel = new DBGroupInputPanel(dbGroup);
    jSPInput.getViewport().removeAll();
    jSPInput.getViewport().add(dbGroupInputPanel);
  }

  //------------------------------------------------------------------------
  private void setDBUserPanel(DBUser dbUser)
  {
    userTabPanel = new UserTabPanel(dbUser);
    jSPInput.getViewport().removeAll();
    jSPInput.getViewport().add(userTabPanel);
  }

  //---EVENTS--------------
  //------------------------------------------------------------------------
  public void simpleTreeValueChanged(Object source)
  {
    // This runs before the old panels are replaced, so they get their checkSave call while they
    // still hold the previous node's edits.
    checkChanged();
    // All three actions are reset first; a source that is neither a group nor a user leaves them
    // all disabled.
    userFrame.enableDelete(false);
    userFrame.enableNewGroup(false);
    userFrame.enableNewUser(false);
    if(source instanceof DBGroup)
    {
      setDBGroupPanel((DBGroup)source);
      userFrame.enableNewGroup(true);
      userFrame.enableNewUser(true);
      // Groups with id 3 or lower get no delete action; delete() applies the same limit.
      if(((DBGroup)source).getid() > 3) userFrame.enableDelete(true);
    }
    else if(source instanceof DBUser)
    {
      DBUser user = (DBUser)source;
      setDBUserPanel(user);
      // The user with id 1 and the default user get no delete action; every other user does.
      if(user.getid() == 1 || user.getSpecial() == DBUser.SPECIAL_DEFAULT_USER) userFrame.enableDelete(false);
      else userFrame.enableDelete(true);
    }
  }

  //------------------------------------------------------------------------
  public int getUserCount()
  {
    // Counts users group by group: for each group from dbGroups, its own users plus the users of
    // every group allSubGroups returns. For example, a group with 2 users and one subgroup with 3
    // gives 5. An exception stops the count and returns what was summed so far, which is 0 when
    // dbFactory is null.
    int ret = 0;
    try
    {
      for(DBGroup dbGroup : dbFactory.dbGroups())
      {
          ret = ret + dbGroup.dbUsers().size();
          for(DBGroup group : dbGroup.allSubGroups())
          {
             ret = ret + group.dbUsers().size();
          }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  //------------------------------------------------------------------------
  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
  }

  //------------------------------------------------------------------------
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
    // Menu items are chosen from the tree's current object, not from the source argument; any
    // other kind of object shows no menu.
    Object o = dBUserTreePanel1.getCurrentObject();
    if(o instanceof DBGroup)
    {
      DBGroup g = (DBGroup)o;
      // For groups, cut is hidden and paste is shown, and a group without a parent gets no delete
      // item.
      jMenuItem1.setVisible(true);
      jMINewUser.setVisible(true);
      jMICut.setVisible(false);
      jMIPaste.setVisible(true);
      if(g.getParent() == null)
        jMIDelete.setVisible(false);
      else
        jMIDelete.setVisible(true);

      jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
    }
    else if(o instanceof DBUser)
    {
      // For users, only cut and delete are offered, and delete is hidden for the user with id 1.
      jMICut.setVisible(true);
      jMIPaste.setVisible(false);
      DBUser u = (DBUser)o;
      jMenuItem1.setVisible(false);
      jMINewUser.setVisible(false);
      if(u.getid() == 1)
        jMIDelete.setVisible(false);
      else
        jMIDelete.setVisible(true);
      jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
    }
  }

  //------------------------------------------------------------------------
  public void simpleTreeNameChanged(Object source)
  {

  }

  //------------------------------------------------------------------------
  public void simpleTreeOneClick(MouseEvent e, Object source)
  {

  }

  //------------------------------------------------------------------------
  public void saveData()
  {
    // Saves every input panel built so far, then reloads the tree so stored names and moves show
    // up.
    if(userTabPanel != null) userTabPanel.saveData();
    if(dbGroupInputPanel != null) dbGroupInputPanel.saveData();
    dBUserTreePanel1.reloadCurrentTree();
  }

  //------------------------------------------------------------------------
  public boolean dataHasChanged()
  {
    // The || short-circuits, so once the user panel reports a change, the group panel is not
    // asked.
    boolean ret = false;
    if(userTabPanel != null) ret = ret || userTabPanel.dataHasChanged();
    if(dbGroupInputPanel != null) ret = ret || dbGroupInputPanel.dataHasChanged();
    return ret;
  }


  //------------------------------------------------------------------------
  public void checkChanged()
  {
    // Gives each panel built so far its checkSave call; if no panel has been built, nothing
    // happens.
    if(dbGroupInputPanel != null) dbGroupInputPanel.checkSave();
    if(userTabPanel != null) userTabPanel.checkSave();
  }

  //------------------------------------------------------------------------
  void jMenuItem1_actionPerformed(ActionEvent e)
  {
    // Open panels get their checkSave call before the new group's panel replaces them.
    checkChanged();
    createGroup();
  }

  //------------------------------------------------------------------------
  public void createGroup()
  {
    // The cast needs a group selected; both the popup item and the frame's new-group action are
    // only enabled when one is.
    DBGroup g = (DBGroup)dBUserTreePanel1.getCurrentObject();
    DBGroup c = null;
    try
    {
      c = g.createChild();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // The child is added to the tree before its panel is shown, so it appears at once.
    dBUserTreePanel1.addNode(c);
    setDBGroupPanel(c);
  }

  //------------------------------------------------------------------------
  void jMenuItem2_actionPerformed(ActionEvent e)
  {
    checkChanged();
    createUser();
  }

  //------------------------------------------------------------------------
  public void createUser()
  {
    // As in createGroup, the cast needs a group selected, which is the only case where the
    // new-user item and action are enabled.
    DBGroup g = (DBGroup)dBUserTreePanel1.getCurrentObject();
    DBUser u = null;
    try
    {
      u = g.createDBUser();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    dBUserTreePanel1.addNode(u);
    setDBUserPanel(u);
  }

  //------------------------------------------------------------------------
  void jMenuItem3_actionPerformed(ActionEvent e)
  {
    delete();
  }

  //------------------------------------------------------------------------
  public void delete()
  {
    // Users with id 1 and groups with id 3 or lower are passed over, and any other object is
    // force-deleted. Only an exception skips the tree update below, which removes the selected
    // node and expands its parent.
    DBObject g = (DBObject)dBUserTreePanel1.getCurrentObject();
    try
    {
      if(g instanceof DBUser)
      {
        if(g.getid() > 1)
          ((DBUser)g).forceDelete();
      }
      else if(g instanceof DBGroup)
      {
        if(g.getid() > 3)
          ((DBGroup)g).forceDelete();
      }
      else
        g.forceDelete();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return;
    }
    dBUserTreePanel1.deleteNode();
    dBUserTreePanel1.expandParentPath();
  }

  //------------------------------------------------------------------------
  public void clipBoardDataAdd(){}
  public void clipBoardDataClear(){}

  //------------------------------------------------------------------------
  public void jMICut_actionPerformed(ActionEvent e)
  {
    // Collects every selected node, not just the right-clicked one. Groups go on the clipboard
    // only when they have no parent, and users only when their id is above 1; if nothing is
    // collected, the clipboard is left as it was.
    TreePath tp[] = this.getDBUserTreePanel().getTree().getSelectionPaths();

    Object o = null;
    DBUserNode node = null;
    DBGroup dbGroup = null;
    DBUser dbUser = null;
    ArrayList<Object> list = new ArrayList<Object>();
    for(TreePath t:tp)
    {
      node = (DBUserNode)t.getLastPathComponent();
      o = node.getUserObject();
      if(o instanceof DBGroup)
      {
        dbGroup = (DBGroup)o;
        if(dbGroup.getParent() == null) list.add(dbGroup);
      }
      else if(o instanceof DBUser)
      {
        dbUser = (DBUser)o;
        if(dbUser.getid() > 1) list.add(dbUser);
      }
    }
    if(list.size() > 0) ClipBoard.addToClip(list);
  }

  //------------------------------------------------------------------------
  public void jMIPaste_actionPerformed(ActionEvent e)
  {
    // Paste targets the first selected path; with nothing selected or a non-group target, only the
    // tree reload at the end runs.
    TreePath tp = this.getDBUserTreePanel().getTree().getSelectionPath();

    if(tp != null)
    {
      DBUserNode node = (DBUserNode)tp.getLastPathComponent();
      Object currentObject = node.getUserObject();
      if(currentObject instanceof DBGroup)
      {
        DBGroup currentGroup = (DBGroup)currentObject;
        DBGroup dbGroup = null;
        DBUser dbUser = null;
        // Each clipboard entry is moved under the target and stored at once; the clipboard is not
        // cleared here, so the same entries can be pasted again.
        for(Object o : ClipBoard.clipList())
        {
          FODebug.println("o:"+o);
          if(o instanceof DBGroup)
          {
            dbGroup = (DBGroup)o;
            // A group is never moved into itself or one of its own subgroups.
            if(!currentGroup.parentGroups().contains(dbGroup))
            {
              // A failed store is printed and the loop continues with the next entry, with the
              // group's parent already changed in memory.
              dbGroup.setParent(currentGroup);
              try
              {
                dbGroup.store();
              }
              catch(Exception ex)
              {
                ex.printStackTrace();
              }
            }
          }
          else if(o instanceof DBUser)
          {
              dbUser = (DBUser)o;
              // The old group is kept so that both its user list and the new group's can be
              // reloaded after the store; if store throws, neither is reloaded.
              DBGroup old = dbUser.getDBGroup();
              dbUser.setDBGroup(currentGroup);
              try
              {
                dbUser.store();
                try
                {
                  old.reloadDBUsers();
                  dbUser.getDBGroup().reloadDBUsers();
                }
                catch(Exception e1)
                {
                  e1.printStackTrace();
                }
              }
              catch(Exception ex1)
              {
                ex1.printStackTrace();
              }
          }
        }
      }
    }
    // Runs in every case so the tree shows the moved groups and users.
    this.dBUserTreePanel1.reloadCurrentTree();
  }
}
