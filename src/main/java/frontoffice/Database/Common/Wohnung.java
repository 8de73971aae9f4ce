package frontoffice.Database.Common;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A flat watched for water use: its cold water and electricity channels, the watching window in
 * hours and the least consumption (litres) expected in it. The time stamp is the start of the
 * watching.
 */
public class Wohnung extends DBObject {

	static final long serialVersionUID = 7703307373186493521L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "wohnung";

	protected long kaltwasser1ID = 0;
	protected long kaltwasser2ID = 0;
	protected long strom1ID = 0;
	protected long strom2ID = 0;
	protected Channel iKaltwasser1 = null;
	protected Channel iKaltwasser2 = null;
	protected Channel iStrom1 = null;
	protected Channel iStrom2 = null;
	protected int ueberwachungsZeitraum = 24;
	protected double mindestVerbrauch = 0;
	protected boolean wasserstandPruefungAktiv = false;

	public Wohnung(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return WOHNUNG;
	}

	public String getMainTable() {
		return mainTable;
	}

	protected Channel channel(Channel c, long id) {
		if (c == null && id > 0) {
			try {
				c = Channel.get(getDBFactory(), id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return c;
	}

	public Channel getKaltwasser1() {
		return iKaltwasser1 = channel(iKaltwasser1, kaltwasser1ID);
	}

	public void setKaltwasser1(Channel channel) {
		iKaltwasser1 = (Channel) set(iKaltwasser1, channel);
		kaltwasser1ID = readID(channel);
	}

	public Channel getKaltwasser2() {
		return iKaltwasser2 = channel(iKaltwasser2, kaltwasser2ID);
	}

	public void setKaltwasser2(Channel channel) {
		iKaltwasser2 = (Channel) set(iKaltwasser2, channel);
		kaltwasser2ID = readID(channel);
	}

	public Channel getStrom1() {
		return iStrom1 = channel(iStrom1, strom1ID);
	}

	public void setStrom1(Channel channel) {
		iStrom1 = (Channel) set(iStrom1, channel);
		strom1ID = readID(channel);
	}

	public Channel getStrom2() {
		return iStrom2 = channel(iStrom2, strom2ID);
	}

	public void setStrom2(Channel channel) {
		iStrom2 = (Channel) set(iStrom2, channel);
		strom2ID = readID(channel);
	}

	/**
	 * The watching window in hours.
	 */
	public int getUeberwachungsZeitraum() {
		return ueberwachungsZeitraum;
	}

	public void setUeberwachungsZeitraum(int hours) {
		ueberwachungsZeitraum = set(ueberwachungsZeitraum, hours);
	}

	public double getMindestVerbrauch() {
		return mindestVerbrauch;
	}

	public void setMindestVerbrauch(double mindestVerbrauch) {
		this.mindestVerbrauch = set(this.mindestVerbrauch, mindestVerbrauch);
	}

	public boolean isWasserstandPruefungAktiv() {
		return wasserstandPruefungAktiv;
	}

	public void setWasserstandPruefungAktiv(boolean aktiv) {
		wasserstandPruefungAktiv = set(wasserstandPruefungAktiv, aktiv);
	}

	public DBObject getNew() throws Exception {
		Wohnung ret = null;
		try {
			ret = new Wohnung(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		kaltwasser1ID = rs.getLong("Kaltwasser1");
		kaltwasser2ID = rs.getLong("Kaltwasser2");
		strom1ID = rs.getLong("Strom1");
		strom2ID = rs.getLong("Strom2");
		ueberwachungsZeitraum = rs.getInt("UeberwachungsZeitraum");
		mindestVerbrauch = rs.getDouble("MindestVerbrauch");
		wasserstandPruefungAktiv = rs.getBoolean("WasserstandPruefungAktiv");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,"
			+ "Kaltwasser1,Kaltwasser2,Strom1,Strom2,UeberwachungsZeitraum,MindestVerbrauch,WasserstandPruefungAktiv)"
			+ " VALUES (?,?,?,?, ?,?,?,?,?,?,?)";

	/**
	 * The time stamp is the start of the watching and written as held.
	 */
	public long insert() throws Exception {
		Object[] param = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = new Date(timeStamp > 0 ? timeStamp : System.currentTimeMillis());
		param[4] = readID(iKaltwasser1, kaltwasser1ID);
		param[5] = readID(iKaltwasser2, kaltwasser2ID);
		param[6] = readID(iStrom1, strom1ID);
		param[7] = readID(iStrom2, strom2ID);
		param[8] = new Integer(ueberwachungsZeitraum);
		param[9] = new Double(mindestVerbrauch);
		param[10] = new Boolean(wasserstandPruefungAktiv);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,Kaltwasser1=?,"
			+ "Kaltwasser2=?,Strom1=?,Strom2=?,UeberwachungsZeitraum=?,MindestVerbrauch=?,WasserstandPruefungAktiv=? WHERE "
			+ mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iKaltwasser1, kaltwasser1ID);
		param[4] = readID(iKaltwasser2, kaltwasser2ID);
		param[5] = readID(iStrom1, strom1ID);
		param[6] = readID(iStrom2, strom2ID);
		param[7] = new Integer(ueberwachungsZeitraum);
		param[8] = new Double(mindestVerbrauch);
		param[9] = new Boolean(wasserstandPruefungAktiv);
		param[10] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Wohnung> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by Name";
		return factory.getSelect(Wohnung.class, new Wohnung(factory), stmnt, new Object[0]);
	}

	public static Wohnung get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE WohnungID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (Wohnung) factory.getSelectObject(new Wohnung(factory), stmnt, param);
	}

	public static Wohnung find(DBFactory factory, String name) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(Name) like upper(?)";
		Object[] param = new Object[] { name };
		return (Wohnung) factory.getSelectObject(new Wohnung(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			kaltwasser1ID = j.getLongNull("kaltwasser1");
			kaltwasser2ID = j.getLongNull("kaltwasser2");
			strom1ID = j.getLongNull("strom1");
			strom2ID = j.getLongNull("strom2");
			ueberwachungsZeitraum = j.getIntNull("ueberwachungszeitraum");
			mindestVerbrauch = j.getDoubleNull("mindestverbrauch");
			wasserstandPruefungAktiv = j.getBooleanNull("wasserstandpruefungaktiv");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("kaltwasser1", readID(iKaltwasser1, kaltwasser1ID));
			j.put("kaltwasser2", readID(iKaltwasser2, kaltwasser2ID));
			j.put("strom1", readID(iStrom1, strom1ID));
			j.put("strom2", readID(iStrom2, strom2ID));
			j.put("ueberwachungszeitraum", ueberwachungsZeitraum);
			j.put("mindestverbrauch", mindestVerbrauch);
			j.put("wasserstandpruefungaktiv", wasserstandPruefungAktiv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
