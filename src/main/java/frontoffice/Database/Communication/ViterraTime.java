/*
 * Holds one distinct pair of timestamp and status taken from the dataset table, limited to rows
 * whose status is above 10000. Instances are filled only through getAll and init(ResultSet), and
 * insert() and update() write nothing. The object also converts to and from JSON, and getTypeName
 * turns the status into a short label.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.sql.SQLException;

public class ViterraTime  extends DBObject implements Serializable {


	protected long time = 0;

	protected int status = 0;

	static final long serialVersionUID = 6095373367794978689L;

	/**
	 * Static, so all instances share one generator, created lazily by getKeyGenerator().
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "viterratime";



	public ViterraTime(DBFactory f) throws Exception 
	{
		super(f);

	}

	public DBKeyGenerator getKeyGenerator() 
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()
	{
		return VITERRATIME;
	}

	public long	getTime() {
		return this.time;}


	public int	getStatus() {
		return this.status;
	}

	
	
	/**
	 * Returns a label for status 10001 to 10004 and "XXX" for any other value.
	 */
	public String getTypeName()
	{
		String s = "XXX";
		switch (status)
		{
		case 10001 : 
			s = "LBC";
			break;
		case 10002 : 
			s = "LMC";
			break;
		case 10003 : 
			s = "LDC";
			break;
		case 10004 : 
			s = "LMMC";
			break;
		}
		return s;
	}
	public String getMainTable()
	{
		return mainTable;
	}
	public DBObject getNew() throws Exception
	{
		ViterraTime ViterraTime1 = null;
		try {
			ViterraTime1 = new ViterraTime(this.getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ViterraTime1;
	}

	/**
	 * The TimeStamp column goes into time, not the inherited timeStamp, and id is not set from the
	 * row.
	 */
	public void init(java.sql.ResultSet rs) throws Exception
	{
		time = getDBTool().getDATE(rs, "TimeStamp");
		status     	= rs.getInt("Status");
	}

	/**
	 * Writes nothing; returns 0 as the key.
	 */
	public long insert() throws Exception
	{
		return 0;
	}

	public int update() throws Exception
	{
		return 0;
	}

	/**
	 * Reads the dataset table rather than mainTable. DISTINCT merges rows that share both
	 * timestamp and status, and the window excludes from and includes till.
	 */
	public static DBObjectList<ViterraTime> getAll(DBFactory factory, long from, long till) throws Exception
	{
		String stmnt = "SELECT distinct timestamp,status FROM " + factory.getSchema() + ".dataset where status>10000" + " " 
		+ " and timeStamp>? and timestamp<=? "
		+ " order by timeStamp,status";
		Object[] param = new Object[2];
		param[0] = new java.util.Date(from);
		param[1] = new java.util.Date(till);
		return factory.getSelect(ViterraTime.class, new ViterraTime(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception
	{
		super.store();
	}

	////
	// JSON
	////
	public void init(frontoffice.Database.json.JSONObject j)
	{
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			this.name 		= j.getString("name");
			this.description = j.getString("description");
			// Both timestamp and time must be present, since getDate(...).getTime() on a missing
			// date throws and the catch below skips status.
			timeStamp   = j.getDate("timestamp").getTime();
			time= j.getDate("time").getTime();
			status= j.getIntNull("status");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", 		getid());
			j.putNull("name", 		getName());
			j.putNull("description", getDescription());
			j.put("timestamp", 	new java.util.Date(getTimeStamp()));
			j.put("time", 	new java.util.Date(getTime()));
			j.put("status", 	getStatus());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}

}
