package frontoffice.Database.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

/**
 * Degree days of a place (postal code, city): one GradTagData per month, stamped at the start of
 * the following month, computed from the daily mean temperatures of a temperature channel
 * (heating day below 15 °C, degree day figure the sum of 20 °C minus the mean over the heating
 * days), with the long-term mean of each calendar month as AVG values.
 */
public class GradTag extends DBObject {

	static final long serialVersionUID = 2263340125404427791L;

	public static final double HEIZGRENZE = 15.0;
	public static final double RAUMTEMPERATUR = 20.0;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "gradtag";

	private DBObjectList<GradTagData> gradTagDataList = null;

	protected long channelID = 0;
	protected Channel iChannel = null;
	protected String city = null;
	protected int postalCode = 0;
	protected long dataFrom = 0;
	protected long dataTill = 0;

	public GradTag(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return GRADTAG;
	}

	public String getMainTable() {
		return mainTable;
	}

	public Channel getChannel() {
		if (iChannel == null && channelID > 0) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iChannel;
	}

	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(channel);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = set(this.city, city);
	}

	public int getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(int postalCode) {
		this.postalCode = set(this.postalCode, postalCode);
	}

	public void setPostalCode(Integer postalCode) {
		setPostalCode(postalCode == null ? 0 : postalCode.intValue());
	}

	public long getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(long dataFrom) {
		this.dataFrom = set(this.dataFrom, dataFrom);
	}

	public long getDataTill() {
		return dataTill;
	}

	public void setDataTill(long dataTill) {
		this.dataTill = set(this.dataTill, dataTill);
	}

	public GradTagData createGradTagData() throws Exception {
		GradTagData d = new GradTagData(this);
		gradTagDatas().add(d);
		return d;
	}

	public DBObjectList<GradTagData> gradTagDatas() throws Exception {
		if (gradTagDataList == null) {
			gradTagDataList = exists() ? GradTagData.getAll(this) : new DBObjectList<GradTagData>();
		}
		return gradTagDataList;
	}

	public DBObjectList<GradTagData> gradTagDatas(long from, long till) throws Exception {
		return GradTagData.getAll(this, from, till);
	}

	/**
	 * The month holding time, null when it has no data.
	 */
	public GradTagData getGradTagData(long time) throws Exception {
		long end = monthEnd(time);
		for (GradTagData d : gradTagDatas()) {
			if (d.getTimeStamp() == end) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The start of the month after the one that holds time.
	 */
	static long monthEnd(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * The degree day figures of the months in (from, till].
	 */
	public ArrayList<TimeValue> gradTagZahlen(long from, long till) throws Exception {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		for (GradTagData d : gradTagDatas(from, till)) {
			list.add(new TimeValue(d.getTimeStamp(), d.getGradtagzahl()));
		}
		return list;
	}

	/**
	 * The long-term means of the degree day figures of the months in (from, till].
	 */
	public ArrayList<TimeValue> gradTagAVGs(long from, long till) throws Exception {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		for (GradTagData d : gradTagDatas(from, till)) {
			list.add(new TimeValue(d.getTimeStamp(), d.getGradtagzahlAVG()));
		}
		return list;
	}

	/**
	 * Computes the months from the daily means of the channel since its first value, then the
	 * means of each calendar month over the years, and stores all.
	 */
	public void calc() throws Exception {
		Channel channel = getChannel();
		if (channel == null) {
			return;
		}
		long first = channel.getFirstTimeStamp();
		long now = System.currentTimeMillis();
		if (first <= 0 || first >= now) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(first);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		TreeMap<Long, double[]> months = new TreeMap<Long, double[]>();
		for (TimeValue day : channel.timeValues(86400, c.getTimeInMillis(), now)) {
			long end = monthEnd(day.getTime() - 1);
			double[] m = months.get(end);
			if (m == null) {
				// gradtagzahl, heating days, temperature sum, days, temperature sum of heating days
				m = new double[5];
				months.put(end, m);
			}
			double t = day.getCorrectedValue();
			if (t < HEIZGRENZE) {
				m[0] += RAUMTEMPERATUR - t;
				m[1]++;
				m[4] += t;
			}
			m[2] += t;
			m[3]++;
		}
		for (Long end : months.keySet()) {
			double[] m = months.get(end);
			GradTagData d = getGradTagData(end - 1);
			if (d == null) {
				d = createGradTagData();
				d.setTimeStamp(end);
			}
			d.setGradtagzahl(m[0]);
			d.setHeizgradtage(m[1]);
			d.setTemperatur(m[3] > 0 ? m[2] / m[3] : 0);
			d.setTemperaturHeiztage(m[1] > 0 ? m[4] / m[1] : 0);
		}
		double[][] avg = new double[12][5];
		// the first month counts only when the channel starts on its first day, the running month never
		long firstEnd = c.get(Calendar.DAY_OF_MONTH) == 1 ? 0 : monthEnd(c.getTimeInMillis());
		for (GradTagData d : gradTagDatas()) {
			if (d.getTimeStamp() > now || d.getTimeStamp() == firstEnd) {
				continue;
			}
			double[] a = avg[d.getMonth()];
			a[0] += d.getGradtagzahl();
			a[1] += d.getHeizgradtage();
			a[2] += d.getTemperatur();
			a[3] += d.getTemperaturHeiztage();
			a[4]++;
		}
		long from = Long.MAX_VALUE, till = 0;
		for (GradTagData d : gradTagDatas()) {
			double[] a = avg[d.getMonth()];
			d.setGradtagzahlAVG(a[4] > 0 ? a[0] / a[4] : 0);
			d.setHeizgradtageAVG(a[4] > 0 ? a[1] / a[4] : 0);
			d.setTemperaturAVG(a[4] > 0 ? a[2] / a[4] : 0);
			d.setTemperaturHeiztageAVG(a[4] > 0 ? a[3] / a[4] : 0);
			from = Math.min(from, d.getTimeStamp());
			till = Math.max(till, d.getTimeStamp());
		}
		if (till > 0) {
			setDataFrom(from);
			setDataTill(till);
		}
		store();
	}

	public DBObject getNew() throws Exception {
		GradTag ret = null;
		try {
			ret = new GradTag(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		channelID = rs.getLong("ChannelID");
		city = rs.getString("City");
		postalCode = rs.getInt("PostalCode");
		dataFrom = getDBTool().getDATE(rs, "DataFrom");
		dataTill = getDBTool().getDATE(rs, "DataTill");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ChannelID,City,PostalCode,DataFrom,DataTill) VALUES (?,?,?,?, ?,?,?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[9];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iChannel, channelID);
		param[5] = city;
		param[6] = new Integer(postalCode);
		param[7] = new Date(dataFrom);
		param[8] = new Date(dataTill);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET Name=?,Description=?,TimeStamp=?,ChannelID=?,City=?,PostalCode=?,DataFrom=?,DataTill=? WHERE " + mainTable
			+ "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[9];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iChannel, channelID);
		param[4] = city;
		param[5] = new Integer(postalCode);
		param[6] = new Date(dataFrom);
		param[7] = new Date(dataTill);
		param[8] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<GradTag> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by PostalCode,Name";
		return factory.getSelect(GradTag.class, new GradTag(factory), stmnt, new Object[0]);
	}

	public static GradTag get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE GradTagID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (GradTag) factory.getSelectObject(new GradTag(factory), stmnt, param);
	}

	public static GradTag find(DBFactory factory, String name) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(Name) like upper(?)";
		Object[] param = new Object[] { name };
		return (GradTag) factory.getSelectObject(new GradTag(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(gradTagDataList);
		return subList;
	}

	public void reload() throws Exception {
		gradTagDataList = null;
		super.reload();
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			channelID = j.getLongNull("channelid");
			city = j.getStringNull("city");
			postalCode = j.getIntNull("postalcode");
			dataFrom = j.getLongNull("datafrom");
			dataTill = j.getLongNull("datatill");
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
			j.put("channelid", readID(iChannel, channelID));
			j.putNull("city", city);
			j.put("postalcode", postalCode);
			j.put("datafrom", dataFrom);
			j.put("datatill", dataTill);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
