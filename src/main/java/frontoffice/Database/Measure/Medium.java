/*
 * Represents one row of the "medium" table: a numeric type code, an energy unit, a power unit, a
 * flag for whether values can be summed, and three optional colour strings. Instances are filled
 * from a JDBC ResultSet or a JSON object and written back through the inherited insert and update
 * helpers. Static lookups cache media by id and by type in shared maps, filled from a full table
 * read on a cache miss. Each instance lazily loads its nets and contract groups and drops them on
 * reload. The static factor methods turn a unit string and a sampling period in seconds into a
 * medium, a scale factor and a channel type.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Balance.Balance;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * A DBObject subclass whose store() only persists some media, while storeIntern() persists
 * unconditionally.
 */
public class Medium extends frontoffice.Database.DBObject
{
	static final long serialVersionUID = -8684335682576392770L;
	/**
	 * Type codes kept in the type field and the Type column; getColor, get(factory, int) and
	 * findMediumAndFactorAlt branch on them.
	 */
	public static final int STROM = 1;
	public static final int GAS = 2;
	public static final int WASSER = 3;
	public static final int TEMPERATURE = 4;
	public static final int DRUCKLUFT = 5;
	public static final int DAMPF = 6;
	public static final int WEDNESS = 7;
	public static final int OEL = 8;
	public static final int VOLT = 9;
	public static final int AMPERE = 10;
	public static final int BLINDARBEIT = 11;
	public static final int ONOFF = 12;
	public static final int STUNDE = 13;
	public static final int DRUCK = 14;
	public static final int GESCHWINDIGKEIT = 15;
	public static final int RICHTUNG = 16;
	public static final int GRADTAGZAHL = 17;
	public static final int GAS_KWH = 18;
	public static final int FREQUENZ = 19;
	public static final int KELVIN = 20;
	public static final int SCHEINARBEIT = 21;
	public static final int NUMMER = 22;
	public static final int MASSE = 23;
	public static final int METER = 24;
	public static final int MINUTE = 25;
	public static final int BRENNWERT = 26;

	/**
	 * get(factory, int) creates and stores a medium with this code when the table has none.
	 */
	public static final int MBYTE = 7777;
	/**
	 * Loaded on the first nets() call and reset to null by reload(); null means not loaded yet.
	 */
	private DBObjectList<Net> netList = null;
	/**
	 * Loaded on the first contractGroups() call and reset to null by reload(), like netList.
	 */
	private DBObjectList<ContractGroup> contractGroupList = null;
	
	/**
	 * Stays 0 until init or setType assigns a code.
	 */
	int type = 0;
	String unit = null;
	/**
	 * When null, getPowerUnit returns unit instead.
	 */
	String powerUnit = null;
	/**
	 * Read by findMediumAndFactorAlt, where a summable medium's power unit gets the period-based
	 * factor.
	 */
	boolean canSum = true;
	/**
	 * Hex RRGGBB strings parsed by getColor; null or empty selects a default colour from the type.
	 */
	String color1 = null;
	String color2 = null;
	String color3 = null;

	/**
	 * True only for instances built with the second constructor, as copyTemp does; store() then
	 * skips the write unless the store action is 2.
	 */
	boolean isTempMedium = false;

	/**
	 * Static, so one generator serves every Medium; it is built from the factory of whichever
	 * instance first calls getKeyGenerator.
	 */
	protected static frontoffice.Database.DBKeyGenerator keyGenerator = null;
	
	/**
	 * Localised names, looked up in init(ResultSet) by a key derived from the stored name.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("frontoffice.Database.Measure.Res");
	
	/**
	 * Table name used in every SQL string here and for the key generator.
	 */
	public static String mainTable = "medium";
	

	public Medium(DBFactory factory) throws Exception {
		super(factory);
	}

