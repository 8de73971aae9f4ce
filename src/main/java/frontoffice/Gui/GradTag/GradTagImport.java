/*
 * Background import that parses a degree-day file into GradTagValue rows and merges them into the
 * stored data of one GradTag. run keeps rows with more than 60 fields whose fifth field contains a
 * German month name and whose parsed value is valid. It also picks up the first station name and
 * postal code it finds. It then updates or creates one GradTagData per timestamp, widens the
 * GradTag's data range, fills in missing city and postal code, and rebuilds the name. When it
 * finishes it reloads the panel, if one was given.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.FODebug;
import frontoffice.Database.Service.FileConverter.FileMap;
import frontoffice.Database.Service.FileConverter.FileMapRow;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GradTagImport extends Thread {
	
	GradTagPanel  panel = null;
	File          file = null;
	GradTag       gradTag = null;
	
	public GradTagImport(GradTagPanel panel,GradTag gradTag,File file) {
		this.panel = panel;
		this.file  = file;
		this.gradTag = gradTag;
	}
	
	@Override
	public void run() {
		FileMap   map = null;
		try {
			map =  new FileMap(file);
			ArrayList<GradTagValue> list = new ArrayList<GradTagValue>();
			GradTagValue gradTagValue = null;
			String city = null;
			int    postalCode = 0;
			for (FileMapRow row:map.rows()) {
				// Rows of 60 fields or fewer are skipped both for values and for the city and
				// postal-code search.
				if (row.getLength() > 60) {
					if (isMonth(row.getString(4))) {
						gradTagValue = new GradTagValue(row); 
						if (gradTagValue.isValid()) {
							list.add(gradTagValue);
							FODebug.println("Row:"+DateTool.getTimeString(gradTagValue.getTime())+" "+gradTagValue.getGradtagzahl()+" "+gradTagValue.getTemperatur());
						}
					}
					// Try to find  city an Postal Code
					if (city == null) {
						// The search repeats on each long row until one yields a city, and later
						// matches are ignored.
						city = getCity(row);
					}
					if (postalCode == 0) {
						postalCode= getPostalCode(row);
					}
				}
			}
			// Without a target GradTag, as in main, or without any valid row, nothing is written
			// and the panel is not reloaded.
			if (gradTag != null && list.size()> 0) {
				GradTagData gradTagData = null;
				HashMap<Long,GradTagData> old = new HashMap<Long,GradTagData>();
				// Stored records are fetched from 10000 ms before the first kept value's time up
				// to now and keyed by exact timestamp. A value whose time matches a stored record
				// overwrites it instead of adding a second one.
				long from = list.get(0).getTime() - 10000;
				for (GradTagData d:gradTag.gradTagDatas(from,System.currentTimeMillis())) {
					old.put(d.getTimeStamp(), d);
					FODebug.println("T:"+DateTool.getTimeString("dd.MM.yyyy HH:mm:ss ssssss",d.getTimeStamp())+" "+d.getTimeStamp());
				}
				for (GradTagValue g:list) {
					gradTagData = old.get(g.getTime());
					if (gradTagData == null) {
						gradTagData = gradTag.createGradTagData();
						FODebug.println("TD:"+DateTool.getTimeString("dd.MM.yyyy HH:mm:ss ssssss",g.getTime())+" "+g.getTime());
					}
					gradTagData.setTimeStamp(g.getTime());
					gradTagData.setGradtagzahlAVG(g.getGradtagzahlAVG());
					gradTagData.setGradtagzahl(g.getGradtagzahl());
					gradTagData.setHeizgradtage(g.getHeizgradtage());
					gradTagData.setHeizgradtageAVG(g.getHeizgradtageAVG());
					gradTagData.setTemperatur(g.getTemperatur());
					gradTagData.setTemperaturAVG(g.getTemperaturAVG());
					gradTagData.setTemperaturHeiztage(g.getTemperaturHeiztage());
					gradTagData.setTemperaturHeiztageAVG(g.getTemperaturHeiztageAVG());
					gradTagData.store();
				}
				ArrayList<GradTagData> listData = gradTag.gradTagDatas();
				if (listData.size() > 0) {
					// The first and last entries of gradTagDatas() serve as the range bounds.
					// dataFrom is also replaced whenever it is below 10000000000L, and dataTill
					// only grows.
					if (listData.get(0).getTimeStamp() < gradTag.getDataFrom() || gradTag.getDataFrom() < 10000000000L) {
						gradTag.setDataFrom(listData.get(0).getTimeStamp());
					}
					if (listData.get(listData.size()-1).getTimeStamp() > gradTag.getDataTill()) {
						gradTag.setDataTill(listData.get(listData.size()-1).getTimeStamp());
					}
					if (city != null && (gradTag.getCity() == null || gradTag.getCity().trim().equals(""))) {
						gradTag.setCity(city);
					}
					if (postalCode > 0 && gradTag.getPostalCode() <= 0) {
						gradTag.setPostalCode(postalCode);
					}
					// Always overwrite name
					gradTag.setName(gradTag.getPostalCode()+" - "+Toolbox.nvl(gradTag.getCity()));
					// The GradTagData rows were already stored one by one above, so this stores
					// only the GradTag itself.
					if (gradTag.isDirty()) {
						FODebug.p("GradTag:"+gradTag.getName()+" "+gradTag.getid()+" "+gradTag.getStoreAction());
						gradTag.store();
					}	
				}
				
				if (panel != null) {
					panel.reload();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
		/**
		 * Returns the cell after the first cell reading "Station" in any case, or null. The loop
		 * stops one cell early so that i+1 stays in range; for example, cells ["Station", "Nord"]
		 * give "Nord".
		 */
		public String getCity(FileMapRow row) {
			String city = null;
			String s = null;
			for (int i=0;i < row.getLength()-1;i++) {
				s = row.getString(i);
				if (s!= null) {
					if (s.equalsIgnoreCase("Station")) {
						city = row.getString(i+1);
						break;
					}
				}
			}
			return city;
		}
		/**
		 * Same search as getCity, but for "Postleitzahl", reading the next cell with getInteger. A
		 * result of 0 means not found, so run keeps searching.
		 */
		public int getPostalCode(FileMapRow row) {
			int postalCode = 0;
			String s = null;
			for (int i=0;i < row.getLength()-1;i++) {
				s = row.getString(i);
				if (s!= null) {
					if (s.equalsIgnoreCase("Postleitzahl")) {
						postalCode = row.getInteger(i+1);
						break;
					}
				}
			}
			return postalCode;
		}
	
	/**
	 * Substring test against lower-case month names, so "Mai 2019" matches through "mai" and null
	 * gives false.
	 */
	public boolean isMonth(String text) {
		boolean ret = false;
		String[] month = new String[] {"januar","februar","m\u00e4rz","april","mai","juni","juli","august","september","oktober","november","dezember"};
		
		if (text != null) {
			for (String s:month) {
				if (text.toLowerCase().indexOf(s) >= 0) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Manual run with no panel and no GradTag, so it only produces debug output; it waits at most
	 * 10000 ms for the thread.
	 */
	public static void main(String[] args) {
		File file = new File("c:\\temp\\gradtagszahlen-deutschland.csv");
		
		try {
			FODebug.println("Start "+file.getAbsolutePath());
			GradTagImport gradTagImport = new GradTagImport(null, null, file);
			gradTagImport.start();
			gradTagImport.join(10000);
			FODebug.println("Ready");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
