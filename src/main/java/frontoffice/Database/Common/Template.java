/*
 * Stores a named template row with an integer type in the template table, and owns a list of
 * TemplateData children. templateDatas loads the children on first use and caches them, and
 * createTemplateData and containsTemplateData both work on that cached list. subList hands the
 * cached list to the inherited machinery. insert, update and the JSON methods cover only the
 * template's own columns.
 */
package frontoffice.Database.Common;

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

public class Template extends DBObject {

	static final long serialVersionUID = 1311575947561219748L;

	/**
	 * Stays null until templateDatas is first called, and subList passes it on as is.
	 */
	private DBObjectList<TemplateData> templateDataList=null;

	/**
	 * Shared by every Template and created with the factory of the first instance that asks.
	 */
	protected static DBKeyGenerator keyGenerator=null;
	public static String mainTable = "template";

	/**
	 * Remains -1 until it is set or loaded from a row or JSON.
	 */
	protected int type=-1;

	public Template(DBFactory factory) throws Exception {
		super(factory);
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
		return TEMPLATE;
	}


	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = set(this.type, type);
	}


	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		Template template=null;
		try {
			template=new Template(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return template;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type=rs.getInt("type");
	}

	/**
	 * The five placeholders follow the column order, and the timestamp is the current date.
	 */
	static String insertStmnt="INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,Type) VALUES (?,?,?,?,?)";
	@Override
	public long insert() throws Exception {
		Object[] param = new Object[5];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = new Integer(type);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The id comes last because it feeds the WHERE clause, and the stored timeStamp is written.
	 */
	static String updateStmnt="UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=? WHERE " + mainTable + "ID=?";
	@Override
	public int update() throws Exception {
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(type);
		param[4] = new Long(id);
		return executeUpdate(updateStmnt, param);
	}


	public static DBObjectList<Template> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Template.class, new Template(factory), stmnt, param);
	}
	
	
	/**
	 * Restricts the rows to one type value, ordered by name.
	 */
	public static DBObjectList<Template> getAll(DBFactory factory, int type) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where type=? order by name";
		Object[] param = new Object[1];
		param[0] = new Integer(type);
		return factory.getSelect(Template.class, new Template(factory), stmnt, param);
	}
	public static Template get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TemplateID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		Template template = (Template) factory.getSelectObject(new Template(factory), stmntGet, param);
		return template;
	}
	public static Template find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (Template) factory.getSelectObject(new Template(factory), stmntGet, param);
	}
	/**
	 * Returns one object through getSelectObject even when several rows share the type.
	 */
	public static Template find(DBFactory factory, int type) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE type=?";
		Object[] param = new Object[1];
		param[0] = type;
		return (Template) factory.getSelectObject(new Template(factory), stmntGet, param);
	}

	/**
	 * Loads the existing children first so the new one joins the cached list. The new child is not
	 * stored here.
	 */
	public TemplateData createTemplateData() throws Exception {
		TemplateData templateData=new TemplateData(this);
		templateDatas().add(templateData);
		return templateData;
	}
	
	/**
	 * Linear scan with equals over the children, loading them first if needed.
	 */
	public boolean containsTemplateData(TemplateData templateData) throws Exception {
		boolean ret=false;
		for (TemplateData d : templateDatas()) {
			if (d.equals(templateData)) {
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	public DBObjectList<TemplateData> templateDatas() throws Exception {
		if (templateDataList==null) {
			templateDataList=TemplateData.getAll(this);
		} 
		return templateDataList;
	}


	@Override
	public DBObjectList<DBObject> subList() {
		subList=new DBObjectList<DBObject>();
		subList.addSub(templateDataList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	/**
	 * Reflection copies the name-independent simple values, with type copied as a boxed Integer.
	 * templateDataList is not a copied type, so the clone starts with no children loaded. The
	 * clone is flagged for insertion and marked dirty.
	 */
	public Template copy(DBFactory targetFactory) throws Exception {
		Template ret=new Template(targetFactory);
		super.copy(ret, targetFactory);
		// copy the simple-valued instance fields by reflection
		Field[] fields = Template.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof java.lang.String || value instanceof java.lang.Integer || value instanceof java.lang.Long || value instanceof java.lang.Boolean
					|| value instanceof java.math.BigDecimal || value instanceof java.lang.Double || value instanceof java.lang.Float || value instanceof byte[]
				) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		
		return ret;
	}

	@Override
	public void init(frontoffice.Database.json.JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			type=j.getIntNull("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public frontoffice.Database.json.JSONObject getJSON() {
		frontoffice.Database.json.JSONObject j = new frontoffice.Database.json.JSONObject();
		
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id",getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("type",getType());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return j;
	}

	
	
}
