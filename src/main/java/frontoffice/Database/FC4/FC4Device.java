/*
 * Represents one device id found in a measurement table, together with the table to query and the
 * FC4Factory that produced it, and passes channel lookups back to that factory. The factory
 * returns channel lists unsorted, and fc4Channels orders them by name here. getDeviceNr derives
 * the number that FC4Factory.sortByNr sorts devices by.
 */
package frontoffice.Database.FC4;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FC4Device {
	
	//-----------------------------------------------------
	FC4Factory factory = null;
	String name = null;
	String tableName = null;
	//-----------------------------------------------------
	public FC4Device(FC4Factory factory,String name, String tableName ){
		this.factory = factory;
		this.name = name;
		this.tableName = tableName;
	}
	
	//-----------------------------------------------------
	public String getName(){
		return name;
	}

	//-----------------------------------------------------
	@Override
	public String toString() {
		return name;
	}

	//-----------------------------------------------------
	public FC4Factory getFactory() {
		return factory;
	}
	
	//-----------------------------------------------------
	public int getDeviceNr(){
		// Parses the digits after the last "Value" in the name, e.g. "XValue12" gives 12. A
		// missing "Value", one at index 0, a null name (the caught exception) or non-numeric text
		// all yield 0.
		int ret = 0;
		int p = 0;
		try{
			p = name.lastIndexOf("Value");
		}catch(Exception ex){
			FODebug.println("NAME: " + name);
			p = 0; //Nicht gefunden
		}
		if (p > 0){
			String s = name.substring(p+5);
			try {
				ret = Integer.parseInt(s);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	//-----------------------------------------------------
	public ArrayList<FC4Channel> fc4Channels() throws Exception{
		ArrayList<FC4Channel> list = factory.fc4Channels(this);
		sortByName(list);
		return list;
	}
	//-----------------------------------------------------
	public static synchronized void sortByName(
			ArrayList<FC4Channel> list) {
    		Comparator<FC4Channel> myComparator = new Comparator<FC4Channel>(){
    			@Override
    			public int compare(FC4Channel o1, FC4Channel o2)
    			{
    				int result = 0;
    				// When both names have a dot after position 0, compares the text ending one
    				// character before the first dot, e.g. "AB.x" vs "AC.y" compares "A" with "A",
    				// and on a tie falls back to the whole name; otherwise it uses plain string
    				// order.
    				int p1 = o1.getName().indexOf(".");
    				int p2 = o2.getName().indexOf(".");
    				if (p1 > 0 && p2 > 0){
    					String s1 = o1.getName().substring(0,p1-1);
    					String s2 = o2.getName().substring(0,p2-1);
    					result = s1.compareTo(s2);
        				if(result==0){
    	    				result = o1.getName().compareTo(o2.getName());
        				}
    				}else{
    					result = o1.getName().compareTo(o2.getName());
    				}
    				return result;
    			}
    		};
    		Collections.sort(list,myComparator);
	}

	//-----------------------------------------------------
	public String getTableName() {
		return tableName;
	}

	//-----------------------------------------------------
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	
}
