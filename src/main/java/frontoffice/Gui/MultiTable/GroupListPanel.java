package frontoffice.Gui.MultiTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Online.OnlineGroup;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class GroupListPanel extends JPanel
{
	private static final long serialVersionUID = -6556553982422997221L;
	
	
	BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList = new JList();
  
  DBFactory factory = null;
  DefaultListModel model = null;
  
	GroupListListener listener = null;
	JLabel jLabel1 = new JLabel();
	/**
	 * This is -1 when nothing is selected, which getSelectedIndex returns for an empty selection.
	 */
	int lastIndex = -1;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiTable.Res");

  /**
   * Constructor
   */
  public GroupListPanel()
  {
    try
    {
      jbInit();
      initTest();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Constructor
   * @param factory DBFactory
   * @param listener GroupListListener
   */
  public GroupListPanel(DBFactory factory, GroupListListener listener)
  {
	  this.listener = listener;
	  this.factory = factory;
    try
    {
      jbInit();
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Klasseninitialisierung (GUI)
   * @throws Exception
   */
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
		jList.addListSelectionListener(new GroupListPanel_jList_listSelectionAdapter(this));
    jLabel1.setText(res.getString("gruppen_")); //Groups:
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }

  /**
   * Gives an empty list with no database access. The no-argument constructor uses it.
   */
  public void initTest()
  {
    model = new DefaultListModel();
    jList.setModel(model);
  }	
  
  /**
   * This selects the entry one above the last selected index, and only if that index was at least
   * 1. The selection event tells the listener through jList_valueChanged.
   */
  public void select()
  {
	  if (lastIndex > 0)
	  {
		  jList.setSelectedIndex(lastIndex-1);
		  jList.setSelectionInterval(lastIndex-1,lastIndex-1);
	  }
  }
  
  /**
   * Without a factory the current model is kept. If loading fails partway, the list holds the
   * groups added before the error.
   */
  public void init()
  {
	  if (factory != null)
	  {
		  model = new DefaultListModel();
		  jList.setModel(model);
		  try
		  {
			  for (OnlineGroup group : factory.onlineGroups(OnlineGroup.TYPE_TABLE))
				  model.addElement(group);
		  }
		  catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }
	  }
  }

	/**
	 * Only non-adjusting events are handled, so the listener is told once a change is complete,
	 * including selections made by keyboard or by code. A cleared selection, as when init sets a
	 * new model, is ignored.
	 */
	void jList_valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting() && jList.getSelectedIndex() >= 0)
		{
			lastIndex = jList.getSelectedIndex();
			listener.sourceChanged((OnlineGroup)jList.getSelectedValue());
		}
	}
	
  public void refresh()
  {
  	invalidate();
  	paint(this.getGraphics());
  	validate();
  }
}
