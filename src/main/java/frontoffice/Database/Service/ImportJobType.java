/*
 * Catalogue of import job types, each pairing a numeric type code with a display name. list builds
 * one shared list on its first call. It starts from a fixed base set and adds more entries when
 * isLocal finds a ".project" file in the working directory or the licence's customer ID matches.
 * It then sorts the list by name. getNameByType resolves a code to its display name through that
 * same filtered list.
 */
package frontoffice.Database.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Alle Importtypen
 * @see Job
 */
public class ImportJobType {
	/**
	 * getNameByType matches these codes by value. Codes 1 to 20 are each used once, so a new type
	 * needs an unused number.
	 */
	public static final int TYPE_FTP_HOUR_FILES = 1;
	public static final int TYPE_FACILIMESSTEC_MONATSWERTE = 2;
	public static final int TYPE_FACILIMESSTEC_WABY = 3;
	public static final int TYPE_TWINCATLOG = 4;
	public static final int TYPE_MBCONFIG = 5;
	public static final int TYPE_POWER_LINE = 6;
	public static final int TYPE_SICLIMAT_X = 7;
	public static final int TYPE_POWER_CAST_ZITZMANN = 8;
	public static final int TYPE_MSL4 = 9;
	public static final int TYPE_ZEM = 10;
	public static final int TYPE_FO = 11;
	public static final int TYPE_EWE_SAP = 12;
	public static final int TYPE_EWE_CLOUD_INFO = 13;
	public static final int TYPE_MQTT_CLIENT = 14;
	public static final int TYPE_EWE_SAP_METER = 15;
	public static final int TYPE_MSCONS = 16;
	public static final int TYPE_EWECSV = 17;
	public static final int TYPE_COMGY_GATEWAY = 18;
	public static final int TYPE_EWE_SAP_MANUELL = 19;
	public static final int TYPE_MSL5 = 20;
	
	
	/**
	 * The default 0 matches no TYPE_ constant.
	 */
	int type 		= 0;
	String name 	= "";
	

	
	public ImportJobType(int pType, String pName) {
		type = pType;
		name = pName;
	}

	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	/**
	 * This stays null until the first list call. After that it holds the single sorted list that
	 * all callers share.
	 */
	static ArrayList<ImportJobType> list = null;

	
	/**
	 * This is a linear scan over the licence-filtered list. It returns null for a code that is not
	 * present, for example TYPE_ZEM (10) whenever isLocal is false.
	 */
	public static String getNameByType(DBFactory pFactory, int pType) {
		String ret = null;
		for (ImportJobType t : ImportJobType.list(pFactory)) {
		    if (t.getType() == pType) {
		        ret = t.getName();
		        break;
		    }
		}
		return ret;
	}
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Interne Liste aller Import-Typen, abhaengig von der Lizenz
	 * @param pFactory Verbindung
	 * @return Liste mit den Importtypen
	 */
    public static ArrayList<ImportJobType> list(DBFactory pFactory) {
		// The licence is read only on this first call, using that factory. Later calls return the
		// same instance whatever pFactory they pass, so changes a caller makes to it are seen by
		// everyone.
		if (list == null) {
			list = new ArrayList<ImportJobType>();
			list.add(new ImportJobType(TYPE_FTP_HOUR_FILES, "FTP-Stundendateien"));
			list.add(new ImportJobType(TYPE_FO, "FO-Dateien"));
			list.add(new ImportJobType(TYPE_TWINCATLOG, "TwincatLog"));
			list.add(new ImportJobType(TYPE_MBCONFIG, "MBConfig"));
			list.add(new ImportJobType(TYPE_MSL4, "MSL4"));
			list.add(new ImportJobType(TYPE_MSL5, "MSL5"));
			list.add(new ImportJobType(TYPE_POWER_LINE, "PowerLine"));
			list.add(new ImportJobType(TYPE_SICLIMAT_X, "Siclimat X"));
			list.add(new ImportJobType(TYPE_MQTT_CLIENT, "MQTT-Client"));
			list.add(new ImportJobType(TYPE_MSCONS, "MSCONS"));
			list.add(new ImportJobType(TYPE_COMGY_GATEWAY, "COMGY-GATEWAY"));
			// Each block is tested on its own, so customer ID 30 passes both this block and the
			// one at 114 and receives all four EWE entries.
			if (isLocal() || (LicenceCheck.getDefault(pFactory).getCustomerID() == 30)
					|| (LicenceCheck.getDefault(pFactory).getCustomerID() == 31)) {
				list.add(new ImportJobType(TYPE_EWECSV, "EWE-CSV"));
				list.add(new ImportJobType(TYPE_EWE_SAP_MANUELL, "EWE-SAP-Manuell"));
			}
			if (isLocal() || (LicenceCheck.getDefault(pFactory).getCustomerID() == 55)) {
				list.add(new ImportJobType(TYPE_FACILIMESSTEC_MONATSWERTE, "FaciliMessTec-Monatswerte"));
				list.add(new ImportJobType(TYPE_FACILIMESSTEC_WABY, "FaciliMessTec-WaBy"));
			}
			if (isLocal() || (LicenceCheck.getDefault(pFactory).getCustomerID() == 91)) {
				list.add(new ImportJobType(TYPE_POWER_CAST_ZITZMANN, "PowerCast Zitzmann"));
			}
			if (isLocal() || (LicenceCheck.getDefault(pFactory).getCustomerID() == 30)) {
				list.add(new ImportJobType(TYPE_EWE_SAP_METER, "EWE_SAP_METER"));
				list.add(new ImportJobType(TYPE_EWE_CLOUD_INFO, "EWE_CLOUD_INFO"));
			}
			if (isLocal()) {
				list.add(new ImportJobType(TYPE_ZEM, "ZEM"));
			}			
			// Sorting after all additions makes the display order alphabetical whatever the add
			// order, so "COMGY-GATEWAY" comes before "FO-Dateien".
			sortByName(list);
		}
		return list;
	}
    
	/**
	 * Sortieren nach dem Namen
	 */	
	public static synchronized void sortByName(ArrayList<ImportJobType> list) {
		Comparator<ImportJobType> myComparator = new Comparator<ImportJobType>() {
		    public int compare(ImportJobType o1, ImportJobType o2) {
				int result = 0;
		    	// A null name on the left side yields 0, so it is treated as equal to anything.
		    	if (o1.getName() != null) {
		    		result = o1.getName().compareTo(o2.getName());		
		    	}
		    	return result;
		    }
		};
	 
		// Collections.sort is stable, so entries that compare equal keep their insertion order.
		Collections.sort(list, myComparator); 

	}	       
	
	/**
	 * Liegen wir auf der Entwicklungsumgebung
	 * @return true - wenn eine Datei ".project" im Arbeitsverzeichnis existiert.
	 *         false - wenn nicht
	 */
	public static boolean isLocal() {
		boolean ret = false;
        // The relative path is resolved against the JVM working directory, so the result depends
        // on where the process was started.
        File file = new File(".project");
        if (file.exists()) {
        	ret = true;
        }
        return ret;
	}    
}
