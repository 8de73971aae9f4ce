/*
 * Scrollable panel that lists MQTT clients loaded from a DBFactory and reports a selected client
 * to an MQTTListListener. The listener is called on a settled user selection, after addMQTTClient,
 * and after remove when an entry above the removed one exists. The no-argument constructor
 * installs an empty model and sets no factory or listener.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTClient;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class MQTTClientListPanel extends JPanel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res");
	private static final long serialVersionUID = -6556553982422997221L;
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList<MQTTClient> jList = new JList<MQTTClient> ();
	DBFactory factory=null;
	DefaultListModel<MQTTClient> model=null;
	MQTTListListener listener=null;
	JLabel jLabel1 = new JLabel();

	public MQTTClientListPanel()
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

	public MQTTClientListPanel(DBFactory factory,MQTTListListener listener)
	{
		this.listener=listener;
		this.factory=factory;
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

	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		jList.addListSelectionListener(new MediumListPanel_jList_listSelectionAdapter(this));
		jLabel1.setText("Clients");
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);
	}

	public void initTest()
	{
		model=new DefaultListModel<MQTTClient>();
		jList.setModel(model);
	}

	public void init()
	{
		if(factory!=null)
		{
			// A fresh model replaces any earlier one, so calling init again reloads the list from
			// the factory instead of appending to it.
			model=new DefaultListModel<MQTTClient>();
			jList.setModel(model);

			try
			{
				for(MQTTClient mqttClient:factory.mqttClients())
				{
					model.addElement(mqttClient);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void addMQTTClient(MQTTClient mqttClient)
	{
		model.addElement(mqttClient);
		// indexOf returns the first equal element, so if an equal client is already in the list,
		// the earlier entry is the one selected.
		int i=model.indexOf(mqttClient);
		jList.setSelectedIndex(i);
		listener.mqttClientChanged(mqttClient);
	}


	void jList_valueChanged(ListSelectionEvent e)
	{
		// This skips the intermediate events while a selection is being dragged and the null value
		// seen after the selection is cleared, so the listener gets one call for each settled
		// selection.
		if(!e.getValueIsAdjusting() && jList.getSelectedValue() != null)
		{
			listener.mqttClientChanged (jList.getSelectedValue ());
		}
	}

	public void remove(MQTTClient mqttClient)
	{
		// The index is taken before removal so that the entry above can be selected. For example,
		// removing index 3 selects index 2, while removing index 0 or a client that is not in the
		// list (index -1) selects nothing and does not notify the listener.
		int i=model.indexOf(mqttClient);
		model.removeElement(mqttClient);
		if(i-1>=0)
		{
			jList.setSelectedIndex(i-1);
			listener.mqttClientChanged(jList.getSelectedValue ());
		}
	}

	public void refresh()
	{
		// This paints at once through getGraphics, between invalidate and validate, instead of
		// queuing a repaint.
		invalidate();
		paint(getGraphics());
		validate();
	}
}
