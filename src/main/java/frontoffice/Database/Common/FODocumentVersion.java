/*
 * Stores one version of a document: metadata such as name, size, file date, owning FODocument ID
 * and user ID, plus the binary content in the "data" column of "fodocumentversion". The content is
 * loaded separately from the metadata. init(ResultSet) reads only the metadata columns, fillData
 * streams the content, and getData asks the factory to reload it while it is still null. The
 * owning document and user are kept both as an ID and as a lazily resolved reference. When
 * writing, both are passed to readID. Storing a version clears the parent's hasChanged flag and
 * runs the parent's checkValid, which may delete the oldest sibling version.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

public class FODocumentVersion extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238123802433112L;

	public static String mainTable = "fodocumentversion";

	/**
	 * A separate key generator from FODocument's, bound to this class's own table and shared by
	 * all versions.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/**
	 * Null means the content has not been loaded yet; getData treats only null as missing, not an
	 * empty array.
	 */
	protected byte[] data = null;

	InputStream documentIn = null;
	OutputStream documentOut = null;
	/**
	 * foDocumentID comes from rows or JSON, and getFODocument resolves iFODocument from it on
	 * demand.
	 */
	protected long foDocumentID = 0;
	protected FODocument iFODocument = null;
	long fileSize = 0;
	long fileDate = 0;
	long dbUserID = 0;
	DBUser iDBUser = null;
	// Main constructor
	public FODocumentVersion(DBFactory f) throws Exception {
		super(f);
	}

	// Link to a master object of type FODocument
	public FODocumentVersion(FODocument foDocument) throws Exception {
		super(foDocument.getDBFactory());
		iFODocument = foDocument;
		// Takes the master's ID at construction so queries and inserts can use it without loading
		// the master again.
		foDocumentID = readID(foDocument);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return FODOCUMENTVERSION;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		FODocumentVersion foDocumentVersion = null;
		try {
			foDocumentVersion = new FODocumentVersion(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return foDocumentVersion;
	}

	public DBUser getDBUser() {
		// Cached after the first lookup; if the user query fails or finds nothing, the factory's
		// default user is used instead.
		if (iDBUser == null) {
			try {
				iDBUser = DBUser.get(getDBFactory(), dbUserID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (iDBUser == null) {
				try {
					iDBUser = getDBFactory().getDefaultUser();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return iDBUser;
	}

	public void setDBUser(DBUser dbUser) {
		iDBUser = (DBUser) set(iDBUser, dbUser);
		// dbUserID is recomputed from the new reference so the ID and the reference stay in step.
		dbUserID = readID(iDBUser);
	}

	public FODocument getFODocument() {
		// If the lookup fails, null is returned and the query is retried on the next call.
		if (iFODocument == null) {
			try {
				iFODocument = FODocument.get(getDBFactory(), foDocumentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (iFODocument);
	}

	public void setFileSize(long fileSize) {
		this.fileSize = set(this.fileSize, fileSize);
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileDate(long fileDate) {
		this.fileDate = set(this.fileDate, fileDate);
	}

	public long getFileDate() {
		return fileDate;
	}

	// Getter/Setter for data
	@Override
	public void setData(byte[] data) {
		// Stores a copy of the caller's array; a null argument throws NullPointerException on
		// data.length.
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
		setDirty();
	}

	/**
	 * Reads the file in 8 KB chunks, growing data to exactly pos + read each time. Example: a
	 * 20,000-byte file reads 8192, 8192 and 3616 bytes, giving arrays of 8192, 16384 and 20000
	 * bytes.
	 */
	public void setData(File dataFile) {
		FileInputStream input = null;
		byte[] buff = new byte[1024 * 8];
		int pos = 0;
		int read = 0;
		try {
			input = new FileInputStream(dataFile);
			while ((read = input.read(buff)) > 0) {
				// Any existing content is overwritten from position 0 rather than appended to.
				if (data == null) {
					data = new byte[read];
				} else {
					if (data.length < pos + read) {
						byte[] grown = new byte[pos + read];
						System.arraycopy(data, 0, grown, 0, data.length);
						data = grown;
					}
				}
				System.arraycopy(buff, 0, data, pos, read);
				pos += read;
			}
			// Trims the leftover tail when the old array was longer than the file; for an empty
			// file, non-null data becomes an empty array and null data stays null.
			if (data != null && data.length > pos) {
				data = Arrays.copyOf(data, pos);
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even after an IOException, so the version is marked dirty with whatever bytes were
		// read, and the parent is flagged as changed.
		setDirty();
		getFODocument().setHasChanged(true);
	}

	@Override
	public byte[] getData() {
		if (data == null) {
			try {
				// Asks the factory to reload the content while it is still null.
				getDBFactory().reloadData(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (data);
	}

	public File getFile() {
		File file = null;
		// getData may load the content first; no file is created, and null is returned, when there
		// is no content or it is empty.
		if (getData() != null && data.length > 0) {
			String prefix = "";
			String suffix = ".txt";
			// Splits the name at its last dot. Example: "report.pdf" gives "report" and ".pdf";
			// "a.b" gives "a", padded to "atmp", and ".b"; a name without a dot gives "tmp" and
			// ".txt".
			int index = getName().lastIndexOf(".");
			if (index >= 0) {
				prefix = getName().substring(0, index);
				suffix = getName().substring(index);
			}
			// createTempFile needs a prefix of at least three characters
			if (prefix.length() < 3) {
				prefix = prefix + "tmp";
			}
			try {
				file = File.createTempFile(prefix, suffix);
				file.setReadable(true);
				file.setWritable(true);
				// The temp file is removed when the JVM exits, not when the caller is done with
				// it.
				file.deleteOnExit();
				FileOutputStream out = new FileOutputStream(file);
				out.write(getData());
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	// ResultSet initialisation
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// data is not read here; it is filled by fillData or loaded later by
		// getData.
		dbUserID = rs.getLong("DBUserID");
		fileDate = getDBTool().getDATE(rs, "FileDate");
		fileSize = rs.getLong("FileSize");
		foDocumentID = rs.getLong("FODocumentID");
		foDocumentID = rs.getLong("FODocumentID");
	}

	// Data fill (used for binary data), do not implement fillData if no data is
	// required
	@Override
	public void fillData(ResultSet rs) {
		// Each chunk grows the array to exactly pos + read, so when data starts as null it ends at
		// the stream's length. A SQL NULL column yields a null stream and leaves data unchanged.
		int pos = 0;
		int read = 0;
		byte[] buff = new byte[1024 * 8];
		try {
			documentIn = rs.getBinaryStream("data");
			if (documentIn != null) {
				while ((read = documentIn.read(buff)) > 0) {
					if (data == null) {
						data = new byte[read];
					} else {
						if (data.length < pos + read) {
							byte[] grown = new byte[pos + read];
							System.arraycopy(data, 0, grown, 0, data.length);
							data = grown;
						}
					}
					System.arraycopy(buff, 0, data, pos, read);
					pos += read;
				}
				documentIn.close();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// SQL code for the insert/update
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,FileSize,FileDate,FODocumentID,DBUserID,data) VALUES (?,?,?,?,?,"
			+ " ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[9];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = fileSize;
		// A fileDate of 0 or less falls back to the current date, here and in update.
		if (fileDate > 0) {
			param[5] = new java.util.Date(fileDate);
		} else {
			param[5] = getCurrentDate();
		}
		// Passes both the loaded reference and the stored ID to readID, so the version is linked
		// even when the master was never loaded.
		param[6] = readID(iFODocument, foDocumentID);
		param[7] = readID(iDBUser, dbUserID);
		// getData loads the content first if needed, because the data column is always written.
		param[8] = getData();
		return executeInsert(insertStmnt, param);
	}

	/**
	 * DBUserID is not in this statement, so the user set at insert time is kept.
	 */
	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,FileSize=?,FileDate=?,FODocumentID=?,data=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[8];
		param[0] = name;
		param[1] = description;
		param[2] = new java.util.Date(timeStamp);
		param[3] = fileSize;
		if (fileDate > 0) {
			param[4] = new java.util.Date(fileDate);
		} else {
			param[4] = getCurrentDate();
		}
		param[5] = readID(iFODocument, foDocumentID);
		param[6] = getData();
		param[7] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<FODocumentVersion> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by timestamp";
		Object[] param = new Object[0];
		return (factory.getSelect(FODocumentVersion.class, new FODocumentVersion(factory), stmnt, param));
	}

	public static DBObjectList<FODocumentVersion> getAll(FODocument foDocument) throws Exception {
		DBFactory factory = foDocument.getDBFactory();
		// Ascending timestamp order puts the oldest version at index 0, which
		// FODocument.checkValid deletes first.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where fodocumentid=? order by timestamp";
		Object[] param = new Object[1];
		param[0] = foDocument.getid();
		return (factory.getSelect(FODocumentVersion.class, new FODocumentVersion(foDocument), stmnt, param));
	}

	public static FODocumentVersion getLast(FODocument foDocument) throws Exception {
		DBFactory factory = foDocument.getDBFactory();
		// Newest first, so the object built by getSelectObject is meant to be the latest version.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + "  where fodocumentid=? order by timestamp desc";
		Object[] param = new Object[1];
		param[0] = foDocument.getid();
		return ((FODocumentVersion) factory.getSelectObject(new FODocumentVersion(factory), stmnt, param));
	}
	public static long getLastVersionDate(FODocument foDocument) throws Exception {
		DBFactory factory = foDocument.getDBFactory();
		String stmnt = "SELECT timestamp FROM " + factory.getSchema() + "." + mainTable + "  where fodocumentid=? order by timestamp desc";
		Object[] param = new Object[1];
		param[0] = foDocument.getid();
		return factory.getSelectTime(stmnt, param);
	}
	public static FODocumentVersion find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return ((FODocumentVersion) factory.getSelectObject(new FODocumentVersion(factory), stmntGet, param));
	}

	public static FODocumentVersion get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE FODocumentVersionID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return ((FODocumentVersion) factory.getSelectObject(new FODocumentVersion(factory), stmntGet, param));
	}

	// List for the dependent objects
	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return (subList);
	}

	@Override
	public void store() throws Exception {
		super.store();
		// Both calls go through getFODocument, which may load the master. checkValid's result is
		// ignored here, but it may force-delete the oldest version once the total size exceeds
		// 50,000,000 bytes.
		getFODocument().setHasChanged(false);
		getFODocument().checkValid();
	}
	// Copy method to create an copy of the current object
	public FODocumentVersion copy(DBFactory targetFactory) throws Exception {
		FODocumentVersion ret = new FODocumentVersion(targetFactory);
		super.copy(ret, targetFactory);
		// The copied values are data plus the boxed longs foDocumentID, fileSize, fileDate and
		// dbUserID. The master and user references and the stream fields do not match the listed
		// types, so the copy keeps only their IDs.
		Field fields[] = FODocumentVersion.class.getDeclaredFields();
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
			this.timeStamp = j.getDate("timestamp").getTime();
			// Fields are read in order, so a missing "filedate" leaves dbUserID unset, and any
			// exception leaves the later fields at their previous values.
			this.data = j.getBinary("data");
			this.foDocumentID = j.getLongNull("fodocumentid");
			this.fileSize = j.getLongNull("filesize");
			this.fileDate = j.getDate("filedate").getTime();
			this.dbUserID = j.getLongNull("dbuserid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get the JSON object for the current FODocumentVersion object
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
			// getData may load the content from the database, so the JSON carries the full binary
			// data.
			j.putNull("data", getData());
			j.put("fodocumentid", readID(iFODocument, foDocumentID));
			j.put("filesize", getFileSize());
			// A fileDate of 0 is written as the epoch date rather than omitted.
			j.put("filedate", new java.util.Date(getFileDate()));
			j.put("dbuserid", readID(iDBUser, dbUserID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
