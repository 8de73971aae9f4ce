package frontoffice.Database.Clearing;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.TimeValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * A cost centre of a ClearingGroup. Its data sources (CPDataSource) take a share in percent of a
 * measuring point or a channel; the cost centre's values are the sums of those shares. It also
 * keeps an address and the texts of its account report.
 */
public class ClearingPoint extends DBRightObject {

	static final long serialVersionUID = 6923048601108468942L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "clearingpoint";

	protected long clearingGroupID = 0;
	protected ClearingGroup iClearingGroup = null;
	protected int period = 0;
	protected String reportHead = null;
	protected String reportFeed = null;
	// The address parts start empty, as in Address and Structure: the invoice joins them as text.
	protected String firma = "";
	protected String firstName = "";
	protected String lastName = "";
	protected String street = "";
	protected String postalCode = "";
	protected String city = "";
	protected String telephone = "";
	protected String fax = "";
	protected String eMail = "";

	private DBObjectList<CPDataSource> cpDataSourceList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;

	public ClearingPoint(DBFactory factory) throws Exception {
		super(factory);
	}

	public ClearingPoint(ClearingGroup clearingGroup) throws Exception {
		super(clearingGroup.getDBFactory());
		iClearingGroup = clearingGroup;
		clearingGroupID = readID(iClearingGroup);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return CLEARINGPOINT;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public ClearingGroup getClearingGroup() {
		if (iClearingGroup == null && clearingGroupID > 0) {
			try {
				iClearingGroup = ClearingGroup.get(getDBFactory(), clearingGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iClearingGroup;
	}

	public void setClearingGroup(ClearingGroup clearingGroup) {
		iClearingGroup = (ClearingGroup) set(iClearingGroup, clearingGroup);
		clearingGroupID = readID(iClearingGroup);
	}

	/**
	 * Period of the cost centre's values in seconds.
	 */
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = set(this.period, period);
	}

	public String getReportHead() {
		return reportHead;
	}

	public void setReportHead(String reportHead) {
		this.reportHead = setNullOK(this.reportHead, reportHead);
	}

	public String getReportFeed() {
		return reportFeed;
	}

	public void setReportFeed(String reportFeed) {
		this.reportFeed = setNullOK(this.reportFeed, reportFeed);
	}

	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = setNullOK(this.firma, firma);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = setNullOK(this.firstName, firstName);
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = setNullOK(this.lastName, lastName);
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = setNullOK(this.street, street);
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = setNullOK(this.postalCode, postalCode);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = setNullOK(this.city, city);
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = setNullOK(this.telephone, telephone);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = setNullOK(this.fax, fax);
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = setNullOK(this.eMail, eMail);
	}

	@Override
	public DBObject getNew() throws Exception {
		ClearingPoint newObj = null;
		try {
			if (iClearingGroup != null) {
				newObj = new ClearingPoint(iClearingGroup);
			} else {
				newObj = new ClearingPoint(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	// ################# Data sources #####################################

	public CPDataSource createCPDataSource() throws Exception {
		CPDataSource s = new CPDataSource(this);
		cpDataSources().add(s);
		return s;
	}

	public DBObjectList<CPDataSource> cpDataSources() throws Exception {
		if (cpDataSourceList == null) {
			cpDataSourceList = CPDataSource.getAll(this);
		}
		return cpDataSourceList;
	}

	/**
	 * The data sources whose measuring point or channel has the given medium.
	 */
	public DBObjectList<CPDataSource> cpDataSources(Medium medium) throws Exception {
		DBObjectList<CPDataSource> list = new DBObjectList<CPDataSource>();
		for (CPDataSource s : cpDataSources()) {
			if (s.getMedium() != null && s.getMedium().equals(medium)) {
				list.add(s);
			}
		}
		return list;
	}

	public CPDataSource getCPDataSource(MeasurePos measurePos) throws Exception {
		for (CPDataSource s : cpDataSources()) {
			if (s.getMeasurePos() != null && s.getMeasurePos().equals(measurePos)) {
				return s;
			}
		}
		return null;
	}

	public CPDataSource getCPDataSource(Channel channel) throws Exception {
		for (CPDataSource s : cpDataSources()) {
			if (s.getChannel() != null && s.getChannel().equals(channel)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * The media of the data sources, each once, in the order of the sources.
	 */
	public DBObjectList<Medium> mediums() throws Exception {
		DBObjectList<Medium> list = new DBObjectList<Medium>();
		for (CPDataSource s : cpDataSources()) {
			if (s.getMedium() != null) {
				list.addDistinct(s.getMedium());
			}
		}
		return list;
	}

	/**
	 * The contracts of the measuring points and channels of the data sources, each once.
	 */
	public DBObjectList<Contract> contracts() throws Exception {
		DBObjectList<Contract> list = new DBObjectList<Contract>();
		for (CPDataSource s : cpDataSources()) {
			if (s.getMeasurePos() != null) {
				for (MPContractRel m : s.getMeasurePos().mpContractRels()) {
					list.addDistinct(m.getContract());
				}
			} else if (s.getChannel() != null) {
				for (ChannelContractRel m : s.getChannel().channelContractRels()) {
					list.addDistinct(m.getContract());
				}
			}
		}
		return list;
	}

	/**
	 * As contracts(), with the relations valid at from.
	 */
	public DBObjectList<Contract> contracts(long from) throws Exception {
		DBObjectList<Contract> list = new DBObjectList<Contract>();
		for (CPDataSource s : cpDataSources()) {
			if (s.getMeasurePos() != null) {
				for (MPContractRel m : s.getMeasurePos().mpContractRels(from)) {
					list.addDistinct(m.getContract());
				}
			} else if (s.getChannel() != null) {
				for (ChannelContractRel m : s.getChannel().channelContractRels(from)) {
					list.addDistinct(m.getContract());
				}
			}
		}
		return list;
	}

	// ################# Values #####################################

	/**
	 * The consumption of the given medium in (from, till]: the sum of the shares of all data
	 * sources of that medium.
	 */
	public double getSum(Medium medium, long from, long till) throws Exception {
		double sum = 0;
		for (CPDataSource s : cpDataSources(medium)) {
			sum += s.getSum(from, till);
		}
		return sum;
	}

	/**
	 * The shares of all data sources added up per time stamp, in time order.
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) {
		return sumTimeValues(null, from, till);
	}

	/**
	 * As timeValues(from, till), with the data sources of one medium only.
	 */
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return sumTimeValues(medium, from, till);
	}

	private ArrayList<TimeValue> sumTimeValues(Medium medium, long from, long till) {
		TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();
		try {
			DBObjectList<CPDataSource> sources = medium == null ? cpDataSources() : cpDataSources(medium);
			for (CPDataSource s : sources) {
				for (TimeValue v : s.timeValues(from, till)) {
					TimeValue sum = map.get(v.getTime());
					if (sum == null) {
						map.put(v.getTime(), new TimeValue(v.getTime(), v.getValue(), v.getType(),
								v.getCorrectedValue(), v.getCorrectedType()));
					} else {
						sum.setValue(sum.getValue() + v.getValue());
						sum.setCorrectedValue(sum.getCorrectedValue() + v.getCorrectedValue());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<TimeValue>(map.values());
	}

	/**
	 * HT/NT values of the data sources of one medium, each source's share of its measuring point
	 * or channel, added up per time stamp and sorted by time. Each source is read within its
	 * validity only. The unit prices (cost) are those of the first value at a time stamp.
	 */
	public ArrayList<HTNTValue> htntValues(Medium medium, int period, long from, long till) throws Exception {
		HashMap<Long, HTNTValue> map = new HashMap<Long, HTNTValue>();
		for (CPDataSource s : cpDataSources(medium)) {
			long myFrom = Math.max(from, s.getValidFrom());
			long myTill = s.getValidTill() > 0 ? Math.min(till, s.getValidTill()) : till;
			if (myFrom >= myTill) {
				continue;
			}
			ArrayList<HTNTValue> values = null;
			if (s.getMeasurePos() != null) {
				values = s.getMeasurePos().htntValues(period, myFrom, myTill);
			} else if (s.getChannel() != null && s.getChannel().channelContractRels().size() > 0) {
				values = s.getChannel().htntValues(period, myFrom, myTill);
			} else {
				continue;
			}
			double f = s.getFactor();
			for (HTNTValue v : values) {
				HTNTValue sum = map.get(v.getTime());
				if (sum == null) {
					sum = new HTNTValue(v.getTime(), v.getValueHT() * f, v.getValueNT() * f, v.getPriceHT() * f,
							v.getPriceNT() * f, v.getCostHT(), v.getCostNT());
					sum.setTax(v.getTax());
					map.put(v.getTime(), sum);
				} else {
					sum.setValueHT(sum.getValueHT() + v.getValueHT() * f);
					sum.setValueNT(sum.getValueNT() + v.getValueNT() * f);
					sum.setPriceHT(sum.getPriceHT() + v.getPriceHT() * f);
					sum.setPriceNT(sum.getPriceNT() + v.getPriceNT() * f);
				}
			}
		}
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>(map.values());
		HTNTValue.sortByTime(list);
		return list;
	}

	// ################# Billings and infos #####################################

	public Billing createBilling() throws Exception {
		return new Billing(this);
	}

	public DBObjectList<Billing> billings() throws Exception {
		return Billing.getAll(this);
	}

	public ObjectInfo createObjectInfo() throws Exception {
		if (objectInfoList == null) {
			objectInfoList = ObjectInfo.getAll(this);
		}
		ObjectInfo objectInfo = new ObjectInfo(this);
		objectInfoList.add(objectInfo);
		return objectInfo;
	}

	public DBObjectList<ObjectInfo> objectInfos() throws Exception {
		if (objectInfoList == null) {
			return ObjectInfo.getAll(this);
		}
		return objectInfoList;
	}

	// ################# Persistence #####################################

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		clearingGroupID = rs.getLong("ClearingGroupID");
		period = rs.getInt("Period");
		reportHead = rs.getString("ReportHead");
		reportFeed = rs.getString("ReportFeed");
		firma = rs.getString("Firma");
		firstName = rs.getString("FirstName");
		lastName = rs.getString("LastName");
		street = rs.getString("Street");
		postalCode = rs.getString("PostalCode");
		city = rs.getString("City");
		telephone = rs.getString("Telephone");
		fax = rs.getString("Fax");
		eMail = rs.getString("EMail");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ClearingGroupID,Period,ReportHead,ReportFeed,Firma,FirstName,"
			+ "LastName,Street,PostalCode,City,Telephone,Fax,EMail,DBUserID)"
			+ " VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[18];
		int i = 0;
		param[i++] = id;
		param[i++] = name;
		param[i++] = description;
		param[i++] = getCurrentDate();
		i = fillParams(param, i);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ClearingGroupID=?,Period=?,ReportHead=?,ReportFeed=?,Firma=?,"
			+ "FirstName=?,LastName=?,Street=?,PostalCode=?,City=?,Telephone=?,Fax=?,EMail=?,DBUserID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[18];
		int i = 0;
		param[i++] = name;
		param[i++] = description;
		param[i++] = new Date(timeStamp);
		i = fillParams(param, i);
		param[i++] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The columns after TimeStamp, in the order of insertStmnt and updateStmnt.
	 */
	private int fillParams(Object[] param, int i) {
		param[i++] = readID(iClearingGroup, clearingGroupID);
		param[i++] = period;
		param[i++] = reportHead;
		param[i++] = reportFeed;
		param[i++] = firma;
		param[i++] = firstName;
		param[i++] = lastName;
		param[i++] = street;
		param[i++] = postalCode;
		param[i++] = city;
		param[i++] = telephone;
		param[i++] = fax;
		param[i++] = eMail;
		param[i++] = readID(owner, dbUserID);
		return i;
	}

	public static DBObjectList<ClearingPoint> getAll(ClearingGroup clearingGroup) throws Exception {
		DBFactory factory = clearingGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ClearingGroupID=? order by name";
		Object[] param = { clearingGroup.getid() };
		return factory.getSelect(ClearingPoint.class, new ClearingPoint(clearingGroup), stmnt, param);
	}

	public static DBObjectList<ClearingPoint> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = {};
		return factory.getSelect(ClearingPoint.class, new ClearingPoint(factory), stmnt, param);
	}

	public static ClearingPoint get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClearingPointID=?";
		Object[] param = { Long.valueOf(pId) };
		return (ClearingPoint) factory.getSelectObject(new ClearingPoint(factory), stmntGet, param);
	}

	public static ClearingPoint find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = { name };
		return (ClearingPoint) factory.getSelectObject(new ClearingPoint(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(cpDataSourceList);
		subList.addSub(objectInfoList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		cpDataSourceList = null;
		objectInfoList = null;
		super.reload();
	}

	// ################# JSON #####################################

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			clearingGroupID = j.getLongNull("clearinggroupid");
			period = j.getIntNull("period");
			reportHead = j.getStringNull("reporthead");
			reportFeed = j.getStringNull("reportfeed");
			firma = j.getStringNull("firma");
			firstName = j.getStringNull("firstname");
			lastName = j.getStringNull("lastname");
			street = j.getStringNull("street");
			postalCode = j.getStringNull("postalcode");
			city = j.getStringNull("city");
			telephone = j.getStringNull("telephone");
			fax = j.getStringNull("fax");
			eMail = j.getStringNull("email");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("clearinggroupid", readID(iClearingGroup, clearingGroupID));
			j.put("period", period);
			j.putNull("reporthead", reportHead);
			j.putNull("reportfeed", reportFeed);
			j.putNull("firma", firma);
			j.putNull("firstname", firstName);
			j.putNull("lastname", lastName);
			j.putNull("street", street);
			j.putNull("postalcode", postalCode);
			j.putNull("city", city);
			j.putNull("telephone", telephone);
			j.putNull("fax", fax);
			j.putNull("email", eMail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
