/*
 * Lets the user pick one database user from a tree and returns it to the caller after closing.
 * Administrators see users from the whole factory, while other users only see their own group. The
 * dialog listens to the tree, remembers the last user selected, and clears that choice on cancel.
 * Double-clicking a user both chooses it and closes the dialog.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.SimpleTree.DBUserTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Modal picker for one user. After it closes, getDBUser returns the user last chosen in the tree,
 * or null if none was chosen or the dialog was cancelled.
 */
public class SingleUserDialog extends JDialog implements SimpleTreeListener
{
	private static final long serialVersionUID = -1736990575639017885L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
	/**
	 * Placeholder built with a null factory; the constructor replaces it with a panel bound to the
	 * real factory before it is laid out.
	 */
	DBUserTreePanel dBOwnerTreePanel1 = new DBUserTreePanel((DBFactory)null);
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();
	DBUser dbUser = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	public SingleUserDialog(DBFactory factory, Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			// An administrator group gets the tree for the whole factory; any other group is
			// limited to its own members.
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR)
			{
				dBOwnerTreePanel1 = new DBUserTreePanel(factory);
				DBUserTreePanel.setShowHasDBUserLocation(true);
			}
			else
			{
				dBOwnerTreePanel1 = new DBUserTreePanel(factory.getDBUser().getDBGroup());
				DBUserTreePanel.setShowHasDBUserLocation(true);
			}
			// Registered before layout so no selection events are missed once the dialog is shown.
			dBOwnerTreePanel1.addListener(this);
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
    //Component initialization
	private void jbInit() throws Exception
	{
		getContentPane().setLayout(gridBagLayout1);
		jBOk.setFont(new Font("Dialog", 0, 13));
		jBOk.setText(res.getString("_bernehmen"));
		jBOk.addActionListener(new SingleUserDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(new Font("Dialog", 0, 13));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SingleUserDialog_jBCancel_actionAdapter(this));
		getContentPane().add(dBOwnerTreePanel1,      new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 9), 0, 0));
		getContentPane().add(jBCancel,            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 61, 15, 0), 27, -9));
		getContentPane().add(jBOk,         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 14, 15, 27), 22, -9));
	}
	
	void jBCancel_actionPerformed(ActionEvent e)
	{
		dbUser = null;
		dispose();
	}
	
	/**
	 * Keeps whatever user was last selected, which may still be null.
	 */
	void jBOk_actionPerformed(ActionEvent e)
	{
		dispose();
	}
	
	public DBUser getDBUser()
	{
		return dbUser;
	}
	
	/**
	 * Only user nodes are kept; selecting a group node leaves the earlier choice in place.
	 */
	public void simpleTreeValueChanged(Object source)
	{
		if(source instanceof DBUser) dbUser = (DBUser)source;
	}
	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		// Double-clicking a group node is ignored, and the dialog stays open.
		if(source instanceof DBUser)
		{
			dbUser = (DBUser)source;
			dispose();
		}
	}
	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
		
	}
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
		
	}
	@Override
	public void simpleTreeNameChanged(Object source)
	{
		
	}
}
