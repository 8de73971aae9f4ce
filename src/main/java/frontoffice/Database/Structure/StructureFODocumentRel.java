/*
 * Maps one row of the structurefodocumentrel table, which links a Structure to an FODocument by
 * storing both IDs. The constructors and getAll calls fill in whichever parent object is already
 * known, and getFODocument/getStructure load a missing parent by its ID on demand. insert, update
 * and getJSON pass both the cached parent and the stored ID to readID. init reads rows from a
 * ResultSet or a JSONObject, and copy duplicates the record into another factory.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.Common.FODocument;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class StructureFODocumentRel extends DBObject {

	static final long serialVersionUID = 6923048602108468930L;

	/**
	 * Static, so every instance shares one generator, built from the factory of the first instance
	 * that asks for it.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	protected long 				foDocumentID = 0;
	protected FODocument 		iFODocument = null;
	protected long 				structureID = 0;
	protected Structure 		iStructure = null;
	public static String mainTable = "structurefodocumentrel";

	public StructureFODocumentRel(DBFactory factory) throws Exception {
		super(factory);
	}
	public StructureFODocumentRel(Structure structure, FODocument ratio) throws Exception {
		super(ratio.getDBFactory());
		iFODocument = ratio;
		foDocumentID = readID(iFODocument);
		iStructure = structure;
		structureID = readID(iStructure);
	}
	public StructureFODocumentRel(FODocument ratio) throws Exception {
		super(ratio.getDBFactory());
		iFODocument = ratio;
		foDocumentID = readID(iFODocument);
	}
	public StructureFODocumentRel(Structure structure) throws Exception {
		super(structure.getDBFactory());
		iStructure = structure;
		structureID = readID(iStructure);
	}
	@Override
	public DBKeyGenerator getKeyGenerator(){
		if(keyGenerator==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	@Override
	public int getObjectType() {
		return STRUCTUREFODOCUMENTREL;
	}
	/**
	 * Loads the document by foDocumentID on first use. If loading fails, the stack trace is
	 * printed and null is returned, and the next call tries again.
	 */
	public FODocument getFODocument(){
		if(iFODocument==null){
			try {
				iFODocument = FODocument.get(getDBFactory(), foDocumentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFODocument;
	}
	public Structure getStructure(){
		if(iStructure==null){
			try {
				iStructure = Structure.get(getDBFactory(), structureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructure;
	}
	@Override
	public String getMainTable() {
		return mainTable;
	}
	/**
	 * Builds a blank instance that keeps the same parent references as this one. Only SQLException
	 * and DBException are caught, in which case null is returned; any other exception propagates.
	 */
	@Override
	public DBObject getNew() throws Exception {
		StructureFODocumentRel structureFODocumentRel = null;
		try {
			if(iFODocument!=null && iStructure!=null){
				structureFODocumentRel = new StructureFODocumentRel(iStructure, iFODocument);
			}else if( iFODocument!=null){
				structureFODocumentRel = new StructureFODocumentRel(iFODocument);
			}else if( iStructure!=null){
				structureFODocumentRel = new StructureFODocumentRel(iStructure);
			}else{
				structureFODocumentRel = new StructureFODocumentRel(getDBFactory());
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (DBException e1) {
			e1.printStackTrace();
		}
		return structureFODocumentRel;
	}
	@Override
	public void init(ResultSet rs ) throws Exception {
		super.init(rs);
		foDocumentID = rs.getLong("FODocumentID"); 

		structureID = rs.getLong("StructureID"); 

	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,FODocumentID,StructureID) VALUES "
			+ "(?,?,?,?,?, "
			+ "?"
			+ ")";

	@Override
	public long insert() throws Exception {

		// The parameter order must match the placeholders in insertStmnt. The timestamp is taken
		// from getCurrentDate(), not from the timeStamp field.
		Object[] param = new Object[6];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();

		param[4] = readID(iFODocument, foDocumentID);

		param[5] = readID(iStructure, structureID);

		return executeInsert( insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,FODocumentID=?,StructureID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		// The ID comes last because it fills the WHERE placeholder. Unlike insert, the stored
		// timeStamp is written back.
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date( timeStamp);
		param[3] = readID(iFODocument, foDocumentID);

		param[4] = readID(iStructure, structureID);

		param[5] = new Long(id);

		return executeUpdate( updateStmnt, param);
	}

	public static DBObjectList<StructureFODocumentRel> getAll( FODocument ratio) throws Exception{
		DBFactory factory = ratio.getDBFactory();
		
		String stmnt = "SELECT * FROM " + factory.getSchema()+ "." +mainTable + " where FODocumentID=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long( ratio.getid());
		// The template is built from the document, so every row that is returned already holds
		// that document without another lookup.
		return factory.getSelect( StructureFODocumentRel.class, new StructureFODocumentRel( ratio), stmnt, param);
	}

	public static DBObjectList<StructureFODocumentRel> getAll( Structure s) throws Exception{
		DBFactory factory = s.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema()+ "." +mainTable + " where StructureID=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long( s.getid());
		return factory.getSelect( StructureFODocumentRel.class, new StructureFODocumentRel( s), stmnt, param);
	}

	public static StructureFODocumentRel get(DBFactory factory, long pId) throws Exception{
		String stmntGet = "SELECT * FROM " + factory.getSchema()+ "." +mainTable + " WHERE StructureFODocumentRelID=?";
		Object[] param = new Object[1];
		param[0] = new Long( pId);
		StructureFODocumentRel a = (StructureFODocumentRel)factory.getSelectObject( new StructureFODocumentRel( factory), stmntGet, param);
		return a;
	}
	/**
	 * The name is matched with LIKE, so % and _ in it act as wildcards, and a single object is
	 * returned.
	 */
	public static StructureFODocumentRel find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+ "." +mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return  (StructureFODocumentRel)factory.getSelectObject( new StructureFODocumentRel( factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	public StructureFODocumentRel copy(DBFactory targetFactory) throws Exception {
		StructureFODocumentRel ret = new StructureFODocumentRel( targetFactory);
		super.copy( ret, targetFactory);
		// copy the simple-typed instance fields by reflection
		Field[] f = StructureFODocumentRel.class.getDeclaredFields();
		Object o = null;
		for( int i=0; i<f.length; i++) {
			if( !Modifier.isStatic( f[i].getModifiers())) {
				o = f[i].get( this);
				if( o instanceof String || o instanceof Integer || o instanceof Long 
						|| o instanceof Boolean || o instanceof BigDecimal 
						|| o instanceof Double || o instanceof Float 
						|| o instanceof byte[]) {
					f[i].set( ret, o);
				}
			}
		}
		// Marks the copy to be inserted as a new row in the target factory, not used to update an
		// existing one.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		// If any key is missing or malformed, the stack trace is printed and the fields after that
		// point keep their previous values.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			foDocumentID = j.getLongNull("fodocumentid");

			structureID = j.getLongNull("structureid");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public JSONObject getJSON(){
		JSONObject j = new JSONObject();
		try {
			// The keys are lowercase and mirror the ones init(JSONObject) reads, plus
			// "dbobjecttype" to identify the type.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));

			j.put("fodocumentid", readID(iFODocument, foDocumentID));

			j.put("structureid", readID(iStructure, structureID));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return j;
	}
}
