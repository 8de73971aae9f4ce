/*
 * Defines the integer codes for kinds of ratio and a shared, lazily built list that pairs each
 * code with a display label. Each label comes from the "res.frontoffice.Gui.Structure.Res"
 * resource bundle, and most labels get a unit suffix such as " [m²]". The list is built on the
 * first call to list(), sorted by name and then cached. Both get() and the list depend on that
 * single cached instance.
 */
package frontoffice.Database.Structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

public class RatioType{
	/**
	 * Public codes that are stored in getType(); get() maps a code back to its entry.
	 */
	static public int TYPE_DEFAULT = 0;
	static public int TYPE_COST_PER_KWH = 1;
	static public int TYPE_COST_PER_NM2 = 2;
	static public int TYPE_AREA_SIZE = 3;
	static public int TYPE_STAFF_COUNT = 4;
	static public int TYPE_OPEN_HOURS = 5;
	static public int TYPE_SPEZIFISCHE_FLAECHENLAST = 6;
	static public int TYPE_DRUCK = 7;
	static public int TYPE_TEMPERATUR_K = 8;
	static public int TYPE_TEMPERATUR_C = 9;
	static public int TYPE_RELATIVE_FEUCHTE = 10;
	static public int TYPE_HOEHE = 11;
	
	int type = 0;
	String name = null;
	
	/**
	 * Null until the first call to list(), then reused for the rest of the JVM's life.
	 */
	static ArrayList<RatioType> list = null;
	/**
	 * Loaded when the class initializes, so a missing bundle fails as soon as RatioType is first
	 * used.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	public RatioType(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public static synchronized void sortByName(ArrayList<RatioType> list) { 
		Comparator<RatioType> myComparator = new Comparator<RatioType>() {
            @Override
			public int compare(RatioType o1, RatioType o2) {
            	// "Default" always sorts first, the rest by name
            	int result = 0;
            	// If the first name is null, the result stays 0 and the pair is treated as equal.
            	if( o1.getName() != null) {
	            	if( o1.getName().equals("Default")) {
	            		result = -1;
	            	}else if( o2.getName().equals("Default")) {
	            		result = 1;
	            	}else {
	            		result = o1.getName().compareTo(o2.getName());
	            	}
            	}
            	return result;
            }
        };
        Collections.sort(list, myComparator);
	}
   
	/**
	 * Synchronized so concurrent first callers build the list only once. The insertion order does
	 * not matter, because sortByName reorders the entries.
	 */
	static synchronized public ArrayList<RatioType> list(){
		if(list==null){
			list = new ArrayList<RatioType>();
			list.add(new RatioType(RatioType.TYPE_DEFAULT, res.getString("default")));
			list.add(new RatioType(RatioType.TYPE_COST_PER_KWH, res.getString("kosten_pro")+" kWh"));
			list.add(new RatioType(RatioType.TYPE_COST_PER_NM2, res.getString("kosten_pro")+" Nm\u00b2"));
			list.add(new RatioType(RatioType.TYPE_AREA_SIZE, res.getString("flaeche")+" [m\u00b2]"));
			list.add(new RatioType(RatioType.TYPE_STAFF_COUNT, res.getString("anzahl_mitarbeiter")));
			list.add(new RatioType(RatioType.TYPE_OPEN_HOURS, res.getString("oeffnungszeit_in_stunden")));
			list.add(new RatioType(RatioType.TYPE_SPEZIFISCHE_FLAECHENLAST, res.getString("spezifische_flaechenlast")+" [W/Km\u00b2]"));
			list.add(new RatioType(RatioType.TYPE_DRUCK, res.getString("druck")+" [Bar]"));
			list.add(new RatioType(RatioType.TYPE_TEMPERATUR_C, res.getString("temperatur")+" [\u00b0C]"));
			list.add(new RatioType(RatioType.TYPE_TEMPERATUR_K, res.getString("temperatur")+" [K]"));
			list.add(new RatioType(RatioType.TYPE_RELATIVE_FEUCHTE, res.getString("relative_feuchte")+" [%]"));
			list.add(new RatioType(RatioType.TYPE_HOEHE, res.getString("hoehe")+" [m]"));
			sortByName(list);
		}
	    return list;
	}
	
	/**
	 * Does a linear search of the cached list and returns the first entry with a matching code, or
	 * null for an unknown code.
	 */
	static public RatioType get(int type){
		RatioType ret = null;
		for(RatioType r: RatioType.list()){
			if(r.getType()==type){
				ret = r;
				break;
			}
		}
		return ret;
	}
  
	static public void main(String[] args){

	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

}
