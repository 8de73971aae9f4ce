/*
 * Maps one row of the paraeinbau table onto a DBObject with five nullable text fields. It moves
 * those fields between a JDBC ResultSet, parameterised INSERT/UPDATE statements, a JSONObject and
 * a list of editable ParaObject rows. Loading runs through get() or init(ResultSet), which first
 * let the base class read the shared columns. Saving runs through insert() or update(), both of
 * which stamp the current date as TimeStamp. The static keyGenerator is shared by every instance,
 * and copy() rebuilds the object under another factory.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Gui.Common.ParaTable.ParaObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ParaEinbau extends DBObject implements Serializable{

	static final long serialVersionUID = 8014238123802433112L;
	public static String mainTable="paraeinbau";
	/**
	 * Created lazily by getKeyGenerator with the factory of the first instance that asks, then
	 * reused by all ParaEinbau instances whatever their own factory is.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	//*******************Objektvariablen*************************
	String ort=null;
	String zugang=null;
	String messpunkttyp=null; 
	String aes_Schluessel=null; 
	String freierZugangZumRaum=null;  
	   
	
	public ParaEinbau(DBFactory f) throws Exception{
		super(f);
	}
	//****************ABSTRACTDBOBJECT METHODS IMPLEMENTED*****************
	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator==null){
			keyGenerator=new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	@Override
	public int getObjectType() {
		return PARAEINBAU;
	}
	@Override
	public String getMainTable()
	{
		return mainTable;
	}
	/**
	 * Factory-Method
	 */
	@Override
	public DBObject getNew() throws Exception {
			// Only SQLException and DBException are caught here; in those cases the stack trace is
			// printed and null is returned, while any other exception from the constructor
			// propagates.
			ParaEinbau para=null;
			try {
				para = new ParaEinbau(getDBFactory());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (DBException e) {
				e.printStackTrace();
			} 
			return para;
	}
	/**
	 * Verarbeitet ein ResultSet einer DB Abfrage. Wird ein ResultSet verarbeitet, dass extra Spalten enthält, 
	 * so sollte wie folgt gearbeitet werden:
	 * <ol>
	 * <li>super.init(rs) <i>//DB Tabelle</i></li>
	 * <li> this.extra = rs.get... <i>//Extra equipment</i></li>
	 * </ol>
	 */
	@Override
	public void init(ResultSet rs) throws Exception {
		// The base class reads its common columns first; the five columns below are then read by
		// lowercase name and may come back null.
		super.init(rs);
		ort=rs.getString("ort");
		zugang=rs.getString("zugang");
		messpunkttyp=rs.getString("messpunkttyp");
		aes_Schluessel=rs.getString("aes_schluessel");
		freierZugangZumRaum=rs.getString("freierzugangzumraum");
	}
	/**
	 * Column order must match the param indices in insert(): the key column, built by appending ID
	 * to the table name, comes first, then the three common columns, then the five fields.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,ort,zugang,messpunkttyp,aes_Schluessel,freierZugangZumRaum)"+
				" VALUES (?,?,?,?,?,?,?,?,?)";
	@Override
	public long insert() throws Exception {
		 String stmnt = insertStmnt;
		 Object [] param =new Object[9];
		 param[0]=id;
		 param[1]=name;
		 param[2]=description;
		 // TimeStamp is the time of writing, not the timeStamp value loaded earlier.
		 param[3]=getCurrentDate();
		 param[4]=ort;
		 param[5]=zugang;
		 param[6]=messpunkttyp;
		 param[7]=aes_Schluessel;
		 param[8]=freierZugangZumRaum;
		 return executeInsert(stmnt, param);
	}
	/**
	 * The key sits in the WHERE clause, so it is the ninth and last placeholder here, unlike
	 * insertStmnt where it is first.
	 */
	static String updateStmnt="UPDATE "+mainTable+
			" SET Name=?,Description=?,TimeStamp=?,ort=?,zugang=?,messpunkttyp=?,aes_Schluessel=?,freierZugangZumRaum=? where "+mainTable+"ID=?";
	@Override
	public int update() throws Exception {
		String stmnt=updateStmnt;
		Object [] param =new Object[9];
		param[0]=name;
		param[1]=description;
		param[2]=getCurrentDate();
		param[3]=ort;
		param[4]=zugang;
		param[5]=messpunkttyp;
		param[6]=aes_Schluessel;
		param[7]=freierZugangZumRaum;
		// Must stay last to match the ID=? placeholder at the end of updateStmnt.
		param[8]=id;
		return this.executeUpdate(stmnt, param);
	}
	@Override
	public DBObjectList<DBObject> subList() {
		// Created on first call and kept; nothing in this class adds to it.
		if (subList==null){
			subList= new DBObjectList<DBObject>();
		}
		return this.subList;
	}
	
	@Override
	public void init(JSONObject j){
		try {
			// Every read shares one try block: if reading timestamp throws, for example, the
			// exception is printed and the five fields after it keep their previous values.
			super.setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			ort=j.getStringNull("ort");
			zugang=j.getStringNull("zugang"); 
			messpunkttyp=j.getStringNull("messpunkttyp"); 
			aes_Schluessel=j.getStringNull("aes_schluessel"); 
			freierZugangZumRaum=j.getStringNull("freierzugangzumraum");  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public JSONObject getJSON(){
		JSONObject j = new JSONObject();
		try{
			// Keys are written in lowercase to match those read by init(JSONObject); dbobjecttype
			// is written but not read back there.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getID());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.putNull("ort", ort); 
			j.putNull("zugang", zugang);
			j.putNull("messpunkttyp", messpunkttyp);
			j.putNull("aes_schluessel", aes_Schluessel); 
			j.putNull("freierzugangzumraum", freierZugangZumRaum);
		}catch(Exception e){
			e.printStackTrace();
		}
		return j;
	}
	
	//****************ABSTRACTDBOBJECT METHODS IMPLEMENTED END *****************
	
	public static ParaEinbau get(DBFactory factory, long pId) throws Exception
	{
		// Unlike insertStmnt and updateStmnt, this SELECT qualifies the table with the factory's
		// schema; the fresh instance is the template that getSelectObject fills.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE ParaEinbauID=?";
		Object[] param = new Object[1];
		param[0]=new Long(pId);
		return (ParaEinbau) factory.getSelectObject(new ParaEinbau(factory), stmntGet, param);
	}
	
	//	******************SETTER AND GETTER***********************
	public String getOrt(){
		return ort;
	}
	
	public void setOrt(String ort){
		// Assignment goes through the inherited set(old, new), whose return value becomes the
		// stored value; every setter below follows the same pattern.
		this.ort=set(this.ort, ort);
	}
	
	
	public String getZugang(){
		return zugang;
	}
	
	public void setZugang(String zugang){
		this.zugang=set(this.zugang, zugang);
	}
	
	public String getMesspunkttyp(){
		return messpunkttyp;
	}
	
	public void setMesspunkttyp(String messpunkttyp){
		this.messpunkttyp=set(this.messpunkttyp, messpunkttyp);
	}
	
	public String getAes_Schluessel(){
		return aes_Schluessel;
	}
	
	public void setAes_Schluessel(String aes_Schluessel){
		this.aes_Schluessel=set(this.aes_Schluessel, aes_Schluessel);
	}
	
	public String getFreierZugangZumRaum(){
		return freierZugangZumRaum;
	}
	
	public void setFreierZugangZumRaum(String freierZugangZumRaum){
		this.freierZugangZumRaum=set(this.freierZugangZumRaum, freierZugangZumRaum);
	}
	
	//	******************SETTER AND GETTER END***********************
	
	
	public  ArrayList<ParaObject> paraObjects(){
		ArrayList<ParaObject> list = new ArrayList<ParaObject>();
		ParaObject p=null;
		// Each row is an anonymous ParaObject that reads and writes through getParaEinbau(), so
		// edits made through the list reach this object's setters; getType returns a fixed code
		// per row.
		p=new ParaObject(this,"Ort", "Heizraum, ÜGS, Kundengebäude"){
			@Override
			public String getValue() {
				return getParaEinbau().getOrt();
			}
			@Override
			public void setValue(Object ort) {
				getParaEinbau().setOrt((String)ort);
			}
			@Override
			public int getType() {
				return 1;
			}
		};
		list.add(p);
		
		p = new ParaObject(this,"Zugang", "Zugang über Beispielwerk, Zugang über Kunde"){
			@Override
			public String getValue() {
				return getParaEinbau().getZugang();
			}
			@Override
			public void setValue(Object o) {
				getParaEinbau().setZugang((String)o);
			}
			@Override
			public int getType() {
				return 2;
			}
		};
		list.add(p);

		p = new ParaObject(this,"Messpunkttyp", "Wärme, Kälte"){
			@Override
			public String getValue() {
				return getParaEinbau().getMesspunkttyp();
			}
			@Override
			public void setValue(Object o) {
				getParaEinbau().setMesspunkttyp((String)o);
			}
			@Override
			public int getType() {
				return 3;
			}
		};
		list.add(p);

		// This row passes an empty string as its second argument and reports type 0.
		p = new ParaObject(this,"AES-Schlüssel", ""){
			@Override
			public String getValue() {
				return getParaEinbau().getAes_Schluessel();
			}
			@Override
			public void setValue(Object o) {
				getParaEinbau().setAes_Schluessel((String)o);
			}
			@Override
			public int getType() {
				return 0;
			}
		};
		list.add(p);
		
		p = new ParaObject(this,"Freier Zugang zum Raum gegeben", "Ja/Nein"){
			@Override
			public String getValue() {
				return getParaEinbau().getFreierZugangZumRaum();
			}
			@Override
			public void setValue(Object o) {
				getParaEinbau().setFreierZugangZumRaum((String)o);
			}
			@Override
			public int getType() {
				return 4;
			}
		};
		list.add(p);
		return list;
	}
	
	/**
	 * Only non-static fields holding a String, boxed number, Boolean, BigDecimal or byte[] are
	 * transferred. Nulls and other types keep the value ParaEinbau starts with, and byte[] is
	 * shared, not cloned.
	 */
	public ParaEinbau copy(DBFactory targetFactory) throws Exception{
		ParaEinbau ret= new ParaEinbau(targetFactory);
		super.copy(ret, targetFactory);
		// getDeclaredFields lists only the fields declared in this class; base-class state was
		// handled by super.copy above. A null field fails every instanceof test and is skipped, so
		// the copy keeps its own null.
		Field[] f = ParaEinbau.class.getDeclaredFields();
		Object object= null;
		for (int i=0;i<f.length;i++){
			if (!Modifier.isStatic(f[i].getModifiers())){
				object=f[i].get(this);
				if (object instanceof String
						||object instanceof Integer
						|| object instanceof Long
						|| object instanceof Boolean
						|| object instanceof BigDecimal
						|| object instanceof Double
						|| object instanceof Float
						|| object instanceof byte[]){
					f[i].set(ret, object);
				}
			}
		}
		// Both flags are set after all fields are transferred, on the new object only; this object
		// is left unchanged.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
}
