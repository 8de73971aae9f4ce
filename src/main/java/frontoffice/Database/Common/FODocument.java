/*
 * Represents one stored document record (ID, name, description, timestamp) in the "fodocument"
 * table, with SQL insert/update, lookup queries and JSON mapping. Its content lives in
 * FODocumentVersion rows that point back to it by ID. The public hasChanged flag is shared with
 * those versions: FODocumentVersion.setData(File) sets it, and FODocumentVersion.store clears it
 * and then calls checkValid. checkValid may force-delete the oldest version once the combined file
 * size grows too large.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureFODocumentRel;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FODocument extends DBObject {
	static final long serialVersionUID = -7643004503151049284L;

	/**
	 * Holds the list from the most recent foDocumentVersions call; each call replaces it with a
	 * fresh query result.
	 */
	private DBObjectList<FODocumentVersion> foDocumentVersionList = null;

	/**
	 * Shared by every FODocument; built on the first getKeyGenerator call from that instance's
	 * factory and reused afterwards, even by instances with another factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "fodocument";

	/**
	 * Also written to and read from JSON under "haschanged", so the flag survives a JSON round
	 * trip.
	 */
	public boolean hasChanged = false;

	// Constructor
	public FODocument(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return FODOCUMENT;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		FODocument foDocument = null;
		try {
			foDocument = new FODocument(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return foDocument;
	}

	public FODocumentVersion getCurrentVersion()throws Exception {
		return FODocumentVersion.getLast(this);
	}
	
	public long getCurrentVersionDate()throws Exception {
		return FODocumentVersion.getLastVersionDate(this);
	}
	// ResultSet initialisation
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
	}

	// SQL code for the insert/update
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp) VALUES (?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[4];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		// Insert stamps the row with the current date, not the in-memory timeStamp.
		param[3] = getCurrentDate();
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[4];
		param[0] = name;
		param[1] = description;
		// Update writes back the in-memory timeStamp unchanged; the ID goes last to match the
		// WHERE placeholder.
		param[2] = new java.util.Date(timeStamp);
		param[3] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<FODocument> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = new Object[0];
		return (factory.getSelect(FODocument.class, new FODocument(factory), stmnt, param));
	}

	public static FODocument get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE FODocumentID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		FODocument foDocument = (FODocument) factory.getSelectObject(new FODocument(factory), stmntGet, param);
		return (foDocument);
	}

	public static FODocument find(DBFactory factory, String name) throws Exception {
		// LIKE lets the caller pass SQL wildcards; only one object is built from the result.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return ((FODocument) factory.getSelectObject(new FODocument(factory), stmntGet, param));
	}

	// Link to a new FODocumentVersion object
	public FODocumentVersion createFODocumentVersion() throws Exception {
		// The version constructor copies this document's factory and ID, so the new version is
		// already linked before it is stored.
		FODocumentVersion version = new FODocumentVersion(this);
		version.setDBUser(getDBFactory().getDBUser());
		return (version);
	}

	// Link to a new or existing FODocumentVersion list
	public DBObjectList<FODocumentVersion> foDocumentVersions() throws Exception {
		// Queries the database on every call; versions come oldest first by timestamp, which
		// checkValid relies on.
		foDocumentVersionList = FODocumentVersion.getAll(this);
		return (foDocumentVersionList);
	}

	// List for the dependent objects
	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return (subList);
	}

	// Copy method to create an copy of the current object
	public FODocument copy(DBFactory targetFactory) throws Exception {
		FODocument ret = new FODocument(targetFactory);
		super.copy(ret, targetFactory);
		// getDeclaredFields covers only FODocument's own fields; of the non-static ones, only the
		// boxed hasChanged matches a listed type, so the version list cache is not copied.
		Field fields[] = FODocument.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || value instanceof Double
						|| value instanceof Float || value instanceof byte[]) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	public boolean hasChanged(){
		return this.hasChanged;
	}
	
	public void setHasChanged(boolean hasChanged){
		this.hasChanged=hasChanged;
	}
	public boolean checkValid(){
		// Stays true if a query throws, because the exception is only printed.
		boolean ret=true;
		try{
			DBObjectList<StructureFODocumentRel> rels=StructureFODocumentRel.getAll(this);
			// A document with no structure relation is invalid, but the size check below still
			// runs.
			if (rels.size()==0){
				ret=false;
			}
			long size=0;
			//check if max size >50mb
			DBObjectList<FODocumentVersion> versions=foDocumentVersions();
			for(FODocumentVersion v:versions){
				size+=v.getFileSize();
			}
			// Example: three versions of 20,000,000 bytes each total 60,000,000, so
			// versions.get(0), the oldest, is force-deleted; only one is deleted per call, and a
			// lone version is never deleted.
			if (size>50000000&&versions.size()>1){
				//delete old Version
				versions.get(0).forceDelete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * init the current object by using a JSON data represenation
	 *
	 * @param j
	 *            JSON data
	 */
	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			// Fields are set in order, so an exception here, such as a missing "timestamp", leaves
			// "haschanged" unread.
			this.timeStamp = j.getDate("timestamp").getTime();
			this.hasChanged=j.getBooleanNull("haschanged");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the JSON object for the current FODocument object
	 *
	 * @return JSON object
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("haschanged",this.hasChanged);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
