/*
 * Stores a dated link between a contract and a measure position as one row of the mpcontractrel
 * table, and maps it to and from result sets, insert and update parameters, and JSON. Each side is
 * kept as a foreign-key ID and as an object field. The object field stays null until a constructor
 * sets it or a getter loads it by ID. The static getAll, get and find methods build
 * schema-qualified selects and pass the factory a prototype instance. Storing goes through the
 * superclass and then resets the measure position's relation list.
 */
package frontoffice.Database.Agreement;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MPContractRel extends DBObject {
 	
 	static final long serialVersionUID = 6923048601108468930L;
 
	/**
	 * Because this field is static, one generator is shared by every instance, built from the
	 * factory of whichever instance first calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;
 
	protected long contractID=0;
	protected Contract iContract=null;

	protected long measurePosID=0;
	protected MeasurePos iMeasurePos=null;
 
	/**
	 * Validity bounds are long millisecond values; while unset they stay 0, which insert and
	 * update write as new Date(0).
	 */
	protected long validFrom=0;
	protected long validTill=0;
 
 	// Constructors ////////////////////////////////////////////////////////////
 	
 	public MPContractRel (DBFactory factory) throws Exception {
 		// Leaves both IDs at 0 and both objects null; get and find pass such an instance to the
 		// factory as the prototype.
 		super(factory);
 	}

 	public MPContractRel (MeasurePos measurepos, Contract contract) throws Exception  {
 		// The factory comes from the contract alone; the measure position's factory is not
 		// consulted.
 		super(contract.getDBFactory());
 		iContract = contract;
 		contractID = readID(iContract);
 		iMeasurePos = measurepos;
 		measurePosID = readID(iMeasurePos);
 	}
 
 	public MPContractRel (Contract contract) throws Exception  {
 		super(contract.getDBFactory());
 		iContract = contract;
 		contractID = readID(iContract);
 	}
 	
 	public MPContractRel (MeasurePos measurepos) throws Exception  {
 		super(measurepos.getDBFactory());
 		iMeasurePos = measurepos;
 		measurePosID = readID(iMeasurePos);
 	}

 	
 
	// GETTER AND SETTER /////////////////////////////////////////////////////////
 	
 	public DBKeyGenerator getKeyGenerator() {
 		if (keyGenerator == null) {
 			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
 		}
 		return keyGenerator;
 	}

	public int getObjectType () {
		return MPCONTRACTREL;
	}

 	
 	
	/**
	 * returns the Contract
	 */
	public Contract getContract() {
		// If Contract.get throws, the trace is printed, null is returned and the field stays null,
		// so the next call tries the load again.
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
	 * returns the MeasurePos
	 */
	public MeasurePos getMeasurePos() {
		if (iMeasurePos==null) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return iMeasurePos;
	}
	
 	// Methods /////////////////////////////////////////////////////////////////	


	public String getMainTable() {
		return MPContractRel.mainTable;
	}
	

	
	public DBObject getNew() throws Exception {
		MPContractRel mpContractRel = null;
		try {
			// Picks the constructor that keeps whichever parent objects this instance holds, so an
			// instance made from a getAll prototype carries the same contract or measure position;
			// with neither set it uses the bare factory constructor.
			if ((iContract!=null) && (iMeasurePos!=null))
				mpContractRel = new MPContractRel(iMeasurePos,iContract);
			else if (iContract!=null)
				mpContractRel = new MPContractRel(iContract);
			else if (iMeasurePos!=null)
				mpContractRel = new MPContractRel(iMeasurePos);
			else
				mpContractRel = new MPContractRel(getDBFactory());
		} catch (SQLException e) {
			// Only SQLException and DBException are caught, and then null is returned; any other
			// exception from a constructor propagates.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return mpContractRel;
	}

	public long getValidFrom() { return validFrom; }
	public void setValidFrom(long value) {validFrom=set(validFrom,value); }
	 
	public long getValidTill() { return validTill; }
	public void setValidTill(long value) {validTill=set(validTill,value); }
	 
	// Database Specific Part ////////////////////////////////////////////////////////////////////////
	
	static public String mainTable = "mpcontractrel";

	/**
	 * Reads the common columns through the superclass first, then the keys and dates; iContract
	 * and iMeasurePos are not touched, so the getters load by the new IDs only while those objects
	 * are null.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID=rs.getLong("ContractID");
		measurePosID=rs.getLong("MeasurePosID");
		 
		validFrom = getDBTool().getDATE(rs,"ValidFrom");
		validTill = getDBTool().getDATE(rs,"ValidTill");
	}
	
	/**
	 * holds the static SQL statement for Creation of the Object
	 */
	static String insertStmnt=
		"INSERT INTO "+mainTable+" ("+
		mainTable+"ID,Name,Description,TimeStamp,ContractID,MeasurePosID,ValidFrom,ValidTill) "+
		"VALUES (?,?,?,?,?, ?,?,?)";

	
	public long insert() throws Exception {
		
		// Values follow the placeholder order of insertStmnt; TimeStamp gets the current date
		// rather than the timeStamp field, and each key is resolved by readID from the cached
		// object and the stored ID.
		Object param[] = {id,name,description,getCurrentDate(),readID(iContract,contractID),readID(iMeasurePos,measurePosID),
						new Date(validFrom), new Date(validTill) };
		
		return executeInsert(insertStmnt,param);

	}

	static String updateStmnt=
		"UPDATE "+mainTable+
		" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ContractID=?,MeasurePosID=?,ValidFrom=?,ValidTill=?"+
		" WHERE "+mainTable+"ID=?";

	public int update() throws Exception {
		
		// Unlike insert, this writes the existing timeStamp; id comes last to fill the WHERE
		// placeholder.
		Object param[] = {name,description,new Date(timeStamp),readID(iContract,contractID),readID(iMeasurePos,measurePosID),
						new Date(validFrom), new Date(validTill), id };
	
		return executeUpdate(updateStmnt,param);
	}

  
	/**
	 *return a DBObjectList
	 */
	public static DBObjectList<MPContractRel> getAll(Contract contract) throws Exception {
		 DBFactory factory = contract.getDBFactory();
		 String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+ " where ContractID=? order by name";

		Object[] param = new Object[1];
		param[0]=contract.getid();
		 
		// The prototype carries the contract, so getNew on it yields relations bound to the same
		// contract object.
		return factory.getSelect(MPContractRel.class, new MPContractRel(contract), stmnt, param);
	}

	public static DBObjectList<MPContractRel> getAll(MeasurePos measurepos) throws Exception {
		 DBFactory factory = measurepos.getDBFactory();
		 String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+ " where MeasurePosID=? order by name";

		Object[] param = new Object[1];
		param[0]=measurepos.getid();
		 
		return factory.getSelect(MPContractRel.class, new MPContractRel(measurepos), stmnt, param);
	}

	public static MPContractRel get(DBFactory factory,long pId) throws Exception {
		String stmntGet ="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MPContractRelID=?";
		Object param[] = {new Long(pId)};
	
		MPContractRel a =(MPContractRel) factory.getSelectObject(new MPContractRel(factory),stmntGet,param);

		return a;
	}

	public static MPContractRel find(DBFactory factory,String name) throws Exception {
		 // LIKE matching, so % and _ in the given name act as wildcards.
		 String stmntGet ="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		 Object param[] = {name};
		 return (MPContractRel) factory.getSelectObject(new MPContractRel(factory),stmntGet,param);
	}

	public DBObjectList<DBObject> subList() {
		// Each call replaces subList with a new empty list; this relation has no child objects.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/**
	 * Saves all DBObjects.
	 */
	public void store() throws Exception {

		super.store();
		// Runs after the superclass store and loads the measure position by ID first if only the
		// ID is known.
		getMeasurePos().resetMPContractRelList();
  
	}

	/**
	 * Copies the simple-valued fields into a new object of the target factory.
	 */
	public MPContractRel copy(DBFactory aFactory) throws Exception {
		MPContractRel ret = new MPContractRel(aFactory);
		super.copy(ret,aFactory);
		// getDeclaredFields covers only this class, so inherited fields rely on super.copy.
		// Field.get boxes the long fields to Long, so contractID, measurePosID, validFrom and
		// validTill are copied. iContract and iMeasurePos fail the type test and stay null in the
		// copy, and static fields are skipped.
		Field []f=MPContractRel.class.getDeclaredFields();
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
			// Keys mirror those written by getJSON; if any read throws, the trace is printed,
			// fields read before it keep their new values and the rest keep their old ones.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id"); 
			name = j.getString("name"); 
			description = j.getString("description"); 
			timeStamp = j.getDate("timestamp").getTime(); 
			contractID = j.getLongNull("contractid");  
			measurePosID = j.getLongNull("measureposid"); 
			validFrom = j.getLongNull("validfrom"); 
			validTill = j.getLongNull("validtill"); 
			

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			// dbobjecttype is written to the JSON, but init(JSONObject) does not read it back.
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("contractid",readID(iContract,contractID));
			j.put("measureposid",readID(iMeasurePos,measurePosID));
			j.put("validfrom",getValidFrom());
			j.put("validtill",getValidTill());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
}
