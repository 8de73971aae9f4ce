/*
 * Shows the database's table names in a Swing list, each wrapped in an `FOTable`. A finished
 * selection is forwarded to the `TableListListener` passed to the constructor. The panel also
 * implements that interface itself, but only logs the table. The no-argument constructor leaves
 * the list empty.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class TableListPanel extends JPanel implements TableListListener
{
	private static final long serialVersionUID = -6556553982422197221L;
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList jList = new JList();
	DBFactory factory=null;
	DefaultListModel model=null;
	
	TableListListener listener=null;
	
	JLabel jLabel1 = new JLabel();
	/**
	 * Holds the same `FOTable` objects as the list model, in the same order.
	 */
	ArrayList<FOTable>tableList=null;
	
	public TableListPanel() 
	{
		try {
			jbInit();
			initTest();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public TableListPanel(DBFactory factory,TableListListener listener) 
	{
		super();
		
		this.listener=listener;
		this.factory=factory;
		
		try 
			{
			jbInit();
			// `jbInit` runs first, so the selection listener is already attached when `init`
			// installs the filled model.
			init();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	void jbInit() throws Exception {
    setLayout(borderLayout1);

    jList.addListSelectionListener(
        new MediumListPanel_jList_listSelectionAdapter(this));
    jLabel1.setText("Tabellen");
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }
	
	public void initTest()
	{
		model = new DefaultListModel();
		jList.setModel(model);
	}
	
	/**
	 * Replaces the model on every call. If `tableNames` throws, the names added so far stay
	 * listed. Does nothing when no factory was given.
	 */
	public void init()
	{
		if(factory!=null)
		{
			tableList = new ArrayList<FOTable>();
			model = new DefaultListModel();
			jList.setModel(model);			
			try
			{
				FOTable foTable=null;
				for(String t:factory.tableNames())
				{
					foTable = new FOTable(t);
					tableList.add(foTable);
					model.addElement(foTable);					
				}
			}
			catch(Exception ex){ex.printStackTrace();}			
		}
	}
	/**
	 * Forwards only once the selection has stopped adjusting. The listener is null when the
	 * no-argument constructor was used.
	 */
	void jList_valueChanged(ListSelectionEvent e) 
	{
		if(!e.getValueIsAdjusting())listener.foTableChanged((FOTable)jList.getSelectedValue());	
	}
	
	/**
	 * Repaints immediately with the component's current graphics, between invalidating and
	 * revalidating the layout.
	 */
	public void refresh()
	{
		invalidate();
		paint(getGraphics());
		validate();
	}

	/**
	 * The panel's own listener method only logs the table.
	 */
	@Override
	public void foTableChanged(FOTable table) 
	{
		FODebug.println("Table:"+table);		
	}
}
