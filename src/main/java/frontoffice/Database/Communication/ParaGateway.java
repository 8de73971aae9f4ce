/*
 * Maps one row of the paragateway table onto a DBObject holding eight nullable text fields and
 * three dates kept as epoch milliseconds. Data enters through get() or init(ResultSet), where the
 * base class reads the shared columns first, or through init(JSONObject). It leaves through
 * insert(), update() and getJSON(), and each of these wraps the long dates in java.util.Date. The
 * static keyGenerator is shared by all instances, and copy() transfers the declared fields into a
 * new object bound to another factory. paraObjects() exposes three of the text fields as editable
 * rows.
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

public class ParaGateway extends DBObject implements Serializable{

	static final long serialVersionUID = 8014238123802433112L;
	public static String mainTable="paragateway";
	/**
	 * Built lazily by getKeyGenerator with the factory of the first instance that asks, then
	 * shared by every ParaGateway.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	//*******************Objektvariablen*************************
	String  hersteller =null;
	String adresse =null; 
	String
			typ =null;
	String serienNr =null;
	String firmware =null;
	String modul =null;
	String etage =null;
	String lage =null;
	/**
	 * Zero means no date was loaded or set; insert, update and getJSON still turn it into a Date
	 * at the epoch.
	 */
	long einbaudatum =0; 
	long gueltigkeitsdatumVon =0;
	long gueltigkeitsdatumBis =0;


	public ParaGateway(DBFactory f) throws Exception{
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
		return PARAGATEWAY;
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
		ParaGateway para=null;
		try {
			// Only SQLException and DBException are caught, printed and turned into a null result;
			// other exceptions from the constructor reach the caller.
			para = new ParaGateway(getDBFactory());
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
		super.init(rs);

		// Text columns are read by lowercase name and may be null.
		hersteller =rs.getString("hersteller");
		adresse =rs.getString("adresse");
		typ =rs.getString("typ");
		serienNr =rs.getString("seriennr");
		firmware =rs.getString("firmware");
		modul =rs.getString("modul");
		etage =rs.getString("etage");
		lage =rs.getString("lage");
		// Each date column has its own try block, so a failed read of one is printed and leaves
		// that field at its previous value (0 for a fresh object), while the other two are still
		// read.
		try{
			einbaudatum =getDBTool().getDATE(rs,"einbaudatum");
		}catch(Exception e){e.printStackTrace();}
		try{
			gueltigkeitsdatumVon =getDBTool().getDATE(rs,"gueltigkeitsdatumVon");
		}catch(Exception e){e.printStackTrace();}
		try{
			gueltigkeitsdatumBis =getDBTool().getDATE(rs,"gueltigkeitsdatumBis");
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Fifteen columns: the key first, the three common columns, eight text fields, then the three
	 * dates, in the same order as param in insert().
	 */
	static String insertStmnt="INSERT INTO "+mainTable+
			" ("+mainTable+"ID,Name,Description,TimeStamp,hersteller,adresse,typ,serienNr,firmware,modul,etage,lage,einbaudatum,gueltigkeitsdatumVon,gueltigkeitsdatumBis)"+
			" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object [] param =new Object[15];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		param[3]=getCurrentDate();
		param[4]=hersteller;
		param[5]=adresse;
		param[6]=typ;
		param[7]=serienNr;
		param[8]=firmware;
		param[9]=modul;
		param[10]=etage;
		param[11]=lage;
		// A date of 0 becomes new Date(0) here rather than SQL NULL, since a long field cannot
		// hold null.
		param[12]=new Date(einbaudatum);
		param[13]=new Date(gueltigkeitsdatumVon);
		param[14]=new Date(gueltigkeitsdatumBis);
		return executeInsert(stmnt, param);
	}
	/**
	 * The key is the fifteenth placeholder, in the WHERE clause, so param[14] in update() must
	 * stay the id.
	 */
	static String updateStmnt="UPDATE "+mainTable+
			" SET Name=?,Description=?,TimeStamp=?,"+
			"hersteller=?,adresse=?,typ=?,serienNr=?,firmware=?,modul=?,etage=?,lage=?,einbaudatum=?,gueltigkeitsdatumVon=?,gueltigkeitsdatumBis=? "+
			"where "+mainTable+"ID=?";
	@Override
	public int update() throws Exception {
		String stmnt=updateStmnt;
		Object [] param =new Object[15];
		param[0]=name;
		param[1]=description;
		// TimeStamp is replaced with the current date on every update.
		param[2]=getCurrentDate();
		param[3]=hersteller;
		param[4]=adresse;
		param[5]=typ;
		param[6]=serienNr;
		param[7]=firmware;
		param[8]=modul;
		param[9]=etage;
		param[10]=lage;
		param[11]=new Date(einbaudatum);
		param[12]=new Date(gueltigkeitsdatumVon);
		param[13]=new Date(gueltigkeitsdatumBis);
		param[14]=id;
		return executeUpdate(stmnt, param);
	}
	@Override
	public DBObjectList<DBObject> subList() {
		if (subList==null){
			subList= new DBObjectList<DBObject>();
		}
		return this.subList;
	}
	@Override
	public void init(JSONObject j){
		// All reads share one try block: if reading einbaudatum throws, gueltigkeitsdatumvon and
		// gueltigkeitsdatumbis are never reached and keep their old values. The date keys are
		// lowercase here, while init(ResultSet) uses mixed-case column names.
		try {
			super.setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			hersteller = j.getStringNull("hersteller");
			adresse = j.getStringNull("adresse");
			typ = j.getStringNull("typ");
			serienNr = j.getStringNull("seriennr");
			firmware = j.getStringNull("firmware");
			modul = j.getStringNull("modul");
			etage = j.getStringNull("etage");
			lage = j.getStringNull("lage");
			einbaudatum = j.getDate("einbaudatum").getTime();
			gueltigkeitsdatumVon = j.getDate("gueltigkeitsdatumvon").getTime();
			gueltigkeitsdatumBis = j.getDate("gueltigkeitsdatumbis").getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public JSONObject getJSON(){
		JSONObject j = new JSONObject();
		try{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getID());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.putNull("hersteller", hersteller);
			j.putNull("adresse", adresse);
			j.putNull("typ", typ);
			j.putNull("seriennr", serienNr);
			j.putNull("firmware", firmware);
			j.putNull("modul", modul);
			j.putNull("etage", etage);
			j.putNull("lage", lage);
			// Dates use put rather than putNull because new Date(...) is never null; a 0 field is
			// written as the epoch.
			j.put("einbaudatum", new Date(einbaudatum));
			j.put("gueltigkeitsdatumvon", new Date(gueltigkeitsdatumVon));
			j.put("gueltigkeitsdatumbis", new Date(gueltigkeitsdatumBis));
		}catch(Exception e){
			e.printStackTrace();
		}
		return j;
	}

	//****************ABSTRACTDBOBJECT METHODS IMPLEMENTED END *****************

	public static ParaGateway get(DBFactory factory, long pId) throws Exception
	{
		// Qualified with the factory's schema, unlike the insert and update statements; the key
		// column name is written out in full here.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE ParaGatewayID=?";
		Object[] param = new Object[1];
		param[0]=new Long(pId);
		return (ParaGateway) factory.getSelectObject(new ParaGateway(factory), stmntGet, param);
	}

	//	******************SETTER AND GETTER***********************
	public String getHersteller() {
		return hersteller ;
	}
	public void setHersteller(String hersteller ) {
		this.hersteller  = set(this.hersteller , hersteller );
	}

	public String getAdresse() {
		return adresse ;
	}
	public void setAdresse(String adresse ) {
		this.adresse  = set(this.adresse , adresse );
	}

	public String getTyp() {
		return typ ;
	}
	public void setTyp(String typ ) {
		this.typ  = set(this.typ , typ );
	}

	public String getSerienNr() {
		return serienNr ;
	}
	public void setSerienNr(String serienNr ) {
		this.serienNr  = set(this.serienNr , serienNr );
	}

	public String getFirmware() {
		return firmware ;
	}
	public void setFirmware(String firmware ) {
		this.firmware  = set(this.firmware , firmware );
	}

	public String getModul() {
		return modul ;
	}
	public void setModul(String modul ) {
		this.modul  = set(this.modul , modul );
	}

	public String getEtage() {
		return etage ;
	}
	public void setEtage(String etage ) {
		this.etage  = set(this.etage , etage );
	}

	public String getLage() {
		return lage ;
	}
	public void setLage(String lage ) {
		this.lage  = set(this.lage , lage );
	}

	public long getEinbaudatum() {
		return einbaudatum ;
	}
	public void setEinbaudatum(long einbaudatum ) {
		// Dates go through the same inherited set(old, new) as the text fields, here with long
		// values.
		this.einbaudatum  = set(this.einbaudatum , einbaudatum );
	}

	public long getGueltigkeitsdatumVon() {
		return gueltigkeitsdatumVon ;
	}
	public void setGueltigkeitsdatumVon(long gueltigkeitsdatumVon ) {
		this.gueltigkeitsdatumVon  = set(this.gueltigkeitsdatumVon , gueltigkeitsdatumVon );
	}

	public long getGueltigkeitsdatumBis() {
		return gueltigkeitsdatumBis ;
	}
	public void setGueltigkeitsdatumBis(long gueltigkeitsdatumBis ) {
		this.gueltigkeitsdatumBis  = set(this.gueltigkeitsdatumBis , gueltigkeitsdatumBis );
	}


	//	******************SETTER AND GETTER END***********************

	public ParaGateway copy(DBFactory targetFactory) throws Exception{
		ParaGateway ret= new ParaGateway(targetFactory);
		super.copy(ret, targetFactory);
		// For the long date fields, Field.get returns a boxed Long, so the instanceof Long test
		// copies them; text fields that are null fail every test and stay null in the copy.
		Field[] f = ParaGateway.class.getDeclaredFields();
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
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public  ArrayList<ParaObject> paraObjects(){
		ArrayList<ParaObject> list = new ArrayList<ParaObject>();
		ParaObject p=null;
		// Rows read and write through getParaGateway(); only Hersteller, Adresse and Typ are
		// exposed, so the other text fields and the dates cannot be edited through this list.
		p=new ParaObject(this,"Hersteller", "z.B. FW Systeme "){
			@Override
			public String getValue() {
				return getParaGateway().getHersteller();
			}
			@Override
			public void setValue(Object ort) {
				getParaGateway().setHersteller((String)ort);
			}
			@Override
			public int getType() {
				return 30;
			}
		};
		list.add(p);

		// This row reports type 0, while the other two return 30 and 31.
		p = new ParaObject(this,"Adresse", "Postalische Anschrift"){
			@Override
			public String getValue() {
				return getParaGateway().getAdresse();
			}
			@Override
			public void setValue(Object o) {
				getParaGateway().setAdresse((String)o);
			}
			@Override
			public int getType() {
				return 0;
			}
		};
		list.add(p);
		
		p = new ParaObject(this,"Typ", "z.B. Cloudmeter"){
			@Override
			public String getValue() {
				return getParaGateway().getTyp();
			}
			@Override
			public void setValue(Object o) {
				getParaGateway().setTyp((String)o);
			}
			@Override
			public int getType() {
				return 31;
			}
		};
		list.add(p);
		return list;
	}
}
