/*
 * Stores a dated link between a contract and a meter as one row of the metercontractrel table, and
 * maps it to and from result sets, insert and update parameters, and JSON. Each side is held as a
 * foreign-key ID plus an object field that constructors set or getters load lazily by that ID. The
 * static getAll, get and find methods select with the factory's schema and a prototype instance.
 * Storing only delegates to the superclass.
 */
package frontoffice.Database.Agreement;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MeterContractRel extends DBObject {
 	
 	static final long serialVersionUID = 6923048602108468930L;
 
	/**
	 * Each class declares its own static generator, so this one is separate from MPContractRel's
	 * and shared by all MeterContractRel instances.
	 */
	protected static DBKeyGenerator keyGenerator = null;
 
	protected long contractID=0;
	protected Contract iContract=null;

	protected long meterID=0;
	protected Meter iMeter=null;
 
	/**
	 * Millisecond values that default to 0; insert and update send them as new Date(0) when never
	 * set.
	 */
	protected long validFrom=0;
	protected long validTill=0;
 
 	// Constructors ////////////////////////////////////////////////////////////
 	
 	public MeterContractRel (DBFactory factory) throws Exception {
 		// Creates a relation with IDs 0 and null objects, used as the prototype in get and find.
 		super(factory);
 	}

 	public MeterContractRel (Meter meter, Contract contract) throws Exception  {
 		// Only the contract's factory is used; the meter's factory is not checked.
 		super(contract.getDBFactory());
 		iContract = contract;
 		contractID = readID(iContract);
 		iMeter = meter;
 		meterID = readID(iMeter);
 	}
 
 	public MeterContractRel (Contract contract) throws Exception  {
 		super(contract.getDBFactory());
 		iContract = contract;
 		contractID = readID(iContract);
 	}
 	
 	public MeterContractRel (Meter meter) throws Exception  {
 		super(meter.getDBFactory());
 		iMeter = meter;
 		meterID = readID(iMeter);
 	}

 	
 
	// GETTER AND SETTER /////////////////////////////////////////////////////////
 	
 	public DBKeyGenerator getKeyGenerator() {
 		if (keyGenerator == null) {
 			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
 		}
 		return keyGenerator;
 	}

	public int getObjectType () {
		return METERCONTRACTREL;
	}

 	
 	
	/**
	 * returns the Contract
	 */
	public Contract getContract() {
		// On a failed load the exception is printed and null returned, leaving the field null so a
		// later call retries.
		if (iContract==null) {
			try {
				iContract = Contract.get(getDBFactory(),contractID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		return iContract;
	}
	 
	/**
	 * returns the Meter
	 */
	public Meter getMeter() {
		// Loads the meter by meterID on first use; a load failure yields null and a retry next
		// time.
		if (iMeter==null) {
			try {
				iMeter = Meter.get(getDBFactory(), meterID);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return iMeter;
	}
	
 	// Methods /////////////////////////////////////////////////////////////////	


	public String getMainTable() {
		return MeterContractRel.mainTable;
	}
	

	
	public DBObject getNew() throws Exception {
		MeterContractRel meterContractRel = null;
		try {
			// Keeps the parents held by this instance, preferring both, then the contract only,
			// then the meter only, then neither.
			if ((iContract!=null) && (iMeter!=null))
				meterContractRel = new MeterContractRel(iMeter,iContract);
			else if (iContract!=null)
				meterContractRel = new MeterContractRel(iContract);
			else if (iMeter!=null)
				meterContractRel = new MeterContractRel(iMeter);
			else
				meterContractRel = new MeterContractRel(getDBFactory());
		} catch (SQLException e) {
			// Only these two exception types turn into a null result; others thrown by a
			// constructor escape.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return meterContractRel;
	}

	public long getValidFrom() { return validFrom; }
	public void setValidFrom(long value) {validFrom=set(validFrom,value); }
	 
	public long getValidTill() { return validTill; }
	public void setValidTill(long value) {validTill=set(validTill,value); }
	 
	// Database Specific Part ////////////////////////////////////////////////////////////////////////
	
	static public String mainTable = "metercontractrel";

	/**
	 * The superclass reads the common columns first; the cached iContract and iMeter stay as they
	 * were.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID=rs.getLong("ContractID");
		meterID=rs.getLong("MeterID");
		 
		validFrom = getDBTool().getDATE(rs,"ValidFrom");
		validTill = getDBTool().getDATE(rs,"ValidTill");
	}
	
	/**
	 * holds the static SQL statement for Creation of the Object
	 */
	static String insertStmnt=
		"INSERT INTO "+mainTable+" ("+
		mainTable+"ID,Name,Description,TimeStamp,ContractID,MeterID,ValidFrom,ValidTill) "+
		"VALUES (?,?,?,?,?, ?,?,?)";

	
	public long insert() throws Exception {
		
		// Order matches the eight placeholders of insertStmnt; the stored timestamp is replaced by
		// the current date, and each key goes through readID with the object and the stored ID.
		Object param[] = {id,name,description,getCurrentDate(),readID(iContract,contractID),readID(iMeter,meterID),
						new Date(validFrom), new Date(validTill) };
		
		return executeInsert(insertStmnt,param);

	}

	static String updateStmnt=
		"UPDATE "+mainTable+
		" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ContractID=?,MeterID=?,ValidFrom=?,ValidTill=?"+
		" WHERE "+mainTable+"ID=?";

	public int update() throws Exception {
		
		// Keeps the loaded timeStamp, and the trailing id binds to the WHERE clause.
		Object param[] = {name,description,new Date(timeStamp),readID(iContract,contractID),readID(iMeter,meterID),
						new Date(validFrom), new Date(validTill), id };
	
		return executeUpdate(updateStmnt,param);
	}

  
	/**
	 *return a DBObjectList
	 */
	public static DBObjectList<MeterContractRel> getAll(Contract contract) throws Exception {
		 DBFactory factory = contract.getDBFactory();
		 String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+ " where ContractID=? order by name";

		Object[] param = new Object[1];
		param[0]=contract.getid();
		 
		return factory.getSelect(MeterContractRel.class, new MeterContractRel(contract), stmnt, param);
	}

	public static DBObjectList<MeterContractRel> getAll(Meter meter) throws Exception {
		 DBFactory factory = meter.getDBFactory();
		 String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+ " where MeterID=? order by name";

		Object[] param = new Object[1];
		param[0]=meter.getid();
		 
		// Passing a prototype built from the meter means getNew produces relations that reference
		// that same meter object.
		return factory.getSelect(MeterContractRel.class, new MeterContractRel(meter), stmnt, param);
	}

	public static MeterContractRel get(DBFactory factory,long pId) throws Exception {
		// The column name matches mainTable plus ID, as in the insert and update statements.
		String stmntGet ="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MeterContractRelID=?";
		Object param[] = {new Long(pId)};
	
		MeterContractRel a =(MeterContractRel) factory.getSelectObject(new MeterContractRel(factory),stmntGet,param);

		return a;
	}

	public static MeterContractRel find(DBFactory factory,String name) throws Exception {
		 // The name is used as a LIKE pattern, so wildcards in it are honoured.
		 String stmntGet ="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		 Object param[] = {name};
		 return (MeterContractRel) factory.getSelectObject(new MeterContractRel(factory),stmntGet,param);
	}

	public DBObjectList<DBObject> subList() {
		// A fresh empty list is returned each time, since this relation owns no children.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/**
	 * Saves all DBObjects.
	 */
	public void store() throws Exception {

		// Only the superclass store runs; no list on the meter is reset here.
		super.store();
  
	}

	/**
	 * Copies the simple-valued fields into a new object of the target factory.
	 */
	public MeterContractRel copy(DBFactory aFactory) throws Exception {
		MeterContractRel ret = new MeterContractRel(aFactory);
		super.copy(ret,aFactory);
		// Only this class's non-static fields are examined. Field.get boxes contractID, meterID,
		// validFrom and validTill to Long, so they are copied. iContract and iMeter match none of
		// the listed types and stay null in the copy.
		Field []f=MeterContractRel.class.getDeclaredFields();
		Object object1=null;
		for (int i=0;i<f.length;i++) {
			if (!Modifier.isStatic(f[i].getModifiers())) {
				object1=f[i].get(this);
				if ((object1 instanceof java.lang.String) || 
					(object1 instanceof java.lang.Integer) || 
					(object1 instanceof java.lang.Long) || 
					(object1 instanceof java.lang.Boolean) || 
					(object1 instanceof java.math.BigDecimal) || 
					(object1 instanceof java.lang.Double) || 
					(object1 instanceof java.lang.Float) ||
					(object1 instanceof byte[])) {
						f[i].set(ret,object1);
				} 
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}  


	public void init(JSONObject j){
		try {
			// A failure at any key prints the trace and stops there, leaving earlier fields
			// updated and later ones unchanged.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id"); 
			name = j.getString("name"); 
			description = j.getString("description"); 
			timeStamp = j.getDate("timestamp").getTime(); 
			contractID = j.getLongNull("contractid");  
			meterID = j.getLongNull("meterid"); 
			validFrom = j.getLongNull("validfrom"); 
			validTill = j.getLongNull("validtill"); 
			

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			// dbobjecttype is written here but ignored by init(JSONObject).
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("contractid",readID(iContract,contractID));
			j.put("meterid",readID(iMeter,meterID));
			j.put("validfrom",getValidFrom());
			j.put("validtill",getValidTill());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
}
