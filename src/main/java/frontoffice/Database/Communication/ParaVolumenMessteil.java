/*
 * Maps one row of the paravolumenmessteil table to an object and back. init(ResultSet) loads a row
 * after DBObject has filled the base columns, insert and update bind the fields into fixed
 * prepared statements, and get selects one row by ID through the factory. getJSON and
 * init(JSONObject) convert the same fields to and from JSON under matching lowercase keys, so each
 * reads what the other writes. Every instance shares one lazily built key generator, and copy
 * clones an object onto another factory by reflection.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ParaVolumenMessteil extends DBObject implements Serializable
{
	static final long serialVersionUID = 8014238123802433112L;

	/**
	 * Not final, but insertStmnt and updateStmnt take its value once, when the class is
	 * initialized. Reassigning it later changes getMainTable and get, but not those two
	 * statements.
	 */
	public static String mainTable = "paravolumenmessteil";
	/**
	 * Static, so one generator serves every instance. It is built with the factory of whichever
	 * instance first calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	String baulaenge = null;
	String anschlussart = null;
	String nennweite = null;
	String anschlussgroessee = null;
	String einbau = null;
	String position = null;
	String messprinzip = null;
	/**
	 * A primitive, so it can never be null: a SQL NULL reads back as 0 through getDouble, and
	 * insert or update then writes 0 rather than NULL.
	 */
	double qp = 0;
	String anschlussgroesseVerschraubung = null;
	String druckstufen = null;

	public ParaVolumenMessteil(DBFactory f) throws Exception {
		super(f);
	}

	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator==null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()
	{
		return PARAVOLUMENMESSTEIL;
	}

	public String getMainTable()
	{
		return mainTable;
	}


	public DBObject getNew() throws Exception
	{
		// Only SQLException and DBException are caught, and after either of them the method
		// returns null. Any other exception from the constructor propagates.
		ParaVolumenMessteil para = null;
		try {
			para = new ParaVolumenMessteil(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return para;
	}

	public void init(ResultSet rs) throws Exception
	{
		// The base fields must be filled before the subclass columns are read from the same row.
		super.init(rs);
		baulaenge = rs.getString("baulaenge");
		anschlussart = rs.getString("anschlussart");
		nennweite = rs.getString("nennweite");
		anschlussgroessee = rs.getString("anschlussgroessee");
		einbau = rs.getString("einbau");
		position = rs.getString("position");
		messprinzip = rs.getString("messprinzip");
		qp = rs.getDouble("qp");
		anschlussgroesseVerschraubung = rs.getString("anschlussgroesseverschraubung");
		druckstufen = rs.getString("druckstufen");
	}

	/**
	 * The order of the column list must match the parameter indices in insert: 14 columns and 14
	 * placeholders. The key column is mainTable plus "ID", that is paravolumenmessteilID.
	 */
	static String insertStmnt = "INSERT INTO "+mainTable+" (" + mainTable + "ID,Name,Description,TimeStamp,baulaenge,anschlussart,nennweite,anschlussgroessee,einbau,position,messprinzip,qp,anschlussgroesseVerschraubung,druckstufen) VALUES  (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public long insert() throws Exception
	{
		String stmnt = insertStmnt;
		Object param[] = new Object[14];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = this.getCurrentDate();
		param[4] = baulaenge;
		param[5] = anschlussart;
		param[6] = nennweite;
		param[7] = anschlussgroessee;
		param[8] = einbau;
		param[9] = position;
		param[10] = messprinzip;
		// The double is autoboxed to a Double here.
		param[11] = qp;
		param[12] = anschlussgroesseVerschraubung;
		param[13] = druckstufen;
		return executeInsert(stmnt,param);
	}

	/**
	 * Uses the same columns as the insert, minus the key, which moves to the WHERE clause. That is
	 * why the ID is the last of the 14 parameters in update.
	 */
	static String updateStmnt = "UPDATE "+mainTable+" SET Name=?,Description=?,TimeStamp=?,baulaenge=?,anschlussart=?,nennweite=?,anschlussgroessee=?,einbau=?,position=?,messprinzip=?,qp=?,anschlussgroesseVerschraubung=?,druckstufen=? where " + mainTable + "ID=?";

	public int update() throws Exception
	{
		String stmnt = updateStmnt;
		Object param[] = new Object[14];
		param[0] = name;
		param[1] = description;
		// TimeStamp is set from getCurrentDate on every update and is not kept from the loaded
		// row.
		param[2] = this.getCurrentDate();
		param[3] = baulaenge;
		param[4] = anschlussart;
		param[5] = nennweite;
		param[6] = anschlussgroessee;
		param[7] = einbau;
		param[8] = position;
		param[9] = messprinzip;
		param[10] = qp;
		param[11] = anschlussgroesseVerschraubung;
		param[12] = druckstufen;
		param[13] = new Long(id);
		return executeUpdate(stmnt,param);
	}

	public DBObjectList<DBObject> subList()
	{
		// Created on first access, so callers never receive null.
		if (subList==null)
			subList = new DBObjectList<DBObject>();
		return subList;
	}


	public void init(JSONObject j)
	{
		// Any exception is printed and swallowed. Fields assigned before the failing line keep
		// their new values and later ones keep their old values; for example, if reading timestamp
		// throws, baulaenge through druckstufen stay unchanged.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			// If getDate returns null, getTime throws a NullPointerException, which the catch
			// below absorbs.
			timeStamp = j.getDate("timestamp").getTime();
			baulaenge = j.getStringNull("baulaenge");
			anschlussart = j.getStringNull("anschlussart");
			nennweite = j.getStringNull("nennweite");
			anschlussgroessee = j.getStringNull("anschlussgroessee");
			einbau = j.getStringNull("einbau");
			position = j.getStringNull("position");
			messprinzip = j.getStringNull("messprinzip");
			qp = j.getDoubleNull("qp");
			anschlussgroesseVerschraubung = j.getStringNull("anschlussgroesseverschraubung");
			druckstufen = j.getStringNull("druckstufen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try {
			// Both dbobjecttype and storeaction are written, but init(JSONObject) reads back only
			// storeaction.
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getID());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.putNull("baulaenge",baulaenge);
			j.putNull("anschlussart",anschlussart);
			j.putNull("nennweite",nennweite);
			j.putNull("anschlussgroessee",anschlussgroessee);
			j.putNull("einbau",einbau);
			j.putNull("position",position);
			j.putNull("messprinzip",messprinzip);
			// Written with put instead of putNull because the primitive can never be null.
			j.put("qp",qp);
			j.putNull("anschlussgroesseverschraubung",anschlussgroesseVerschraubung);
			j.putNull("druckstufen",druckstufen);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	public static ParaVolumenMessteil get(DBFactory factory,long pId) throws Exception
	{
		// The table is qualified with the factory's schema, and the statement is built on each
		// call from the current mainTable.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE ParaVolumenMessteilID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);

		// A fresh instance serves as the template that getSelectObject fills. The cast relies on
		// getSelectObject returning that instance's type.
		return (ParaVolumenMessteil)factory.getSelectObject(new ParaVolumenMessteil(factory),stmntGet,param);
	}

	public String getBaulaenge() {
		return baulaenge;
	}

	/**
	 * Each setter stores whatever DBObject's set returns for the old and the new value, rather
	 * than assigning directly.
	 */
	public void setBaulaenge(String baulaenge) {
		this.baulaenge = set(this.baulaenge,baulaenge);
	}

	public String getAnschlussart() {
		return anschlussart;
	}

	public void setAnschlussart(String anschlussart) {
		this.anschlussart = set(this.anschlussart,anschlussart);
	}

	public String getNennweite() {
		return nennweite;
	}

	public void setNennweite(String nennweite) {
		this.nennweite = set(this.nennweite,nennweite);
	}

	public String getAnschlussgroessee() {
		return anschlussgroessee;
	}

	public void setAnschlussgroessee(String anschlussgroessee) {
		this.anschlussgroessee = set(this.anschlussgroessee,anschlussgroessee);
	}

	public String getEinbau() {
		return einbau;
	}

	public void setEinbau(String einbau) {
		this.einbau = set(this.einbau,einbau);
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = set(this.position, position);
	}

	public String getMessprinzip() {
		return messprinzip;
	}

	public void setMessprinzip(String messprinzip) {
		this.messprinzip = set(this.messprinzip, messprinzip);
	}

	public double getQp() {
		return qp;
	}

	public void setQp(double qp) {
		this.qp = set(this.qp, qp);
	}

	public String getAnschlussgroesseVerschraubung() {
		return anschlussgroesseVerschraubung;
	}

	public void setAnschlussgroesseVerschraubung(String anschlussgroesseVerschraubung) {
		this.anschlussgroesseVerschraubung = set(this.anschlussgroesseVerschraubung,anschlussgroesseVerschraubung);
	}

	public String getDruckstufen() {
		return druckstufen;
	}

	public void setDruckstufen(String druckstufen) {
		this.druckstufen = set(this.druckstufen,druckstufen);
	}

	/**
	 * Builds a ParaVolumenMessteil on targetFactory and lets super.copy fill the base fields. It then
	 * copies the non-static fields declared on ParaVolumenMessteil whose value is a String, Integer,
	 * Long, Boolean, BigDecimal, Double, Float or byte[]. A null value matches none of these, so
	 * null fields are left as the new object has them.
	 */
	public ParaVolumenMessteil copy(DBFactory targetFactory) throws Exception
	{
		ParaVolumenMessteil ret = new ParaVolumenMessteil(targetFactory);
		super.copy(ret,targetFactory);

		// Returns only the fields declared on this class, not those of DBObject, which is why
		// super.copy has to handle the base fields.
		Field[] f = ParaVolumenMessteil.class.getDeclaredFields();
		Object value = null;
		for (int i=0;i<f.length;i++)
		{
			// This test skips serialVersionUID, mainTable, keyGenerator, insertStmnt and
			// updateStmnt.
			if (!Modifier.isStatic(f[i].getModifiers()))
			{
				// The primitive qp comes back boxed as a Double, so it passes the type test below
				// and is copied.
				value = f[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || 
				    value instanceof Double || value instanceof Float || value instanceof byte[])
					f[i].set(ret,value);
			}
		}
		// The loop writes the fields directly and bypasses the setters and their set calls, so the
		// copy's state is flagged explicitly afterwards.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
}
