/*
 * Pairs a user tree with a table of the users assigned to a DBRightObject. Double-clicking a user
 * in the tree adds it through WebUserTableModel, and remove deletes the selected table rows from
 * the model. Main users see the tree of their own group; others see a tree built from the groups
 * with ids 2 and 3 when those exist. The tree and model are created in the constructor before
 * jbInit places them, and only double-click events are acted on.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.SimpleTree.DBUserTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class WebUserPanel extends JPanel implements SimpleTreeListener
{
    private static final long serialVersionUID = 3979885436381980641L;


    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    /**
     * The second constructor replaces this before jbInit adds it, so the split pane shows the tree
     * built for the right object.
     */
    DBUserTreePanel dBUserTreePanel1 = new DBUserTreePanel((DBFactory)null);
    JScrollPane jSPTable = new JScrollPane();
    JTable jUserTable = new JTable();
    WebUserTableModel model = null;
    DBRightObject rightObject = null;

    //-------------------------------------------------------------------------
    public WebUserPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    public WebUserPanel(DBRightObject rightObject)
    {
        this.rightObject = rightObject;
        try
        {
            DBUser user = rightObject.getDBFactory().getDBUser();
            if(user.isMainUser())
            {
                dBUserTreePanel1 = new DBUserTreePanel(user.getDBGroup());
            }
            else
            {
                ArrayList<DBGroup> list = new ArrayList<DBGroup>();
                // Groups are looked up by fixed id and skipped when get returns null, so the list
                // can hold zero, one or two groups.
                DBGroup gu = DBGroup.get(rightObject.getDBFactory(), 2L);
                if(gu != null) list.add(gu);
                DBGroup gw = DBGroup.get(rightObject.getDBFactory(), 3L);
                if(gw != null) list.add(gw);
                dBUserTreePanel1 = new DBUserTreePanel(rightObject.getDBFactory(), list);
            }
            // The listener is registered before any event can arrive, and the model is set on the
            // table before jbInit so the assigned users show from the start. An exception here
            // skips jbInit and leaves the panel empty.
            dBUserTreePanel1.addListener(this);
            model = new WebUserTableModel(rightObject);
            jUserTable.setModel(model);
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.add(jSplitPane1,BorderLayout.CENTER);
        jSplitPane1.add(dBUserTreePanel1,JSplitPane.LEFT);
        jSplitPane1.add(jSPTable,JSplitPane.RIGHT);
        jSPTable.getViewport().add(jUserTable, null);
        // Gives the tree on the left 360 pixels.
        jSplitPane1.setDividerLocation(360);


    }

    //-------------------------------------------------------------------------
    public void simpleTreeValueChanged(Object source)
    {

    }

    //-------------------------------------------------------------------------
    public void simpleTreeDoubleClick(MouseEvent e, Object source)
    {
        // Only users are added; a double-click on a group does nothing.
        if(source instanceof DBUser) model.addUser((DBUser)source);
    }

    //-------------------------------------------------------------------------
    public void simpleTreeRightMouse(MouseEvent e, Object source)
    {

    }

    //-------------------------------------------------------------------------
    public void remove()
    {
        // Indices come from getSelectedRows in ascending order and go to the model unchanged.
        int rows[] = this.jUserTable.getSelectedRows();
        for(int row : rows)
        {
            model.removeRow(row);
        }
    }

    //-------------------------------------------------------------------------
    public void simpleTreeNameChanged(Object source)
    {
    }

    //-------------------------------------------------------------------------
    public void simpleTreeOneClick(MouseEvent e, Object source)
    {



    }
}
