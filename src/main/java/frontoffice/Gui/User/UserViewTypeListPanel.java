/*
 * Lists the user view types in a scrollable list under the label "Ansicht wählen" and reports
 * selections to a UserViewTypeListListener. The constructor that takes a factory fills a
 * DefaultListModel from UserViewType.list(factory); the no-argument constructor installs an empty
 * model. Either way the list starts disabled and is only enabled through setEnabled.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.User.UserViewType;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class UserViewTypeListPanel extends JPanel
{
	/**
	 * Loaded once when the class is initialised; if the bundle is missing, initialising the class
	 * fails.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.User.Res");
	
	private static final long serialVersionUID = -6556553982422997221L;

	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList<UserViewType> jList = new JList<UserViewType>();
	DBFactory factory = null;
	DefaultListModel<UserViewType> model = null;
	UserViewTypeListListener listener = null;
	
	JLabel jLabel1 = new JLabel();
	
	public UserViewTypeListPanel()
	{
		try 
		{
			jbInit();
			initTest();
		} catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	public UserViewTypeListPanel(DBFactory factory, UserViewTypeListListener listener)
	{
		this.listener = listener;
		this.factory = factory;
		try 
		{
			jbInit();
			init();
		} catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		jList.addListSelectionListener(new MediumListPanel_jList_listSelectionAdapter(this));
		jLabel1.setText("Ansicht wählen");
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);
	}
	public void initTest()
	{
		model = new DefaultListModel<UserViewType>();
		jList.setModel(model);
		jList.setEnabled(false);
	}
	public void setEnabled(boolean bEnabled)
	{
		super.setEnabled(bEnabled);
		jList.setEnabled(bEnabled);
	}

	public void init()
	{
		// With a null factory the list keeps its current model and nothing is loaded.
		if(factory!=null)
		{
			model = new DefaultListModel<UserViewType>();
			jList.setModel(model);
			try
			{				
				// If listing throws partway, the model keeps the types added before the exception.
				for (UserViewType userViewType : UserViewType.list(factory))
				{
					model.addElement(userViewType);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		jList.setEnabled(false);
	}

	void jList_valueChanged(ListSelectionEvent e)
	{
		// Only events flagged as adjusting are passed on, so the final event of a selection
		// change, where the flag is false, is ignored; the listener gets the current selection,
		// which may be null.
		if (e.getValueIsAdjusting())
		{
			listener.userViewTypeChanged(jList.getSelectedValue());
		}
	}

	public void refresh()
	{
		invalidate();
		// Repaints at once with paint(getGraphics()) between invalidating and revalidating the
		// layout, instead of waiting for a scheduled repaint.
		paint(getGraphics());
		validate();
	}

}
