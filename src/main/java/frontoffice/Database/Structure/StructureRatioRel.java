/*
 * Stores one link row between a Structure and a Ratio and serves that link's ratio values as a
 * step function over time. The Ratio and Structure are held both as ids and as lazily loaded
 * objects, and the persistence methods take each id from whichever of the two they are given. The
 * StructureRatioValue entries are loaded once, cached in structureRatioValueList and kept sorted
 * newest first, because getValue returns the first entry that is already in force. timeValues
 * samples getValue on a calendar grid from from to till to build the series for the time-value
 * interface.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class StructureRatioRel
	extends DBObject implements TimeValueInterface
{
	static final long serialVersionUID = 6923048602108468930L;
	/**
	 * Static, so every instance shares one generator, built on first use from the factory and
	 * table of whichever instance asks first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	protected long ratioID = 0;
	protected Ratio iRatio = null;
	protected long structureID = 0;
	protected Structure iStructure = null;

	/**
	 * Lazily filled by structureRatioValues and kept in descending validFrom order; null means not
	 * loaded yet.
	 */
	DBObjectList<StructureRatioValue> structureRatioValueList = null;

	public static String mainTable = "structureratiorel";

	// Construktors ----------------------------------------------------------------------
	public StructureRatioRel(DBFactory factory)
	throws Exception {
		super(factory);
	}

	public StructureRatioRel(Structure structure, Ratio ratio)
	throws Exception
	{
		// Takes its factory from the ratio; the ids are read from the given objects so the link
		// can be stored without loading anything again.
		super(ratio.getDBFactory());
		iRatio = ratio;
		ratioID = readID(iRatio);
		iStructure = structure;
		structureID = readID(iStructure);
	}

	public StructureRatioRel(Ratio ratio)
	throws Exception
	{
		super(ratio.getDBFactory());
		iRatio = ratio;
		ratioID = readID(iRatio);
	}

	public StructureRatioRel(Structure structure)
	throws Exception
	{
		super(structure.getDBFactory());
		iStructure = structure;
		structureID = readID(iStructure);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()
	{
		return 65;
	}

	public Ratio getRatio()
	{
		// Loads by ratioID only on first access; a failed load is printed and null is returned,
		// and the next call tries again.
		if (iRatio == null) {
			try {
				iRatio = Ratio.get(getDBFactory(),ratioID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iRatio;
	}

	public Structure getStructure()
	{
		// Same lazy pattern as getRatio, keyed by structureID.
		if (iStructure == null) {
			try {
				iStructure = Structure.get(getDBFactory(),structureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructure;
	}

	/**
	 * Liefert den Hauptspeicherort für diese Klasse
	 */
	public String getMainTable() {
		return mainTable;
	}

// Persistenz ------------------------------------------------------------------
	public DBObject getNew() throws Exception {
		// Builds an empty instance that keeps whichever of Ratio and Structure this one holds; a
		// SQLException or DBException is printed and null is returned.
		StructureRatioRel structureRatioRel = null;
		try {
			if (iRatio != null && iStructure != null) {
				structureRatioRel = new StructureRatioRel(iStructure,iRatio);
			} else {
				if (iRatio != null) {
					structureRatioRel = new StructureRatioRel(iRatio);
				} else {
					if (iStructure != null) {
						structureRatioRel = new StructureRatioRel(iStructure);
					} else {
						structureRatioRel = new StructureRatioRel(getDBFactory());
					}
				}
			}
		}
		catch (SQLException e) {e.printStackTrace();}
		catch (DBException e) {e.printStackTrace();}
		return structureRatioRel;
	}

	/**
	 * Initialisiert ein neues db Objekt<br>
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);

		ratioID = rs.getLong("RatioID");

		structureID = rs.getLong("StructureID");
	}

	/** *** Insert ************* */
	static String insertStmnt = "INSERT INTO " +
		mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,RatioID,StructureID" +
		") VALUES (?,?,?,?,?, ?)";
	/* Diese Methode ist zum speichern eines neuen Objektes notwendig
	 */
	public long insert() throws Exception {
		// The parameter order must match the column list in insertStmnt; TimeStamp is set to the
		// current date rather than to the timeStamp field.
		Object param[] = new Object[6];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iRatio,ratioID);
		param[5] = readID(iStructure,structureID);
		return executeInsert(insertStmnt, param);
	}

	/*************  Update ***********/
	static String updateStmnt = "UPDATE " +
		mainTable + " SET " +
		"NAME=?,DESCRIPTION=?,TimeStamp=? " +
		",RatioID=?,StructureID=? WHERE "+
		mainTable+"ID=?";
	/* Diese Methode ist zum aktualisieren notwendig */
	public int update() throws Exception {
		// Unlike insert, this writes back the existing timeStamp, and the id goes last to fill the
		// WHERE placeholder.
		Object param[] = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iRatio,ratioID);
		param[4] = readID(iStructure,structureID);
		param[5] = new Long(id);
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<StructureRatioRel> getAll(Ratio ratio)
	throws Exception {
		DBFactory factory = ratio.getDBFactory();
		// Selects every link of the given ratio, ordered by name; getAll(Structure) does the same
		// by StructureID.
		String stmnt = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" where RatioID=? order by name";
		Object param[] = new Object[1];
		param[0] = new Long(ratio.getid());
		return factory.getSelect(StructureRatioRel.class, new StructureRatioRel(ratio), stmnt, param);
	}

	public static DBObjectList<StructureRatioRel> getAll(Structure structure)
	throws Exception {
		DBFactory factory = structure.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" where StructureID=? order by name";
		Object param[] = new Object[1];
		param[0] = new Long(structure.getid());
		return factory.getSelect(StructureRatioRel.class, new StructureRatioRel(structure), stmnt, param);
	}

	public static StructureRatioRel get(DBFactory factory, long pId)
	throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" WHERE StructureRatioRelID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);
		StructureRatioRel structureRatioRel =
			(StructureRatioRel) factory.getSelectObject(new StructureRatioRel(factory), stmntGet, param);
		return structureRatioRel;
	}

	public static StructureRatioRel find(DBFactory factory, String name)
	throws Exception {
		// The name is matched with LIKE, so any % or _ in it acts as a wildcard.
		String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" WHERE name like ?";
		Object param[] = new Object[1];
		param[0] = name;
		return (StructureRatioRel) factory.getSelectObject(new StructureRatioRel(factory), stmntGet, param);
	}

	/** **** subList methods ********** */
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<>();
		return subList;
	}
	public static synchronized void sortByTimeDesc(ArrayList<StructureRatioValue> list)
	{
    Comparator<StructureRatioValue> myComparator = new Comparator<StructureRatioValue>()
    {
      public int compare(StructureRatioValue o1,
                         StructureRatioValue o2)
      {
        int result = 0;
        // Orders by validFrom descending in whole seconds, so entries less than a second apart
        // compare as equal and keep their relative order.
        result = (int) ((o2.getValidFrom() - o1.getValidFrom())/1000);
        return result;
      }
    };
    Collections.sort(list, myComparator);
	}

	public StructureRatioValue createStructureRatioValue()
	throws Exception
	{
		// The new value has validFrom 0 until it is set, so it sorts to the end; after setting its
		// validFrom call sortStructureRatioValues to restore the order getValue relies on.
		StructureRatioValue structureRatioValue = new StructureRatioValue(this);
		structureRatioValues().add(structureRatioValue);
		sortByTimeDesc(structureRatioValueList);
		return structureRatioValue;
	}

	public DBObjectList<StructureRatioValue> structureRatioValues()
	throws Exception
	{
		if (structureRatioValueList == null) {
			// The query returns rows in ascending validFrom, so they are re-sorted newest first
			// here.
			structureRatioValueList = StructureRatioValue.getAll(this);
			sortByTimeDesc(structureRatioValueList); //sortering Desc beachten
		}
		return structureRatioValueList;
	}

	public void sortStructureRatioValues()
	{
		if (structureRatioValueList != null) {
			sortByTimeDesc(structureRatioValueList);
		}
	}

	public double getValue(long time)
	{
		// Returns the value of the newest entry whose validFrom is not after time, or 0 if there
		// is none or loading fails. Example: entries at 200 (3.0) and 100 (2.0); time 150 skips
		// 200 and returns 2.0, and time 50 returns 0.
		double ret = 0;

		try {
			ArrayList<StructureRatioValue> list = structureRatioValues();
			for (StructureRatioValue v:list )
			{
				if( v.getValidFrom() <= time)
				{
					ret = v.getValue();
					break;
				}
			}
		} catch (Exception ex) {ex.printStackTrace();}

		return ret;
	}

	@Override
	public ArrayList<TimeValue> timeValues(long from, long till)
	{
		// Uses the fixed 15-minute period from getPeriod.
		return timeValues(getPeriod(), from, till );
	}

	@Override
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till)
	{
		return null;
	}

	@Override
	public ArrayList<TimeValue> powerTimeValues(long from, long till)
	{
		return null;
	}

	@Override
	public ArrayList<DayValue> peakValues(long from, long till)
	{
		return null;
	}

	@Override
	public ArrayList<MonatsWert> monthPeakValues(long from, long till)
	{
		return null;
	}

	protected void stepTime( int period, Calendar c)
	{
		// Period is in seconds; each recognised value moves the calendar by the matching field, so
		// the 30-day code steps by calendar months and follows real month lengths.
		if( period == 86400*30)
		{ c.add(Calendar.MONTH, 1);	}
		else if ( period == 86400*7 )
		{ c.add(Calendar.WEEK_OF_YEAR, 1);	}
		else if ( period == 86400 )
		{ c.add(Calendar.DAY_OF_YEAR, 1);	}
		else if ( period == 3600 )
		{	c.add(Calendar.HOUR_OF_DAY, 1); }
		else if ( period == 3600*2 )
		{	c.add(Calendar.HOUR_OF_DAY, 2); }
		else if ( period == 300 )
		{ c.add(Calendar.MINUTE, 5);	}
		else if ( period == 60 )
		{ c.add(Calendar.MINUTE, 1);	}
		else if ( period == 30*60 )
		{ c.add(Calendar.MINUTE, 30);	}
		else if ( period == 15*60 )
		{ c.add(Calendar.MINUTE, 15);	}
	}

	@Override
	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour)
	{
		return timeValues(period, from, till);
	}

	// Periode aus und wert nur aus Datenbank holen
	@Override
	public ArrayList<TimeValue> timeValues(int period, long from, long till)
	{
		// Samples from from to till inclusive, one point per step. Example: from 0:00 to 0:30 with
		// period 900 gives points at 0:00, 0:15 and 0:30, each carrying the value in force at that
		// moment.
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		TimeValue t = null;
		while( c.getTimeInMillis() <= till )
		{
			t = new TimeValue( c.getTimeInMillis(), getValue(c.getTimeInMillis()));
			// The time value is taken before the step, so each point carries its own start time.
			stepTime(period, c);
			list.add(t);
		}

		return list;
	}

	@Override
	public double getSum(long from, long till) throws Exception
	{
		return 0;
	}

	@Override
	public double getAVG(long from, long till)
	{
		double ret = 0;
		return ret;
	}

	@Override
	public TimeValue getLastValue() throws Exception
	{
		return null;
	}

	@Override
	public String getUnit()
	{
		return null;
	}

	@Override
	public String getPowerUnit()
	{
		return null;
	}

	@Override
	public Medium getMedium()
	{
		return null;
	}

	@Override
	public double getPowerFactor()
	{
		return 0;
	}

	@Override
	public int getPeriod()
	{
		// 900 seconds, which stepTime handles as a 15-minute step.
		return 60*15;
	}

	@Override
	public boolean canSum()
	{
		return false;
	}

	@Override
	public boolean canAvg()
	{
		return false;
	}

	public StructureRatioRel copy(DBFactory targetFactory) throws Exception {
		StructureRatioRel ret = new StructureRatioRel(targetFactory);
		super.copy(ret,targetFactory);
		// Field.get boxes the primitives, so ratioID and structureID are copied as Long; iRatio,
		// iStructure and the cached value list match none of the listed types and stay unset on
		// the copy.
		Field fields[] = StructureRatioRel.class.getDeclaredFields();
		Object fieldValue = null;

		for(int i=0;i < fields.length;i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if (fieldValue != null) {
					if (fieldValue instanceof String ||
						fieldValue instanceof Integer ||
						fieldValue instanceof Long ||
						fieldValue instanceof Boolean ||
						fieldValue instanceof BigDecimal ||
						fieldValue instanceof Double ||
						fieldValue instanceof Float ||
						fieldValue instanceof byte[]) {
						fields[i].set(ret,fieldValue);
					}
				}
			}
		}
		// The copy is marked for insert and as dirty so that it is written as a new row through
		// the target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	/**
	 * ObjectsInformationen laden
	 */
	public void init(JSONObject j) {
		try {
			// Keys are lowercase and mirror getJSON; an exception is printed and leaves the fields
			// read before it already set.
			setStoreActionNotChecked(j.getIntNull("storeaction"));

			id = j.getLong("id");

			name = j.getString("name");

			description = j.getString("description");

			timeStamp = j.getDate("timestamp").getTime();

			ratioID = j.getLongNull("ratioid");

			structureID = j.getLongNull("structureid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Liefert die Informationen über das Objekt als JSONObject
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());

			j.put("storeaction", getStoreAction());
			
			j.put("id", getid());
			
			j.putNull("name",getName());
			
			j.putNull("description",getDescription());
			
			j.put("timestamp", new Date(getTimeStamp()));
			
			// Writes the same ids that insert and update would store.
			j.put("ratioid", readID(iRatio,ratioID));
			
			j.put("structureid", readID(iStructure,structureID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	@Override
	public Color getColor(int pos) {
		Medium medium = getMedium();
		// Returns null whenever getMedium returns none.
		return medium == null ? null : medium.getColor(pos);
	}

	@Override
	public MeasureType getMeasureType()
	{
		return null;
	}

}
