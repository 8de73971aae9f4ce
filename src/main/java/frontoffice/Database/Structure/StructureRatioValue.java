/*
 * Holds one dated ratio value for a StructureRatioRel, valid from validFrom onward, and persists
 * it in its own table. It keeps the owning link both as an id and as a lazily loaded object;
 * getAll returns a link's values in ascending validFrom order, and StructureRatioRel re-sorts them
 * newest first before looking one up. The same fields travel through SQL rows, JSON and a
 * reflective copy to another factory.
 */
package frontoffice.Database.Structure;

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

public class StructureRatioValue
	extends DBObject
{

	static final long serialVersionUID = -6079174714714628117L;
	/**
	 * Static, so it is shared by all instances and bound to the factory of the first instance that
	 * calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	protected long structureRatioRelID = 0;
	protected StructureRatioRel iStructureRatioRel = null;
	/**
	 * Epoch milliseconds, since insert and update turn it into a Date.
	 */
	protected long validFrom = 0;
	protected double value = 0.0;

	public static String mainTable = "structureratiovalue";

	/**
	 * Konstruktor.
	 *
	 * @param factory DBFactory
	 */
	public StructureRatioValue(DBFactory factory)
	throws Exception
	{
		super(factory);
	}

	/**
	 * Konstruktor.
	 *
	 * @param structureRatioRel StructureRatioRel
	 */
	public StructureRatioValue(StructureRatioRel structureRatioRel)
	throws Exception
	{
		super(structureRatioRel.getDBFactory());
		iStructureRatioRel = structureRatioRel;
		// Records the link's id now so a new value can be stored without reloading the link.
		structureRatioRelID = readID(iStructureRatioRel);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()
	{
		return STRUCTURERATIOVALUE;
	}


	/**
	 * Liefert die zugehörige StructureRatioRel.
	 *
	 * @return StructureRatioRel
	 */
	public StructureRatioRel getStructureRatioRel() {
		// Loads the link by id only on first access; a failure is printed and null is returned,
		// and the next call tries again.
		if (iStructureRatioRel == null) {
			try {
				iStructureRatioRel = StructureRatioRel.get(getDBFactory(),structureRatioRelID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iStructureRatioRel;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		// Routed through set from DBObject, as setValidFrom also is, rather than assigned
		// directly.
		this.value = set(this.value,value);
	}

	public long getValidFrom()
	{
		return validFrom;
	}

	public void setValidFrom(long validFrom)
	{
		// After changing this on a value already cached in a StructureRatioRel, call its
		// sortStructureRatioValues, because lookups there expect newest-first order.
		this.validFrom = set(this.validFrom,validFrom);
	}

	/**
	 * Liefert die Haupttabelle für diese Klasse
	 */
	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		// Keeps the link reference if this instance has one; a SQLException or DBException is
		// printed and null is returned.
		StructureRatioValue factorData = null;
		try {
			if (iStructureRatioRel != null) {
				factorData = new StructureRatioValue(iStructureRatioRel);
			} else {
				factorData = new StructureRatioValue(getDBFactory());
			}
		}
		catch (SQLException e) {e.printStackTrace();}
		catch (DBException e) {e.printStackTrace();}
		return factorData;
	}

	/**
	 * Initialisiert ein neues db Objekt<br>
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		structureRatioRelID = rs.getLong("StructureRatioRelID");
		// ValidFrom is read through the DB tool's date reader, while Value is read as a plain
		// double.
		validFrom = getDBTool().getDATE(rs,"ValidFrom");
		value = rs.getDouble("Value");
	}

	/** *** Insert ************* */
	static String insertStmnt = "INSERT INTO " +
		mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,StructureRatioRelID,ValidFrom,Value" +
		") VALUES (?,?,?,?,?, ?,?)";

	/**
	 * Diese Methode ist zum speichern eines neuen Objektes notwendig
	 */
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object param[] = new Object[7];
		// The parameter order follows the column list in insertStmnt; TimeStamp is the current
		// date, and value is boxed for the statement.
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iStructureRatioRel,structureRatioRelID);
		param[5] = new Date(validFrom);
		param[6] = new Double(value);

		return executeInsert(stmnt, param);
	}

	/**
	 * Update
	 */
	static String updateStmnt = "UPDATE " +
		mainTable + " SET " +
		"NAME=?,DESCRIPTION=?,TimeStamp=? " +
		",StructureRatioRelID=?, ValidFrom=?,Value=? WHERE "+
		mainTable+"ID=?";
	/**
	 * Diese Methode ist zum aktualisieren notwendig
	 */
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object param[] = new Object[7];
		// The id comes last to fill the WHERE placeholder, and the stored timeStamp is written
		// back unchanged.
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iStructureRatioRel,structureRatioRelID);
		param[4] = new Date(validFrom);
		param[5] = new Double(value);
		param[6] = new Long(id);

		return executeUpdate(stmnt, param);
	}

	/**
	 * Liefert alle Werte einer StructureRatioRel, nach ValidFrom sortiert
	 */
	public static DBObjectList<StructureRatioValue> getAll(StructureRatioRel structureRatioRel)
	throws Exception {
		DBFactory factory = structureRatioRel.getDBFactory();
		// The rows are ordered ascending by validFrom; callers that need newest first must sort
		// them again.
		String stmnt = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" where StructureRatioRelID=? order by validFrom";
		Object param[] = new Object[1];
		param[0] = new Long(structureRatioRel.getid());
		DBObjectList<StructureRatioValue> list = factory.getSelect(
			StructureRatioValue.class, new StructureRatioValue(structureRatioRel), stmnt, param);

		return list;
	}

	public static StructureRatioValue get(DBFactory factory, long pId)
	throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+mainTable+
			" WHERE StructureRatioValueID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);
		StructureRatioValue structureRatioValue =
			(StructureRatioValue) factory.getSelectObject(new StructureRatioValue(factory), stmntGet, param);
		return structureRatioValue;
	}

	/** **** subList methods ********** */
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<>();
		return subList;
	}

	public void store() throws Exception
	{
		super.store();
	}

	public StructureRatioValue copy(DBFactory targetFactory) throws Exception {
		StructureRatioValue ret = new StructureRatioValue(targetFactory);
		super.copy(ret,targetFactory);
		// Field.get boxes structureRatioRelID, validFrom and value, so they are copied, but
		// iStructureRatioRel is not one of the listed types and stays null on the copy.
		Field fields[] = StructureRatioValue.class.getDeclaredFields();
		Object fieldValue = null;

		for(int i=0;i < fields.length;i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if (fieldValue != null) {
					if (fieldValue instanceof String ||
						fieldValue instanceof Integer ||
						fieldValue instanceof Long ||
						fieldValue instanceof Boolean ||
						fieldValue instanceof BigDecimal ||
						fieldValue instanceof Double ||
						fieldValue instanceof Float ||
						fieldValue instanceof byte[]) {
						fields[i].set(ret,fieldValue);
					}
				}
			}
		}
		// The copy is marked for insert and as dirty so it becomes a new row in the target
		// factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	/**
	 * ObjectsInformationen laden
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));

			id = j.getLong("id");

			name = j.getString("name");

			description = j.getString("description");

			timeStamp = j.getDate("timestamp").getTime();

			structureRatioRelID = j.getLongNull("structureratiorelid");

			// validfrom is read as a number, matching getJSON, while timestamp is read as a date.
			validFrom = j.getLongNull("validfrom");

			value = j.getDoubleNull("value");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Liefert die Informationen über das Objekt als JSONObject
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());

			j.put("storeaction", getStoreAction());
			
			j.put("id", getid());
			
			j.putNull("name",getName());
			
			j.putNull("description",getDescription());
			
			j.put("timestamp", new Date(getTimeStamp()));
			
			// Writes the same link id that insert and update would store.
			j.put("structureratiorelid", readID(iStructureRatioRel,structureRatioRelID));
			
			j.put("validfrom", getValidFrom());
			
			j.put("value", getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
