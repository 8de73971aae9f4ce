/*
 * Maps rows of the contractgroup table to a tree of groups, where each group may have a parent
 * group and a medium and owns contracts. Parent and medium are held both as a loaded object and as
 * a numeric ID. The getters load the object by ID on first use, and the setters keep both in step.
 * Child groups and contracts load on first access and stay cached until reload() clears them. The
 * getAll variants select root groups, the children of one group, or the root groups of one medium,
 * and each gives getSelect a template instance built for that scope. Rows are written through
 * insert/update and exchanged as JSON using the same set of columns.
 */
package frontoffice.Database.Agreement;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ContractGroup extends DBRightObject {
	static final long serialVersionUID=9126455542031893892L;

	
	private DBObjectList<Contract> contractList=null;
	private DBObjectList<ContractGroup> contractGroupList=null;
	/**
	 * Static, so one generator serves every instance; it is built from the DBFactory of whichever
	 * instance calls getKeyGenerator first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	/**
	 * Zero means no parent; getParent only queries the database when this is positive.
	 */
	protected long parentID=0L;
	protected ContractGroup iParent=null;
	protected long mediumID=0L;
	protected Medium iMedium=null;
	public static String mainTable="contractgroup";
	
	public ContractGroup(DBFactory dbFactory) throws Exception {
		super(dbFactory);
	}

	public ContractGroup(Medium pMedium) throws Exception {
		super(pMedium.getDBFactory());
		iMedium=pMedium;
		mediumID=readID(iMedium);
	}
	
	/**
	 * A child takes its parent's medium, so its row carries the same MediumID as the parent.
	 */
	public ContractGroup(ContractGroup pContractGroup) throws Exception {
		super(pContractGroup.getDBFactory());
		iParent=pContractGroup;
		parentID=readID(iParent);
		iMedium=pContractGroup.getMedium();
		mediumID=readID(iMedium);
	}

	
	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator==null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable()); 
		}
		return keyGenerator;
	}


	@Override
	public int getObjectType() {
		return CONTRACTGROUP;
	}


	public ContractGroup getParent(){
		// Loads only when nothing is cached and an ID is set; if the lookup fails, the stack trace
		// is printed and null is returned.
		if (iParent==null && parentID > 0L){
			try {
				iParent = ContractGroup.get(getDBFactory(),parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}
	public void setParent(ContractGroup pContractGroup){
		// The ID is refreshed from the new object so that insert, update and getJSON all write the
		// new link.
		iParent=(ContractGroup)set(iParent,pContractGroup);
		parentID = readID(iParent);
	}

	public Medium getMedium() {
		if (iMedium==null && mediumID > 0L){
			try {
				iMedium = Medium.get(getDBFactory(),mediumID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMedium;
	}
	public void setMedium(Medium pMedium) {
		iMedium = (Medium)set(iMedium,pMedium);
		mediumID = readID(iMedium);
	}
	
	@Override
	public String getMainTable(){
		return mainTable;
	}
	
	@Override
	public DBObject getNew() throws Exception {
		ContractGroup newObj=null;
		try {
			// The medium takes precedence: a group with both a medium and a parent yields a new
			// instance linked to the medium only. SQLException and DBException are swallowed and
			// give null; other exceptions propagate.
			if (iMedium!=null){
				newObj = new ContractGroup(iMedium);
			} else if (iParent!=null){
				newObj = new ContractGroup(iParent);
			} else {
				newObj = new ContractGroup(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}
	
	/**
	 * Linear scan of contracts() for an exact name match; the first match wins, and null is
	 * returned when none matches.
	 */
	public Contract getContract(String pContractName) throws Exception{
		Contract ret = null;
		for (Contract co:contracts()){
			if (co.getName().equals(pContractName)){
				ret=co;
				break;
			}
		}
		return ret;
	}
	
	//#################  Persistence  #####################################
	
	@Override
	public void init(ResultSet pResultSet) throws Exception{
		super.init(pResultSet);
		// JDBC getLong returns 0 for SQL NULL, so a missing parent or medium becomes 0, which the
		// getters treat as unset.
		this.parentID  = pResultSet.getLong("ParentID");
		this.mediumID = pResultSet.getLong("MediumID");
	}
	
	static String insertStmnt="INSERT INTO "
		 	+mainTable +" ("+mainTable+"ID,Name,Description,TimeStamp,ParentID,MediumID,DBUserID)"
		 	+ " VALUES (?,?,?,?,?, ?,?)";
	@Override
	public long insert() throws Exception{
		// The order of the array entries must match the column list in insertStmnt.
		Object[] param = new Object[7];			
		int i = 0;
		param[i++] = this.id;
		param[i++] = this.name;
		param[i++] = this.description;
		// Insert stamps the current date, whereas update writes back the stored timeStamp.
		param[i++] = getCurrentDate();
		param[i++] = readID(iParent,parentID);
		param[i++] = readID(iMedium,mediumID);
		param[i++] = readID(owner,dbUserID);
		return executeInsert(insertStmnt,param);			
	}
	
	static String updateStmnt="UPDATE "+mainTable+
			" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ParentID=?,MediumID=?,DBUserID=?"
			+ "  WHERE "
			+mainTable + "ID=?";	
	@Override
	public int update() throws Exception{
		Object[] param = new Object[7];						
		int i = 0;
		param[i++] = this.name;
		param[i++] = this.description;
		param[i++] = new Date(this.timeStamp);
		param[i++] = readID(iParent,parentID);
		param[i++] = readID(iMedium,mediumID);
		param[i++] = readID(owner,dbUserID);
		// The key comes last to fill the WHERE placeholder.
		param[i++] = this.id;
		return executeUpdate(updateStmnt,param);			
	}

	public static DBObjectList<ContractGroup> getAll(DBFactory pDBFactory) throws Exception{
		// Only root groups, those with no ParentID, across all media.
		String stmntGetAll = "SELECT * FROM "+pDBFactory.getSchema()+"."+mainTable 
				+" where ParentID is null order by name";
		Object param[] = {};
		return pDBFactory.getSelect(ContractGroup.class,
				new ContractGroup(pDBFactory),
				stmntGetAll,
				param);
	}

	public static DBObjectList<ContractGroup> getAll(ContractGroup pContractGroup) throws Exception{
		DBFactory dbFactory = pContractGroup.getDBFactory();
		String stmntGetAll = "SELECT * FROM "+dbFactory.getSchema()+"."+mainTable 
				+" where ParentID is not null and ParentID=? order by name";
		Object param[] = {pContractGroup.getid()};
		return dbFactory.getSelect(ContractGroup.class,
				new ContractGroup(pContractGroup),
				stmntGetAll,
				param);
	}

	public static DBObjectList<ContractGroup> getAll(Medium pMedium) throws Exception{
		DBFactory dbFactory = pMedium.getDBFactory();
		String stmntGetAll = "SELECT * FROM "+dbFactory.getSchema()+"."+mainTable 
				+" where ParentID is " +
						" null and MediumID=? order by name";
		Object param[] = {pMedium.getid()};
		return dbFactory.getSelect(ContractGroup.class,
				new ContractGroup(pMedium),
				stmntGetAll,
				param);
	}
	
	public static ContractGroup get (DBFactory pDBFactory, long pID) throws Exception{
		String stmntGet="SELECT * FROM "+pDBFactory.getSchema()+"."+mainTable 
			+" WHERE ContractGroupID=?";
		Object param[] = {new Long(pID)};
		ContractGroup contractGroup = (ContractGroup) pDBFactory.getSelectObject(new ContractGroup(pDBFactory),stmntGet,param);
		return contractGroup;
	}
	
	public static ContractGroup find (DBFactory pDBFactory,String pName) throws Exception{
		ContractGroup ret=null;
		String stmntGet="SELECT * FROM "+pDBFactory.getSchema()+"."+mainTable 
			+" WHERE name like ?";
		Object param[] = {pName};
		ret = (ContractGroup) pDBFactory.getSelectObject(new ContractGroup(pDBFactory), stmntGet, param);
		return ret;
	}
	
	//#################  Subnodes Tree  #####################################

	public ContractGroup createContractGroup() throws Exception {
		// The child list is loaded before the new entry is added to the cache; nothing is written
		// until the group is stored.
		ContractGroup newEntry = new ContractGroup(this);
		contractGroups().add(newEntry);
		return newEntry;
	}

	public DBObjectList<ContractGroup> contractGroups() throws Exception{
		if (contractGroupList==null){
			contractGroupList=ContractGroup.getAll(this); 
		}
		return contractGroupList;
	}
	
	/**
	 * Depth-first preorder, where each child is followed by all its descendants. For example, if A
	 * has children B (with child C) and D, A yields [B, C, D]. Each level is queried on first
	 * access.
	 */
	public ArrayList<ContractGroup> allSubContractGroups() throws Exception{
		ArrayList<ContractGroup> allSubContractGroups = new ArrayList<ContractGroup>();
		for (ContractGroup contractGroup:contractGroups()){
			allSubContractGroups.add(contractGroup);
			allSubContractGroups.addAll(contractGroup.allSubContractGroups());
		}
		return allSubContractGroups;
	}
	
	public Contract createContract() throws Exception {
		Contract newEntry = new Contract(this);
		contracts().add(newEntry);
		return newEntry;
	}
	
	public boolean containsContract(Contract pContract) throws Exception{
		boolean ret = false;
		for (Contract co:contracts()){
			if (co.equals(pContract)){
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * On each first load, only the first contract with an empty name is force-deleted; any other
	 * unnamed contracts are left alone.
	 */
	public DBObjectList<Contract> contracts() throws Exception{
		if(contractList == null){
			contractList = Contract.getAll(this);

			// force-delete the first loaded contract that has no name
			Contract contract;
			Iterator<Contract> iterator = contractList.iterator();
			while (iterator.hasNext()){
				contract = iterator.next();
				if(Check.isEmpty(contract.getName())){
					contract.forceDelete();
					break;
				}
			}	
		}
		return contractList;
	}
	
	@Override
	public DBObjectList<DBObject> subList(){
		// Rebuilt on every call from the cached lists only; a list that was never loaded is passed
		// as null.
		subList = new DBObjectList<DBObject>();
		subList.addSub(contractList);
		subList.addSub(contractGroupList);
		return subList;
	}
	
	@Override
	public void store() throws Exception{
		super.store();
	}
	
	@Override
	public void reload() throws Exception{
		// Clearing the caches makes the next contracts() or contractGroups() call query the
		// database again.
		contractList = null;
		contractGroupList = null;
		super.reload();
	}
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public ContractGroup copy(DBFactory pTargetDBFactory) throws Exception{
		ContractGroup newObj = new ContractGroup(pTargetDBFactory);
		super.copy(newObj,pTargetDBFactory);
		// Copies only non-static fields declared in this class whose values are Strings, boxed
		// numbers, Booleans, BigDecimals or byte arrays. Here that means parentID and mediumID,
		// boxed to Long by Field.get; cached lists and linked objects are not carried over.
		Field fields[]= ContractGroup.class.getDeclaredFields();
		Object value = null;
		for (int idx=0;idx<fields.length;idx++){
			if (!Modifier.isStatic(fields[idx].getModifiers())){				
				value = fields[idx].get(this);
				if ( (value instanceof java.lang.String) ||
					 (value instanceof java.lang.Integer) ||
					 (value instanceof java.lang.Long) ||
					 (value instanceof java.lang.Boolean) ||
					 (value instanceof java.math.BigDecimal) ||
					 (value instanceof java.lang.Double) ||
					 (value instanceof java.lang.Float) ||
					 (value instanceof byte[]) ) {
					fields[idx].set(newObj, value);
				}
			}				
		}
		// Marking the copy for insert and as dirty makes the next store() write it as a new row in
		// the target database.
		newObj.setStoreActionInsertForCopy();
		newObj.setDirty();
		return newObj;
	}

	//#################  JSON  #####################################
	
	@Override
	public void init(JSONObject pJSONObject) {
		try {
			// Optional IDs use the Null-aware getters. Any exception is printed and leaves the
			// object partly filled, with fields set up to the failing key.
			this.setStoreActionNotChecked(pJSONObject.getIntNull("storeaction"));
			this.id = pJSONObject.getLong("id");
			this.name = pJSONObject.getString("name");
			this.description = pJSONObject.getString("description");
			// A missing timestamp makes getDate's result unusable, so parsing stops at this point.
			this.timeStamp = pJSONObject.getDate("timestamp").getTime();
			this.dbUserID = pJSONObject.getLongNull("dbuserid");
			this.parentID = pJSONObject.getLongNull("parentid");
			this.mediumID = pJSONObject.getLongNull("mediumid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	@Override
	public JSONObject getJSON(){
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("dbobjecttype",this.getObjectType());
			jObj.put("storeaction",this.getStoreAction());		
			jObj.put("id", this.getid());
			// Name and description may be null, hence putNull; the IDs below are resolved through
			// readID exactly as insert does.
			jObj.putNull("name", this.getName());
			jObj.putNull("description",this.getDescription());
			jObj.put("timestamp", new Date(this.getTimeStamp()));
			jObj.put("dbuserid", this.readID(owner,dbUserID));
			jObj.put("parentid", this.readID(iParent,parentID));
			jObj.put("mediumid", this.readID(iMedium,mediumID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObj;
	}
}