	public Medium(DBFactory factory, boolean isTempMedium) throws Exception {
		super(factory);
		this.isTempMedium = isTempMedium;
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}
	

@Override
public int getObjectType() {
	return MEDIUM;
}

@Override
public String getMainTable() {
	return mainTable;
}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		// Setters go through the inherited set helper; the colour setters use setNullOK instead.
		this.type = set(this.type, type);
	}

	public boolean canSum() {
		return canSum;
	}

	public void setCanSum(boolean canSum) {
		this.canSum = set(this.canSum, canSum);
	}

	/**
	 * Expects unit to be set, since equals is called on it. Replaces caret notation with
	 * superscripts, e.g. "m^3" becomes "m³"; any other unit is returned unchanged.
	 */
	public String getUnit() {
		if(unit.equals("Nm^3")){
			return "Nm³";
		} else 	if(unit.equals("m^3")) {
			return "m³";
		}
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = set(this.unit, unit);
	}

	/**
	 * Both "m^3/h" and "m^3/" become "m³/h". When powerUnit is null the raw unit field is
	 * returned, without getUnit's superscript mapping.
	 */
	public String getPowerUnit() {
		if(powerUnit != null){
		if(powerUnit.equals("Nm^3/h")){
			return "Nm³/h";
		} else 	if(powerUnit.equals("m^3/h") || powerUnit.equals("m^3/")) {
			return "m³/h";
		}
		return powerUnit;
	} 
	return unit;
	}

	public void setPowerUnit(String powerUnit) {
		this.powerUnit = set(this.powerUnit, powerUnit);
	}

	/**
	 * @return the color1
	 */
	public String getColor1() {
		return color1;
	}

	/**
	 * @param color1
	 *            the color1 to set
	 */
	public void setColor1(String color1) {
		this.color1 = setNullOK(this.color1, color1);
	}

	/**
	 * @return the color2
	 */
	public String getColor2() {
		return color2;
	}

	/**
	 * @param color2
	 *            the color2 to set
	 */
	public void setColor2(String color2) {
		this.color2 = setNullOK(this.color2, color2);
	}

	/**
	 * @return the color3
	 */
	public String getColor3() {
		return color3;
	}

	/**
	 * @param color3
	 *            the color3 to set
	 */
	public void setColor3(String color3) {
		this.color3 = setNullOK(this.color3, color3);
	}

	/**
	 * pos picks colour 1, 2 or 3. Spaces are removed and the rest trimmed; strings longer than
	 * five characters have their first six read as hex pairs, e.g. "FF 80 00" gives "FF8000" and
	 * Color(255,128,0). Shorter strings, a missing colour or any other pos fall through to the
	 * type default. Non-hex characters make parseInt throw NumberFormatException.
	 */
	public Color getColor(int pos) {
		Color color = null;
		String t = null;
		if (pos == 1 && getColor1() != null && getColor1().length() > 0)
			t = Toolbox.removeChar(getColor1(), ' ');
		else if (pos == 2 && getColor2() != null && getColor2().length() > 0)
			t = Toolbox.removeChar(getColor2(), ' ');
		else if (pos == 3 && getColor3() != null && getColor3().length() > 0)
			t = Toolbox.removeChar(getColor3(), ' ');

		if (t != null) {
			t = t.trim();
			// hex RRGGBB
			if (t.length() > 5) {
				int r = Integer.parseInt(t.substring(0, 2), 16);
				int g = Integer.parseInt(t.substring(2, 4), 16);
				int b = Integer.parseInt(t.substring(4, 6), 16);
				color = new Color(r, g, b);
			} 
		} if (color == null) {
			if (getType() == Medium.GAS)
				color = getDefaulColor(Color.yellow, pos);
			else if (getType() == Medium.STROM)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.WASSER)
				color = getDefaulColor(Color.blue, pos);
			else if (getType() == Medium.AMPERE)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.OEL)
				color = getDefaulColor(Color.orange, pos);
			else if (getType() == Medium.DAMPF)
				color = getDefaulColor(Color.LIGHT_GRAY, pos);
			else if (getType() == Medium.BLINDARBEIT)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.DRUCKLUFT)
				color = getDefaulColor(Color.DARK_GRAY, pos);
			else if (getType() == Medium.TEMPERATURE)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.KELVIN)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.FREQUENZ)
				color = getDefaulColor(Color.red, pos);
			else if (getType() == Medium.NUMMER)
				color = getDefaulColor(Color.blue, pos);
			else if (getType() == Medium.SCHEINARBEIT)
				color = getDefaulColor(Color.blue, pos);
			else
				color = getDefaulColor(Color.blue, pos);
		}
		return color;

	}

	/**
	 * pos 2 and pos 3 swap each listed base colour for a fixed variant, e.g. red at pos 3 gives
	 * Color(255,150,150). pos 1, any other pos, or a base colour not listed returns baseColor
	 * unchanged.
	 */
	private Color getDefaulColor(Color baseColor, int pos) {
		Color ret = baseColor;
		if (pos == 2) {
			if (baseColor.equals(Color.red))
				ret = new Color(204, 0, 102);
			else if (baseColor.equals(Color.blue))
				ret = new Color(102, 255, 255);
			else if (baseColor.equals(Color.yellow))
				ret = new Color(204, 204, 0);
			else if (baseColor.equals(Color.orange))
				ret = new Color(255, 255, 204);
			else if (baseColor.equals(Color.DARK_GRAY))
				ret = new Color(204, 204, 204);
			else if (baseColor.equals(Color.LIGHT_GRAY))
				ret = new Color(200, 200, 200);
		} else if (pos == 3) {
			if (baseColor.equals(Color.red))
				ret = new Color(255, 150, 150);
			else if (baseColor.equals(Color.blue))
				ret = new Color(150, 100, 255);
			else if (baseColor.equals(Color.yellow))
				ret = new Color(150, 150, 0);
			else if (baseColor.equals(Color.orange))
				ret = new Color(255, 200, 0);
			else if (baseColor.equals(Color.DARK_GRAY))
				ret = new Color(155, 155, 155);
			else if (baseColor.equals(Color.LIGHT_GRAY))
				ret = new Color(210, 210, 222);
		}
		return ret;
	}

	/**
	 * For unit "m^3" this yields the name followed by " [m³]", because getUnit applies the
	 * superscript mapping.
	 */
	public String getNameAndUnit() {
		return getName() + " [" + getUnit() + "]";
	}

	@Override
	public DBObject getNew() throws Exception {
		Medium medium = null;
		try {
			medium = new Medium(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return medium;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		// The base class reads the common columns, including name, before the medium-specific
		// columns below.
		super.init(rs);
		type = rs.getInt("Type");
		unit = rs.getString("Unit");
		powerUnit = rs.getString("PowerUnit");
		canSum = rs.getBoolean("CanSum");
		color1 = rs.getString("Color1");
		color2 = rs.getString("Color2");
		color3 = rs.getString("Color3");
		// localized name from the resource bundle, if a key exists
		String ret = null;
		try {
			ret = res.getString(name.toLowerCase().replace(' ', '_').replace('/', '_'));
			if (ret != null)
				name = ret;
		} catch (Exception e) {
			ret = null;
		}

	}

	/**
	 * The eleven placeholders are in the same order as the param arrays built by insert() and
	 * getInsertPara(); all three must change together.
	 */
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,CanSum,Unit,PowerUnit,Color1,Color2,Color3) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";
	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object param[] = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		// The insert stamps the current date, not the timeStamp field.
		param[3] = getCurrentDate();
		param[4] = new Integer(type);
		param[5] = canSum;
		param[6] = unit;
		param[7] = powerUnit;
		param[8] = color1;
		param[9] = color2;
		param[10] = color3;

		return executeInsert(stmnt, param);
	}

	@Override
	public String getInsertStmnt() throws DBException, RemoteException {
		return insertStmnt;
	}

	@Override
	public Object[] getInsertPara() throws DBException, RemoteException {
		// Builds the same array as insert(); keep both in step with insertStmnt.
		Object param[] = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = new Integer(type);
		param[5] = canSum;
		param[6] = unit;
		param[7] = powerUnit;
		param[8] = color1;
		param[9] = color2;
		param[10] = color3;
		return param;
	}

	/**
	 * The id comes last because it fills the WHERE placeholder.
	 */
	static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,CanSum=?,Unit=?,PowerUnit=?,Color1=?,Color2=?,Color3=? WHERE "+mainTable+"ID=?";
	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object param[] = new Object[11];
		param[0] = name;
		param[1] = description;
		// Unlike insert, update writes the existing timeStamp field.
		param[2] =  new java.util.Date(timeStamp);
		param[3] = new Integer(type);
		param[4] = canSum;
		param[5] = unit;
		param[6] = powerUnit;
		param[7] = color1;
		param[8] = color2;
		param[9] = color3;
		param[10] = id;
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<Medium> getAll(DBFactory factory) throws Exception {
		// The SQL orders by stored name, but init may replace names with localised ones, so
		// sortByName orders the list again by the names in memory.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" ORDER BY name";
		Object param[] = new Object[0];
		DBObjectList<Medium> list = factory.getSelect(Medium.class, new Medium(factory), stmnt, param);
		sortByName(list);
		return list;
	}

	/**
	 * Synchronized on the class, so concurrent sorts run one after another. The comparator uses
	 * case-sensitive String.compareTo, and a null name on the first element counts as equal.
	 */
	public static synchronized void sortByName(ArrayList<Medium> list) { 
		Comparator<Medium> myComparator = new Comparator<Medium>() {

			@Override
			public int compare(Medium o1, Medium o2) {
				int result = 0;

					if (o1.getName() != null)
						result = o1.getName().compareTo(o2.getName());

				return result;
			}
		};
		Collections.sort(list, myComparator);
	}
	
	/**
	 * Static cache keyed only by id and shared by every factory; the shown code only adds entries.
	 */
	static HashMap<Long,Medium>	mediumMap = new HashMap<Long,Medium>();
	/**
	 * On a miss the whole table is read and every medium cached by id before retrying; if still
	 * absent, a single select by MediumID runs and its result is cached. Returns null when no row
	 * has the id.
	 */
	public static Medium get(DBFactory factory, long pId) throws Exception {
		Medium ret = mediumMap.get(pId);
		if(ret == null){
		for(Medium m:getAll(factory)){
			mediumMap.put(m.getID(), m);
		}	
			ret = mediumMap.get(pId);
		}
		if(ret == null){
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MediumID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);
		ret = (Medium) factory.getSelectObject(new Medium(factory), stmntGet, param);
		if(ret != null)
			mediumMap.put(pId, ret);
		}
		return ret;
	}

	public static Medium find(DBFactory factory, String name) throws Exception {
		// Case-insensitive LIKE, so % and _ in name act as wildcards.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		Object param[] = new Object[1];
		param[0] = name;
		return (Medium) factory.getSelectObject(new Medium(factory), stmntGet, param);
	}

	public static Medium findByUnit(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(unit) like upper(?)";
		Object param[] = new Object[1];
		param[0] = name;
		Medium m= (Medium) factory.getSelectObject(new Medium(factory), stmntGet, param);
		// With no unit match, "m3" or "m 3" in any case falls back to the WASSER medium; WASSER is
		// an int, so the type overload of get runs, not the id one.
		if(m == null){
			if(name != null){
				if(name.equalsIgnoreCase("m3") || name.equalsIgnoreCase("m 3"))
					m = get(factory,WASSER);}}
		return m;
	}

	public static Medium findByPowerUnit(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(powerunit) like upper(?)";
		Object param[] = new Object[1];
		param[0] = name;
		return (Medium) factory.getSelectObject(new Medium(factory), stmntGet, param);
	}

	/**
	 * Static cache keyed by type code; when several media share a type, the last one in getAll's
	 * order wins.
	 */
	static HashMap<Integer,Medium> mediumTypeMap = new HashMap<Integer,Medium>();
	/**
	 * Same two-step lookup as get by id, keyed on type. If nothing matches and the code is MBYTE
	 * or BRENNWERT, a medium is created with fixed name and units and written through storeIntern,
	 * because store() would skip type 26. The new medium is returned but not put into
	 * mediumTypeMap here.
	 */
	public static Medium get(DBFactory factory, int type) throws Exception {
		Medium medium = mediumTypeMap.get(type);
		if(medium == null){
		for(Medium m:getAll(factory)){
			mediumTypeMap.put(m.getType(), m);
		}	
			medium = mediumTypeMap.get(type);
		}
		if(medium == null){
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE type=?";
		Object param[] = new Object[1];
		param[0] = new Integer(type);
		medium = (Medium) factory.getSelectObject(new Medium(factory), stmntGet, param);
		if (medium == null) {
			if (type == Medium.MBYTE) {
				medium = factory.createMedium(Medium.MBYTE);
				medium.setName("MByte");
				medium.setUnit("MByte");
				medium.setPowerUnit("MByte/h");
				medium.setCanSum(true);
				medium.storeIntern();
			} else if (type == Medium.BRENNWERT) {
				medium = factory.createMedium(Medium.BRENNWERT);
				medium.setName("Brennwert");
				medium.setUnit("kWh/m3");
				medium.setPowerUnit("kWh/m3");
				medium.setCanSum(false);
				medium.storeIntern();
			}
		}
		}
		return medium;
	}

	/**
	 * Loads the net list through nets() first, then adds the new net to it; nothing is stored
	 * here.
	 */
	public Net createNet() throws Exception {
		Net net = new Net(this);
		nets().add(net);
		return net;
	}

	public DBObjectList<Net> nets() throws Exception {
		if (netList == null)
			netList = Net.getAll(this);
		return netList;

	}

	/**
	 * Linear search with case-sensitive equals; returns the first net with that exact name, or
	 * null.
	 */
	public Net getNet(String name) throws Exception {
		Net net = null;
		for (Iterator<Net> it = nets().iterator(); it.hasNext() && net == null;) {
			net = it.next();
			if (!net.getName().equals(name))
				net = null;
		}
		return net;
	}

	/**
	 * A flat list in which each top-level net is followed by all of its sub-nets.
	 */
	public DBObjectList<Net> allNets() throws Exception {
		DBObjectList<Net> list = new DBObjectList<Net>();
		for (Net net : nets()) {
			list.add(net);
			list.addAll(net.allSubNets());
		}
		return list;
	}

	public ContractGroup createContractGroup() throws Exception {
		// Loads the group list through contractGroups() first, then adds the new group to it;
		// nothing is stored here.
		ContractGroup contractGroup = new ContractGroup(this);
		contractGroups().add(contractGroup);
		return contractGroup;
	}

	public DBObjectList<ContractGroup> contractGroups() throws Exception {
		if (contractGroupList == null)
			contractGroupList = ContractGroup.getAll(this);
		return contractGroupList;
	}

	/**
	 * Linear search with case-sensitive equals; returns the first group with that exact name, or
	 * null.
	 */
	public ContractGroup getContractGroup(String name) throws Exception {
		ContractGroup contractGroup = null;
		for (Iterator<ContractGroup> it = contractGroups().iterator(); it.hasNext() && contractGroup == null;) {
			contractGroup = it.next();
			if (!contractGroup.getName().equals(name))
				contractGroup = null;
		}
		return contractGroup;
	}

	/**
	 * Returns null if no contract is marked default. The outer loop visits every group, so a
	 * default found in a later group replaces an earlier one. ready only stops the subgroup search
	 * after a direct default is found, and the inner break only leaves the contracts of one
	 * subgroup.
	 */
	public Contract getDefaultContract() throws Exception {

		Contract contract = null;
		boolean ready = false;
		for (ContractGroup g:contractGroups()) {

			for (Contract c:g.contracts()) {
				if (c.getIsDefault()) {
					contract = c;
					ready = true;
					break;
				}
			}
			if (!ready) {
				for(ContractGroup s:g.allSubContractGroups()) {
					for(Contract c:s.contracts()){
						if (c.getIsDefault()) {
							contract = c;
							break;
						}
					}
					}
			}

		}
		return contract;
	}

	@Override
	public DBObjectList<DBObject> subList() {
		// Rebuilt on every call from the cached child lists; it does not load them.
		subList = new DBObjectList<DBObject>();
		subList.addSub(netList);
		subList.addSub(contractGroupList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		// Writes only for a non-temporary medium whose type is above 999, e.g. MBYTE, or when the
		// store action is 2. Built-in codes 1 to 26 are otherwise skipped.
		if ((!isTempMedium && getType() > 999)||getStoreAction() == 2)
			super.store();
	}

	/**
	 * Persists through the base class without the filter in store().
	 */
	public void storeIntern() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		// The cached child lists are cleared before the base reload, so the next nets() or
		// contractGroups() call reads them again.
		netList = null;
		contractGroupList = null;
		super.reload();
	}

	public boolean canAvg() {
		return true;
	}

	@Override
	public String toString() {
		String ret = getName();
		return ret;
	}

	public Balance createBalance() throws Exception {
		// The new balance is not added to any list; balances() queries again on every call.
		Balance balance = new Balance(this);
		return balance;
	}

	public DBObjectList<Balance> balances() throws Exception {
		return Balance.getAll(this);
	}

	public Balance getLastBalance() throws Exception {
		return Balance.getLast(this);
	}

	public Medium copy(DBFactory targetFactory) throws Exception {
		Medium ret = new Medium(targetFactory);
		super.copy(ret, targetFactory);
		// Reflection copies every non-static field declared here whose value is a String, boxed
		// number, Boolean or byte[]. Primitive fields such as type and canSum arrive boxed and are
		// copied. Null values and the child lists are skipped, so the copy keeps its own defaults
		// for those.
		Field[] fields = Medium.class.getDeclaredFields();
		Object Value = null;
		// Spalten
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				Value = fields[i].get(this);
				if (Value instanceof String || Value instanceof Integer || Value instanceof Long || Value instanceof Boolean
						|| Value instanceof BigDecimal || Value instanceof Double || Value instanceof Float || Value instanceof byte[]) {
					fields[i].set(ret, Value);
				}
			}
		}
		// Inherited helpers flag the copy with the insert-for-copy store action and mark it dirty
		// for the target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Builds a temporary medium on the same factory with the same field copy, then clears the
	 * dirty flag. Any exception is printed, and whatever ret holds at that point is returned; that
	 * is null if the constructor failed.
	 */
	public Medium copyTemp() {
		Medium ret = null;
		try {
			ret = new Medium(getDBFactory(), true);
			super.copy(ret, getDBFactory());
			Field[] fields = Medium.class.getDeclaredFields();
			Object Value = null;
			// Spalten
			for (int i = 0; i < fields.length; i++) {
				if (!Modifier.isStatic(fields[i].getModifiers())) {
					Value = fields[i].get(this);
					if (Value instanceof String || Value instanceof Integer || Value instanceof Long || Value instanceof Boolean
							|| Value instanceof BigDecimal || Value instanceof Double || Value instanceof Float || Value instanceof byte[]) {
						fields[i].set(ret, Value);
					}
				}
			}
			ret.setDirty(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static MediumAndFactor findMediumAndFactor(DBFactory factory, String unitName, int period) throws Exception {
		MediumAndFactor m = null;
		MyUnit myUnit = MyUnit.find(factory, unitName);
		double powerFactor = 1.0;
		// The period is in seconds, so 900 gives 900/3600 = 0.25; a period of zero or less leaves
		// 1.0.
		if (period > 0)
			powerFactor = period / (60.0 * 60.0);

		// Only power units get powerFactor; energy units keep MyUnit's factor.
		if (myUnit.isPower())
			m = new MediumAndFactor(myUnit.getMedium(), myUnit.getFactor() * powerFactor, myUnit.getChannelType());
		else m = new MediumAndFactor(myUnit.getMedium(), myUnit.getFactor(), myUnit.getChannelType());
		return m;
	}
	
	/**
	 * A null unit counts as "kWh". A medium found by unit gets a factor and channel type from the
	 * branch chain below, with 1.0 and channel type 1 kept for units not listed. Otherwise the
	 * unit name selects a built-in type through get(factory, int), and STROM is the fallback.
	 */
	public static MediumAndFactor findMediumAndFactorAlt(DBFactory factory, String unitName, int period) throws Exception {
		MediumAndFactor m = null;
		Medium medium = null;
		double factor = 1.0;
		int channelType = 1;
		double powerFactor = 1.0;
		if (unitName == null)
			unitName = "kWh";
		if (period > 0) {
			powerFactor = period / (60.0 * 60.0);
		}

		medium = findByUnit(factory, unitName);
		if (medium != null)
		{
			// Exact-case checks mixed with case-insensitive ones make order matter; units set to
			// channel type 0 get it, the rest keep 1.
			if (unitName.equalsIgnoreCase("No")) {
				factor = 1.0;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("Hz")) {
				factor = 1.0;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("kvarh")) {
				factor = 1.0;
			} else if (unitName.equalsIgnoreCase("kVAh")) {
				factor = 1.0;
			}

			else if (unitName.equals("kVA")) {
				factor = 1.0 * powerFactor;
				channelType = 0;
			} else if (unitName.equals("VA")) {
				factor = 0.001 * powerFactor;
				channelType = 0;
			} else if (unitName.equals("Mvar")) {
				factor = 1000 * powerFactor;
				channelType = 0;
			}

			else if (unitName.equalsIgnoreCase("mwh")) {
				factor = 1000;
			} else if (unitName.equalsIgnoreCase("mw")) {
				factor = 1000 * powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("kw")) {
				factor = powerFactor;
				channelType = 0;
			}

			else if (unitName.equalsIgnoreCase("wh")) {
				factor = 0.001;
			} else if (unitName.equalsIgnoreCase("w")) {
				factor = 0.001 * powerFactor;
				channelType = 0;
			}

			else if (unitName.equalsIgnoreCase("Nm3")) {
				factor = 1;
			} else if (unitName.equalsIgnoreCase("Nm³")) {
				factor = 1;
			} else if (unitName.equalsIgnoreCase("Nm3/h")) {
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("Nm³/h")) {
				factor = powerFactor;
				channelType = 0;
			}

			else if (unitName.equalsIgnoreCase("m3/h")) {
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("m³/h")) {
				factor = powerFactor;
				channelType = 0;
			}

			else if (unitName.equalsIgnoreCase("°C")) {
				factor = 1;
				channelType = 0;
			} else if (unitName.toUpperCase().endsWith("C")) {
				factor = 1;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("MByte")) {
				factor = 1;
				channelType = 0;
			}
		}
		// For a summable medium whose getPowerUnit output equals unitName ignoring case, the
		// factor becomes powerFactor. The comparison uses the superscript form, so a stored
		// "m^3/h" matches "m³/h".
		if (medium != null && medium.canSum()) {
			if (unitName.equalsIgnoreCase(medium.getPowerUnit())) {
				factor = powerFactor;
			}
		}
		if (medium == null) {
			// The exact "Mwh" is tested before the case-insensitive "mwh", so "Mwh" gets 0.001
			// while "MWh" reaches the next branch and gets 1000.
			if (unitName.equals("Mwh")) {
				medium = get(factory, Medium.STROM);
				factor = 0.001;
			} else if (unitName.equalsIgnoreCase("mwh")) {
				medium = get(factory, Medium.STROM);
				factor = 1000;
			} else if (unitName.equalsIgnoreCase("Mw")) {
				medium = get(factory, Medium.STROM);
				factor = 1000 * powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("mw")) {
				medium = get(factory, Medium.STROM);
				factor = 1000 * powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("kw")) {
				medium = get(factory, Medium.STROM);
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("wh")) {
				medium = get(factory, Medium.STROM);
				factor = 0.001;
			} else if (unitName.equalsIgnoreCase("w")) {
				medium = get(factory, Medium.STROM);
				factor = 0.001 * powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("Nm3")) {
				medium = get(factory, Medium.GAS);
				factor = 1;
			} else if (unitName.equalsIgnoreCase("Nm³")) {
				medium = get(factory, Medium.GAS);
				factor = 1;
			} else if (unitName.equalsIgnoreCase("Nm3/h")) {
				medium = get(factory, Medium.GAS);
				factor = powerFactor;
				channelType = 0;

			} else if (unitName.equalsIgnoreCase("Nm³/h")) {
				medium = get(factory, Medium.GAS);
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("m3")) {
				medium = get(factory, Medium.WASSER);
				factor = 1;
			} else if (unitName.equalsIgnoreCase("m³")) {
				medium = get(factory, Medium.WASSER);
				factor = 1;
			} else if (unitName.equalsIgnoreCase("m3/h")) {
				medium = get(factory, Medium.WASSER);
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("m³/h")) {
				medium = get(factory, Medium.WASSER);
				factor = powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("°C")) {
				medium = get(factory, Medium.TEMPERATURE);
				factor = 1;
				channelType = 0;
			} else if (unitName.toUpperCase().endsWith("C")) {
				medium = get(factory, Medium.TEMPERATURE);
				factor = 1;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("No")) {
				medium = get(factory, Medium.NUMMER);
				factor = 1.0;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("Hz")) {
				medium = get(factory, Medium.FREQUENZ);
				factor = 1.0;
				channelType = 0;
			} else if (unitName.equals("Mvarh")) {
				medium = get(factory, Medium.BLINDARBEIT);
				factor = 1000;
			} else if (unitName.equals("varh")) {
				medium = get(factory, Medium.BLINDARBEIT);
				factor = 0.001;
			}

			else if (unitName.equals("VAh")) {
				medium = get(factory, Medium.SCHEINARBEIT);
				factor = 0.001;
			} else if (unitName.equals("Mvarh")) {
				factor = 1000;
			}

			else if (unitName.equals("Mvar")) {
				medium = get(factory, Medium.BLINDARBEIT);
				factor = 1000 * powerFactor;
				channelType = 0;
			} else if (unitName.equals("var")) {
				medium = get(factory, Medium.BLINDARBEIT);
				factor = 0.001 * powerFactor;
				channelType = 0;
			} else if (unitName.equalsIgnoreCase("MByte")) {
				// get(factory, MBYTE) already creates the medium when absent, so the block below
				// runs only if that also returned null. Its store() passes the filter because 7777
				// is above 999.
				medium = get(factory, Medium.MBYTE);
				FODebug.p("unitName:" + unitName + " " + medium);
				if (medium == null) {
					medium = factory.createMedium(Medium.MBYTE);
					medium.setName("MByte");
					medium.setUnit("MByte");
					medium.setPowerUnit("MByte/h");
					medium.setCanSum(true);
					medium.store();
				}
				factor = 1.0;
				channelType = 0;
			} else medium = get(factory, Medium.STROM);
		}
		m = new MediumAndFactor(medium, factor, channelType);
		return m;
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			// A missing or unreadable timestamp throws, so type, units and colours are not read.
			timeStamp = j.getDate("timestamp").getTime();
			type = j.getIntNull("type");
			unit = j.getStringNull("unit");
			powerUnit = j.getStringNull("powerunit");
			canSum = j.getBooleanNull("cansum");
			color1 = j.getStringNull("color1");
			color2 = j.getStringNull("color2");
			color3 = j.getStringNull("color3");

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
			j.put("type", getType());
			// Holds the converted unit and power unit, not the raw fields.
			j.putNull("unit", getUnit());
			j.putNull("powerunit", getPowerUnit());
			j.put("cansum", canSum);
			j.putNull("color1", getColor1());
			j.putNull("color2", getColor2());
			j.putNull("color3", getColor3());
			j.put("cansum", canSum());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
