/*
 * Combo box of weather stations loaded from DBFactory, with a fixed selection placeholder at index
 * 0. Entry i+1 therefore shows list element i, and the select and get methods convert between the
 * two by adding or subtracting one.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Common.DWDCity;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectWeatherStation extends JComboBox
{
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	private static final long serialVersionUID = 2540465094365510182L;
	DBObjectList<DWDCity>  list = null;
	public SelectWeatherStation(DBFactory factory){
		super();
		try{
			list = factory.dwdCitys();
		}catch(Exception e){e.printStackTrace();}
		init();
		
	}
	
	
	public void init(){
		addItem(res.getString("auswahl"));
		for(DWDCity w:list){
			addItem(w.getName());
		}
	}
	
	public void selectByStation(String stationKennung) {
		int i=0;
		for(DWDCity v:list){
			// Incrementing i before the comparison accounts for the placeholder, so the first
			// station maps to index 1; the match ignores case.
			i++;
			if(v.getStationKennung().equalsIgnoreCase(stationKennung)){
				setSelectedIndex(i);
				break;
			}
		}
	}
	
	public void selectByName(String name) {
		int i=0;
		for(DWDCity v:list){
			i++;
			if(v.getName().equalsIgnoreCase(name)){
				setSelectedIndex(i);
				break;
			}
		}
	}
	
	public DWDCity getSelected(){
		if(this.getSelectedIndex() >0)return list.get(this.getSelectedIndex()-1);
		return null;
	}
}
