/*
 * Stores one billing row in the billing table, linked by ID to an address, a clearing point or a
 * structure, with a type, a billing number and a from/till period in milliseconds. The static
 * getAll, get, getLast and find queries hand a fresh Billing and a parameter array to the
 * DBFactory, whose rows arrive through init(ResultSet), while insert and update write the same
 * twelve columns back in a fixed parameter order. Each link is kept both as a plain ID and as an
 * object reference that the getters fetch on demand. The billing sources are loaded on first use
 * and cached until reload, and the per-medium and per-contract lists and sums all walk that cache.
 * A billing can also be written to and read from JSON, or copied into another factory.
 */
package frontoffice.Database.Clearing;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Billing extends DBRightObject {
	static final long				serialVersionUID	=	7371284226393502568L;

	/**
	 * Cache filled by billingSources() on first use and cleared by reload(). subList() reads the
	 * field directly, so it sees null if no source access has happened yet.
	 */
	private DBObjectList<BillingSource>	billingSourceList	= null;

	/**
	 * Static, so all instances share one generator, built with the factory of whichever instance
	 * calls getKeyGenerator first.
	 */
	protected static DBKeyGenerator	keyGenerator		= null;
	/**
	 * insertStmnt and updateStmnt are built from this value once, at class initialisation.
	 * Reassigning it later changes only the queries that concatenate it per call, such as getAll
	 * and get.
	 */
	public static String			mainTable			= "billing";

	//Struktur der Klasse:
	//type;					
	protected			int				type				= 0;
	//billingnr,				
	protected			long			billingNr			= 0;
	/**
	 * Both hold milliseconds: init reads them with getDATE, while insert, update and getJSON wrap
	 * them in Date.
	 */
	protected			long			fromTime			= 0;
	protected			long			tillTime			= 0;
	//addressid
	protected			long			addressID			= 0;
	/**
	 * Fetched by getAddress from addressID when null. The Address constructor sets both the
	 * reference and the ID.
	 */
	protected			Address			iAddress			= null;
	//clearingpointid					
	protected			long			clearingPointID		= 0;
	/**
	 * Same pairing as iAddress, but with clearingPointID, filled by getClearingPoint.
	 */
	protected			ClearingPoint	iClearingPoint		= null;
	//structureid					
	protected			long			structureID			= 0;
	/**
	 * Same pairing, with structureID, filled by getStructure.
	 */
	protected			Structure		iStructure			= null;
	
	/**
	 * Held in memory only: init, insert, update, getJSON and copy never touch it. It starts as an
	 * empty list and is replaced only through setObjectsWithoutContract.
	 */
	DBObjectList<DBObject>	objectsWithoutContract = new DBObjectList<DBObject>();

	public Billing(DBFactory factory) throws Exception {
		super(factory);
	}

	/**
	 * Binds a new, unsaved billing to the address by storing the reference and its ID.
	 * getAll(Address) and getLast(Address) build their prototype this way.
	 */
	public Billing(Address address) throws Exception {
		super(address.getDBFactory());
		iAddress = address;
		addressID = readID(iAddress);
	}

	public Billing(ClearingPoint clearingPoint) throws Exception {
		super(clearingPoint.getDBFactory());
		iClearingPoint = clearingPoint;
		clearingPointID = readID(iClearingPoint);
	}

	public Billing(Structure structure) throws Exception {
		super(structure.getDBFactory());
		iStructure = structure;
		structureID = readID(iStructure);
	}

	/**
	 * On a failed lookup the stack trace is printed and null is returned. The field stays null, so
	 * the next call queries again.
	 */
	public Address getAddress(){
		if(iAddress == null){
			try {
				iAddress = Address.get(getDBFactory(), addressID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iAddress;
	}

	public Structure getStructure(){
		if(iStructure == null){
			try {
				iStructure = Structure.get(getDBFactory(), structureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructure;
	}

	public ClearingPoint getClearingPoint(){
		if(iClearingPoint == null){
			try {
				iClearingPoint = ClearingPoint.get(getDBFactory(), clearingPointID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iClearingPoint;
	}
	
	/**
	 * Because the field is static, only the first caller's factory and table are used, even for
	 * instances on another factory.
	 */
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return BILLING;
	}

	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Only SQLException and DBException from the constructor are caught; in that case null is
	 * returned. Any other exception propagates.
	 */
	public DBObject getNew() throws Exception {
		Billing billing = null;
		try {
			billing = new Billing(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return billing;
	}

	/**
	 * Linear search of the cached sources that returns the first one whose name equals the
	 * argument, or null if none does. It loads the cache if it is not yet loaded.
	 */
	public BillingSource getBillingSource(String name) throws Exception {
		BillingSource billingSource = null;
		for (BillingSource c : billingSources()) {
			if (c.getName().equals(name)) {
				billingSource = c;
				break;
			}
		}
		return billingSource;
	}

	public long getFromTime(){
		return fromTime;
	}
	
	public void setFromTime(long fromTime){
		this.fromTime = set(this.fromTime, fromTime);
	}
	
	public long getTillTime(){
		return tillTime;
	}
	
	public void setTillTime(long tillTime){
		this.tillTime = set(this.tillTime, tillTime);
	}

	public int getType(){
		return type;
	}

	public void setType(int type){
		this.type = set(this.type, type);
	}

	public long getBillingNr(){
		return billingNr;
	}

	public void setBillingNr(long billingNr){
		this.billingNr = set(this.billingNr, billingNr);
	}

	/**
	 * The base fields come first via super.init, then this class's columns by name. JDBC getLong
	 * and getInt return 0 for SQL NULL, so a missing link reads as ID 0.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		fromTime = getDBTool().getDATE(rs, "FromTime");
		tillTime = getDBTool().getDATE(rs, "TillTime");
		
		addressID = rs.getLong("AddressID");
		clearingPointID = rs.getLong("ClearingPointID");
		structureID = rs.getLong("StructureID");
		
		type = rs.getInt("Type");
		billingNr = rs.getLong("BillingNr");
	}

	/**
	 * The column order here fixes the param indexes in insert(): the ID goes in slot 0 and
	 * StructureID last, in slot 11.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " ("+mainTable+"ID,Name,Description,TimeStamp,DBUserID,FromTime,TillTime,AddressID,ClearingPointID,Type,BillingNr,StructureID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?)";

	/**
	 * The timestamp is always the current date on insert, whereas update writes the stored
	 * timeStamp. Each link ID goes through readID together with its reference and its stored ID,
	 * as in update and getJSON.
	 */
	public long insert() throws Exception {
		Object[] param = new Object[12];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(owner,dbUserID);
		param[5] = new Date(fromTime);
		param[6] = new Date(tillTime);
		param[7] = readID(iAddress, addressID);
		param[8] = readID(iClearingPoint, clearingPointID);
		param[9] = new Integer(type);
		param[10] = new Long(billingNr);
		param[11] = readID(iStructure, structureID);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The WHERE ID is the twelfth placeholder, so update() puts id in param[11] after the eleven
	 * SET values.
	 */
	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBUserID=?,FromTime=?,TillTime=?,AddressID=?,ClearingPointID=?,Type=?,BillingNr=?,StructureID=?  WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[12];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(owner,dbUserID);
		param[4] = new Date(fromTime);
		param[5] = new Date(tillTime);
		param[6] = readID(iAddress, addressID);
		param[7] = readID(iClearingPoint, clearingPointID);
		param[8] = new Integer(type);
		param[9] = new Long(billingNr);
		param[10] = readID(iStructure, structureID);
		param[11] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Billing> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + "  order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Billing.class, new Billing(factory), stmnt, param);
	}

	/**
	 * The query filters on address.getid(), and the prototype passed to getSelect is bound to the
	 * same address. getAll(Structure) and getAll(ClearingPoint) follow the same pattern.
	 */
	public static DBObjectList<Billing> getAll(Address address) throws Exception {
		DBFactory factory = address.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where addressid=? order by name";
		Object[] param = new Object[1];
		param[0] = address.getid();
		return factory.getSelect(Billing.class, new Billing(address), stmnt, param);
	}

	public static DBObjectList<Billing> getAll(Structure structure) throws Exception {
		DBFactory factory = structure.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where structureid=? order by name";
		Object[] param = new Object[1];
		param[0] = structure.getid();
		return factory.getSelect(Billing.class, new Billing(structure), stmnt, param);
	}
	
	public static DBObjectList<Billing> getAll(ClearingPoint clearingPoint) throws Exception {
		DBFactory factory = clearingPoint.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where clearingPointid=? order by name";
		Object[] param = new Object[1];
		param[0] = clearingPoint.getid();
		return factory.getSelect(Billing.class, new Billing(clearingPoint), stmnt, param);
	}
	
	/**
	 * Looks up a single row by BillingID. The result is cast to Billing and returned as given by
	 * getSelectObject.
	 */
	public static Billing get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE BillingID=?";
		java.lang.Object[] param = new java.lang.Object[1];
		param[0] = new Long(pId);
		Billing billing = (Billing) factory.getSelectObject(new Billing(factory), stmntGet, param);
		return billing;
	}
	
	/**
	 * Rows are ordered by Timestamp descending, so the most recently stamped billing of the
	 * address comes first.
	 */
	public static Billing getLast(Address address) throws Exception {
		DBFactory factory = address.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE  addressid=? order by Timestamp desc";
		java.lang.Object[] param = new java.lang.Object[1];
		param[0] = address.getid();
		Billing billing = (Billing) factory.getSelectObject(new Billing(address), stmntGet, param);
		return billing;
	}

	public static Billing getLast(ClearingPoint clearingPoint) throws Exception {
		DBFactory factory = clearingPoint.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE  clearingpointid=? order by Timestamp desc";
		java.lang.Object[] param = new java.lang.Object[1];
		param[0] = clearingPoint.getid();
		Billing billing = (Billing) factory.getSelectObject(new Billing(clearingPoint), stmntGet, param);
		return billing;
	}

	public static Billing getLast(Structure structure) throws Exception {
		DBFactory factory = structure.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE  structureid=? order by Timestamp desc";
		java.lang.Object[] param = new java.lang.Object[1];
		param[0] = structure.getid();
		Billing billing = (Billing) factory.getSelectObject(new Billing(structure), stmntGet, param);
		return billing;
	}

	/**
	 * The name is passed to SQL LIKE unchanged. A caller can add wildcards, such as "A%" for names
	 * starting with A; without any, only names equal to the pattern match.
	 */
	public static Billing find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		java.lang.Object[] param = new java.lang.Object[1];
		param[0] = name;
		return (Billing) factory.getSelectObject(new Billing(factory), stmntGet, param);
	}

	/**
	 * Adds the new source to the cached list, loading that list first if needed, so later sums and
	 * filters include it. Nothing is written to the database here.
	 */
	public BillingSource createBillingSource() throws Exception {
		BillingSource billingSource = new BillingSource(this);
		billingSources().add(billingSource);
		return billingSource;
	}

	/**
	 * Membership is decided by BillingSource.equals against each cached source, not by reference
	 * identity.
	 */
	public boolean containsBillingSource(BillingSource billingSource) throws Exception {
		boolean ret = false;
		for (BillingSource b : billingSources()) {
			if (b.equals(billingSource)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public DBObjectList<BillingSource> billingSources() throws Exception {
		if (billingSourceList == null) {
			billingSourceList = BillingSource.getAll(this);
		}
		return billingSourceList;
	}

	/**
	 * Filters the cached sources. Sources without a medium are skipped before equals is called,
	 * and the result is a new list, so changing it leaves the cache intact.
	 */
	public DBObjectList<BillingSource> billingSources(Medium medium) throws Exception {
		DBObjectList<BillingSource> list = new DBObjectList<BillingSource>();
		for (BillingSource book : billingSources()) {
			if (book.getMedium() != null && book.getMedium().equals(medium)) {
				list.add(book);
			}
		}
		return list;
	}

	/**
	 * Bypasses the cache: each call runs BillingSource.getAllWithError for this billing again.
	 */
	public DBObjectList<BillingSource> billingSourcesWithError() throws Exception {
		DBObjectList<BillingSource> list = new DBObjectList<BillingSource>();
			list = BillingSource.getAllWithError(this);
		return list;
	}

	/**
	 * Runs a fresh error query, like billingSourcesWithError(), then keeps the sources whose
	 * medium equals the argument.
	 */
	public DBObjectList<BillingSource> billingSourcesWithError(Medium medium) throws Exception {
		DBObjectList<BillingSource> list = new DBObjectList<BillingSource>();
		for (BillingSource book : BillingSource.getAllWithError(this)) {
			if (book.getMedium() != null && book.getMedium().equals(medium)) {
				list.add(book);
			}
		}
		return list;
	}

	public DBObjectList<BillingSource> billingSources(Contract contract) throws Exception {
		DBObjectList<BillingSource> list = new DBObjectList<BillingSource>();
		for (BillingSource book : billingSources()) {
			if (book.getContract() != null && book.getContract().equals(contract)) {
				list.add(book);
			}
		}
		return list;
	}

	/**
	 * Builds a new subList on every call, holding only the cached billing sources. If they were
	 * never loaded, addSub receives null.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(billingSourceList);
		return subList;
	}
	
	@Override
	public void store() throws Exception {
		super.store();
	}

	/**
	 * The cache is cleared before the base reload, so the next billingSources() call queries the
	 * sources again.
	 */
	public void reload() throws Exception {
		billingSourceList = null;
		super.reload();
	}

	/**
	 * Returns the distinct media in cache order, using contains (equals) to skip repeats. A null
	 * medium can appear once in the result.
	 */
	public ArrayList<Medium> mediums() throws Exception{
		ArrayList<Medium> list = new ArrayList<Medium>();
		for(BillingSource source:billingSources()){
			if(!list.contains(source.getMedium())){
				list.add(source.getMedium()); 
			}
			
		}
		return list;
	}

	/**
	 * Same as mediums(), but built from a fresh billingSourcesWithError() query instead of the
	 * cache.
	 */
	public ArrayList<Medium> mediumsWithError() throws Exception{
		ArrayList<Medium> list = new ArrayList<Medium>();
		for(BillingSource source:billingSourcesWithError()){
			if(!list.contains(source.getMedium())){
				list.add(source.getMedium()); 
			}
			
		}
		return list;
	}
	
	/**
	 * Collects the distinct contracts of the cached sources, then sorts them by medium name, for
	 * example with media "Gas" and "Water", the Gas contracts come first.
	 */
	public ArrayList<Contract> contracts() throws Exception{
		ArrayList<Contract> list = new ArrayList<Contract>();
		for(BillingSource source:billingSources()){
			if(!list.contains(source.getContract())){
				list.add(source.getContract()); 
			}
			
		}
		sortByMedium(list);
		return list;
	}

	/**
	 * Compares medium names with String.compareTo, which is case-sensitive. Every contract in the
	 * list needs a non-null medium with a non-null name. Because the method is static
	 * synchronized, concurrent sorts lock on the class.
	 */
	public static synchronized void sortByMedium(ArrayList<Contract> list) {
		Comparator<Contract> myComparator = new Comparator<Contract>() {
			public int compare(Contract o1, Contract o2) {
				int result = 0;
				result = o1.getMedium().getName().compareTo(o2.getMedium().getName());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Adds up getPriceHT of every cached source whose medium equals the argument, and returns 0
	 * when none matches. Two matching sources at 10.5 and 4.5 give 15.0. The other Price and Value
	 * variants below differ only in which BillingSource getter they add.
	 */
	public double getPriceHT(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getPriceHT();
			}
		}
		return ret;
	}

	public double getPriceHTCalc(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getPriceHTCalc();
			}
		}
		return ret;
	}

	public double getPriceNT(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getPriceNT();
			}
		}
		return ret;
	}

	public double getPriceNTCalc(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getPriceNTCalc();
			}
		}
		return ret;
	}

	public double getValueHT(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getValueHT();
			}
		}
		return ret;
	}

	public double getValueHTCalc(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getValueHTCalc();
			}
		}
		return ret;
	}

	public double getValueNT(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getValueNT();
			}
		}
		return ret;
	}

	public double getValueNTCalc(Medium medium) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getMedium() != null && source.getMedium().equals(medium)) {
				ret = ret + source.getValueNTCalc();
			}
		}
		return ret;
	}

	/**
	 * Works like the medium sums, but selects sources whose contract equals the argument. Sources
	 * without a contract never match, and all eight contract variants follow this loop.
	 */
	public double getPriceHT(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getPriceHT();
			}
		}
		return ret;
	}

	public double getPriceHTCalc(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getPriceHTCalc();
			}
		}
		return ret;
	}

	public double getPriceNT(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getPriceNT();
			}
		}
		return ret;
	}

	public double getPriceNTCalc(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getPriceNTCalc();
			}
		}
		return ret;
	}

	public double getValueHT(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getValueHT();
			}
		}
		return ret;
	}

	public double getValueHTCalc(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getValueHTCalc();
			}
		}
		return ret;
	}

	public double getValueNT(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getValueNT();
			}
		}
		return ret;
	}

	public double getValueNTCalc(Contract contract) throws Exception {
		double ret = 0;
		for (BillingSource source : billingSources()) {
			if (source.getContract() != null && source.getContract().equals(contract)) {
				ret = ret + source.getValueNTCalc();
			}
		}
		return ret;
	}
	
	/**
	 * True as soon as one cached source has type 1 or 2. If loading the sources fails, the error
	 * is printed and false is returned.
	 */
	public boolean hasHTNT(){
		boolean ret = false;
		try {
			for (BillingSource s:billingSources()) {
				if (s.getType()==2 || s.getType()==1) {
					ret = true;
					break;
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public DBObjectList<DBObject> objectsWithoutContract(){
		return objectsWithoutContract;
	}
	
	public void setObjectsWithoutContract(DBObjectList<DBObject> objectsWithoutContract){
		this.objectsWithoutContract = objectsWithoutContract;
	}
	
	/**
	 * Creates a billing on the target factory and lets super.copy handle the inherited state.
	 * Reflection then copies only fields declared in Billing itself. Field.get boxes the int and
	 * long fields, so type, billingNr, the times and the three IDs pass the type check and are
	 * copied. The object references, the source cache and objectsWithoutContract fail it and are
	 * not copied. Finally the copy is marked for insert and as dirty.
	 */
	public Billing copy(DBFactory targetFactory) throws Exception {
		Billing ret = new Billing(targetFactory);
		super.copy(ret, targetFactory);
		
		Field[] fields = Billing.class.getDeclaredFields();
		Object value = null;
		for (int i = 0;i<fields.length;i++){
			if(!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if(value instanceof String || value instanceof Integer || value instanceof Long ||
						  value instanceof Boolean || value instanceof BigDecimal || value instanceof Double ||
						  value instanceof Float || value instanceof byte[] ){
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Every read shares one try block. If one key fails, the error is printed and the remaining
	 * fields keep their previous values. Time values are taken from the dates as milliseconds.
	 */
	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction")); 
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			type = j.getIntNull("type");
			billingNr = j.getLongNull("billingnr");
			fromTime = j.getDate("fromtime").getTime();
			tillTime = j.getDate("tilltime").getTime();
			addressID = j.getLongNull("addressid");
			clearingPointID = j.getLongNull("clearingpointid");
			structureID = j.getLongNull("structureid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same keys that init(JSONObject) reads, plus dbobjecttype. The link IDs are
	 * written through readID, as in insert and update. An error while filling is printed, and the
	 * partly filled object is returned.
	 */
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.put("dbuserid", readID(owner,dbUserID));
			j.put("type", getType());
			j.put("billingnr", getBillingNr());
			j.put("fromtime", new Date(getFromTime()));
			j.put("tilltime",new Date(getTillTime()));
			j.put("addressid", readID(iAddress, addressID));
			j.put("clearingpointid", readID(iClearingPoint, clearingPointID));
			j.put("structureid", readID(iStructure, structureID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
}
