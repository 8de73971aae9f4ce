package frontoffice.Database.Agreement;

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
 * One unit price of a Contract, valid from validFrom on. Type 1 is the HT (or single) price, type
 * 2 the NT price. Only the start is stored; the end (validTill) is set by Contract.prices() from
 * the start of the next price of the same type.
 */
public class Price extends DBObject {

	static final long serialVersionUID = 6923048601108468936L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "price";

	protected long contractID = 0;
	protected Contract iContract = null;
	protected int type = 0;
	protected double value = 0;
	protected long validFrom = 0;
	/**
	 * Not stored, see Contract.prices().
	 */
	protected long validTill = Long.MAX_VALUE;

	public Price(DBFactory factory) throws Exception {
		super(factory);
	}

	public Price(Contract contract) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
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
		return PRICE;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = set(this.value, value);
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

	/**
	 * Sets the computed end without marking the price dirty.
	 */
	void setValidTillCalc(long validTill) {
		this.validTill = validTill;
	}

	@Override
	public DBObject getNew() throws Exception {
		Price price = null;
		try {
			if (iContract != null) {
				price = new Price(iContract);
			} else {
				price = new Price(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return price;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID = rs.getLong("ContractID");
		type = rs.getInt("Type");
		value = rs.getDouble("Value");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ContractID,Type,Value,ValidFrom) VALUES (?,?,?,?,?, ?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[8];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iContract, contractID);
		param[5] = type;
		param[6] = value;
		param[7] = new Date(validFrom);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ContractID=?,Type=?,Value=?,ValidFrom=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[8];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iContract, contractID);
		param[4] = type;
		param[5] = value;
		param[6] = new Date(validFrom);
		param[7] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Price> getAll(Contract contract) throws Exception {
		DBFactory factory = contract.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ContractID=? order by ValidFrom";
		Object[] param = { contract.getid() };
		return factory.getSelect(Price.class, new Price(contract), stmnt, param);
	}

	public static Price get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE PriceID=?";
		Object[] param = { Long.valueOf(pId) };
		return (Price) factory.getSelectObject(new Price(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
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
			type = j.getIntNull("type");
			value = j.getDoubleNull("value");
			validFrom = j.getLongNull("validfrom");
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
			j.put("type", type);
			j.put("value", value);
			j.put("validfrom", validFrom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
