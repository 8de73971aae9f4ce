/*
 * Loads toolbase.csv from the Toolbase subfolder of a root folder into two maps, one keyed by tool
 * number and one by tool id, so that callers can look up a ToolBaseRow and its shot weight.
 * getDefault caches one instance and builds a new one unless the cached instance's loaded file
 * equals the argument. create loads the table from a fixed root, raises weights or adds rows from
 * another spreadsheet, and appends every number-keyed row to toolbase.csv in the working
 * directory.
 */
package frontoffice.Database.Service.ImportPowerCast;

import frontoffice.Database.FODebug;
import frontoffice.Util.Table.MyRow;
import frontoffice.Util.Table.MyTable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

public class ToolBase {
	
	/**
	 * Instance shared through getDefault; replaced whenever getDefault's condition fails.
	 */
	static ToolBase toolBase = null;
	public ToolBase() {
		
	}
	
	File file = null;
	MyTable table = null;
	/**
	 * Both maps hold only rows whose key is above 0, plus the 0 entry that init adds at the end. A
	 * later row with the same key overwrites the earlier one.
	 */
	HashMap<Integer,ToolBaseRow> mapNr = new HashMap<Integer,ToolBaseRow>();
	HashMap<Integer,ToolBaseRow> mapId = new HashMap<Integer,ToolBaseRow>();

	private ToolBase(File fileBasic) {
		// When the CSV is missing, file stays null and the maps stay empty, so every lookup
		// returns null.
		file = find(fileBasic);
		if(file!=null) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			FODebug.p("Toolbase.csv file not found: " + fileBasic.getAbsolutePath() );
		}
	}
	
	public static ToolBase getDefault(File fileBasic) {
        if (toolBase==null || toolBase.getFile()==null || !toolBase.getFile().equals(fileBasic)) {
        	toolBase = new ToolBase(fileBasic);
       }
       return toolBase;
	}

	
	public File find(File fileRoot) {
		File ret = new File(fileRoot.getAbsolutePath() + File.separator + "Toolbase" + File.separator + "toolbase.csv");
		if(!ret.exists()) ret = null;
		return ret;
	}
	
	public void init() throws Exception {
		table = new MyTable(file);
		ToolBaseRow toolBaseRow = null;
		for(MyRow r: table.list()) {
			if(r.getIndex()>0) {
				// Columns 0, 1 and 2 are passed in the order create uses for new rows: id, number,
				// weight.
				toolBaseRow = new ToolBaseRow(r.getMyColumn(0).getInt(),r.getMyColumn(1).getInt(),r.getMyColumn(2).getInt());
				if(toolBaseRow.getToolNr()>0) {
					mapNr.put(toolBaseRow.getToolNr(), toolBaseRow);
				}
				if( toolBaseRow.getToolID()>0) {
					mapId.put(toolBaseRow.getToolID(), toolBaseRow);
				}
			}
		}
		// A weight-0 row under key 0 in both maps means lookups of 0 return a row rather than
		// null.
		toolBaseRow = new ToolBaseRow(0,0,0);
		mapNr.put(toolBaseRow.getToolNr(), toolBaseRow);
		mapId.put(toolBaseRow.getToolID(), toolBaseRow);
	}
	
	public ToolBaseRow getByToolNr(int nr) {
		ToolBaseRow ret = mapNr.get(nr);
		return ret;
	}
	
	public ToolBaseRow getByToolId(int id) {
		ToolBaseRow ret = mapId.get(id);
		return ret;
	}
	
	/**
	 * Ergänzt die Toolbase um die Schussgewichte aus der Tabelle und hängt das Ergebnis an toolbase.csv an
	 */
	public static void create(File file) throws Exception {
		ToolBase t = new ToolBase(new File( "c:\\web\\Import\\MaschinenDaten\\2021" ));
		MyTable table = new MyTable(file);
		ToolBaseRow tr = null;
		String name = null;
		int weight = 0;
		int nr = 0;
        for (MyRow r: table.list()) {
        	if(r.getIndex()>0 && r.getMyColumn(1)!=null) {
        		name  =  r.getMyColumn(1).getString();
        		// Characters 2 to 5 of column 1 become the tool number, e.g. "WZ1234-A" gives
        		// "1234" and then 1234. A shorter name or non-digits throws and aborts create.
        		name = name.substring(2,6);
        		nr = Integer.parseInt(name);
        		// Column 4 is multiplied by 1000 and truncated, e.g. 0.0125 becomes 12.
        		weight = (int) (r.getMyColumn(4).getDouble() * 1000);
        		tr = t.getByToolNr(nr);
        		if(tr!=null) {
        			FODebug.p( nr + "  " + name + " "  + weight + " " + tr.getToolWeight() );
        			// Only a larger weight replaces the stored one, so repeated entries keep the
        			// maximum.
        			if(tr.getToolWeight()<weight) {
        				tr.setToolWeight(weight);
        			}
        		} else {
        			// Unknown numbers get id 99999 and go into mapNr only.
        			tr = new ToolBaseRow(99999, nr, weight);
        			t.mapNr.put(nr, tr);
        		}
        	}
        }
    	// This relative path resolves against the working directory; in append mode each run adds
    	// another header plus all rows.
    	File csvFile = new File("toolbase.csv");
    	BufferedWriter f = new BufferedWriter(new FileWriter(csvFile, true));
    	f.write("tool_id;tool_number;tool_shot_weight\r\n");
    	int count = 0;
        // Rows come out in HashMap order and include the 0 entry.
        for (ToolBaseRow row: t.mapNr.values()) {
        	count++;
        	FODebug.p(count + "  " + row.getToolID() + "  " + row.getToolNr() + " " + row.getToolWeight());
        	f.write(row.getToolID() + ";" + row.getToolNr() + ";" + row.getToolWeight() + "\r\n");  
        }
        f.close();
	}
	
	public static void main(String[] args) {
		FODebug.init();
		try {
			File root = new File("c:\\temp\\WKZ_Schussgewichte.xlsx");
			create(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	
	public File getFile() {
		return file;
	}
}
