/*
 * Keeps one shared cache of min/max ranges for each medium name and unit, read from and written
 * back to InitPara. The storage key is the name plus the unit, with '%' replaced by 'P' and "_MIN"
 * or "_MAX" appended. getMediumRange loads a range on first request, and save writes every cached
 * range back.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;

import java.util.HashMap;

public class MediumChartRange {

	DBFactory factory = null;
	/**
	 * The map key is the name plus the unit with '%' unchanged; the replacement is applied only
	 * when building the storage keys.
	 */
	HashMap<String, MediumRange> map = new HashMap<String, MediumRange>();
	InitPara initPara = null;
	static MediumChartRange mediumChartRange =  null;
	
	private MediumChartRange(DBFactory factory){
		this.factory = factory;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The factory is used on the first call, and again while the init parameters could not be
	 * loaded; otherwise later calls return the existing instance whatever factory they pass.
	 */
	public static MediumChartRange getDefault(DBFactory factory){	
		if (mediumChartRange == null || mediumChartRange.initPara == null)
			mediumChartRange = new MediumChartRange(factory);
		return mediumChartRange;
	}
    public MediumRange getMediumRange(String mediumName, String unit){
    	String name = mediumName + unit;
    	MediumRange mediumRange = map.get(name);
    	if (mediumRange == null){
    		// E.g. medium "A" with unit "%" is cached as "A%" and read from "AP_MIN" and "AP_MAX".
    		double min = initPara.getDouble(name.replace('%','P') + "_MIN");
    		double max = initPara.getDouble(name.replace('%','P') + "_MAX");    		
    		mediumRange = new MediumRange(mediumName, unit, min, max);
    		map.put(name, mediumRange);
    	}
    	return mediumRange;
    }

    
    public void save(){

    	MediumRange mediumRange = null;
    	for (String key: map.keySet()){
    		mediumRange = map.get(key);
    		// A failing key is printed and the loop goes on with the remaining ranges.
    		try {
				initPara.setValue(key.replace('%', 'P') + "_MIN", mediumRange.getMin());
				initPara.setValue(key.replace('%', 'P') + "_MAX", mediumRange.getMax());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
}
