/*
 * Combo box of the distinct cities of all device locations, with an "all cities" entry at index 0.
 * list holds the city names in the order of the combo items, so combo index i matches list index
 * i-1. getCity and select convert between the two.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class CitySelect extends JComboBox{

	private static final long serialVersionUID = 809555076244526930L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	ArrayList<String> list = new ArrayList<String>();
	DBFactory factory = null;

	/**
	 * Only the "all cities" entry appears here; it is also put into list, but with index 0
	 * selected getCity still returns "*".
	 */
	public CitySelect()
	{
		list.add(res.getString("alle_orte"));
		addItem(res.getString("alle_orte"));
		setSelectedIndex(0);
		try {
			jbInit();
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	public CitySelect(DBFactory factory)
	{
		this.factory = factory;
		init();
		try {
			jbInit();
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	/**
	 * Cities that are null, and repeats, are skipped, so each city appears once, in the order it
	 * is first found.
	 */
	protected void init()
	{
		addItem(res.getString("alle_orte"));
		DeviceLocation address = null;
		try {
			Iterator<DeviceLocation> it = factory.deviceLocations().iterator();
			while(it.hasNext())
			{
				address = it.next();
				if(address.getCity() != null)
					if(!list.contains(address.getCity()))
					{
						list.add(address.getCity());
						addItem(address.getCity());
					}
			}
			setSelectedIndex(0);
		} catch (Exception ex) {ex.printStackTrace();}
	}


	/**
	 * Returns "*" when "all cities" is selected or nothing is selected (index -1); otherwise the
	 * city name, e.g. index 2 gives list entry 1.
	 */
	public String getCity()
	{
		String ret = "*";

		int i = getSelectedIndex();
		if(i>0)
			ret = list.get(i-1);

		return ret;
	}



	/**
	 * If no city matches, the selection stays as it was.
	 */
	public void select(String city)
	{
		String c = null;
		for(int i=0;i < list.size();i++)
		{
			c = list.get(i);
			if(c.equals(city))
				setSelectedIndex(i+1);
		}
	}


	private void jbInit() throws Exception {
		this.addItemListener(new CitySelect_this_itemAdapter(this));
	}

	/**
	 * On each selection this only prints the current thread's stack.
	 */
	void this_itemStateChanged(ItemEvent e) {
		if(e.getStateChange()==ItemEvent.SELECTED){
			Thread.dumpStack();
		}
		
	}

}
