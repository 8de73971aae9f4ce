package frontoffice.Database.Agreement;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * One row of the "contract" table. A contract belongs to a ContractGroup and takes its medium from
 * there. Type 0 is an HT/NT contract (tariff relations, HT prices of type 1 and NT prices of type
 * 2), type 1 a contract with one price (type 1). Prices and CO2 values store only their start; the
 * lists returned here give each one a validTill equal to the start of the next one of the same
 * kind, the last one stays open up to Long.MAX_VALUE.
 */
public class Contract extends DBRightObject {

	static final long serialVersionUID = 6923048601108468935L;

	public static final int TYPE_HTNT = 0;
	public static final int TYPE_DEFAULT = 1;

	public static final int PRICE_HT = 1;
	public static final int PRICE_NT = 2;

	/**
	 * Static, so every Contract shares the generator built from the first caller's factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "contract";

	protected long contractGroupID = 0;
	protected ContractGroup iContractGroup = null;
	protected int type = 0;
	protected double tax = 0;
	protected boolean isDefault = false;

	private DBObjectList<Price> priceList = null;
	private DBObjectList<ContractTariffRel> contractTariffRelList = null;
	private DBObjectList<CO2Value> co2ValueList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;

	public Contract(DBFactory factory) throws Exception {
		super(factory);
	}

	public Contract(ContractGroup contractGroup) throws Exception {
		super(contractGroup.getDBFactory());
		iContractGroup = contractGroup;
		contractGroupID = readID(iContractGroup);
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
		return CONTRACT;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public ContractGroup getContractGroup() {
		if (iContractGroup == null && contractGroupID > 0) {
			try {
				iContractGroup = ContractGroup.get(getDBFactory(), contractGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iContractGroup;
	}

	public void setContractGroup(ContractGroup contractGroup) {
		iContractGroup = (ContractGroup) set(iContractGroup, contractGroup);
		contractGroupID = readID(iContractGroup);
	}

	/**
	 * The medium of the contract group; a group without one hands the question to its parent.
	 */
	public Medium getMedium() {
		ContractGroup g = getContractGroup();
		while (g != null) {
			if (g.getMedium() != null) {
				return g.getMedium();
			}
			g = g.getParent();
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	/**
	 * Tax rate in percent, e.g. 19.
	 */
	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = set(this.tax, tax);
	}

	/**
	 * Factor that turns a net amount into the gross amount: 19 percent tax gives 1.19.
	 */
	public double getTaxFactorSum() {
		return 1.0 + tax / 100.0;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = set(this.isDefault, isDefault);
	}

	@Override
	public DBObject getNew() throws Exception {
		Contract contract = null;
		try {
			if (iContractGroup != null) {
				contract = new Contract(iContractGroup);
			} else {
				contract = new Contract(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return contract;
	}

	// ################# Prices #####################################

	public Price createPrice() throws Exception {
		Price price = new Price(this);
		prices().add(price);
		return price;
	}

	/**
	 * All prices, sorted by validFrom, each with its validTill set from the next price of the same
	 * type.
	 */
	public DBObjectList<Price> prices() throws Exception {
		if (priceList == null) {
			priceList = Price.getAll(this);
		}
		sortByValidFrom(priceList);
		for (int t : priceTypes()) {
			long till = Long.MAX_VALUE;
			for (int i = priceList.size() - 1; i >= 0; i--) {
				Price p = priceList.get(i);
				if (p.getType() == t) {
					p.setValidTillCalc(till);
					till = p.getValidFrom();
				}
			}
		}
		return priceList;
	}

	private ArrayList<Integer> priceTypes() {
		ArrayList<Integer> types = new ArrayList<Integer>();
		for (Price p : priceList) {
			if (!types.contains(p.getType())) {
				types.add(p.getType());
			}
		}
		return types;
	}

	/**
	 * Prices of one type (1 = HT or single price, 2 = NT), oldest first.
	 */
	public DBObjectList<Price> prices(int type) throws Exception {
		DBObjectList<Price> list = new DBObjectList<Price>();
		for (Price p : prices()) {
			if (p.getType() == type) {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * The price of the given type in force at time, or null when none has started by then.
	 */
	public Price getPriceObject(int type, long time) throws Exception {
		Price ret = null;
		for (Price p : prices(type)) {
			if (p.getValidFrom() <= time) {
				ret = p;
			} else {
				break;
			}
		}
		return ret;
	}

	/**
	 * The unit price of the given type in force at time; 0 when there is none.
	 */
	public double getPrice(int type, long time) throws Exception {
		Price p = getPriceObject(type, time);
		if (p == null) {
			return 0;
		}
		return p.getValue();
	}

	/**
	 * Drops the cached prices, so the next call reads them again.
	 */
	public void resetPrices() {
		priceList = null;
	}

	/**
	 * Splits the time from "from" on at every price change into periods with one HT and one NT
	 * unit price each, in ascending order. Each period ends where the next one starts, the last
	 * one at Long.MAX_VALUE. A contract without prices gives an empty list. The first period
	 * starts at from; before a price of a type has started its value is 0.
	 */
	public ArrayList<HTNTPrice> htntPrices(long from) throws Exception {
		ArrayList<HTNTPrice> list = new ArrayList<HTNTPrice>();
		DBObjectList<Price> all = prices();
		if (all.size() == 0) {
			return list;
		}
		ArrayList<Long> starts = new ArrayList<Long>();
		for (Price p : all) {
			long s = p.getValidFrom();
			if (s > from && !starts.contains(s)) {
				starts.add(s);
			}
		}
		Collections.sort(starts);
		long start = from;
		for (int i = 0; i <= starts.size(); i++) {
			long end = (i < starts.size()) ? starts.get(i) : Long.MAX_VALUE;
			list.add(new HTNTPrice(start, end, getPrice(PRICE_HT, start), getPrice(PRICE_NT, start)));
			start = end;
		}
		return list;
	}

	// ################# CO2 #####################################

	public CO2Value createCO2Value() throws Exception {
		CO2Value co2Value = new CO2Value(this);
		co2Values().add(co2Value);
		return co2Value;
	}

	/**
	 * CO2 factors sorted by validFrom, each with its validTill set from the next one.
	 */
	public DBObjectList<CO2Value> co2Values() throws Exception {
		if (co2ValueList == null) {
			co2ValueList = CO2Value.getAll(this);
		}
		Collections.sort(co2ValueList, new Comparator<CO2Value>() {
			public int compare(CO2Value o1, CO2Value o2) {
				return Long.compare(o1.getValidFrom(), o2.getValidFrom());
			}
		});
		long till = Long.MAX_VALUE;
		for (int i = co2ValueList.size() - 1; i >= 0; i--) {
			CO2Value v = co2ValueList.get(i);
			// validTill is not stored, so setting it does not make a loaded value dirty.
			boolean dirty = v.isDirty();
			v.setValidTill(till);
			if (v.exists()) {
				v.setDirty(dirty);
			}
			till = v.getValidFrom();
		}
		return co2ValueList;
	}

	/**
	 * The CO2 factor in force at time; 0 when none has started by then.
	 */
	public double getCO2Factor(long time) {
		double ret = 0;
		try {
			for (CO2Value v : co2Values()) {
				if (v.getValidFrom() <= time) {
					ret = v.getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// ################# Tariffs #####################################

	public ContractTariffRel createContractTariffRel(Tariff tariff) throws Exception {
		ContractTariffRel rel = new ContractTariffRel(this, tariff);
		contractTariffRels().add(rel);
		return rel;
	}

	/**
	 * Tariff relations in ascending order of validFrom.
	 */
	public DBObjectList<ContractTariffRel> contractTariffRels() throws Exception {
		if (contractTariffRelList == null) {
			contractTariffRelList = ContractTariffRel.getAll(this);
		}
		return contractTariffRelList;
	}

	public void resetContractTariffRels() {
		contractTariffRelList = null;
	}

	// ################# Object infos #####################################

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

	protected static void sortByValidFrom(ArrayList<Price> list) {
		Collections.sort(list, new Comparator<Price>() {
			public int compare(Price o1, Price o2) {
				return Long.compare(o1.getValidFrom(), o2.getValidFrom());
			}
		});
	}

	// ################# Persistence #####################################

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractGroupID = rs.getLong("ContractGroupID");
		type = rs.getInt("Type");
		tax = rs.getDouble("Tax");
		isDefault = rs.getInt("IsDefault") == 1;
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ContractGroupID,Type,Tax,IsDefault,DBUserID) VALUES (?,?,?,?,?, ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[9];
		int i = 0;
		param[i++] = id;
		param[i++] = name;
		param[i++] = description;
		param[i++] = getCurrentDate();
		param[i++] = readID(iContractGroup, contractGroupID);
		param[i++] = type;
		param[i++] = tax;
		param[i++] = isDefault ? 1 : 0;
		param[i++] = readID(owner, dbUserID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ContractGroupID=?,Type=?,Tax=?,IsDefault=?,DBUserID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[9];
		int i = 0;
		param[i++] = name;
		param[i++] = description;
		param[i++] = new Date(timeStamp);
		param[i++] = readID(iContractGroup, contractGroupID);
		param[i++] = type;
		param[i++] = tax;
		param[i++] = isDefault ? 1 : 0;
		param[i++] = readID(owner, dbUserID);
		param[i++] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Contract> getAll(ContractGroup contractGroup) throws Exception {
		DBFactory factory = contractGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ContractGroupID=? order by name";
		Object[] param = { contractGroup.getid() };
		return factory.getSelect(Contract.class, new Contract(contractGroup), stmnt, param);
	}

	public static DBObjectList<Contract> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = {};
		return factory.getSelect(Contract.class, new Contract(factory), stmnt, param);
	}

	public static Contract get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ContractID=?";
		Object[] param = { Long.valueOf(pId) };
		return (Contract) factory.getSelectObject(new Contract(factory), stmntGet, param);
	}

	public static Contract find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = { name };
		return (Contract) factory.getSelectObject(new Contract(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(priceList);
		subList.addSub(contractTariffRelList);
		subList.addSub(co2ValueList);
		subList.addSub(objectInfoList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		priceList = null;
		contractTariffRelList = null;
		co2ValueList = null;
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
			contractGroupID = j.getLongNull("contractgroupid");
			type = j.getIntNull("type");
			tax = j.getDoubleNull("tax");
			isDefault = j.getIntNull("isdefault") == 1;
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
			j.put("contractgroupid", readID(iContractGroup, contractGroupID));
			j.put("type", type);
			j.put("tax", tax);
			j.put("isdefault", isDefault ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
