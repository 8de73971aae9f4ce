/*
 * Combo box that lists the MQTT clients from the factory behind one leading placeholder entry at
 * index 0, so combo index i maps to mqttList index i-1 in both getMQTTClient and select. Only the
 * factory constructor fills the list, and the no-argument constructor leaves mqttList null.
 */
package frontoffice.Gui.ImportJob;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.MQTT.MQTTClient;

import javax.swing.JComboBox;

public class SelectMQTTClient extends JComboBox
{
	private static final long serialVersionUID = 3149496302096254202L;
	DBFactory factory=null;
	DBObjectList<MQTTClient> mqttList=null;

	public SelectMQTTClient()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public SelectMQTTClient(DBFactory factory)
	{
		this.factory=factory;
		init();
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	protected void init()
	{
		try
		{
			addItem("Auswahl");
			// If mqttClients() throws, the placeholder stays as the only entry and index 0 is
			// still selected below.
			this.mqttList=factory.mqttClients();
			String name=null;
			for(MQTTClient medium:mqttList)
			{
				name=medium.getName();
				addItem(name);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		setSelectedIndex(0);
	}


	public MQTTClient getMQTTClient()
	{
		MQTTClient ret=null;
		int i=getSelectedIndex();
		// Index 0 (the placeholder) and -1 (no selection) both return null; combo index 3, for
		// example, returns list element 2.
		if(i>0)
		{
			ret=mqttList.get(i-1);
		}
		return ret;
	}

	public void select(MQTTClient mqttClient)
	{
		MQTTClient m=null;

		if (mqttClient != null)
		{
			for( int i = 0 ; i < mqttList.size() ; i ++ )
			{
				m = mqttList.get(i);
				// If no client in the list is equal, the loop ends and the current selection stays
				// as it was.
				if ( mqttClient.equals(m) )
				{
					setSelectedIndex(i + 1);
					return;
				}
			}
		}
		else
		{
			setSelectedIndex(0);
		}
	}

	private void jbInit() throws Exception
	{
	}
}
