/*
 * Provides an in-memory data source of degree-day values for a Structure that is never written to
 * a table. Each source is identified by a generated id and kept in a shared static map. create
 * builds an instance, registers it, then prunes entries older than three hours; get(long) prunes
 * before looking up, so it never returns an expired source. Each value query dispatches on myType
 * to the structure's GradTag object, which supplies either degree-day figures or their averages.
 * The DBObject persistence methods return 0 or null.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class StructureTempSource extends StructureDataSource implements TimeValueInterface {

	/**
	 * TYPE_GRADTAG selects gradTagZahlen and TYPE_GRADTAG_AVG selects gradTagAVGs; with any other
	 * myType the value queries return null and getSum returns 0.
	 */
	public final static int TYPE_GRADTAG=1;
	public final static int TYPE_GRADTAG_AVG=2;
	int myType = 0;
	Medium medium = null;
	String name = null;
	int period= 0;
	/**
	 * Holds the construction time in milliseconds; check compares it with the current time to
	 * expire the entry.
	 */
	long creationTime= 0;
	/**
	 * Shared by all callers of create, get(long) and check, and keyed by the generated id.
	 */
	static HashMap<Long, StructureTempSource> map = null;

	private StructureTempSource( int myType, Structure structure,String name,int period) throws Exception {
		super(structure);
		this.myType = myType;
		this.name = name;
		this.period = period;
		
		creationTime = System.currentTimeMillis();
		
		try {
			// The GRADTAGZAHL medium is looked up on each construction and created with unit Kd
			// and summing disabled if it is absent; a failure here is printed and construction
			// continues.
			medium = Medium.get(structure.getDBFactory(), Medium.GRADTAGZAHL);
			if (medium == null) {
				medium = this.getDBFactory().createMedium(Medium.GRADTAGZAHL);
				medium.setCanSum(false);
				medium.setName("Gradtagzahl");
				medium.setPowerUnit("Kd");
				medium.setUnit("Kd");
				medium.store();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The id adds the structure id, the current time and a random 0 to 99999; for example,
		// structure 42 at time 1,700,000,000,000 with random 512 gives 1,700,000,000,554.
		id = structure.getid() + System.currentTimeMillis()+(long)(Math.random()*100000);

	}
	

	/**
	 * Replaces the shared cache, so sources held only in the previous map can no longer be found
	 * through get(long).
	 */
	public static void setMap(HashMap<Long, StructureTempSource> pMap) {
		map = pMap;
	}
	/**
	 * Creates the map lazily, so a null passed to setMap is replaced by an empty map on next use.
	 */
	private static HashMap<Long, StructureTempSource>  getMap() {
		if (map==null) {
			map = new HashMap<Long, StructureTempSource>();
		}
		return map;
	}

	/**
	 * Erzeugt eine temporäre Quelle und legt sie im Zwischenspeicher ab.
	 * 
	 * @param type
	 * @param structure
	 * @param name
	 * @param period
	 * @return
	 * @throws Exception
	 */
	public static StructureTempSource create(int type,Structure structure,String name,int period) throws Exception {
		// check runs after the put; the new entry has a fresh creationTime and survives, while
		// older entries may be removed.
		StructureTempSource s= new StructureTempSource(type,structure,name,period);
		getMap().put( s.getid(), s);
		check();
		return s; 
	}

	/**
	 * Does not consult the static map: it reloads the Structure by id and returns its first temp
	 * source whose myType equals type. Returns null if the structure is missing or no source
	 * matches.
	 */
	public static StructureTempSource get(DBFactory factory, long pId, int type) throws Exception {
		StructureTempSource ret = null;
		Structure s = Structure.get(factory, pId);
		if (s != null) {

			for (Object o : s.structureTempSources()) {
				StructureTempSource t = (StructureTempSource) o;
				if (t.getMyType()==type) {
					return t;
				}

			}
		}
		return ret;
	}
	
	public static StructureTempSource get(long id) {
		check();
		return getMap().get(id);
	}
	
	// entfernt Einträge, die älter als drei Stunden sind
	public static void check() {

		// Loops over a copy of the values so entries can be removed from the map during the loop
		// without a ConcurrentModificationException. The cutoff is 1000*60*60*3 = 10,800,000 ms,
		// so an entry created at 09:00 is dropped by the first check after 12:00.
		ArrayList<StructureTempSource> l = new ArrayList<StructureTempSource>(getMap().values());
		for (StructureTempSource t : l) {
			if (t.getCreationTime() < System.currentTimeMillis() - 1000 * 60 * 60*3) {
				getMap().remove(t.getid());
			}
		}
	}


	@Override
	public ArrayList<TimeValue> timeValues(long from, long till) {
		ArrayList<TimeValue> list = null;
		if (myType==TYPE_GRADTAG) {
			try {
				// Any exception from the degree-day calculation is printed and null is returned.
				list = iStructure.getGradTag().gradTagZahlen(from, till);
			} catch (Exception e) {
				e.printStackTrace();
			}


		} else if (myType==TYPE_GRADTAG_AVG) {

			try {
				list = iStructure.getGradTag().gradTagAVGs(from, till);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}
	
	
	

	@Override
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		ArrayList<TimeValue> list = null;
		// The medium argument is ignored; both types delegate to timeValues(from, till).
		if (myType==TYPE_GRADTAG) {
			list = timeValues(from,till);
		} else if (myType==TYPE_GRADTAG_AVG) {
			list = timeValues(from,till);
		}
		return list;
	}

	
	
	
	@Override
	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		ArrayList<TimeValue> list = null;
		// Power values are the same series as timeValues, in line with getPowerFactor returning 1.
		if (myType==TYPE_GRADTAG) {
			list = timeValues(from,till);
		} else if (myType==TYPE_GRADTAG_AVG) {
			list = timeValues(from,till);
		}
		return list;
	}
	
	
	

	@Override
	public ArrayList<DayValue> peakValues(long from, long till) {
		// Peak queries are not served by this source; both peak methods return null.
		return null;
	}

	@Override
	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		return null;
	}

	@Override
	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		ArrayList<TimeValue> list = null;
		// The period argument is ignored, and the full series from timeValues(from, till) is
		// returned.
		if (myType==TYPE_GRADTAG) {
			list = timeValues(from,till);
		} else if (myType==TYPE_GRADTAG_AVG) {
			list = timeValues(from,till);
		}
		return list;
	}

	
	
	
	
	
	@Override
	public double getSum(long from, long till) throws Exception {
		double sum = 0;

		if (myType==TYPE_GRADTAG) {

			// Adds every value in the window, so for TYPE_GRADTAG_AVG the result is a plain total
			// of the average values.
			for (TimeValue t : timeValues(from, till)) {
				sum += t.getValue();
			}

		} else if (myType==TYPE_GRADTAG_AVG) {

			for (TimeValue t : timeValues(from, till)) {
				sum += t.getValue();
			}

		}
		return sum;
	}


	@Override
	public TimeValue getLastValue() throws Exception {
		TimeValue last = null;
		if (myType==TYPE_GRADTAG) {
			ArrayList<TimeValue> list = null;
		
			// The window runs from 99,999,999,999 ms (about 3.17 years) before now to 100 seconds
			// ahead; the last element of the list is taken as the latest value.
			list = timeValues(System.currentTimeMillis() - 99999999999L, System.currentTimeMillis()+100000);
			if (list.size() > 0) {
				return list.get(list.size() - 1);
			}
		} else if (myType==TYPE_GRADTAG_AVG) {
			ArrayList<TimeValue> list = null;
		
			list = timeValues(System.currentTimeMillis() - 99999999999L, System.currentTimeMillis()+100000);
			if (list.size() > 0) {
				return list.get(list.size() - 1);
			}
		}
		return last;
	}


	
	
	
	/**
	 * getUnit, getPowerUnit, canSum and canAvg all read the medium set up in the constructor.
	 */
	public String getUnit() {
		return medium.getUnit();

	}

	public String getPowerUnit() {
		return medium.getPowerUnit();
	}

	public Medium getMedium() {

		return medium;

	}

	public double getPowerFactor() {
		return 1;
	}

	public String getName() {

		return name;
	}

	public String getDescription() {
		return "";
	}

	public int getPeriod() {

		return period;
	}

	public boolean canSum() {
		return medium.canSum();
	}

	public boolean canAvg() {
		return medium.canAvg();
	}

	
	public String toString() {
		return name;
	}

	// ist eigentlich dbobject
	public int getObjectType() {
		return SRUCTURETEMPSOURCE;
	}

	// ist eigentlich dbobject
	public String getMainTable() {
		// No table backs this source, so getMainTable, insert, update, getNew and getKeyGenerator
		// return null or 0.
		return null;
	}

	// ist eigentlich dbobject
	public long insert() throws Exception {

		return 0;
	};

	// ist eigentlich dbobject
	public int update() throws Exception {

		return 0;
	};

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();

		return subList;
	}


	
	// ist eigentlich dbobject
	public DBObject getNew() throws Exception {

		return null;
	}

	// ist eigentlich dbobject
	public DBKeyGenerator getKeyGenerator() {

		return null;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	@Override
	public void init(JSONObject j) {
		try{
			
			// Reads the keys written by getJSON in order; a failure on any key prints the
			// exception and leaves the later fields unchanged. name is read twice, the second time
			// through getStringNull.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			id = j.getLong("id");

			name  = j.getString("name");
			description = j.getString("description");
			timeStamp = (j.getDate("timestamp")).getTime();
	
			type = j.getIntNull("type");

			name  = j.getStringNull("name");
			period = j.getIntNull("period");
			creationTime = (j.getDate("creationtime")).getTime();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {

		JSONObject j = new JSONObject();
		try{
			// The type key holds getObjectType(), and creationtime is written as a Date that init
			// turns back into milliseconds.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));

			j.put("type"	, getObjectType());
			j.putNull("name", getName());
			j.put("period"	, getPeriod());
			j.put("creationtime"	, new java.util.Date(getCreationTime()));

		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}
	

	public int getMyType() {
		return myType;
	}
	
	
	
	
	
}
