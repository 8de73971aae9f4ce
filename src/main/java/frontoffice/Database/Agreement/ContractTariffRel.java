package frontoffice.Database.Agreement;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Links a Contract to a Tariff for a validity window. The optional DBCalendar marks days that
 * count as another day type (holidays); all other days are workdays from Monday to Friday,
 * Saturdays or Sundays.
 */
public class ContractTariffRel extends DBObject {

	static final long serialVersionUID = 6923048601108468940L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "contracttariffrel";

	protected long contractID = 0;
	protected Contract iContract = null;
	protected long tariffID = 0;
	protected Tariff iTariff = null;
	protected long dbCalendarID = 0;
	protected DBCalendar iDBCalendar = null;
	protected long validFrom = 0;
	protected long validTill = 0;

	public ContractTariffRel(DBFactory factory) throws Exception {
		super(factory);
	}

	public ContractTariffRel(Contract contract) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
	}

	public ContractTariffRel(Contract contract, Tariff tariff) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
		iTariff = tariff;
		tariffID = readID(iTariff);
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
		return CONTRACTTARIFFREL;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public Contract getContract() {
		if (iContract == null) {
			try {
				iContract = Contract.get(getDBFactory(), contractID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iContract;
	}

	public Tariff getTariff() {
		if (iTariff == null && tariffID > 0) {
			try {
				iTariff = Tariff.get(getDBFactory(), tariffID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iTariff;
	}

	public void setTariff(Tariff tariff) {
		iTariff = (Tariff) set(iTariff, tariff);
		tariffID = readID(iTariff);
	}

	public DBCalendar getDBCalendar() {
		if (iDBCalendar == null && dbCalendarID > 0) {
			try {
				iDBCalendar = DBCalendar.get(getDBFactory(), dbCalendarID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iDBCalendar;
	}

	public void setDBCalendar(DBCalendar dbCalendar) {
		iDBCalendar = (DBCalendar) set(iDBCalendar, dbCalendar);
		dbCalendarID = readID(iDBCalendar);
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	public long getValidTill() {
		return validTill;
	}

	public void setValidTill(long validTill) {
		this.validTill = set(this.validTill, validTill);
	}

	/**
	 * Day type of the day c lies on: 4 for a day the calendar marks as holiday, else 1 from Monday
	 * to Friday, 2 on Saturday and 3 on Sunday (a calendar day that is no holiday keeps its weekday).
	 */
	public int getDayType(Calendar c) throws Exception {
		if (getDBCalendar() != null) {
			DBCalendarDay day = getDBCalendar().getDBCalendarDay(c);
			if (day != null && day.getType() == DBCalendarDay.HOLIDAY) {
				return day.getType();
			}
		}
		int dow = c.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY) {
			return DBCalendarDay.SATURDAY;
		} else if (dow == Calendar.SUNDAY) {
			return DBCalendarDay.SUNDAY;
		}
		return DBCalendarDay.WORKDAY;
	}

	/**
	 * Splits [from, till) into the tariff times of each day, in time order. Every day gets the
	 * times of its day type. Parts are clipped to [from, till); times not covered by the tariff
	 * give no part.
	 */
	public ArrayList<TariffDayPart> tariffDayParts(long from, long till) throws Exception {
		ArrayList<TariffDayPart> list = new ArrayList<TariffDayPart>();
		if (getTariff() == null || from >= till) {
			return list;
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(from);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		Calendar c = Calendar.getInstance();
		while (day.getTimeInMillis() < till) {
			int dayType = getDayType(day);
			for (TariffTime t : getTariff().tariffTimes(dayType)) {
				long partFrom = timeOfDay(c, day, t.getSecFrom());
				long partTill = timeOfDay(c, day, t.getSecTill());
				if (partFrom < from) {
					partFrom = from;
				}
				if (partTill > till) {
					partTill = till;
				}
				if (partFrom < partTill) {
					list.add(new TariffDayPart(partFrom, partTill, dayType, t.getType()));
				}
			}
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		Collections.sort(list, new Comparator<TariffDayPart>() {
			public int compare(TariffDayPart o1, TariffDayPart o2) {
				return Long.compare(o1.getFrom(), o2.getFrom());
			}
		});
		return list;
	}

	/**
	 * The clock time sec seconds after the midnight of day (86400 is the next midnight), set by
	 * fields so that a clock change on that day does not shift it.
	 */
	private static long timeOfDay(Calendar c, Calendar day, int sec) {
		c.setTimeInMillis(day.getTimeInMillis());
		c.add(Calendar.DAY_OF_YEAR, sec / 86400);
		c.set(Calendar.HOUR_OF_DAY, (sec % 86400) / 3600);
		c.set(Calendar.MINUTE, (sec % 3600) / 60);
		return c.getTimeInMillis();
	}

	@Override
	public DBObject getNew() throws Exception {
		ContractTariffRel rel = null;
		try {
			if (iContract != null) {
				rel = new ContractTariffRel(iContract);
			} else {
				rel = new ContractTariffRel(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return rel;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID = rs.getLong("ContractID");
		tariffID = rs.getLong("TariffID");
		dbCalendarID = rs.getLong("DBCalendarID");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
		validTill = getDBTool().getDATE(rs, "ValidTill");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ContractID,TariffID,DBCalendarID,ValidFrom,ValidTill) VALUES (?,?,?,?,?, ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[9];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iContract, contractID);
		param[5] = readID(iTariff, tariffID);
		param[6] = readID(iDBCalendar, dbCalendarID);
		param[7] = new Date(validFrom);
		param[8] = new Date(validTill);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ContractID=?,TariffID=?,DBCalendarID=?,ValidFrom=?,ValidTill=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[9];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iContract, contractID);
		param[4] = readID(iTariff, tariffID);
		param[5] = readID(iDBCalendar, dbCalendarID);
		param[6] = new Date(validFrom);
		param[7] = new Date(validTill);
		param[8] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<ContractTariffRel> getAll(Contract contract) throws Exception {
		DBFactory factory = contract.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ContractID=? order by ValidFrom";
		Object[] param = { contract.getid() };
		return factory.getSelect(ContractTariffRel.class, new ContractTariffRel(contract), stmnt, param);
	}

	public static ContractTariffRel get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE ContractTariffRelID=?";
		Object[] param = { Long.valueOf(pId) };
		return (ContractTariffRel) factory.getSelectObject(new ContractTariffRel(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			contractID = j.getLongNull("contractid");
			tariffID = j.getLongNull("tariffid");
			dbCalendarID = j.getLongNull("dbcalendarid");
			validFrom = j.getLongNull("validfrom");
			validTill = j.getLongNull("validtill");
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
			j.put("contractid", readID(iContract, contractID));
			j.put("tariffid", readID(iTariff, tariffID));
			j.put("dbcalendarid", readID(iDBCalendar, dbCalendarID));
			j.put("validfrom", validFrom);
			j.put("validtill", validTill);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
