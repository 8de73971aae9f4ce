/*
 * Maps one row of the parazaehler table to an object and back. init(ResultSet) loads a row after
 * DBObject's base columns, insert and update bind the fields into fixed prepared statements, and
 * get selects one row by ID through the factory. getJSON and init(JSONObject) exchange the same
 * fields under matching lowercase keys, with inbetriebAb kept as epoch milliseconds internally and
 * converted to a Date at every boundary. Every instance shares one lazily built key generator, and
 * copy clones an object onto another factory by reflection.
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

public class ParaZaehler extends DBObject implements Serializable
{
	static final long serialVersionUID = 8014238123802433112L;

	/**
	 * Not final, but insertStmnt and updateStmnt take its value when the class is initialized.
	 * Reassigning it later affects getMainTable and get, but not those two statements.
	 */
	public static String mainTable = "parazaehler";
	/**
	 * Static, so one generator serves all instances. It is built with the factory of the first
	 * instance that calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	String hersteller = null;
	String typ = null;
	String serialNr = null;
	String firmwareNr = null;
	String modul = null;
	String anschlussart = null;
	String fuehlertyp = null;
	String temperaturbereichFuehler = null;
	String temperaturfifferenzbereich = null;
	String durchschnittstemperatur = null;
	String kleinsterDurchfluss = null;
	String groessterDurchfluss = null;
	/**
	 * A primitive double, so a SQL NULL is read as 0 and written back as 0.
	 */
	double beglaubigungsjahr = 0;
	/**
	 * Milliseconds since the epoch; 0 stands for "not set" only by default and is still written as
	 * Date(0).
	 */
	long inbetriebAb = 0L;

	public ParaZaehler(DBFactory f) throws Exception {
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
		return PARAZAEHLER;
	}

	public String getMainTable()
	{
		return mainTable;
	}

	public DBObject getNew() throws Exception
	{
		// SQLException and DBException are printed and leave the method returning null; any other
		// exception from the constructor propagates.
		ParaZaehler para = null;
		try {
			para = new ParaZaehler(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return para;
	}

	public void init(ResultSet rs) throws Exception
	{
		// The base columns are read first, then the subclass columns from the same row.
		super.init(rs);
		hersteller = rs.getString("hersteller");
		typ = rs.getString("typ");
		serialNr = rs.getString("serialnr");
		firmwareNr = rs.getString("firmwarenr");
		modul = rs.getString("modul");
		anschlussart = rs.getString("anschlussart");
		fuehlertyp = rs.getString("fuehlertyp");
		temperaturbereichFuehler = rs.getString("temperaturbereichfuehler");
		temperaturfifferenzbereich = rs.getString("temperaturfifferenzbereich");
		durchschnittstemperatur = rs.getString("durchschnittstemperatur");
		kleinsterDurchfluss = rs.getString("kleinsterdurchfluss");
		groessterDurchfluss = rs.getString("groessterdurchfluss");
		beglaubigungsjahr = rs.getDouble("beglaubigungsjahr");
		// Only this read is guarded, and it comes last. If getDATE throws, the other fields are
		// already set and inbetriebAb keeps its previous value, which is 0 on a fresh object.
		try {
			inbetriebAb = getDBTool().getDATE(rs,"inbetriebAb");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * There are 18 columns and 18 placeholders, and their order must match the indices in insert.
	 * The key column is mainTable plus "ID", that is parazaehlerID.
	 */
	static String insertStmnt = "INSERT INTO "+mainTable+" (" + mainTable + "ID,Name,Description,TimeStamp,hersteller,typ,serialNr,firmwareNr,modul,anschlussart,fuehlertyp,temperaturbereichFuehler,temperaturfifferenzbereich,durchschnittstemperatur,kleinsterDurchfluss,groessterDurchfluss,beglaubigungsjahr,inbetriebAb) VALUES  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public long insert() throws Exception
	{
		String stmnt = insertStmnt;
		Object param[] = new Object[18];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = this.getCurrentDate();
		param[4] = hersteller;
		param[5] = typ;
		param[6] = serialNr;
		param[7] = firmwareNr;
		param[8] = modul;
		param[9] = anschlussart;
		param[10] = fuehlertyp;
		param[11] = temperaturbereichFuehler;
		param[12] = temperaturfifferenzbereich;
		param[13] = durchschnittstemperatur;
		param[14] = kleinsterDurchfluss;
		param[15] = groessterDurchfluss;
		// The double is autoboxed to a Double.
		param[16] = beglaubigungsjahr;
		// The long is wrapped in a java.util.Date, so 0 becomes Date(0) rather than NULL.
		param[17] = new java.util.Date(inbetriebAb);
		return executeInsert(stmnt,param);
	}

	/**
	 * Uses the insert's columns without the key, which moves to the WHERE clause, so the ID is the
	 * last of the 18 parameters in update.
	 */
	static String updateStmnt = "UPDATE "+mainTable+" SET Name=?,Description=?,TimeStamp=?,hersteller=?,typ=?,serialNr=?,firmwareNr=?,modul=?,anschlussart=?,fuehlertyp=?,temperaturbereichFuehler=?,temperaturfifferenzbereich=?,durchschnittstemperatur=?,kleinsterDurchfluss=?,groessterDurchfluss=?,beglaubigungsjahr=?,inbetriebAb=? where " + mainTable + "ID=?";

	public int update() throws Exception
	{
		String stmnt = updateStmnt;
		Object param[] = new Object[18];
		param[0] = name;
		param[1] = description;
		// TimeStamp is refreshed from getCurrentDate on each update.
		param[2] = this.getCurrentDate();
		param[3] = hersteller;
		param[4] = typ;
		param[5] = serialNr;
		param[6] = firmwareNr;
		param[7] = modul;
		param[8] = anschlussart;
		param[9] = fuehlertyp;
		param[10] = temperaturbereichFuehler;
		param[11] = temperaturfifferenzbereich;
		param[12] = durchschnittstemperatur;
		param[13] = kleinsterDurchfluss;
		param[14] = groessterDurchfluss;
		param[15] = beglaubigungsjahr;
		param[16] = new java.util.Date(inbetriebAb);
		param[17] = new Long(id);
		return executeUpdate(stmnt,param);
	}

	public DBObjectList<DBObject> subList()
	{
		// Created on first access, so the result is never null.
		if (subList==null)
			subList = new DBObjectList<DBObject>();
		return subList;
	}


	public void init(JSONObject j)
	{
		// Exceptions are printed and swallowed. Fields assigned before the failing line are
		// updated and the rest keep their old values; for example, a failure at timestamp leaves
		// hersteller through inbetriebAb unchanged.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			// If getDate returns null, getTime throws a NullPointerException, which the catch
			// absorbs.
			timeStamp = j.getDate("timestamp").getTime();
			hersteller = j.getStringNull("hersteller");
			typ = j.getStringNull("typ");
			serialNr = j.getStringNull("serialnr");
			firmwareNr = j.getStringNull("firmwarenr");
			modul = j.getStringNull("modul");
			anschlussart = j.getStringNull("anschlussart");
			fuehlertyp = j.getStringNull("fuehlertyp");
			temperaturbereichFuehler = j.getStringNull("temperaturbereichfuehler");
			temperaturfifferenzbereich = j.getStringNull("temperaturfifferenzbereich");
			durchschnittstemperatur = j.getStringNull("durchschnittstemperatur");
			kleinsterDurchfluss = j.getStringNull("kleinsterdurchfluss");
			groessterDurchfluss = j.getStringNull("groessterdurchfluss");
			beglaubigungsjahr = j.getDoubleNull("beglaubigungsjahr");
			// Read with getDate rather than a null-tolerant getter. If it fails, every other field
			// has already been assigned by this point.
			inbetriebAb = j.getDate("inbetriebab").getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try {
			// dbobjecttype is written for readers of the JSON, but init(JSONObject) does not read
			// it back.
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getID());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.putNull("hersteller",hersteller);
			j.putNull("typ",typ);
			j.putNull("serialnr",serialNr);
			j.putNull("firmwarenr",firmwareNr);
			j.putNull("modul",modul);
			j.putNull("anschlussart",anschlussart);
			j.putNull("fuehlertyp",fuehlertyp);
			j.putNull("temperaturbereichfuehler",temperaturbereichFuehler);
			j.putNull("temperaturfifferenzbereich",temperaturfifferenzbereich);
			j.putNull("durchschnittstemperatur",durchschnittstemperatur);
			j.putNull("kleinsterdurchfluss",kleinsterDurchfluss);
			j.putNull("groessterdurchfluss",groessterDurchfluss);
			// Written with put because the primitive double can never be null.
			j.put("beglaubigungsjahr",beglaubigungsjahr);
			// Converted from milliseconds to a Date, which init(JSONObject) turns back into
			// milliseconds with getTime.
			j.put("inbetriebab",new java.util.Date(inbetriebAb));
 		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	public static ParaZaehler get(DBFactory factory,long pId) throws Exception
	{
		// Qualifies the table with the factory's schema and builds the statement on each call.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE ParaZaehlerID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);

		// The fresh instance is the template that getSelectObject fills, and the cast relies on it
		// returning that type.
		return (ParaZaehler)factory.getSelectObject(new ParaZaehler(factory),stmntGet,param);
	}

	public String getHersteller() {
		return hersteller;
	}

	/**
	 * The stored value is whatever DBObject's set returns for the old and the new value.
	 */
	public void setHersteller(String hersteller) {
		this.hersteller = set(this.hersteller,hersteller);
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = set(this.typ,typ);
	}

	public String getSerialNr() {
		return serialNr;
	}

	public void setSerialNr(String serialNr) {
		this.serialNr = set(this.serialNr,serialNr);
	}

	public String getFirmwareNr() {
		return firmwareNr;
	}

	public void setFirmwareNr(String firmwareNr) {
		this.firmwareNr = set(this.firmwareNr,firmwareNr);
	}

	public String getModul() {
		return modul;
	}

	public void setModul(String modul) {
		this.modul = set(this.modul,modul);
	}

	public String getAnschlussart() {
		return anschlussart;
	}

	public void setAnschlussart(String anschlussart) {
		this.anschlussart = set(this.anschlussart,anschlussart);
	}

	public String getFuehlertyp() {
		return fuehlertyp;
	}

	public void setFuehlertyp(String fuehlertyp) {
		this.fuehlertyp = set(this.fuehlertyp,fuehlertyp);
	}

	public String getTemperaturbereichFuehler() {
		return temperaturbereichFuehler;
	}

	public void setTemperaturbereichFuehler(String temperaturbereichFuehler) {
		this.temperaturbereichFuehler = set(this.temperaturbereichFuehler,temperaturbereichFuehler);
	}

	public String getTemperaturfifferenzbereich() {
		return temperaturfifferenzbereich;
	}

	public void setTemperaturfifferenzbereich(String temperaturfifferenzbereich) {
		this.temperaturfifferenzbereich = set(this.temperaturfifferenzbereich,temperaturfifferenzbereich);
	}

	public String getDurchschnittstemperatur() {
		return durchschnittstemperatur;
	}

	public void setDurchschnittstemperatur(String durchschnittstemperatur) {
		this.durchschnittstemperatur = set(this.durchschnittstemperatur,durchschnittstemperatur);
	}

	public String getKleinsterDurchfluss() {
		return kleinsterDurchfluss;
	}

	public void setKleinsterDurchfluss(String kleinsterDurchfluss) {
		this.kleinsterDurchfluss = set(this.kleinsterDurchfluss,kleinsterDurchfluss);
	}

	public String getGroessterDurchfluss() {
		return groessterDurchfluss;
	}

	public void setGroessterDurchfluss(String groessterDurchfluss) {
		this.groessterDurchfluss = set(this.groessterDurchfluss,groessterDurchfluss);
	}

	public double getBeglaubigungsjahr() {
		return beglaubigungsjahr;
	}

	/**
	 * Uses the double overload of set.
	 */
	public void setBeglaubigungsjahr(double beglaubigungsjahr) {
		this.beglaubigungsjahr = set(this.beglaubigungsjahr, beglaubigungsjahr);
	}

	public long getInbetriebAb() {
		return inbetriebAb;
	}

	/**
	 * Uses the long overload of set.
	 */
	public void setInbetriebAb(long inbetriebAb) {
		this.inbetriebAb = set(this.inbetriebAb, inbetriebAb);
	}

	/**
	 * Builds a ParaZaehler on targetFactory and lets super.copy fill the base fields. It then
	 * copies the non-static fields declared on ParaZaehler whose value is a String, Integer,
	 * Long, Boolean, BigDecimal, Double, Float or byte[]. Null values match none of these checks
	 * and are never copied.
	 */
	public ParaZaehler copy(DBFactory targetFactory) throws Exception
	{
		ParaZaehler ret = new ParaZaehler(targetFactory);
		super.copy(ret,targetFactory);

		// Returns this class's fields only, so DBObject's fields depend on super.copy.
		Field[] f = ParaZaehler.class.getDeclaredFields();
		Object value = null;
		for (int i=0;i<f.length;i++)
		{
			// This test excludes serialVersionUID, mainTable, keyGenerator, insertStmnt and
			// updateStmnt.
			if (!Modifier.isStatic(f[i].getModifiers()))
			{
				// The primitive fields come back boxed: beglaubigungsjahr as a Double and
				// inbetriebAb as a Long, so both pass the type test and are copied.
				value = f[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || 
				    value instanceof Double || value instanceof Float || value instanceof byte[])
					f[i].set(ret,value);
			}
		}
		// The field writes in the loop bypass the setters, so the copy's store action and dirty
		// state are set explicitly here.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
}
